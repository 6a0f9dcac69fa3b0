/*
 * Handles the buttons of the dialog UpdateCheckTask shows when the server marks an update as
 * forced. Confirm starts AppUtils' download service with the offered title, url and version, and
 * cancel stores that version as ignored and shows a toast.
 */
package com.calbedor.autoclub.common.data;

import com.calbedor.autoclub.common.bean.AppRecommandEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.AppUtils;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.dialog.confirm.ConfirmDialogListener;

class ForceUpdateDialogListener implements ConfirmDialogListener {
	/**
	 * Only the task's context is read, to start the download service and to show the toast.
	 */
	final UpdateCheckTask task;
	private final String title;
	private final String url;
	private final String appVersion;

	ForceUpdateDialogListener(UpdateCheckTask task, String title, String url, String appVersion) {
		this.task = task;
		this.title = title;
		this.url = url;
		this.appVersion = appVersion;
	}

	@Override
	public void onConfirmClick() {
		AppRecommandEntity app = new AppRecommandEntity(title, url, appVersion);
		AppUtils.startDownloadService(task.context, app);
	}

	@Override
	public void onCancelClick() {
		// 记录被忽略的版本号,在检查版本时做对比判断
		AppPrefs2.setIgnoreVersion(appVersion);
		ToastUtils.showToast(task.context, "已忽略此版本，可在设置中手动更新！");
	}
}
