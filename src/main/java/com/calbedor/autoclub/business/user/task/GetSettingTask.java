/*
 * Runs the member setting lookup off the main thread and hands the outcome to a main-thread hook.
 * doInBackground calls fetchSetting, and onPostExecute passes that result on to onSettingFetched.
 */
package com.calbedor.autoclub.business.user.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.bean.GenxinSettingEntity;
import com.calbedor.autoclub.business.user.request.UserRequestManager;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Fetches the setting for memberId and passes it to onSettingFetched. That method is empty
 * here, and it receives null after an ApiException.
 */
public class GetSettingTask extends AsyncTask<String, Void, GenxinSettingEntity> {

    /**
     * member id
     **/
    int memberId;

    @Override
    protected GenxinSettingEntity doInBackground(String... strings) {
        return fetchSetting(strings);
    }

    @Override
    protected void onPostExecute(GenxinSettingEntity entity) {
        onSettingFetched(entity);
    }

    /**
     * memberId is fixed here and is the only input that fetchSetting sends with the request.
     */
    public GetSettingTask(int memberId) {
        this.memberId = memberId;
    }

    protected GenxinSettingEntity fetchSetting(String... strings) {
        GenxinSettingEntity entity = null;
        try {
            // Uses the application-wide context from MyApplication, so the task holds no Context
            // of its own.
            entity = UserRequestManager.getInstance().getGenxinSetting(MyApplication.getAppContext(), memberId);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Called on the main thread after the background work ends; override it to act on the setting.
     */
    protected void onSettingFetched(GenxinSettingEntity entity) {

    }
}
