/*
 * Entry point for the feedback features. Each call builds a fresh request with the application
 * context and this device's id, then returns the typed result. Listing goes through the cached
 * request path, and submission goes through a plain fetch.
 */
package com.calbedor.autoclub.business.user.request;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.bean.FeedbackEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.bean.ListDataResult;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.DeviceUtils;

public class FeedbackManager {
    private static FeedbackManager instance = new FeedbackManager();

    public synchronized static FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    //反馈列表
    public ListDataResult<FeedbackEntity> getFeedbackList(String memberId, boolean useCache,
                                                          boolean withCache) throws ApiException {
        // withCache goes both to the constructor, where it decides whether the reply is stored,
        // and to request. No callback is passed.
        return (ListDataResult<FeedbackEntity>) new FeedbackListRequest(
                MyApplication.getAppContext(), DeviceUtils.getDeviceId(), memberId, withCache,
                null).request(useCache, withCache);
    }

    //提交反馈
    public CommonResultEntity submitFeedback(String content, String memberId, String contact,
                                             String images, String memberName) throws ApiException {
        return (CommonResultEntity) new FeedbackRequest(MyApplication.getAppContext(),
                content, memberId, contact, images, memberName).fetch();
    }
}
