/*
 * Handles the completion callback of a video upload by finding the uploader's video entry,
 * recording the outcome on the presenter and posting error messages to the handler. The entry is
 * the first item of type 3 in the uploader's image-and-text list. On returncode 1 the returned
 * video_url is stored on that entry. Any other returncode, or a null response, still reports
 * completion with the entry unchanged and posts handler messages 4 and then 5. Every path ends in
 * presenter.finishUpload, including the catch.
 */
package com.calbedor.autoclub.business.club.publish;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.image.LogUtils;
import com.c.a.b.g;
import com.c.a.c.k;

import java.util.List;

import org.json.JSONObject;

class VideoUploadListener implements k {
	final UploadPresenter presenter;
	final FileUploader uploader;
	final long requestId;
	final Handler handler;

	VideoUploadListener(final UploadPresenter presenter, final FileUploader uploader, final long requestId, final Handler handler) {
		this.presenter = presenter;
		this.uploader = uploader;
		this.requestId = requestId;
		this.handler = handler;
	}

	@Override
	public void a(final String key, final g responseInfo,
			final JSONObject response) {
		
		
		try {
			// The logged text falls back to the response JSON, or to a fixed note when both key
			// and response are null.
			String msgResult = key;
			if (key == null) {
				if (response != null) {
					msgResult = response.toString();
				} else {
					msgResult = "arg2是空的";
				}
			}
			LogUtils.debug("DEV", msgResult);
			PublishEntity entity = null;

			List<PublishEntity> entities = null;
			// Only the first entry of type 3 is taken; entity stays null if none matches.
			if (uploader != null) {
				entities = uploader.getImageAndTextList();
				if (entities != null)
					for (int i = 0, size = entities.size(); i < size; i++) {
						PublishEntity data = entities.get(i);
						// type 3 is the video entry
						if (data.getType() == 3) {
							entity = data;
							break;
						}
					}
			}
			final String draftId = uploader.getDraftId();
			if (response != null) {
				// getInt and getJSONObject throw JSONException when the field is missing, which
				// jumps to the catch so only finishUpload runs.
				if (response.getInt("returncode") == 1) {
					JSONObject info = response.getJSONObject("result");
					String url = info.optString("video_url");
					LogUtils.debug("DEV", "url:" + url);
					entity.setReturnUrl(url);
					presenter.onUploadFinished(requestId, entity);
					if (!TextUtils.isEmpty(draftId)) {
						presenter.saveDraftImages(entities, draftId);
					}
				} else {
					presenter.onUploadFinished(requestId, entity);
					if (!TextUtils.isEmpty(draftId)) {
						presenter.saveDraftImages(entities, draftId);
					}
					String message = response.getString("message");
					if (!TextUtils.isEmpty(message)) {
						// Nothing is posted when the server message is empty; otherwise what=4
						// goes first, then what=5 carrying the message text as obj.
						handler.sendEmptyMessage(4);

						Message msg = new Message();
						msg.what = 5;
						msg.obj = message;
						handler.sendMessage(msg);
					}
				}
			} else {
				// A null response is treated as a failure and posts the same two messages, with a
				// fixed failure text instead of a server message.
				presenter.onUploadFinished(requestId, entity);
				if (!TextUtils.isEmpty(draftId)) {
					presenter.saveDraftImages(entities, draftId);
				}
				handler.sendEmptyMessage(4);

				Message msg = new Message();
				msg.what = 5;
				msg.obj = "视频上传失败，请重试";
				handler.sendMessage(msg);
			}
			presenter.finishUpload();
		} catch (Exception e) {
			presenter.finishUpload();
			e.printStackTrace();
		}
	}
}
