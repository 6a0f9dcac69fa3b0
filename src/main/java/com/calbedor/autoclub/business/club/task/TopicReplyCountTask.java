/*
 * Runs the fetch through ClubRequests on a background thread and hands the entity to the callback
 * on the main thread. requestReplyCount and deliverResult are separate protected steps so either
 * can be overridden. Only a non-null result is delivered and no failure is signalled.
 */
package com.calbedor.autoclub.business.club.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.club.bean.TopicReplyCountEntity;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Fetches the reply count of a topic, for all posts or only the owner's (isOwn); the strings given
 * to execute are not used.
 */
public class TopicReplyCountTask extends AsyncTask<String, Void, TopicReplyCountEntity> {

    int topicId;
    /**
     * Passed unchanged to fetchTopicReplyCount, which sets what values it accepts.
     */
    int isOwn;
    AccountCallback<TopicReplyCountEntity> callback;

    public TopicReplyCountTask(int topicId, int isOwn, AccountCallback<TopicReplyCountEntity> callback) {
        this.topicId = topicId;
        this.isOwn = isOwn;
        this.callback = callback;
    }

    @Override
    protected TopicReplyCountEntity doInBackground(String... strings) {
        return requestReplyCount(strings);
    }

    @Override
    protected void onPostExecute(TopicReplyCountEntity entity) {
        deliverResult(entity);
    }

    protected TopicReplyCountEntity requestReplyCount(String... params) {
        TopicReplyCountEntity entity = null;
        try {
            entity = ClubRequests.getInstance().fetchTopicReplyCount(MyApplication.getAppContext(),
                    null, topicId, isOwn);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return entity;
    }

    protected void deliverResult(TopicReplyCountEntity result) {
        // A null callback or a null result both end silently, since this task gives the callback
        // no failure path.
        if (callback != null && result != null) {
            callback.onSuccess(result);
        }
    }

}
