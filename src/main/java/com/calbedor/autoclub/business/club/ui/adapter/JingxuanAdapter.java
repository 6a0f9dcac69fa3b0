/*
 * Fills list rows from the adapter's TopicEntity items and reuses inflated rows through a
 * JingxuanViewHolder stored as the view tag. Each bind resets the picture to a placeholder and
 * then requests the topic's icon URL. It renders the long title as HTML, shows the reply count,
 * and colors the title by whether LocalDataStore records the topic in its history.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.common.database.LocalDataStore;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

public class JingxuanAdapter extends BaseListAdapter<TopicEntity> {

    public JingxuanAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JingxuanViewHolder holder;
        TopicEntity topic = items.get(position);
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(
                    R.layout.club_jingxuan_topic_list_view_item, null);
            holder = new JingxuanViewHolder();
            holder.image = (RemoteImageView) convertView
                    .findViewById(R.id.club_jingxuan_topic_list_view_item_image);
            holder.title = (TextView) convertView
                    .findViewById(R.id.club_jingxuan_topic_list_view_item_title);
            holder.replyCount = (TextView) convertView
                    .findViewById(R.id.club_jingxuan_topic_list_view_item_replycount);
            holder.section = (TextView) convertView
                    .findViewById(R.id.club_jingxuan_topic_list_view_item_section);
            convertView.setTag(holder);
        } else {
            holder = (JingxuanViewHolder) convertView.getTag();
        }
        // The placeholder is set first so a recycled row does not keep the previous topic's
        // picture while the new URL loads.
        holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_180_136));
        holder.image.setImageUrl(topic.getJingXuanIcon());
        holder.title.setText(Html.fromHtml(topic.getLongTitle()));
        holder.replyCount.setText(String.valueOf(topic.getReplyCounts()));
        // Topics found in the local history get textcolor01 and all others get textcolor09; both
        // branches set a color because a recycled row may carry the other state.
        if ((LocalDataStore.getInstance().hasTopicHistory(topic))) {
            holder.title.setTextColor(context.getResources().getColor(R.color.textcolor01));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.textcolor09));
        }
        // The class name, the sort value and a fixed suffix are joined with no separator, e.g.
        // class name "A" and sort 3 give "A3季".
        holder.section.setText(topic.getClassName() + topic.getSort() + "季");
        return convertView;
    }

    /**
     * Caches the four child views, which are looked up once per inflated row.
     */
    class JingxuanViewHolder {
        public RemoteImageView image;

        public TextView title;

        public TextView replyCount;

        public TextView section;
    }

}
