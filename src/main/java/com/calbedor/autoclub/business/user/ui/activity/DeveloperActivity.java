/*
 * Shows two text lines with the channel values read from the application's manifest metadata,
 * under the keys UMENG_CHANNEL and UMS_CHANNELID. onCreate sets the layout and then calls
 * showChannels, which also hands the title bar's left button to a DeveloperFinishListener.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 开发者模式Activity
 * 
 */
public class DeveloperActivity extends BaseFragmentActivityWithSwipeSlide {

	@ViewInject(R.id.titlebar_layout)
	private TitleBarLayout titleBar;

	@ViewInject(R.id.developer_activity_content_layout)
	LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.developer_activity);
		showChannels();
	}

	private void showChannels() {
		titleBar.setTitle("开发者模式");
		titleBar.getLeftButton().setOnClickListener(
				new DeveloperFinishListener(this));

		TextView channel1Textview = new TextView(this);
		contentLayout.addView(channel1Textview);

		TextView channel2Textview = new TextView(this);
		contentLayout.addView(channel2Textview);

		// Both text views are added before the lookup. If it throws, for example when the package
		// has no metadata bundle and metaData is null, the exception is only printed and the views
		// stay on screen empty.
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			channel1Textview.setText("友盟渠道号：" + appInfo.metaData.getString("UMENG_CHANNEL"));
			channel2Textview.setText("论坛渠道号：" + appInfo.metaData.getString("UMS_CHANNELID"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
