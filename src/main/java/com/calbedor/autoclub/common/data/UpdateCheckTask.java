/*
 * Checks for a newer app version off the main thread, then acts on the result on the main thread.
 * requestVersionInfo runs UpdateCheckRequest, and showUpdateResult either opens a confirm dialog
 * or shows a toast. The check type passed to execute, TYPE_AUTO or TYPE_MANUAL, sets how quiet it
 * is: automatic checks stay silent on failure or when already up to date and skip an ignored
 * version, while manual checks report every outcome. The dialog listeners read the package-private
 * context field.
 */
package com.calbedor.autoclub.common.data;

import android.content.Context;
import android.os.AsyncTask;

import com.calbedor.autoclub.common.bean.UpdateVersionInfo;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.DialogUtil;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;

/**
 * 请求新版本更新信息
 * 
 */
public class UpdateCheckTask extends AsyncTask<String, Integer, UpdateVersionInfo> {

	private static final int defaultCheckType = 1;
	public static final String TYPE_AUTO = "1";
	public static final String TYPE_MANUAL = "2";
	
	private String versionTag;
	private String checkType = TYPE_AUTO;

	Context context;
	
	public UpdateCheckTask(Context context, String versionTag) {
		this.context = context;
		this.versionTag = versionTag;
	}

	@Override
	protected UpdateVersionInfo doInBackground(String... params) {
		return requestVersionInfo(params);
	}

	@Override
	protected void onPostExecute(UpdateVersionInfo result) {
		showUpdateResult(result);
	}

	
	/********************************************
	 * 数据请求
	 ********************************************/
	protected UpdateVersionInfo requestVersionInfo(String... params) {
		// execute must be given a check type: with no argument this line throws, and a null value
		// later fails at checkType.equals in showUpdateResult.
		checkType = params[0];

		UpdateVersionInfo info = null;

		// 检查版本信息
		try {
			UpdateCheckRequest request = new UpdateCheckRequest(context, null);
			// Any exception from the request is printed and swallowed, which leaves info null so
			// the result is handled as a failed check.
			info = (UpdateVersionInfo) request.request(false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	protected void showUpdateResult(UpdateVersionInfo info) {
		if (info != null) {
			if (info.getReturncode() == 0) {
				UpdateVersionInfo.VersionInfo versionInfo = info.getResult();
				int isUpdate = versionInfo.getIsupdate();
				if (isUpdate == 1) {
					// 是否忽略过
					String ignore = AppPrefs2.getStringWithDefault(
							"ignore_version", "NODATA");
					boolean isAuto = checkType.equals(TYPE_AUTO);

					// A manual check always offers the update, while an automatic one does so only
					// when the stored ignored version differs from the offered appversion. NODATA,
					// the default when nothing is stored, lets the update through.
					if (!isAuto || ignore == null
							|| !ignore.equals(versionInfo.getAppversion())) {
						final String title = versionInfo.getTitle();
						final String url = versionInfo.getUrl();
						final String prompt = versionInfo.getPrompt();
						final String appVersion = versionInfo.getAppversion();
						// Both branches open the same dialog text and buttons and differ only in
						// the listener: ForceUpdateDialogListener when forceupdate is 1,
						// UpdateDialogListener otherwise.
						if (versionInfo.getForceupdate() == 1) {
							DialogUtil.showConfirmDialog(context, versionInfo.getTitle(),
									versionInfo.getPrompt(), "立即升级", "忽略此版本",
									new ForceUpdateDialogListener(this,title, url, appVersion), false);
						} else {
							DialogUtil.showConfirmDialog(context, versionInfo.getTitle(),
									versionInfo.getPrompt(), "立即升级", "忽略此版本",
									new UpdateDialogListener(this, title, url, appVersion), false);
						}
					}
				} else {
					if (checkType.equals(TYPE_MANUAL)) {
						ToastUtils.showToast(context, "当前已经是最新版本啦！");
					}
				}
			} else {
				if (checkType.equals(TYPE_MANUAL)) {
					ToastUtils.showToastWithStatus(context, "版本检查失败！", AHToastTips.ToastStatus.ERROR);
				}
			}
		} else {
			if (checkType.equals(TYPE_MANUAL)) {
				ToastUtils.showToastWithStatus(context, "版本检查失败！", AHToastTips.ToastStatus.ERROR);
			}
		}
	}
}
