/*
 * Fetches the signed-in user's favorite clubs and caches the raw response per user in HttpCacheDb.
 * fetchFavorites reads the stored version for the user's key and replaces it with "0" unless
 * isToRefresh is set. It then passes the version and flags to the base class's requestWithExtra.
 * createParams sends the owner's key as uc_ticket. parseFavorites reads the body in params[0] and
 * the version in params[1] into a ClubFavoriteResultEntity, and rewrites the cache when useCache
 * is on.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.navigation.bean.ClubFavoriteResultEntity;
import com.calbedor.autoclub.business.user.bean.FavoritesClubEntity;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteClubRequest extends BaseRequest {

	private boolean useCache;

	private boolean forceRefresh;

	/**
	 * Only a prefix: getCacheKey appends the user id to it.
	 */
	private final String cacheKey = "GetNavigateFaviritesRequest";

	private String cacheVersion = "0";

	public FavoriteClubRequest(Context context,
			RequestCallback requestCallback, boolean useCache,
			boolean forceRefresh) {
		super(context, requestCallback);
		this.useCache = useCache;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams();
		List<NameValuePair> paramslists = new LinkedList<NameValuePair>();
		paramslists.add(new BasicNameValuePair("uc_ticket", MyApplication
				.getInstance2().getOwnerInfo().getKey()));
		params.setParams(paramslists);
		params.setBaseUrl("https://app.club.example/web/appsupernav/GetUserFavoriteList");
		return params;
	}

	@Override
	public ClubFavoriteResultEntity request(boolean isToRefresh, boolean isSave)
			throws ApiException {
		return fetchFavorites(isToRefresh, isSave);
	}

	public ClubFavoriteResultEntity fetchFavorites(boolean isToRefresh,
			boolean isSave) throws ApiException {

		// Must be set before the request is made, because parseFavorites reads it on the response.
		useCache = isSave;

		HttpCacheDb mDb = HttpCacheDb.getInstance();
		// Uses getCacheKey rather than the bare prefix, so the lookup is per user and matches
		// where parseFavorites writes.
		String[] cacheVersionRecord = mDb.queryByUrl(getCacheKey());
		if (cacheVersionRecord[4] != null)
			cacheVersion = cacheVersionRecord[4];

		// This runs after the lookup, so without isToRefresh the stored version is discarded and
		// "0" is sent instead.
		if (!isToRefresh) {
			cacheVersion = "0";
		}

		return (ClubFavoriteResultEntity) super.requestWithExtra(isToRefresh,
				isSave, cacheVersion);
	}

	@Override
	public String getCacheKey() {
		// Each user gets their own cache row; for example, user id 12 gives the prefix followed by
		// "12".
		return cacheKey + MyApplication.getInstance2().getOwnerInfo().getUserId();
	}

	@Override
	public ClubFavoriteResultEntity parse(String jsonString) throws ApiException {
		return readFavorites(jsonString);
	}

	@Override
	public ClubFavoriteResultEntity parseResponse(String... params) throws ApiException {
		return parseFavorites(params);
	}

	public ClubFavoriteResultEntity parseFavorites(String... params) throws ApiException {
		int returncode = 0;
		ClubFavoriteResultEntity mFavoriteResultEntity = new ClubFavoriteResultEntity();
		try {
			JSONObject obj = new JSONObject(params[0]);
			returncode = obj.optInt("returncode");
			mFavoriteResultEntity.setReturncode(returncode);

			// A return code of 304 makes the method return null.
			if (mFavoriteResultEntity.getReturncode() == 304) {
				mFavoriteResultEntity = null;
			} else if (mFavoriteResultEntity.getReturncode() == 0) {
				// getJSONObject throws if result or list is missing, and the catch then returns
				// the entity with only its return code set.
				JSONObject resultJson = obj.getJSONObject("result");
				JSONObject jsonlist = resultJson.getJSONObject("list");
				if (jsonlist.has("bbslist")) {
					// Every item must have id, name, type and time; one bad item aborts the whole
					// parse through the catch and leaves the favorites unset.
					JSONArray clubArray = jsonlist.getJSONObject("bbslist")
							.getJSONArray("list");
					List<FavoritesClubEntity> mlist = new ArrayList<FavoritesClubEntity>();

					if (clubArray != null) {
						for (int i = 0; i < clubArray.length(); i++) {
							JSONObject clubObj = clubArray.getJSONObject(i);
							FavoritesClubEntity clubEntity = new FavoritesClubEntity();
							clubEntity.setId(clubObj.getInt("id"));
							clubEntity.setName(clubObj.getString("name"));
							clubEntity.setType(clubObj.getString("type"));
							clubEntity.setTime(clubObj.getString("time"));
							mlist.add(clubEntity);
						}

					}
					mFavoriteResultEntity.setmFavoritesClubEntities((mlist));
				}

				// An empty list object means no favorites, so an empty list is set. A non-empty
				// list without bbslist still leaves the favorites unset.
				if (jsonlist.length() == 0) {
					mFavoriteResultEntity
							.setmFavoritesClubEntities(new ArrayList<FavoritesClubEntity>());
				}

				String newCacheVersion = params[1];
				// Unlike the brand request, the cache is rewritten here even when no favorites
				// were found.
				if (useCache && newCacheVersion != cacheVersion) {

					HttpCacheDb mDb = HttpCacheDb.getInstance();
					mDb.deleteByUrl(getCacheKey());
					mDb.addWithEtag(getCacheKey(), params[0], newCacheVersion);
				}

			}

		} catch (JSONException e) {
		// Parse errors are logged, not thrown, and the partly filled entity is returned.
		e.printStackTrace();
		} 

		return mFavoriteResultEntity;
	}

	public ClubFavoriteResultEntity readFavorites(String data) throws ApiException {
		return null;
	}

}
