/*
 * Copies a text message to the clipboard on long press and confirms with a toast; any other
 * message type gets an error toast instead.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class PrivateLetterLongClickListener implements AdapterView.OnItemLongClickListener {

    final PrivateLetterMessageActivity activity;

    PrivateLetterLongClickListener(final PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Subtracts the header count so the list position maps to the adapter's entity index.
        PrivateLetterMessageEntity entity = activity.messageAdapter
                .getEntity(position
                        - activity.listView
                                .getHeaderViewsCount());
        // Type 1 is a text message. The copied text is what the row's content view shows, so a
        // single-link message copies the extracted URL rather than the raw anchor markup.
        if (entity.getMessagetype() == 1) {
            TextView contentText = (TextView) view
                    .findViewById(R.id.content);
            ClipboardManager copy = (ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(contentText.getText());
            ToastUtils
                    .show(activity, "\u6587\u672c\u5df2\u590d\u5236\u5230\u526a\u5207\u677f");
        } else {
            ToastUtils.show(activity,
                    "\u4e0d\u80fd\u590d\u5236\u56fe\u7247\u6d88\u606f", AHToast.ToastState.ERROR);
        }
        // Returning true consumes the long press, so the list does not also deliver a normal item
        // click.
        return true;
    }

}
