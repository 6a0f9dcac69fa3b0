/*
 * Runs one background request at launch and saves the resulting account state in AppPrefs2.
 * doInBackground picks either LOGOUT or the server answer. onPostExecute stores any non-null
 * result on the main thread, so a failed request leaves the saved state unchanged.
 */
package com.calbedor.autoclub.common.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.AccountStatusEntity;
import com.calbedor.autoclub.common.analytics.ApiUrls;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * Refreshes the saved account state (phone and user name bound or not) at launch: without a
 * session it is LOGOUT, else the server's userstate for the session ticket.
 */
public class BindStatusTask extends AsyncTask<String, Integer, AccountStatusEntity> {

	@Override
	protected AccountStatusEntity doInBackground(String... params) {
		// Without a session no request is made, and LOGOUT is saved.
		if (!MyApplication.getInstance2().hasSessionKey()) {
			return AccountStatusEntity.LOGOUT;
		}
		try {
			// The owner key is sent as the ticket. The result comes from request's return value
			// rather than a callback.
			return new BindStatusRequest(MyApplication.getInstance2().getOwnerInfo().getKey()).request(false, false);
		} catch (ApiException e) {
			// Any API or parse failure becomes null, which onPostExecute skips.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(AccountStatusEntity status) {
		if (status != null) {
			AppPrefs2.setUserStatus(status);
		}
	}

	private static class BindStatusRequest extends BaseRequest<AccountStatusEntity> {
		private final String ticket;

		BindStatusRequest(String ticket) {
			// Passes a null callback because doInBackground reads the result directly.
			super(MyApplication.getAppContext(), null);
			this.ticket = ticket;
		}

		@Override
		public RequestParams createParams() throws ApiException {
			// Sent as a query-type request with the single uc_ticket parameter.
			RequestParams entity = new RequestParams(RequestParams.TYPE_QUERY);
			List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
			paramsList.add(new BasicNameValuePair("uc_ticket", ticket));
			entity.setParams(paramsList);
			entity.setBaseUrl(ApiUrls.memberIdUrl);
			return entity;
		}

		@Override
		public AccountStatusEntity parse(String value) throws ApiException {
			try {
				JSONObject json = new JSONObject(value);
				// A non-zero returncode is raised with the server's code and message.
				if (json.getInt("returncode") != 0) {
					throw new ApiException(json.getInt("returncode"), json.optString("message"));
				}
				// Only result.userstate is read, and AccountStatusEntity.parse maps it to a
				// status.
				return AccountStatusEntity.parse(json.getJSONObject("result").getInt("userstate"));
			} catch (org.json.JSONException e) {
				// Malformed JSON or a missing key is reported as code -20002.
				throw new ApiException(-20002, e.getMessage());
			}
		}

		@Override
		public String getCacheKey() {
			return "";
		}
	}
}
