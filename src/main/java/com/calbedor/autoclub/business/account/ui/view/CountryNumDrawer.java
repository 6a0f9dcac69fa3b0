/*
 * Shows a list of ChooseEntity items in a single-choice ListView inside an AHMainDrawer. init
 * gives one entity list object to a CountryListAdapter, so setList refills that same list in place
 * and then notifies the adapter. The adapter reports picks to an ItemClickRelay, which closes the
 * drawer and then passes the view and entity to any ItemClickListener set with setOnItemClick.
 */
package com.calbedor.autoclub.business.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.ui.adapter.CountryListAdapter;
import com.calbedor.autoclub.common.bean.ChooseEntity;
import com.calbedor.autoclub.common.view.AHMainDrawer;

import java.util.ArrayList;
import java.util.List;

public class CountryNumDrawer extends AHMainDrawer {
    private ListView listView;
    /**
     * Default title that getTitle returns until setTitleName replaces it.
     */
    private String titleName = "排序方式";
    private List<ChooseEntity> entities;
    private CountryListAdapter adapter;
    /**
     * Package-private so ItemClickRelay can read it; while null, a pick only closes the drawer.
     */
    ItemClickListener itemClickListener = null;
    
    public interface ItemClickListener{
    	public void onItemClick(View view,ChooseEntity entity);
    }
    
    public CountryNumDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountryNumDrawer(Context context) {
        super(context);
        init();
    }
    
    public CountryNumDrawer(Context context,String txt) {
        super(context);
        init();
        // Only the shown title changes here; titleName keeps its default, so getTitle still
        // returns the default unless setTitleName is called.
        setTitleText(txt);
    }

    private void init(){
    	listView = (ListView) findContentView(R.id.ah_list_drawer_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        entities = new ArrayList<ChooseEntity>();
        adapter = new CountryListAdapter(context);
        adapter.setListView(listView);
		adapter.setEntities(entities);
		adapter.setListener(new ItemClickRelay(this));
        
        listView.setAdapter(adapter);
        animateClose();
    }

    @Override
    protected void onClosing() {
        super.onClosing();
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.ah_list_drawer, null);
    }


	@Override
	public void onDrawerHidden() {
		
	}

    @Override
    public void onDrawerDismissed() {

    }

	@Override
	public View createSubDrawerView() {
		return null;
	}

	@Override
	public void onDrawerOpened() {

	}

	@Override
	public void onDrawerClosed() {

	}
	
	/**
	 * Sets the ListView's own click listener, which is separate from the ItemClickListener that
	 * the adapter reaches through ItemClickRelay.
	 */
	public void setOnItemClickListener(
			AdapterView.OnItemClickListener _onItemClickListener) {
		listView.setOnItemClickListener(_onItemClickListener);
	}

	/**
	 * Keeps the list object the adapter holds; a null argument fails in addAll after the list has
	 * already been cleared.
	 */
	public void setList(List<ChooseEntity> _items) {
		entities.clear();
		entities.addAll(_items);
		adapter.notifyDataSetChanged();
	}
	
	public List<ChooseEntity> getList(){
		return entities;
	}
	
	public void setTitleName(String value){
		this.titleName = value;
		setTitleText(titleName);
	}
	
	@Override
	public String getTitle(){
		return this.titleName;
	}
	
	public ItemClickListener getOnItemClick() {
		return itemClickListener;
	}

	public void setOnItemClick(ItemClickListener itemClick) {
		this.itemClickListener = itemClick;
	}

}
