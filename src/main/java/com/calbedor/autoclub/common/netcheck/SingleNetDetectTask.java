/*
 * Runs a network check for one caller-supplied record whose requrl names what to download.
 * onPreExecute starts the location lookup, and doInBackground resolves the host and downloads the
 * URL. The location and download listeners fill the shared info object and each call maybeSubmit,
 * which sends it once through SendInfoTask.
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

public class SingleNetDetectTask extends AsyncTask<String, Object, String> {
	/**
	 * The constructor replaces this initial instance with its argument, which is then changed in
	 * place.
	 */
	DetectionNetInfoEntity info = new DetectionNetInfoEntity();
	Context context;
	boolean sent = false;

	@Override
	protected String doInBackground(String... url) {
		return probe(url);
	}

	@Override
	protected void onPostExecute(String result) {
		applyResult(result);
	}

	/**
	 * info must already hold requrl, because probe splits it on "/" and reads part 2. A null URL,
	 * or one with fewer than three parts, throws there.
	 */
	public SingleNetDetectTask(Context context, DetectionNetInfoEntity info) {
		this.context = context;
		this.info = info;

		this.info.setOperator(DeviceUtils.getOperator());
		this.info.setAppversion("Android-Autoclub-"+MyApplication.getInstance().getVersionName());
		this.info.setNettype(DeviceUtils.getNetType());
		this.info.setTerminaltype("Android");
	}

	protected void onPreExecute() {
		LocationHelper.getInstance().startLocation(context, new SingleLocationListener(this));
	}

	protected String probe(String... url) {
		String serverIP = NetworkUtils.resolveHost(info.getRequrl().split("/")[2]);
		info.setServerip(serverIP);

		BootConfigRequest2 request = new BootConfigRequest2(MyApplication.getAppContext(),
				info.getRequrl(),
				new SingleDownloadListener(this));
		try {
			request.executeCached(false, false);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return "";
	}

	protected void applyResult(String result) {
		super.onPostExecute(result);
	}

	void maybeSubmit(Boolean forceSubmit)
	{
		// Sends the record when its data size is present and either an area is set or forceSubmit
		// is true. The sent flag keeps this to one submission.
		if ((!TextUtils.isEmpty(info.getArea()) || forceSubmit)
				&& !TextUtils.isEmpty(info.getDatasize())
				&& !sent)
		{
			new SendInfoTask(info).execute("");
			sent = true;
		}
	}

}
