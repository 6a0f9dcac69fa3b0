package com.calbedor.autoclub.business.user.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.bean.GenxinSettingEntity;
import com.calbedor.autoclub.business.user.request.UserRequestManager;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Fetches the setting for settingType and passes it to onSettingFetched. That method is empty
 * here, and it receives null after an ApiException.
 */
public class GetSettingTask extends AsyncTask<String, Void, GenxinSettingEntity> {

    /**
     * 任务类型
     **/
    int settingType;

    @Override
    protected GenxinSettingEntity doInBackground(String... strings) {
        return fetchSetting(strings);
    }

    @Override
    protected void onPostExecute(GenxinSettingEntity entity) {
        onSettingFetched(entity);
    }

    public GetSettingTask(int settingType) {
        this.settingType = settingType;
    }

    protected GenxinSettingEntity fetchSetting(String... strings) {
        GenxinSettingEntity entity = null;
        try {
            entity = UserRequestManager.getInstance().getGenxinSetting(MyApplication.getAppContext(), settingType);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return entity;
    }

    protected void onSettingFetched(GenxinSettingEntity entity) {

    }
}
