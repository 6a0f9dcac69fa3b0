/*
 * Drives the history fragment's banner pager. Each page change moves the fragment's indicator to
 * the same index. A click looks up the banner at that index and opens it by tag type: a topic in
 * ClubActivity or a page in WebViewActivity. Touch events are ignored.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.content.Intent;
import android.view.MotionEvent;

import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.common.ui.activity.WebViewActivity;
import com.calbedor.autoclub.business.navigation.bean.ClubBannerEntitiy;
import com.calbedor.autoclub.common.view.focusView.AHFocusPager;

/**
 * Banner 翻页与点击
 */
class HistoryBannerListener implements AHFocusPager.OnPageChangedListener {
	
	final ClubSelectHistoryFragemnt fragment;
	HistoryBannerListener(ClubSelectHistoryFragemnt fragment) {
		this.fragment = fragment;
	}

	/**
	 * Event handler for touch
	 * 
	 * @param ev
	 */
	@Override
	public void onPageTouch(MotionEvent ev) {
	}

	/**
	 * Event handler for page selected
	 */
	@Override
	public void onPageSelected(int position) {
		fragment.indicator.setCurrentIndex(position);
	}

	/**
	 * Event handler for page Click
	 */
	@Override
	public void onPageClick(int position) {
		// position indexes fragment.banners directly, so the pager's pages must line up one to one
		// with that list.
		ClubBannerEntitiy bannerEntitiy = fragment.banners.get(position);
		switch (bannerEntitiy.getTagtype()) {
		case ClubBannerEntitiy.TAG_POSTS:// 圈子Banner
			// The topic carries only the topic id and the board fields copied from the banner. Its
			// title is left empty.
			TopicEntity topicentity = new TopicEntity();
			topicentity.setTopicid(bannerEntitiy.getTopicid());
			topicentity.setTopicTitle("");
			topicentity.setBbs(bannerEntitiy.getBbs());
			// The board id is an int on the banner but is stored as a string on the topic.
			topicentity.setBbsId(String.valueOf(bannerEntitiy.getBbsid()));
			Intent topicIntent = new Intent();
			topicIntent.setClass(fragment.getActivity(),ClubActivity.class);
			topicIntent.putExtra("PageFrom","ActivityListFragment");
			topicIntent.putExtra("PageTo","TopicFragment");
			topicIntent.putExtra("topicentity", topicentity);
			fragment.startActivity(topicIntent);
			break;
		case ClubBannerEntitiy.TAG_H5:// h5内容页面
			Intent intent = new Intent(fragment.getActivity(),WebViewActivity.class);
			intent.putExtra("PageType","WebViewActivity_Nofooter");
			intent.putExtra("PageUrl", bannerEntitiy.getTargeturl());
			fragment.startActivity(intent);
			break;
		// Banners of any other tag type make the click do nothing.
		default:
			break;
		}
	}
	
}
