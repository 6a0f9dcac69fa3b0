/*
 * Polls the new-message counts in the background, then on the UI thread records them in AppPrefs2
 * by type: a reply flag, a private-letter count, and activity and feedback red points driven by
 * dates. Once the preferences are written, the whole response is posted on the default EventBus,
 * so subscribers read the updated values. A null response or a nonzero return code changes nothing
 * and posts nothing.
 */
package com.calbedor.autoclub.business.user.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calbedor.autoclub.business.user.request.ClubReplyDataService;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.RequestCallback;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class NewMessageTask extends AsyncTask<String,Void,CommonEntity<List<NewMessageEntity>>> {

	RequestCallback listener;
	String param;
	public NewMessageTask(RequestCallback listener,String param) {
		this.listener = listener;
		this.param = param;
	}
 
	@Override
	protected CommonEntity<List<NewMessageEntity>> doInBackground(String... params) {
		CommonEntity<List<NewMessageEntity>> newMessageEntity = null;
		try {
			newMessageEntity = ClubReplyDataService.getInstance().getNewMessageCount(null,param);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return newMessageEntity;
	}
	@Override
	protected void onPostExecute(CommonEntity<List<NewMessageEntity>> entity) {
		handleNewMessages(entity);
	}
	protected void handleNewMessages(CommonEntity<List<NewMessageEntity>> entity) {
		super.onPostExecute(entity);
		if (entity == null || entity.getReturnCode()!=0) {
			return;
		}
		if (entity.getReturnCode() == 0 && entity.getResult() != null) {
			List<NewMessageEntity> result = entity.getResult();
			
			for (int ir = 0; ir < result.size(); ir++) {
				NewMessageEntity item = result.get(ir);
				
				// Only type ids 2, 5, 9 and 10 are handled; any other item is skipped.
				switch (item.getTypeId()) {
				
				case 2:
					AppPrefs2.setHasPostReply(item.getCount()>0);
					break;
				case 5:
					AppPrefs2.setPrivateLetterCount(item.getCount());
					break;
				case 9:
					if (!TextUtils.isEmpty(item.getDate())) {
						// Dates must match yyyy-MM-dd HH:mm:ss and are read in the device time
						// zone. Text that fails to parse is logged and the item is skipped.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							long date = sdf.parse(item.getDate()).getTime();
							// A strictly newer date lights the red point and moves the mark
							// forward, so the same date does not light it again.
							if (AppPrefs2.getActivityMarkTime() < date) {
								AppPrefs2.setActivityRedPoint(true);
								//如果有活动消息,就更新活动标记时间
								AppPrefs2.setActivityMarkTime(date);
							}
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 10:
					if (!TextUtils.isEmpty(item.getDate())) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							long date = sdf.parse(item.getDate()).getTime();
							// Unlike type 9, the feedback mark is not moved here, so every run
							// with a date past the stored mark sets the red point again.
							if (AppPrefs2.getFeedBackMarkTime() < date) {
								AppPrefs2.setFeedBackRedPoint(true);								
							}
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					}
					break;
				}
			}
			EventBus.getDefault().post(entity);
		}
	}

}
