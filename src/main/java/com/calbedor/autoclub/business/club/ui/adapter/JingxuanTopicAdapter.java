/*
 * Binds featured topics to list rows that show a remote cover, an HTML title, a reply count and a
 * section label. Rows are recycled through a view holder kept in the row's tag. Every bind
 * rewrites all four fields, so no value carries over from the previous topic.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

public class JingxuanTopicAdapter extends BaseListAdapter<TopicEntity> {
    
    public JingxuanTopicAdapter(Activity activity){
        super(activity);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TopicEntity topic = items.get(position);
        JingxuanViewHolder holder = null;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.club_jingxuan_topic_list_view_item, null);
            holder = new JingxuanViewHolder();
            holder.coverView = (RemoteImageView) view.findViewById(R.id.club_jingxuan_topic_list_view_item_image);
            holder.titleView = (TextView) view.findViewById(R.id.club_jingxuan_topic_list_view_item_title);
            holder.replyCountView = (TextView) view.findViewById(R.id.club_jingxuan_topic_list_view_item_replycount);
            holder.sectionView = (TextView) view.findViewById(R.id.club_jingxuan_topic_list_view_item_section);
            view.setTag(holder);
        }else {
            holder = (JingxuanViewHolder) view.getTag();
        }
        
        // The placeholder is set before the icon URL is requested, because a recycled row may
        // still hold another topic's cover.
        holder.coverView.setImageDrawable(activity.getResources().getDrawable(R.drawable.logo_180_136));
        holder.coverView.setImageUrl(topic.getJingXuanIcon());
        holder.titleView.setText(Html.fromHtml(topic.getLongTitle()));
        holder.replyCountView.setText(String.valueOf(topic.getReplyCounts()));
        // The label is the class name, then the sort number, then the season character; class name
        // A with sort 2 gives A2季, and a null class name prints as null.
        holder.sectionView.setText(String.valueOf(topic.getClassName()) + topic.getSort() + "季");
        return view;
    }

    class JingxuanViewHolder{
        public RemoteImageView coverView;
        public TextView titleView;
        public TextView replyCountView;
        public TextView sectionView;
    }
}
