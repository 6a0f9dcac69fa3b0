/*
 * Opens VideoViewPlayingActivity for a video row only once the entity is marked compressed,
 * passing its video path as the playVideoUrl extra. It then calls setPvEnabled(false) on the
 * adapter's activity, and taps on a row still converting do nothing.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Intent;
import android.view.View;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.club.ui.activity.VideoViewPlayingActivity;

class VideoPlayClickListener implements View.OnClickListener {
	final PublishAdapter adapter;
	private final PublishEntity entity;

	VideoPlayClickListener(PublishAdapter adapter, PublishEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		if (entity.isCompressed()) {
			// 选择预览视频
			String videoDir = entity.getVideoDir();
			Intent intent = new Intent(adapter.context, VideoViewPlayingActivity.class);
			intent.putExtra("playVideoUrl", videoDir);
			adapter.context.startActivity(intent);
			adapter.activity.setPvEnabled(false);
		}
	}
}
