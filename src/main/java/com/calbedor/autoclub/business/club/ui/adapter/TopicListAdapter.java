/*
 * Binds forum topics to list rows with a type icon, an HTML title, view and reply counts, an
 * author and a relative time. Which timestamp feeds the time column depends on displayMode, set
 * through setDisplayMode. The type icon comes from an application-wide map keyed by topic type.
 * The adapter also holds an EmojiImageGetter bound to itself for rendering emoji images in HTML.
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
import com.calbedor.autoclub.common.util.DateUtil;
import com.calbedor.autoclub.common.util.DensityUtil;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.Date;

public class TopicListAdapter extends BaseListAdapter<TopicEntity> {
    
    public static final int MODE_POST_DATE = 1;
    public static final int MODE_LAST_REPLY = 2;
    public static final int MODE_REFINE_TIME = 3;//显示“加精时间”
    
    /**
     * Defaults to 0, which matches no MODE constant, so until setDisplayMode is called rows show
     * the last reply time, as MODE_LAST_REPLY does.
     */
    private int displayMode;
    
    public TopicListAdapter(Activity activity){
        super(activity);
        this.activity = activity;
    }
    
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TopicEntity topic = items.get(position);
        TopicViewHolder holder = null;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.club_general_topic_list_view_item, null);
            holder = new TopicViewHolder();
            holder.typeIcon = (TextView) view.findViewById(R.id.club_general_topic_list_view_item_image);
            holder.titleView = (TextView) view.findViewById(R.id.club_general_topic_list_view_item_title);
            holder.viewCountView = (TextView) view.findViewById(R.id.club_general_topic_list_view_item_viewcount);
            holder.replyCountView = (TextView) view.findViewById(R.id.club_general_topic_list_view_item_replycount);
            holder.authorView = (TextView) view.findViewById(R.id.club_general_topic_list_view_item_username);
            holder.timeView = (TextView) view.findViewById(R.id.club_general_topic_list_view_item_time);
            view.setTag(holder);
        }else {
            holder = (TopicViewHolder) view.getTag();
        }
        
        // An empty or null type is looked up under the key 空, so the map needs an entry for that
        // key.
        String topicType = TextUtils.isEmpty(topic.getTopicType()) ? "空":topic.getTopicType();
        int typeIcon = getTypeIcon(topicType);
        Drawable topicTypeIcon = activity.getResources().getDrawable(typeIcon);
        // The icon is scaled to a 20dp square and placed to the right of the text, which is the
        // third slot of setCompoundDrawables.
        topicTypeIcon.setBounds(0, 0, DensityUtil.dip2px(activity, 20f), DensityUtil.dip2px(activity, 20f));
        holder.typeIcon.setCompoundDrawables(null, null, topicTypeIcon, null);
        holder.titleView.setText(Html.fromHtml(topic.getTopicTitle()));
        holder.viewCountView.setText(String.valueOf(topic.getViewCount()));
        holder.replyCountView.setText(String.valueOf(topic.getReplyCounts()));
        holder.authorView.setText(topic.getPostMemberName());
        
        String timeText = "";
        
        if(displayMode == MODE_POST_DATE){
            timeText = DateUtil.formatTimeAgo(DateUtil.parseDate(topic.getPostDate()), new Date());
        }else if(displayMode == MODE_REFINE_TIME){//显示“加精时间”
            timeText = "";
            // A missing or empty refine time leaves the column blank instead of being parsed.
            if(topic.getRefinetime()!=null && topic.getRefinetime().length()>0){
                timeText = DateUtil.formatTimeAgo(DateUtil.parseDate(topic.getRefinetime()), new Date());
            }
        }else{
            // Any mode other than 1 or 3 lands here, including 2 and the default 0.
            timeText = DateUtil.formatTimeAgo(DateUtil.parseDate(topic.getLastReplyDate()), new Date());
        }
        
        holder.timeView.setText(timeText);
        return view;
    }

    public int getTypeIcon(String type) {
        // Looks the type up in the map held by the application instance, then unboxes the Integer
        // to a drawable id.
        return MyApplication.getInstance2().topicIconMap.get(type).intValue();
    }

    class TopicViewHolder{
        public TextView typeIcon;
        public TextView titleView;
        public TextView viewCountView;
        public TextView replyCountView;
        public TextView authorView;
        public TextView timeView;
    }
    
    /**
     * Created with this adapter as owner, so its drawables come from this adapter's activity.
     */
    final Html.ImageGetter imageGetter = new EmojiImageGetter(this);
}
