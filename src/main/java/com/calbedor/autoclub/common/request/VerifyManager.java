/*
 * Runs car verification applications on a thread pool and reports each outcome to an optional
 * Handler as a status message. For style type 2 a task first uploads each listed image, stopping
 * at the first failure, and writes the joined types and results into the param before sending
 * CarVerifyApplyRequest. A nonzero result code goes in arg1 with its second value in obj.
 */
package com.calbedor.autoclub.common.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.calbedor.autoclub.common.bean.VerifyParam;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VerifyManager {

	// 0 表示成功,1 表示通用错误,2 表示上传失败
	public static final int STATUS_OK = 0;
	public static final int STATUS_ERROR = 1;
	public static final int STATUS_UPLOAD_FAILED = 2;

	/**
	 * A cached pool makes threads as needed, so parallel verify calls run at the same time.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	private Handler handler;

	class VerifyTask implements Runnable {

		VerifyParam param;

		VerifyTask(VerifyParam param) {
			this.param = param;
		}

		@Override
		public void run() {
			StringBuilder uploadTypes = new StringBuilder();
			StringBuilder dataInfos = new StringBuilder();
			if (param.styletype == 2) {
				for (Pair<Integer, String> resource : param.uploadtypeArrray) {
					if (resource != null
							&& !TextUtils.isEmpty(resource.second)) {
						String uploadResult = ImageUploader.getInstance()
								.uploadImage(resource.second);
						// An empty result means the upload failed; the task stops without sending
						// the application.
						if (TextUtils.isEmpty(uploadResult)) {
							if (handler != null)
								handler.sendEmptyMessage(STATUS_UPLOAD_FAILED);
							return;
						}

						// Only types up to 3 go into uploadtype, while every uploaded resource
						// goes into datainfo.
						if (resource.first <= 3) {
							uploadTypes.append(resource.first).append(',');
						}

						// Each entry is the type, ⊙, the upload result and a | separator, as in
						// 1⊙r1|2⊙r2|.
						dataInfos.append(resource.first).append('⊙')
								.append(uploadResult).append('|');
					}
				}

				// Removes the trailing comma, so "1,2," becomes "1,2"; with no entries the string
				// stays empty.
				if (uploadTypes.length() > 1)
					uploadTypes.deleteCharAt(uploadTypes.length() - 1);
				param.uploadtype = uploadTypes.toString();

				if (dataInfos.length() > 1)
					dataInfos.deleteCharAt(dataInfos.length() - 1);
				param.datainfo = dataInfos.toString();
			}

			CarVerifyApplyRequest request = new CarVerifyApplyRequest(param,
					null);
			try {
				// The first value of the result pair is the status code, and 0 means the
				// application succeeded.
				Pair<Integer, ?> result = (Pair<Integer, ?>) request.execute();
				if (handler != null) {
					if (result.first == 0)
						handler.sendEmptyMessage(STATUS_OK);
					else {
						Message msg = Message.obtain();
						msg.what = STATUS_ERROR;
						msg.arg1 = result.first;
						msg.obj = result.second;
						handler.sendMessage(msg);
					}

				}
			} catch (Exception e) {
				// Any exception, a failed cast included, gives a plain STATUS_ERROR with no code
				// or details.
				e.printStackTrace();
				if (handler != null)
					handler.sendEmptyMessage(STATUS_ERROR);
			}
		}
	}

	public VerifyManager(Handler handler) {
		this.handler = handler;
	}

	public void verify(VerifyParam param) {
		// Each call queues its own task, which for style type 2 writes into the given param.
		executor.execute(new VerifyTask(param));
	}
}
