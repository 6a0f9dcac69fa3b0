/*
 * Fills forum topic rows from TopicEntity items: a type icon looked up in MyApplication's
 * topicIcons, the HTML-rendered title, the view and reply counts, the poster's name and a relative
 * time. Which timestamp is shown depends on sortType, and the title color depends on whether
 * LocalDataStore has the topic in its history. Rows are reused through a TopicViewHolder stored in
 * the view tag. The imageGetter field hands this adapter to DrawableGetter, which reads its
 * context to load images given as resource ids.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.common.database.LocalDataStore;
import com.calbedor.autoclub.common.image.DateUtil;
import com.calbedor.autoclub.common.image.DensityUtil;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.Date;

public class TopicAdapter extends BaseListAdapter<TopicEntity> {

    /**
     * Set through setSortType and compared against the three SORT_ constants in getView; it starts
     * at 0, which matches none of them.
     */
    private int sortType;

    final Html.ImageGetter imageGetter = new DrawableGetter(this);

    public static final int SORT_POST_DATE = 1;

    public static final int SORT_LAST_REPLY = 2;

    public static final int SORT_REFINE_TIME = 3;

    public TopicAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        TopicEntity topic = items.get(position);
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(
                    R.layout.club_general_topic_list_view_item, null);
            holder = new TopicViewHolder();
            holder.icon = (TextView) convertView
                    .findViewById(R.id.club_general_topic_list_view_item_image);
            holder.title = (TextView) convertView
                    .findViewById(R.id.club_general_topic_list_view_item_title);
            holder.viewCount = (TextView) convertView
                    .findViewById(R.id.club_general_topic_list_view_item_viewcount);
            holder.replyCount = (TextView) convertView
                    .findViewById(R.id.club_general_topic_list_view_item_replycount);
            holder.username = (TextView) convertView
                    .findViewById(R.id.club_general_topic_list_view_item_username);
            holder.time = (TextView) convertView
                    .findViewById(R.id.club_general_topic_list_view_item_time);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        // A null or empty topic type falls back to the fixed key "空", so the icon lookup always
        // gets a non-empty string.
        String type = "空";
        if (!TextUtils.isEmpty(topic.getTopicType())) {
            type = topic.getTopicType();
        }
        int resId = MyApplication.getInstance().topicIcons.get(type);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to a
        // 20dp square first; the icon goes on the right side.
        Drawable drawableLeft = context.getResources().getDrawable(resId);
        drawableLeft.setBounds(0, 0, DensityUtil.dipToPx(context, 20.0F),
                DensityUtil.dipToPx(context, 20.0F));
        holder.icon.setCompoundDrawables(null, null, drawableLeft, null);
        holder.title.setText(Html.fromHtml(topic.getTopicTitle()));
        holder.viewCount.setText(String.valueOf(topic.getViewCount()));
        holder.replyCount.setText(String.valueOf(topic.getReplyCounts()));
        holder.username.setText(topic.getPostMemberName());
        String timeText = "";
        // 按排序方式选择显示的时间
        if (sortType == SORT_POST_DATE) {
            timeText = DateUtil.formatRelative(DateUtil.parseDateTime(topic.getPostDate()),
                    new Date());
        } else if (sortType == SORT_REFINE_TIME) {
            // Refine time is optional: when it is null or empty, timeText stays "", so a recycled
            // row's old time is cleared rather than kept.
            if (topic.getRefinetime() != null && topic.getRefinetime().length() > 0) {
                timeText = DateUtil.formatRelative(DateUtil.parseDateTime(topic.getRefinetime()),
                        new Date());
            }
        } else {
            // Every other sortType lands here, e.g. SORT_LAST_REPLY (2) or the unset 0, and shows
            // the time since the last reply, relative to now.
            timeText = DateUtil.formatRelative(DateUtil.parseDateTime(topic.getLastReplyDate()),
                    new Date());
        }
        // Both branches set a color because a recycled row may carry the other read state.
        if ((LocalDataStore.getInstance().hasTopicHistory(topic))) {
            holder.title.setTextColor(context.getResources().getColor(R.color.textcolor01));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.textcolor09));
        }
        holder.time.setText(timeText);
        return convertView;
    }

    /**
     * Holds the six row views, which are looked up once per inflation.
     */
    class TopicViewHolder {
        public TextView icon;

        public TextView title;

        public TextView viewCount;

        public TextView replyCount;

        public TextView username;

        public TextView time;
    }

    /**
     * Looks up the icon resource for the given type directly, without the empty-type fallback that
     * getView applies.
     */
    public int getTypeIconRes(String topicType) {
        return MyApplication.getInstance().topicIcons.get(topicType);
    }

}
