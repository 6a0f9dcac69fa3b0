/*
 * Shows a list of SerieTopicEntity items as item_serie_topic rows, drawing a row as selected when
 * its topicid equals the id last passed to setSelectedTopicId. getItemId reports that topicid as
 * the row id, so ids follow the topics rather than their positions.
 */
package com.calbedor.autoclub.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.bean.SerieTopicEntity;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

public class SerieTopicAdapter extends BaseListAdapter<SerieTopicEntity> {

    /**
     * Starts at 0, so before any call to setSelectedTopicId a topic whose id is 0 is drawn
     * selected.
     */
    private int selectedTopicId;

    public SerieTopicAdapter(Activity context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).topicid;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated and are kept in the holder
        // tag; a recycled row reuses that tag, which requires that every convertView came from
        // this method.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_serie_topic, parent, false);
            holder.checkStatusView = (ImageView) convertView
                    .findViewById(R.id.serie_club_topic_checkstatus);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.serie_club_topic_title);
            holder.clubNameView = (TextView) convertView
                    .findViewById(R.id.serie_club_topic_clubname);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SerieTopicEntity topic = getItem(postion);
        // A null item leaves the recycled row showing whatever it last held.
        if (topic != null) {
            holder.checkStatusView.setSelected(selectedTopicId == topic.topicid);
            holder.titleView.setText(topic.title);
            holder.clubNameView.setText(topic.getBbsAndDate());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView checkStatusView;
        TextView titleView, clubNameView;

    }

    /**
     * Only stores the id; rows pick up the new selection the next time getView runs for them.
     */
    public void setSelectedTopicId(int selectedTopicId) {
        this.selectedTopicId = selectedTopicId;
    }
}
