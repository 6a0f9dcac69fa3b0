/*
 * Handles the buttons of the update dialog that UpdateCheckTask shows for a non-forced update.
 * Confirm shows an app recommendation built from the title, url and version. Cancel records the
 * version as ignored and shows a toast saying manual updating stays available in settings. Both
 * handlers use the context of the task that created this listener.
 */
package com.calbedor.autoclub.common.request;

import com.calbedor.autoclub.common.bean.AppRecommandEntity;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.image.AppRecommendUtils;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class OptionalUpdateListener implements ConfirmDialog.DialogListener {

    final String url;
    final String title;
    final String appVersion;
    final UpdateCheckTask outer;

    OptionalUpdateListener(UpdateCheckTask outer,String title,String url,String appver) {
        this.outer=outer;
        this.title=title;
        this.url=url;
        this.appVersion=appver;
    }

    @Override
    public void onConfirmClick() {
        AppRecommandEntity appRecommend = new AppRecommandEntity(title, url, appVersion);
        // The entity carries the version, so the recommendation shown matches the one the dialog
        // offered.
        AppRecommendUtils.showAppRecommend(outer.context, appRecommend);
    }

    @Override
    public void onCancelClick() {
        AppPreferences.setIgnoreVersion(appVersion);
        ToastUtils.showToast(outer.context, "已忽略此版本，可在设置中手动更新！");

    }
}
