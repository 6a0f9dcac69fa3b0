/*
 * Adapter for topic search results: callers replace the rows for a new search or append more,
 * passing the keyword each time, and each row shows a topic's title, club name, reply count and
 * date.
 */
package com.calbedor.autoclub.business.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.search.bean.SearchTopicEntity;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * The two-argument constructor stores the given list itself, not a copy, and substitutes an
     * empty list for null.
     */
    private ArrayList<SearchTopicEntity.Topic> topics;
    // 搜索关键字及其高亮 HTML 形式
    private String keyword;
    private String highlightedKeyword;

    public TopicListAdapter(Context context)
    {
        this.context = context;
        this.topics = new ArrayList<SearchTopicEntity.Topic>();
    }

    public TopicListAdapter(Context context, ArrayList<SearchTopicEntity.Topic> topics)
    {
        this.context = context;
        this.topics = topics;
        if (this.topics == null)
        {
            this.topics = new ArrayList<SearchTopicEntity.Topic>();
        }
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
        String keywordFormat = "<font color='#FC0203'>*</font>";
        // The keyword is placed where * stands in the font tag, so car becomes <font
        // color='#FC0203'>car</font>; every call recomputes it.
        highlightedKeyword = keywordFormat.replace("*", keyword);
    }

    public List<SearchTopicEntity.Topic> getTopics()
    {
        // Live backing list; edits made through it need notifyDataSetChanged to reach the list
        // view.
        return topics;
    }

    @Override
    public int getCount()
    {
        return topics.size();
    }

    @Override
    public Object getItem(int index)
    {
        return getTopic(index);
    }

    public SearchTopicEntity.Topic getTopic(int index)
    {
        return topics.get(index);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they are not stable across replace calls.
        return position;
    }

    public void replaceTopics(List<SearchTopicEntity.Topic> data, String keyword)
    {
        // Old topics are dropped before the new ones are added; null data leaves the list empty
        // but still refreshes.
        setKeyword(keyword);
        topics.clear();
        if (data != null)
        {
            topics.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void appendTopics(List<SearchTopicEntity.Topic> data, String keyword)
    {
        // Append keeps the current rows, so further results land below them.
        setKeyword(keyword);
        if (data != null)
        {
            topics.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearTopics()
    {
        topics.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup root)
    {
        SearchTopicEntity.Topic topic = topics.get(position);
        TopicViewHolder viewHolder = null;
        // A fresh row inflates the layout and stores a holder with its four text views in the tag;
        // recycled rows reuse that holder instead of searching the view tree.
        if (null == convertView)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_topic_list_item, null);
            viewHolder = new TopicViewHolder();
            viewHolder.title = (TextView)convertView.findViewById(R.id.title);
            viewHolder.clubName = (TextView)convertView.findViewById(R.id.clubname);
            viewHolder.replyCount = (TextView)convertView.findViewById(R.id.replycount);
            viewHolder.date = (TextView)convertView.findViewById(R.id.date);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (TopicViewHolder)convertView.getTag();
        }
        // All four fields are set on every call so recycled rows never keep another topic's text.
        viewHolder.title.setText(topic.getData().getTitle());
        viewHolder.clubName.setText(topic.getData().getBbsName());
        // The reply count is prefixed with fixed text, so 5 becomes 回复5.
        viewHolder.replyCount.setText("回复"+topic.getData().getReplyCount());
        viewHolder.date.setText(topic.getData().getDate());

        return convertView;
    }

    class TopicViewHolder
    {
        public TextView title;
        public TextView clubName;
        public TextView replyCount;
        public TextView date;
    }
}
