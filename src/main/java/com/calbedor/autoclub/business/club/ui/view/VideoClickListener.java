/*
 * On a tap on a video item, starts VideoViewPlayingActivity with the entity's video directory as
 * the playVideoUrl extra. It then calls setPvEnabled(false) on the adapter's activity.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Intent;
import android.view.View;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.club.ui.activity.VideoViewPlayingActivity;

class VideoClickListener implements View.OnClickListener
{
	final PublishAdapter adapter;
	final PublishEntity entity;
	VideoClickListener(PublishAdapter adapter, PublishEntity entity){
		this.adapter = adapter;
		this.entity = entity;
	}
	@Override
	public void onClick(View view) {
		// Taps are ignored until isCompressed() is true, so an entity that is not compressed never
		// launches playback.
		if (entity.isCompressed()) {
			String url = entity.getVideoDir();
			Intent intent = new Intent(adapter.context,
					VideoViewPlayingActivity.class);
			intent.putExtra("playVideoUrl", url);

			adapter.context.startActivity(intent);
			adapter.activity.setPvEnabled(false);
		}
	}
}
