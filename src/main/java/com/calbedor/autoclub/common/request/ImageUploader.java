/*
 * Uploads one image as a signed multipart POST and returns the response body, or an empty string
 * on failure. Timestamp, app id, version, user agent and random fields sit in a TreeMap ordered by
 * StringOrderComparator, so the signature input has a fixed order. The signature is an uppercase
 * MD5 sent as _sign. Each call creates its own HttpClient and shuts its connection manager down
 * when done.
 */
package com.calbedor.autoclub.common.request;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.cache.AppStateHelper;
import com.calbedor.autoclub.common.image.CryptoUtil;
import com.calbedor.autoclub.common.request2.ProgressEntity;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public class ImageUploader {

	private static ImageUploader instance = null;

	public static ImageUploader getInstance() {
		if (instance == null) {
			instance = new ImageUploader();
		}

		return instance;
	}

	private Comparator<String> keyOrder = new StringOrderComparator(this);
	private String uploadUrl = "http://app.example/api/appupload/uporiginalimg";

	public String uploadImage(String imagePath) {

		String resultString = "";
		HttpClient mHttpClient = new DefaultHttpClient();
		// Turns off Expect: 100-continue so the body is sent without waiting for an interim server
		// reply.
		mHttpClient.getParams().setParameter("http.protocol.expect-continue",
				false);

		BasicHttpContext httpContext = new BasicHttpContext();
		HttpPost mHttpPost = new HttpPost(uploadUrl);
		mHttpPost.setHeader("User-Agent",
				UserAgentConstants.USER_AGENT_TABBED);
		try {
			ProgressEntity mpEntity = new ProgressEntity(
					new UploadCallbackAdapter(this));
			// Server time for clubapp is used as the _timestamp field.
			String timeStamp = ServerTimeHelper.getInstance().fetchServerTime(
					"clubapp");

			Map<String, String> datas = new TreeMap<String, String>(keyOrder);
			datas.put("_timestamp", timeStamp);
			datas.put("_appid", "YOUR_APP_ID");
			datas.put("_v", MyApplication.getInstance().getVersionName());
			datas.put("_autohomeua", UserAgentConstants.USER_AGENT_TABBED);
			// A random UUID makes each signed request differ even with equal other fields.
			datas.put("_random",
					java.util.UUID.randomUUID().toString());

			// the signature is the MD5 of the sorted key/value pairs wrapped in the cached text
			StringBuilder baseBuilder = new StringBuilder();
			baseBuilder.append(AppStateHelper.getCachedText());
			Set<Map.Entry<String, String>> all = datas.entrySet();

			// One ordered pass both adds the form parts and builds the signature input, so the two
			// agree; _appid=A then _v=B gives cached text, _appidA, _vB, cached text.
			for (Map.Entry<String, String> entry : all) {
				mpEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));
				baseBuilder.append(entry.getKey());
				baseBuilder.append(entry.getValue());

			}

			baseBuilder.append(AppStateHelper.getCachedText());

			String hashValue = CryptoUtil.md5Utf8(baseBuilder.toString())
					.toUpperCase();
			mpEntity.addPart("_sign", new StringBody(hashValue));

			// Empty paths, the literal text null, and paths starting with http: are not read as
			// local files, so the request goes without an upimg part.
			if (imagePath != null && !imagePath.equals("")
					&& !imagePath.equals("null") && !(imagePath.length() > 4 && imagePath.substring(0, 5).equals("http:"))) {

                File upfile = new File(imagePath);
                // A missing local file returns an empty string before any request is sent; the
                // finally block still shuts the client down.
                if (upfile == null || !upfile.exists())
                {
                    return "";
                }

				mpEntity.addPart("upimg", new FileBody(new File(
						imagePath), "image/jpeg"));
			}

			mHttpPost.setEntity(mpEntity);
			HttpResponse response = mHttpClient.execute(mHttpPost,
					httpContext);
			// The whole body is read as a string; any exception leaves resultString empty.
			resultString = EntityUtils.toString(response.getEntity());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mHttpClient.getConnectionManager().shutdown();
		}

		return resultString;
	}
}
