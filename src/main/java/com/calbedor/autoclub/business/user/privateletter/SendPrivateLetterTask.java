/*
 * Sends one private letter on a background thread and reports the result to an optional
 * SendCallback on the UI thread. sendMessage returns the new letter id, where 0 stands for
 * failure, including when SendLetterRequest throws ApiException. handleResult then records the id
 * and send state on the message entity before calling back.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.request.SendLetterRequest;
import com.calbedor.autoclub.common.exception.ApiException;

public class SendPrivateLetterTask extends AsyncTask {
    public interface SendCallback {
        public void onSuccess(PrivateLetterMessageEntity entity);

        public void onFailure(String message, PrivateLetterMessageEntity entity);
    }

    private SendCallback callback;
    private PrivateLetterMessageListEntity.PrivateLetterUser user;
    private PrivateLetterMessageEntity msg;

    public SendPrivateLetterTask(PrivateLetterMessageListEntity.PrivateLetterUser user,
                                 PrivateLetterMessageEntity msg, SendCallback callback) {
        this.user = user;
        this.msg = msg;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return sendMessage();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Integer) result);
    }

    protected Integer sendMessage(String... params) {
        int letterid = 0;
        try {
            SendLetterRequest request = new SendLetterRequest(MyApplication.getAppContext(),
                    msg.getMessagetype(), user.getUserid(), user.getUsername(), msg.getContent(), null);
            letterid = (Integer) request.execute();
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return letterid;
    }

    protected void handleResult(Integer result) {
        super.onPostExecute(result);
        // Success stores the id and sets send state 1; failure sets send state 2 and passes a
        // fixed failure text. The entity is updated before the callback, so listeners see its
        // final state.
        if (result != 0) {
            msg.setLetterid(result);
            msg.setSendState(1);
            // The callback may be null; the entity's state is still updated.
            if (this.callback != null) {
                this.callback.onSuccess(msg);
            }
        } else {
            msg.setSendState(2);
            if (this.callback != null) {
                this.callback.onFailure("发送失败", msg);
            }
        }
    }
}
