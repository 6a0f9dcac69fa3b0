/*
 * Background job that uploads each local path in ids through ImageUploader and joins the returned
 * paths. It then sends them, with action, targetId and the signed-in owner's member id and name,
 * through FeedbackManager.submitFeedback. executeAction runs on the worker thread, and its result
 * goes to notifyResult on the UI thread, which picks the callback branch. Arguments given to
 * execute are passed along but never read.
 */
package com.calbedor.autoclub.business.user.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.user.request.FeedbackManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.request.ImageUploader;
import com.calbedor.autoclub.common.exception.ApiException;

import java.util.ArrayList;

public class BatchActionTask extends AsyncTask<String, Void, CommonResultEntity>{
    String action;
    String targetId;
    ArrayList<String> ids;
    AccountCallback<CommonResultEntity> callback;
	public BatchActionTask(String action, String targetId,ArrayList<String> ids,AccountCallback<CommonResultEntity> callback) {
	    this.action = action;
	    this.targetId = targetId;
	    this.ids = ids;
	    this.callback = callback;
	}
	
	@Override
	protected CommonResultEntity doInBackground(String... params) {
		return executeAction(params);
	}
	
	@Override
	protected void onPostExecute(CommonResultEntity result) {
		notifyResult(result);
	}
	
	protected CommonResultEntity executeAction(String... params){
		CommonResultEntity result = null;
		String imagePaths = "";
		// A null or empty ids list skips uploading, and the feedback is still sent with an empty
		// path string.
		if (ids!=null&&ids.size()>0) {
			for (int ir=0; ir<ids.size(); ir++) {
				String path = ImageUploader.getInstance().uploadImage(ids.get(ir));
				// An empty upload path is dropped. Non-empty paths are joined by commas, so uploads a, b, c
				// give "a,b,c".
				if (!TextUtils.isEmpty(path)) {
					if (!TextUtils.isEmpty(imagePaths)) {
						imagePaths = imagePaths + ",";
					}
					imagePaths = imagePaths + path;
				}
			}
		}
		
		// An ApiException leaves result null, which notifyResult reports as a failure.
		try {
			OwnerEntity owner = MyApplication.getInstance2().getOwnerInfo();
			String userName = "";
			String memberId = "";
			// With no owner, an empty member id and user name are sent instead of stopping.
			if (owner == null) {
				memberId = "";
				userName="";
			}else{
				memberId = owner.getMemberId() + "";
				userName = owner.getUserName();
			}
			result = FeedbackManager.getInstance().submitFeedback(action, memberId, targetId, imagePaths, userName);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return result;
	}
	protected void notifyResult(CommonResultEntity entity){
		if (callback!=null) {
			// Only a returned entity with return code 0 counts as success. A null entity or any
			// other code goes to onFailure with an empty message, so onFailure must handle a null
			// entity.
			if (entity!=null&&entity.getReturnCode()==0) {
				callback.onSuccess(entity);
			}else{
				callback.onFailure(entity, "");
			}
		}
	}
}
