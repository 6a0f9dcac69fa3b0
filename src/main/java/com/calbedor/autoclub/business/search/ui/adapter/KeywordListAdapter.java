/*
 * Adapter holding the plain keyword strings that SearchActivity lists as history or suggestions,
 * with each row a single TextView showing one string.
 */
package com.calbedor.autoclub.business.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;

import java.util.ArrayList;
import java.util.List;

public class KeywordListAdapter extends BaseAdapter
{
    Context context;
    ArrayList<String> keywords;

    public KeywordListAdapter(Context context)
    {
        this.context = context;
        this.keywords = new ArrayList<String>();
    }

    public KeywordListAdapter(Context context, ArrayList<String> keywords)
    {
        this.context = context;
        // A passed list is used directly, so the adapter and caller share it; null falls back to
        // an empty list.
        this.keywords = keywords;
        if (this.keywords == null)
        {
            this.keywords = new ArrayList<String>();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it need notifyDataSetChanged to
     * reach the view.
     */
    public List<String> getKeywords()
    {
        return keywords;
    }

    @Override
    public int getCount()
    {
        return keywords.size();
    }

    @Override
    public Object getItem(int index)
    {
        return getKeyword(index);
    }

    public String getKeyword(int index)
    {
        return keywords.get(index);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void replaceKeywords(List<String> data)
    {
        // Clearing first makes the list show exactly the given data; null leaves it empty.
        keywords.clear();
        if (data != null)
        {
            keywords.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void appendKeywords(List<String> data)
    {
        if (data != null)
        {
            keywords.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearKeywords()
    {
        keywords.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup root)
    {
        // The position must be below getCount, or get throws IndexOutOfBoundsException.
        String keyword = keywords.get(position);
        if (null == convertView)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_keyword_list_item, null);
            // 列表项本身就是 TextView，直接把自己作为 tag
            convertView.setTag(convertView);
        }
        else
        {
            // Reading the tag gives back the same view, so a recycled row is just cast to TextView
            // and reused.
            convertView = (TextView)convertView.getTag();
        }
        ((TextView)convertView).setText(keyword);

        return convertView;
    }

    class KeywordViewHolder
    {
        public TextView text;
    }
}
