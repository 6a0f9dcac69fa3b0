/*
 * Runs DuiBaLoginRequest on a background thread and reports the outcome to an AccountCallback on
 * the UI thread. doInBackground calls requestLogin, which yields an entity, or null if the request
 * threw. onPostExecute passes that value to deliverResult, which picks success or failure. The
 * ticket and member id come from the constructor, not from execute's arguments.
 */
package com.calbedor.autoclub.business.duiba.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.duiba.bean.DuiBaEntity;
import com.calbedor.autoclub.business.duiba.login.DuiBaLoginRequest;
import com.calbedor.autoclub.common.exception.ApiException;

public class DuiBaLoginTask extends AsyncTask<String, Void, DuiBaEntity> {
    
    private String ticket;
    
    private int memberId;

    AccountCallback<DuiBaEntity> callback;
    
    
    
    public DuiBaLoginTask(String uc_ticket, int memberId, AccountCallback<DuiBaEntity> callback){
        this.ticket = uc_ticket;
        this.memberId = memberId;
        this.callback = callback;
    }

    @Override
    protected DuiBaEntity doInBackground(String... params) {
        return requestLogin(params);
    }

    @Override
    protected void onPostExecute(DuiBaEntity result) {
        deliverResult(result);
    }
    
    /**
     * The varargs are ignored. An ApiException is printed and swallowed, so null here stands for
     * any request failure.
     */
    protected DuiBaEntity requestLogin(String... params) {
        DuiBaLoginRequest request = new DuiBaLoginRequest(MyApplication.getAppContext(), null, ticket, memberId);
        DuiBaEntity  duibaEntity = null;
        try {
            duibaEntity = (DuiBaEntity) request.request(false, false);
        } catch (ApiException e1) {
            e1.printStackTrace();
        }
        return duibaEntity;
    }
    /**
     * Success needs both a non-null entity and returncode 0. Otherwise onFailure gets the entity,
     * which may be null, and a message. A null result uses the fixed network-failure text.
     * Returncode 5, for instance, passes the server's message. A null callback silently drops the
     * result.
     */
    protected void deliverResult(DuiBaEntity result) {
        if(result != null && result.getReturncode() == 0){
            if (callback != null) {
                callback.onSuccess(result);
            }
        }else{
            if (callback != null) {
                callback.onFailure(result, result == null ? "网络请求失败,请重试" : result.getMessage());
            }
        }
    }


}
