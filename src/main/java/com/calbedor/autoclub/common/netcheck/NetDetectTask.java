/*
 * Measures network quality by downloading two fixed images and reporting each result separately.
 * onPreExecute starts the location lookup, and doInBackground resolves both hosts and runs the two
 * downloads. The location listener and the two download listeners fill firstInfo and secondInfo,
 * and each of them calls maybeSubmit. Because these callbacks may arrive in either order, a record
 * is sent only once its data size is set and either its area is set or a location error forced it.
 * The done flags keep each record from being sent twice.
 */
package com.calbedor.autoclub.common.netcheck;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.DetectionNetInfoEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.DeviceUtils;
import com.calbedor.autoclub.common.image.LocationHelper;
import com.calbedor.autoclub.common.image.NetworkUtils;
import com.calbedor.autoclub.common.request.BootConfigRequest2;

public class NetDetectTask extends AsyncTask<String, Object, String> {
	/**
	 * These fields are package-private so the listener classes can write into them directly.
	 */
	DetectionNetInfoEntity firstInfo = new DetectionNetInfoEntity();
	DetectionNetInfoEntity secondInfo = new DetectionNetInfoEntity();
	Context context;
	String firstUrl = "http://img0.cdn.example/webcheck/1.jpg";
	String secondUrl = "http://img1.cdn.example/car/upload/20090820_a5168bfe-3791-4a5c-bb59-1244e3ee1153.jpg";
	private String userId, sessionId;
	String firstServerIp, secondServerIp;
	/**
	 * Each flag is set once its record is handed to SendInfoTask and is never reset, so each task
	 * sends each record at most once.
	 */
	boolean firstDone = false, secondDone = false;

	@Override
	protected String doInBackground(String... url) {
		return probeNetwork(url);
	}

	@Override
	protected void onPostExecute(String result) {
		applyResult(result);
	}

	/**
	 * Both records get the same user, operator, app version, network type and terminal type. The
	 * URL, server IP, area and stats are filled in later.
	 */
	public NetDetectTask(Context context, String userId) {
		this.context = context;
		this.userId = userId;

		firstInfo.setUserid(this.userId);
		firstInfo.setOperator(DeviceUtils.getOperator());
		firstInfo.setAppversion("Android-Autoclub-"+MyApplication.getInstance().getVersionName());
		firstInfo.setNettype(DeviceUtils.getNetType());
		firstInfo.setTerminaltype("Android");

		secondInfo.setUserid(this.userId);
		secondInfo.setOperator(DeviceUtils.getOperator());
		secondInfo.setAppversion("Android-Autoclub-" + MyApplication.getInstance().getVersionName());
		secondInfo.setNettype(DeviceUtils.getNetType());
		secondInfo.setTerminaltype("Android");
	}

	protected void onPreExecute() {
		// Location lookup starts on the main thread before doInBackground runs, so the area can
		// arrive before or after the downloads finish.
		LocationHelper.getInstance().startLocation(context, new NetDetectLocationListener(this));
	}

	protected String probeNetwork(String... url) {
		firstServerIp = NetworkUtils.resolveHost(firstUrl.split("/")[2]);

		secondServerIp = NetworkUtils.resolveHostIp(secondUrl.split("/")[2]);

		firstInfo.setServerip(firstServerIp);
		secondInfo.setServerip(secondServerIp);

		BootConfigRequest2 request = new BootConfigRequest2(MyApplication.getAppContext(),
				firstUrl,
				new DownloadProgressListener(this));

		BootConfigRequest2 request2 = new BootConfigRequest2(MyApplication.getAppContext(),
				secondUrl,
				new ImageDownloadListener(this));
		// The downloads run one after the other on this background thread, and an ApiException
		// from the first one skips the second.
		try {
			request.executeCached(false, false);
			request2.executeCached(false, false);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		// The return value is unused; results reach the server through the listeners.
		return "";
	}

	protected void applyResult(String result) {
		super.onPostExecute(result);
	}

	void maybeSubmit(Boolean forceSubmit)
	{
		// forceSubmit is true only on the location error path and lets a record go without an
		// area. The data size must still be present, so a forced call made before that record's
		// stats arrive sends nothing for it.
		if ((!TextUtils.isEmpty(firstInfo.getArea()) || forceSubmit)
				&& !TextUtils.isEmpty(firstInfo.getDatasize())
				&& !firstDone)
		{
			new SendInfoTask(firstInfo).execute("");
			firstDone = true;
		}
		if ((!TextUtils.isEmpty(secondInfo.getArea()) || forceSubmit)
				&& !TextUtils.isEmpty(secondInfo.getDatasize())
				&& !secondDone)
		{
			new SendInfoTask(secondInfo).execute("");
			secondDone = true;
		}
	}

}
