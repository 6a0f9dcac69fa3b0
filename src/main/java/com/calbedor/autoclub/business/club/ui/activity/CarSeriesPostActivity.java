/*
 * Shows one forum's homework posts page by page and returns the post the user taps to the caller
 * as the activity result. loadData fetches the page in mPageIndex and replaces mSerieTopicList.
 * fillUI pushes that list into mAdapter or shows the empty hint, and the list's load-more listener
 * appends later pages to the same list before calling fillUI again. mPageIndex is shared by these
 * three paths: it holds the next page to fetch, or -1 once the last page has arrived. Choosing a
 * forum in SerieClubPopup sets mBbsId, resets mPageIndex to 1 and reloads, while opening and
 * dismissing the popup swap the title and arrow icon.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.SerieTopicAdapter;
import com.calbedor.autoclub.common.analytics.EventTracker;
import com.calbedor.autoclub.common.bean.SerieClubEntity;
import com.calbedor.autoclub.common.bean.SerieTopicEntitiesResult;
import com.calbedor.autoclub.common.bean.SerieTopicEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.popup.SerieClubPopup;
import com.calbedor.autoclub.common.request.ClubTopicListRequest;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AutoLoadMoreListView;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 爱车认证选择作业帖子的页面
 *
 */
public class CarSeriesPostActivity extends BaseFragmentActivityWithSwipeSlide
		implements View.OnClickListener, SerieClubPopup.SerieClubCallback {

	/** 页码 */
	int mPageIndex = 1;
	/** 下拉选择朋友圈图标 */
	@ViewInject(R.id.my_car_choose_serie_post_search)
	ImageView mPopupIcon;
	/** 当前选中的朋友圈名称 */
	@ViewInject(R.id.my_car_choose_serie_post_keyword)
	TextView mFilterText;

	/** 作业帖子列表 */
	@ViewInject(R.id.my_car_choose_serie_post_listview)
	AutoLoadMoreListView mAHListView;
	/** 朋友圈ID */
	int mBbsId;
	/** 作业帖子Adapter */
	SerieTopicAdapter mAdapter;
	/** 作业帖子Entity */
	List<SerieTopicEntity> mSerieTopicList;
	@ViewInject(R.id.my_car_choose_serie_post_parent)
	View mChooseSeriePostParent;
	@ViewInject(R.id.titlebar_layout)
	TitleBarLayout mTitleBar;
	@ViewInject(R.id.my_car_choose_serie_post_aherror)
	AHErrorLayout mAHErrorLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.openThreadInActivity = true;
		setContentView(R.layout.my_car_post_choose_carserie);
		// Fills every @ViewInject field, so it has to run before mTitleBar, mAHListView and the
		// other views are used below.
		ViewUtils.inject(mMe);

		mTitleBar.bindClicks(this, "onClick");
		
		init();

		// handleIntent uses mAdapter, so it must come after init, which creates it.
		handleIntent();
	}

	@Override
	@OnClick(R.id.my_car_choose_serie_post_layout)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			
			onBackPressed();
			break;
		case R.id.my_car_choose_serie_post_layout:
			// 点击泡泡弹出朋友圈熟悉列表
			SerieClubPopup popup = new SerieClubPopup(mMe, this);
			popup.show(mChooseSeriePostParent);
			// Switches the title and arrow to the popup-open look; onPopDismiss switches them
			// back.
			onPopup(true);
			
			EventTracker.trackEventWithParam("v101_userCenter_mycars", "个人中心-我的车-作业帖认证-选择帖子-论坛筛选");

			break;
		}
	}

	@Override
	public void onItemClick(SerieClubEntity item) {
		// 把选中朋友圈ID 赋值给mBbsId
		mBbsId = item.bbsseriesid;
		// 选在朋友圈后重新加载数据
		mPageIndex = 1;
		// mPageIndex was reset to 1 just above, so the reload fetches the new forum's first page
		// instead of continuing the old forum's paging.
		reLoadData();
		mFilterText.setText(item.bbsseriesname);
	}

	@Override
	public void onPopDismiss() {
		onPopup(false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void fillUI() {
		super.fillUI();
		mAHErrorLayout.hide();
		// A null list (no result yet) and an empty list are handled alike.
		if (mSerieTopicList != null && mSerieTopicList.size() > 0) {
			int total = mSerieTopicList.size();
			mAdapter.setData(mSerieTopicList);
			// The forum filter bar is enabled whenever topics are shown.
			findViewById(R.id.my_car_choose_serie_post_layout).setEnabled(true);
		} else {
			// With no topics, the forum filter bar is disabled unless a forum is chosen, and the
			// no-data hint is shown instead of the list.
			findViewById(R.id.my_car_choose_serie_post_layout).setEnabled(mBbsId > 0);
			/**
			 * 设置内容提示
			 */
			mAHErrorLayout.setNoDataContent(
					getString(R.string.no_verify_post),
					R.drawable.no_content_indicator);
			/**
			 * 无数据展示类型
			 */
			mAHErrorLayout.setErrorType(AHErrorLayout.TYPE_EMPTY);

		}
	}

	@Override
	public void loadData() throws ApiException {
		super.loadData();
		ClubTopicListRequest request = new ClubTopicListRequest(mMe, mBbsId, mPageIndex, null);
		// A null result leaves both the previous list and mPageIndex unchanged.
		SerieTopicEntitiesResult mSerieTopicEntitiesResult = (SerieTopicEntitiesResult) request.executeCached(false, false);
		if (mSerieTopicEntitiesResult != null) {
			mSerieTopicList = mSerieTopicEntitiesResult.list;
			// Advance to the next page, or mark paging done with -1 so onLoadMoreData stops
			// fetching; with pagecount 3, loading page 1 gives 2 and loading page 3 gives -1.
			if (mSerieTopicEntitiesResult.pagecount > mPageIndex) {
				mPageIndex++;
			} else {
				mPageIndex = -1;
			}
		}
	}

	@Override
	public void fillStaticUIData() {
		super.fillStaticUIData();
		/**
		 * 初始化UI的显示格式（加载中）
		 */
		mAHErrorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
		/**
		 * 异常提示界面点击事件
		 */
		mAHErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新加载数据
				mPageIndex = 1;
				// Tapping the error or empty view restarts from page 1, so an earlier -1 does not
				// block reloading.
				reLoadData();
			}
		});
	}

	/**
	 * 初始化 作业列表 adapter、OnItemClickListener、LoadMoreListener
	 */

	private void init() {
		mAdapter = new SerieTopicAdapter(mMe);
		mAHListView.setAdapter(mAdapter);
		mAHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Marks the tapped row's id as selected in the adapter before the page closes.
				mAdapter.setSelectedTopicId((int) id);
				SerieTopicEntity info = (SerieTopicEntity) parent.getItemAtPosition(position);
				// Returns the tapped topic to the caller under "serir_club_topic" with RESULT_OK.
				Intent data = new Intent();
				data.putExtra("serir_club_topic", info);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
		mAHListView.setIsOpenThread(true);
		mAHListView.setLoadMoreListener(new AutoLoadMoreListView.LoadMoreListener() {

			@Override
			public void onLoadMoreData() {
				try {
					// -1 means the last page was already loaded, so no request is made.
					if (mPageIndex >= 0) {
						ClubTopicListRequest request = new ClubTopicListRequest(mMe, mBbsId, mPageIndex, null);
						SerieTopicEntitiesResult result = (SerieTopicEntitiesResult) request.executeCached(false, false);
						if (result != null) {
							ArrayList<SerieTopicEntity> tempTopicList = result.list;
							// Pages are appended only to a list that loadData already set; if
							// there is none, or the page came back without a list, mPageIndex
							// stays put and the same page is requested next time.
							if (mSerieTopicList != null && tempTopicList != null) {
								if (result.pagecount > mPageIndex) {
									mPageIndex++;
								} else {
									mPageIndex = -1;
								}
								mSerieTopicList.addAll(tempTopicList);
							}
						}
					}
				} catch (ApiException e) {
					// A failed page request is only logged; mPageIndex is not advanced, so the
					// next load-more asks for the same page again.
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadMoreDataComplete() {
				// Pushes the grown mSerieTopicList into the adapter again.
				fillUI();
			}
		});
	}

	private void handleIntent() {
		// Preselects the topic the caller passed, or 0 when there is no "topic_id" extra.
		int id = getIntent().getIntExtra("topic_id", 0);
		mAdapter.setSelectedTopicId(id);
	}

	private void onPopup(boolean isUp) {
		mTitleBar.setTitle(isUp ? R.string.choose_club : R.string.choose_post);
		mPopupIcon.setImageResource(isUp ? R.drawable.club_child_topic_btn_up_blue : R.drawable.club_child_topic_btn);
	}
}
