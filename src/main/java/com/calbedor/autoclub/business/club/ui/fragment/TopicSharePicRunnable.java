/*
 * Parses page info JSON with Gson and sets the owning fragment's shareDesc to the share picture's
 * full image URL, or to an empty string when the info has no share picture.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.text.TextUtils;

import com.calbedor.autoclub.business.club.bean.PageInfoEntitiy;
import com.google.gson.Gson;

class TopicSharePicRunnable implements Runnable {

	private final String json;

	final TopicFragment.JsBridge bridge;

	TopicSharePicRunnable(TopicFragment.JsBridge jsBridge, String data) {
		bridge = jsBridge;
		json = data;
	}

	@Override
	public void run() {
		Gson gson = new Gson();
		PageInfoEntitiy data = gson.fromJson(json, PageInfoEntitiy.class);
		if (TextUtils.isEmpty(data.getPicForShare())) {
			bridge.fragment.shareDesc = "";
		} else {
			// getPicForShare is treated as a path appended to a fixed image host.
			bridge.fragment.shareDesc = "http://img.pictures.example/" + data.getPicForShare();
		}
	}
}
