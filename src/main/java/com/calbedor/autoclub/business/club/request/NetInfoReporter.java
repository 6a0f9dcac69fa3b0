/*
 * Network callback that ignores every event except the final response stats. It packs the response
 * code and times into a DetectionNetInfoEntity, along with operator, app version, network type,
 * city and member id, and sends it with a SendInfoTask. The request URL is fixed, so each report
 * names that one endpoint. ClubRequestManager attaches this reporter to the JingXuan topic request
 * when refresh is false.
 */
package com.calbedor.autoclub.business.club.request;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.DetectionNetInfoEntity;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.image.DeviceUtils;
import com.calbedor.autoclub.common.image.NetworkUtils;
import com.calbedor.autoclub.common.netcheck.SendInfoTask;
import com.calbedor.autoclub.common.request2.NetCallback;

import org.apache.http.Header;

class NetInfoReporter implements NetCallback {
	final ClubRequestManager manager;
	NetInfoReporter(final ClubRequestManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(long transferred, long totalSize) {
	}

	@Override
	public void onHeader(Header header) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRedirect() {
	}

	@Override
	public void onFinished() {
	}
	
	@Override
	public void onResponseStats(int code,long reqTime,long downTime,long dataSize) {
			DetectionNetInfoEntity info = new DetectionNetInfoEntity();
			info.setRequrl("http://app.forum.example/api/apptopic/getjingxuan");
			// Numeric stats are stored as strings by concatenation with an empty string.
			info.setReqtime(reqTime + "");
			info.setDatasize(dataSize + "");
			info.setDownloadtime(downTime + "");
			info.setErrorcode(code + "");
			info.setOperator(DeviceUtils.getOperator());
			info.setAppversion("Android-Autoclub-" + MyApplication.getInstance().getVersionName());
			info.setNettype(DeviceUtils.getNetType());
			info.setTerminaltype("Android");
			try {
				// Any failure reading or trimming the stored city is swallowed, leaving area
				// unset; otherwise the character 市 is removed.
				info.setArea(AppPreferences.getPrefString("sp_city").replace("市", ""));
			} catch (Exception e1) {
			}
			info.setUserid(MyApplication.getInstance().getOwner().getMemberId() + "");
			// resolve the server address from the host part of the url
			info.setServerip(NetworkUtils.getIpByHost(info.getRequrl().split("/")[2]));
			SendInfoTask sendinfo = new SendInfoTask(info);
			// The task receives one empty-string argument.
			sendinfo.execute(new String[] { "" });
	}
}
