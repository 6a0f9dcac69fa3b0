/*
 * List adapter for club search results, holding the clubs to show plus the current search keyword.
 * Callers replace the list for a new search or append to it for more results, and each row shows
 * the club image loaded through Universal Image Loader, its name and its topic count.
 */
package com.calbedor.autoclub.business.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.search.bean.SearchClubEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClubListAdapter extends BaseAdapter
{
    Context context;
    /**
     * Backing list; the two-argument constructor keeps the caller's list itself, so later replace
     * and append calls change that list too.
     */
    ArrayList<SearchClubEntity.Club> clubs;
    DisplayImageOptions imageOptions;
    // 搜索关键字及其高亮 HTML 形式
    private String keyword;
    private String highlightedKeyword;

    public ClubListAdapter(Context context)
    {
        this.context = context;
        this.clubs = new ArrayList<SearchClubEntity.Club>();
        // The same placeholder image is shown while loading, for an empty URL and on failure, and
        // images are cached in memory and on disk.
        this.imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.logo_180_136)
                .showImageOnFail(R.drawable.logo_180_136)
                .showImageOnLoading(R.drawable.logo_180_136)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    public ClubListAdapter(Context context, ArrayList<SearchClubEntity.Club> clubs)
    {
        this.context = context;
        this.clubs = clubs;
        if (this.clubs == null)
        {
            this.clubs = new ArrayList<SearchClubEntity.Club>();
        }
        this.imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.logo_180_136)
                .showImageOnFail(R.drawable.logo_180_136)
                .showImageOnLoading(R.drawable.logo_180_136)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
        // The keyword replaces the single * in a font tag, so keyword abc gives <font
        // color='#FC0203'>abc</font>.
        String keywordFormat = "<font color='#FC0203'>*</font>";
        highlightedKeyword = keywordFormat.replace("*", keyword);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<SearchClubEntity.Club> getClubs()
    {
        return clubs;
    }

    @Override
    public int getCount()
    {
        return clubs.size();
    }

    @Override
    public Object getItem(int index)
    {
        return getClub(index);
    }

    public SearchClubEntity.Club getClub(int index)
    {
        return clubs.get(index);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are just positions, so they change when the list is replaced.
        return position;
    }

    public void replaceClubs(List<SearchClubEntity.Club> data, String keyword)
    {
        // Replacing clears old rows before adding, and null data leaves the adapter empty but
        // still refreshes it.
        setKeyword(keyword);
        clubs.clear();
        if (data != null)
        {
            clubs.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void appendClubs(List<SearchClubEntity.Club> data, String keyword)
    {
        // Appending keeps existing rows and adds new ones at the end; null data only refreshes.
        setKeyword(keyword);
        if (data != null)
        {
            clubs.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearClubs()
    {
        clubs.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup root)
    {
        SearchClubEntity.Club club = clubs.get(position);
        ClubViewHolder viewHolder = null;
        // View-holder pattern: a new row inflates the layout and caches its three views in the
        // tag; a recycled row reuses them.
        if (null == convertView)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_club_list_item, null);
            viewHolder = new ClubViewHolder();
            viewHolder.image = (ImageView)convertView.findViewById(R.id.clubimg);
            viewHolder.name = (TextView)convertView.findViewById(R.id.clubname);
            viewHolder.topicCount = (TextView)convertView.findViewById(R.id.topiccount);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ClubViewHolder)convertView.getTag();
        }
        // Every row sets the image, name and count again, because a recycled row still shows its
        // previous club.
        ImageLoader
                .getInstance()
                .displayImage(club.getBbsurl(), viewHolder.image, imageOptions);
        viewHolder.name.setText(club.getBbsname());
        // The topic count is wrapped in fixed text, so 12 gives 共有12个帖子.
        viewHolder.topicCount.setText("共有"+ club.getTopiccount() + "个帖子");

        return convertView;
    }

    class ClubViewHolder
    {
        public ImageView image;
        public TextView name;
        public TextView topicCount;
    }
}
