/*
 * Opens the image browser when an image message in the chat list is tapped. It passes every image
 * in the conversation plus the index of the tapped one.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.business.club.ui.activity.ImageBrowseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

class PrivateLetterImageClickListener implements AdapterView.OnItemClickListener {

    final PrivateLetterMessageActivity activity;

    PrivateLetterImageClickListener(final PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // List positions include header views, so the header count is subtracted to get the
        // adapter's entity index.
        PrivateLetterMessageEntity entity = activity.messageAdapter
                .getEntity(position
                        - activity.listView
                                .getHeaderViewsCount());
        // Only type 2 entries, the image messages, react; taps on other messages do nothing.
        if (entity.getMessagetype() == 2) {
            ArrayList<String> imagelist = new ArrayList<String>();
            List<PrivateLetterMessageEntity> entities = activity.messageAdapter
                    .getEntities();
            // Each image message contributes its network URL, or its local path when the network
            // URL is empty, in list order.
            for (int index = 0; index < entities.size(); index++) {
                if (entities.get(index).getMessagetype() == 2)
                    imagelist
                            .add(TextUtils
                                    .isEmpty(entities.get(index)
                                            .getImageNetUrl()) ? entities.get(
                                    index).getImageLocalUrl() : entities.get(
                                    index).getImageNetUrl());
            }
            // The tapped image is found by the same URL choice, and indexOf returns the first
            // match, so duplicate URLs point at the first copy. For example, rows [text, image A,
            // text, image B] give the list [A, B], and tapping B gives 1.
            int selectposition = imagelist.indexOf(TextUtils
                    .isEmpty(entity.getImageNetUrl()) ? entity
                    .getImageLocalUrl() : entity.getImageNetUrl());
            Intent intent = new Intent();
            intent.setClass(activity,
                    ImageBrowseFragmentActivity.class);
            intent.putExtra("selectposition", selectposition);
            intent.putStringArrayListExtra("piclist", imagelist);
            activity.startActivity(intent);
        }
    }
}
