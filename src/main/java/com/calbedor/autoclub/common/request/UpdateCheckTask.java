/*
 * Checks for a new app version off the main thread and reacts on it. doInBackground stores the
 * check type and runs an UpdateVersionRequest; any exception becomes a null result. onPostExecute
 * then chooses between staying silent, showing a toast, or showing an upgrade dialog with an
 * OptionalUpdateListener or ForceUpdateListener. Automatic checks stay quiet on failure or when no
 * update is available, and skip a version the user ignored. Manual checks always give the user
 * feedback.
 */
package com.calbedor.autoclub.common.request;

import android.content.Context;
import android.os.AsyncTask;

import com.calbedor.autoclub.common.bean.UpdateVersionInfo;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.image.DialogUtil;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

public class UpdateCheckTask extends AsyncTask<String, Integer, UpdateVersionInfo>{
	private static final int DEFAULT_TYPE = 1;
	public static final String TYPE_AUTO = "1";		// 自动检查
	public static final String TYPE_MANUAL = "2";	// 手动检查
	
	/**
	 * Holds TYPE_AUTO until doInBackground copies args[0]. It is written on the worker thread and
	 * read in onPostExecute.
	 */
	private String checkType = "1";

	/**
	 * Package-private so the dialog listeners can show toasts and recommendations with it.
	 */
	Context context;

	private String channel;
	
	public UpdateCheckTask(Context context, String channel) {
		this.context = context;
		this.channel = channel;
	}
	
	protected UpdateVersionInfo requestVersionInfo(String... args) {
		// execute must be given at least one argument; with none, this line throws before the try
		// block.
		checkType = args[0];
		UpdateVersionInfo ui = null;
		try {
			UpdateVersionRequest req = new UpdateVersionRequest(context, null);
			// Any exception, including a parse failure, is printed and leaves ui null, which
			// handleVersionInfo treats as a failed check.
			ui = (UpdateVersionInfo)req.executeCached(false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ui;
	}
 
	protected void handleVersionInfo(UpdateVersionInfo ui) {

		 if (ui == null) {
			if (checkType.equals(TYPE_MANUAL)) {
				 ToastUtils.showToast(context, "版本检查失败！", AHToast.ToastState.ERROR);
			}
			return;
		}
		 
		if (ui.getReturncode() == 0) {

			UpdateVersionInfo.VersionInfo vi = ui.getResult();
			if(vi.getIsupdate() == 1) {
				// "NODATA" is the fallback when nothing has been ignored, so it never equals a
				// real version string.
				String ignoreVer = AppPreferences.getPrefStringOrDefault("ignore_version", "NODATA");

                // 自动检查时跳过已忽略的版本
                if (checkType.equals(TYPE_AUTO) && ignoreVer != null && ignoreVer.equals(vi.getAppversion())) {
                    return;
                }

				String title = vi.getTitle();
				String url = vi.getUrl();
				String prompt = vi.getPrompt();
				String version = vi.getAppversion();
				// Both branches show the same cancelable dialog with the same buttons and differ
				// only in the listener. For example, forceupdate 1 uses ForceUpdateListener and 0
				// uses OptionalUpdateListener.
				if (vi.getForceupdate() != 1) {
					DialogUtil.showCancelableDialog(context, vi.getTitle(), vi.getPrompt(),
							"立即升级", "忽略此版本", new OptionalUpdateListener(this,title,url,version), false);
				} else {
					DialogUtil.showCancelableDialog(context, vi.getTitle(), vi.getPrompt(),
							"立即升级", "忽略此版本", new ForceUpdateListener(this,title,url,version), false);
				}
			} else {
				// The server replied but reported no update, so only a manual check tells the user
				// they are current.
				if (checkType.equals(TYPE_MANUAL)) {
					 ToastUtils.showToast(context, "当前已经是最新版本啦！");
				}
			}
		} else {
			// A non-zero return code counts as a failed check.
			if (checkType.equals(TYPE_MANUAL)) {
				 ToastUtils.showToast(context, "版本检查失败！", AHToast.ToastState.ERROR);
			}
		}
	}

	@Override
	protected UpdateVersionInfo doInBackground(String... params) {
		return requestVersionInfo(params);
	}

	@Override
	protected void onPostExecute(UpdateVersionInfo result) {
		// Runs on the main thread, so the toasts and dialogs in handleVersionInfo are created
		// there.
		handleVersionInfo(result);
	}
	
}
