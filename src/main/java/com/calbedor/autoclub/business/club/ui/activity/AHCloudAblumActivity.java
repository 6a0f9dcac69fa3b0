/*
 * Lets the user pick photos from a cloud album that is shown as day groups in a pinned-section
 * list. Pages load by photo id, and a strip of chosen thumbnails is kept below. loadData fetches
 * the first page (last photo id 0) into mGroupbyDayList, fillUI hands that list to
 * PhotoGroupAdapter, and LoadMoreTask appends later pages keyed on the last photo loaded. Each
 * selection is held both in the shared StorageState.items and in the adapter's selectedPaths list.
 * onItemClick and the two thumbnail click listeners change both lists and a path-tagged thumbnail
 * in mSeletedPanel, then call updateSelectedResult.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.adapter.PhotoGroupAdapter;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.DatePhoto;
import com.calbedor.autoclub.common.bean.PhotoGroupDay;
import com.calbedor.autoclub.common.bean.PhotosGroupResult;
import com.calbedor.autoclub.common.data.CloudAlbumPhotoListRequest;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.util.DensityUtil;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.PinnedSectionAutoListView;
import com.calbedor.autoclub.common.view.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class AHCloudAblumActivity extends BaseFragmentActivityWithSwipeSlide implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	
	/**
	 * Overall cap on photos across stored selections; mRemainedSize subtracts what StorageState
	 * already holds.
	 */
	private static final int MAX_IMAGE_SIZE = 50;
	/**
	 * Cap on picks in one session, and also the denominator of the counter text.
	 */
	private static final int MAX_SELECTED_SIZE = 10;
	private AHErrorLayout mErrorLayout;
	private PinnedSectionAutoListView mAHListView;
	private PhotoGroupAdapter mListAdapter;
	private RefreshFrameLayout mRefreshFrameLayout;
	private HorizontalScrollView mHScrollView;
	/**
	 * Expected photo total from the "image_count" extra; 0 means unknown, and onFirstLoadComplete
	 * then uses a count-of-20 test instead.
	 */
	private int mTotal;
	/**
	 * Computed once, when the activity object is built, from the size of StorageState.items at
	 * that moment; e.g. 12 stored items give 38, and later changes to items do not update it.
	 */
	private final int mRemainedSize = MAX_IMAGE_SIZE - StorageState.items.size();
	/**
	 * Package-visible so the thumbnail click listeners can remove their own view; each child is
	 * tagged with its photo path.
	 */
	LinearLayout mSeletedPanel;
	private TextView tvNumber;
	private TextView txtImageCountHint;
	/**
	 * All day groups loaded so far; null until a page arrives, then grown in place by
	 * LoadMoreTask.
	 */
	ArrayList<PhotoGroupDay> mGroupbyDayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ah_cloud_album);
		// initListener and initData use the views looked up in fillStaticUIData, so those lookups
		// must already have run by this point.
		initListener();
		initData();
	}

	@Override
	public void fillStaticUIData() {
		mTotal = getIntent().getIntExtra("image_count", 0);
		mAHListView = (PinnedSectionAutoListView) findViewById(R.id.cload_album_groups_listview);
		mRefreshFrameLayout = (RefreshFrameLayout) findViewById(R.id.cload_album_groups_refreshlayout);
		mErrorLayout = (AHErrorLayout) findViewById(R.id.cload_album_groups_aherrorlayout);
		mSeletedPanel = (LinearLayout) findViewById(R.id.selected_images_panel);
		tvNumber = (TextView) findViewById(R.id.select_image_tv_number);
		txtImageCountHint = (TextView) findViewById(R.id.select_image_ImageCountHint);
		mHScrollView = (HorizontalScrollView) findViewById(R.id.select_image_hScrollLayout);
		mRefreshFrameLayout.completeRefresh();
	}

	/**
	 * Decides whether the list may ask for more pages after the first load by counting photos
	 * across all day groups, skipping null groups and groups with no photo list. With a known
	 * total, e.g. mTotal 30 and 20 loaded, loading continues; with mTotal 0, fewer than 20 photos
	 * (say 12) marks the end.
	 */
	private void onFirstLoadComplete() {
		if(mGroupbyDayList == null ||mGroupbyDayList.isEmpty()){
			mAHListView.setIsEnd(true);
			return;
		}
		int count = 0;
		for (PhotoGroupDay photoGroupDay : mGroupbyDayList) {
			if(photoGroupDay == null || photoGroupDay.photos ==null)continue;
			count +=photoGroupDay.photos.size();
		}
		
		if(mTotal>0){
			if(mTotal<=count){
				mAHListView.setIsEnd(true);
			}
		}else{
			if(count<20){
				mAHListView.setIsEnd(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_image_tv_cancel:
			onBackPressed();
			break;
		case R.id.select_image_tv_finish:
			finish();
			MyApplication.getInstance2().finishActivityGroup("SelectDirectoryActivity");
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

	}
	
	/**
	 * Toggles one photo's selection, driven by the tapped row's radio button. Deselecting removes
	 * the path from StorageState.items and selectedPaths and drops the thumbnail whose tag matches
	 * it. Selecting first checks canBeSelected with the current selectedPaths size, then adds the
	 * path to both lists and appends a 70dp thumbnail with a 10dp gap.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id, DatePhoto photoEntry, boolean hasSdCard,
			List<String> selectedPaths) {
		RadioButton rb = ((RadioButton) view.findViewById(R.id.radio_select));
		boolean tag = rb.isChecked();
		if (tag) {
			rb.setChecked(false);
			StorageState.items.remove(photoEntry.getThumbnailPath());
			selectedPaths.remove(photoEntry.getThumbnailPath());
			for (int i = 0; i < mSeletedPanel.getChildCount(); i++) {
				View o = mSeletedPanel.getChildAt(i);
				if (o.getTag().equals(photoEntry.getThumbnailPath())) {
					mSeletedPanel.removeView(o);
					updateSelectedResult();
				}
			}
		} else {
			if (canBeSelected(selectedPaths.size())) {
				rb.setChecked(true);
				StorageState.addItem(photoEntry.getThumbnailPath());
				selectedPaths.add(photoEntry.getThumbnailPath());
				RemoteImageView iv = new RemoteImageView(mMe);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int wh = DensityUtil.dipToPx(mMe, 70);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
				lp.rightMargin = DensityUtil.dipToPx(mMe, 10);
				mSeletedPanel.addView(iv, lp);
				iv.setImageUrl(photoEntry.getThumbnailPath());
				// The deselect loop above finds this thumbnail by this tag.
				iv.setTag(photoEntry.getThumbnailPath());
				iv.setOnClickListener(new SelectedThumbClickListener(this,photoEntry, selectedPaths, rb));
				updateSelectedResult();
				// Scrolls so the newest thumbnail, which is added at the end, is visible.
				mHScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		}
	}
	
	private void initListener(){
		findViewById(R.id.select_image_tv_cancel).setOnClickListener(this);
		findViewById(R.id.select_image_tv_finish).setOnClickListener(this);
		// Each request for more rows starts a new LoadMoreTask, which pages on from
		// getLastPhotoId.
		mAHListView.setLoadMoreListener(new PinnedSectionAutoListView.LoadMoreListener() {
			@Override
			public void onLoadMoreData() {
				new LoadMoreTask().execute();
			}
		});
		
		// Tapping the error view shows the loading state and restarts the first-page load.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
				reLoadData();
			}
		});
		
		// The layout pulls down only (nothing to do on a pull); more pages come through the list's
		// LoadMoreListener above.
		mRefreshFrameLayout.setRefreshListener(mAHListView, new RefreshFrameLayout.OnRefreshListener(){

			@Override
			public void onRefresh() {
			}

			@Override
			public void onRefreshComplete() {
			}
		
		});
		
	}
	@Override
	public void loadData() throws ApiException {
		super.loadData();
		// Passing true sends last photo id 0, so this fetches the first page.
		PhotosGroupResult result = doRequest(true).getResult();
		// A null result leaves mGroupbyDayList as it was.
		if(result!=null){
			mGroupbyDayList = result.groupby_day;
		}
	}
	
	/**
	 * Builds a photo-group request whose last photo id is 0 for a fresh load, or the id of the
	 * last loaded photo when paging on.
	 */
	private CommonEntity<PhotosGroupResult> doRequest(boolean refresh) throws ApiException{
		CloudAlbumPhotoListRequest request = new CloudAlbumPhotoListRequest(this,null);
		request.setLastPhotoId(refresh?0:getLastPhotoId());
		return request.fetchPhotoGroup(false,false);
	}

	@Override
	public void fillUI() {
		super.fillUI();
		// Sets the end flag from the first page's photo count before the rows are shown.
		onFirstLoadComplete();
		mErrorLayout.hide();
		mListAdapter.setData(mGroupbyDayList);
		mListAdapter.notifyDataSetChanged();
		// The empty view shows only when the adapter reports no rows, e.g. when the first page had
		// no day groups.
		findViewById(R.id.album_empty_view).setVisibility(mListAdapter.isEmpty()?View.VISIBLE:View.GONE);
	}

	@Override
	public void LoadDataBegin() {
		super.LoadDataBegin();
	}
	/**
	 * Creates the adapter before reLoadData so the load results have a target, then rebuilds the
	 * selection strip from earlier stored picks.
	 */
	private void initData() {
		mListAdapter = new PhotoGroupAdapter(this);
		mAHListView.setAdapter(mListAdapter);
		mErrorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
		reLoadData();
		initSelectedPanel();
	}

	/**
	 * Recreates a thumbnail for every path already in StorageState.items and copies each path into
	 * the adapter's selectedPaths, so both lists start equal. Paths starting with "http" load from
	 * the network; any other path is decoded as a local file at 70dp square.
	 */
	private void initSelectedPanel() {
		int wh = DensityUtil.dipToPx(AHCloudAblumActivity.this, 70);
		List<String> selectedPaths = mListAdapter.getSelectedPaths();
		for (String smallUrl : StorageState.items) {
			selectedPaths.add(smallUrl);
			RemoteImageView iv = new RemoteImageView(mMe);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int ww = DensityUtil.dipToPx(mMe, 70);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ww, ww);
			lp.rightMargin = DensityUtil.dipToPx(mMe, 10);
			mSeletedPanel.addView(iv, lp);
			if(smallUrl.startsWith("http")){
				iv.setImageUrl(smallUrl);
			}else{
				iv.setNativeImagePath(smallUrl,wh,wh);
			}
			iv.setTag(smallUrl);
			// These saved thumbnails get SavedSelectionClickListener, which has no radio button to
			// clear.
			iv.setOnClickListener(new SavedSelectionClickListener(this,smallUrl, selectedPaths));
		}
		updateSelectedResult();
		mHScrollView.fullScroll(View.FOCUS_RIGHT);
	}
	
	/**
	 * Allows one more pick while count is below both limits. Otherwise it shows a toast: the
	 * per-session message once count reaches 10, else the overall 50 message. For example,
	 * mRemainedSize 5 and count 5 shows the 50 message and returns false.
	 */
	private boolean canBeSelected(int count) {
			boolean flag = false;
			if (count < mRemainedSize // 小于剩余相册可容纳最大数
					&& count < MAX_SELECTED_SIZE) {// 小于每次可选张数
				flag = true;
			} else if (count >= MAX_SELECTED_SIZE) {
				Toast.makeText(this, "一次最多选择"+MAX_SELECTED_SIZE+"张照片",Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "一次最多上传"+MAX_IMAGE_SIZE+"张图片", Toast.LENGTH_SHORT).show();
			}
			return flag;
	}
	
	/**
	 * Package-visible so the thumbnail listeners can call it after removing a view. With no
	 * thumbnails the hint shows and the strip hides; the counter is the child count over 10, e.g.
	 * 3 thumbnails give "3/10".
	 */
	final void updateSelectedResult() {
		if (mSeletedPanel.getChildCount() == 0) {
			txtImageCountHint.setVisibility(View.VISIBLE);
			mHScrollView.setVisibility(View.INVISIBLE);
		} else {
			txtImageCountHint.setVisibility(View.INVISIBLE);
			mHScrollView.setVisibility(View.VISIBLE);
		}
		tvNumber.setText(new StringBuilder().append(mSeletedPanel.getChildCount()).append("/").append(MAX_SELECTED_SIZE)
				.toString());
	}
	
	/**
	 * Returns the photoid of the last photo in the last day group, which is the paging cursor for
	 * the next request. It returns 0 when there is no list, when the last group has no photos, or
	 * when the last photo is null.
	 */
	private long getLastPhotoId(){
		long photoId = 0;
		ArrayList<PhotoGroupDay> datas = mGroupbyDayList;
		if(datas!= null && !datas.isEmpty()){
			PhotoGroupDay photoGroupDay = datas.get(datas.size()-1);
			ArrayList<DatePhoto> photos = photoGroupDay.photos;
			if(photos !=null && !photos.isEmpty()){
				DatePhoto photo = photos.get(photos.size()-1);
				photoId = photo != null?photo.photoid:0;
			}
		}
		return photoId;
	}
	
	/**
	 * Removes each of the adapter's selected paths from StorageState.items, then empties
	 * selectedPaths; returns early when nothing is selected.
	 */
	private void clearSelectedImage() {
		List<String> selectedPaths = mListAdapter.getSelectedPaths();
		if (selectedPaths == null || selectedPaths.isEmpty())
			return;
		for (String key : selectedPaths) {
			StorageState.items.remove(key);
		}
		selectedPaths.clear();
	}

	/**
	 * Fetches the next page off the UI thread and merges it on the UI thread; every outcome calls
	 * completeRefresh so the refresh indicator stops.
	 */
	class LoadMoreTask extends AsyncTask<Void, Void, CommonEntity<PhotosGroupResult>>{

		@Override
		protected CommonEntity<PhotosGroupResult> doInBackground(Void... params) {
			CommonEntity<PhotosGroupResult> response = null;
			try {
				// An ApiException is printed and becomes a null response, which onPostExecute
				// reports as a failed request.
				response = doRequest(false);
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(CommonEntity<PhotosGroupResult> response) {
			if(response ==null){
				showException("网络请求失败, 请重试");
				mRefreshFrameLayout.completeRefresh();
				return;
			}else if(response.getReturnCode() == 304){
				mRefreshFrameLayout.completeRefresh();
				return;
			}

			PhotosGroupResult data = response.getResult();
			if(data == null){
				showException("网络请求失败, 请重试");
				mRefreshFrameLayout.completeRefresh();
				return;
			}
			// If no earlier load set the list, this page becomes it.
			if(mGroupbyDayList ==null){
				mGroupbyDayList = data.groupby_day;
			}else {
				// An empty page means no more photos, so the list stops asking for more.
				if(data.groupby_day ==null||data.groupby_day.isEmpty()){
					mAHListView.setIsEnd(true);
					mRefreshFrameLayout.completeRefresh();
					return;
				}
				mGroupbyDayList.addAll(data.groupby_day);
			}
			// finishLoading runs only after a page was merged.
			mAHListView.finishLoading();
			mRefreshFrameLayout.completeRefresh();
			mListAdapter.setData(mGroupbyDayList);
			mListAdapter.notifyDataSetChanged();
		}
		
		
	}
}
