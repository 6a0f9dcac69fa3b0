/*
 * Stores HTTP response bodies keyed by URL in the httpcache table of the database provided by
 * DatabaseHolder, through one lazily created instance. Writers insert rows holding content plus
 * either a stored time and flag, or an ETag. Readers look rows up by URL; when CacheExpiryConfig
 * lists a lifetime for that URL, a row older than its stored time plus that lifetime counts as
 * expired. The SQL statements sit in try blocks that log errors rather than throw them, so a
 * failed read shows up as null or zero. deleteByFlag removes rows stored with flag 1 and keeps
 * those stored with flag 0.
 */
package com.calbedor.autoclub.common.security;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.autoclub.common.cache.CacheExpiryConfig;
import com.calbedor.autoclub.common.database.DatabaseHolder;
import com.calbedor.autoclub.common.util.DebugLog;

/**
 * HTTP请求返回内容缓存
 * */
public class HttpCacheDb extends DatabaseHolder {

	/**
	 * Lazily created singleton; creation is guarded by the synchronized getInstance.
	 */
	private static HttpCacheDb instance = null;
	private static final String TAG = "HttpCacheDb";

	private HttpCacheDb() {
		
	}

	public static synchronized HttpCacheDb getInstance() {
		if (instance == null) {
			instance = new HttpCacheDb();
		}
		return instance;
	}
	/**
	 * Plain insert: an existing row for the same URL is not replaced, and the readers below keep
	 * the last row the cursor returns. Rows written with flag 1 are the ones deleteByFlag removes.
	 */
	public void addWithFlag(String string, String content, String time,
			int flag) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			db.execSQL("insert into httpcache(url, content,time,flag) values(?, ? ,?,?)",
					new Object[] { string, content, time, flag });
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "Exception in add:" + e.getMessage());
		}
	
	}


	/**
	 * 存储返回内容及Etag值
	 * */
	public void addWithEtag(String string, String content, String etag) {
		// No time is written, so queryByUrl and queryTime find a null time for this row and skip
		// the expiry check.
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			db.execSQL("insert into httpcache(url, content, etag) values(?, ? ,?)",
					new Object[] { string, content, etag });
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "Exception in add:" + e.getMessage());
		}
	}

	/**
	 * 存储缓存内容及时间，flag 为 0
	 * */
	public void addWithTime(String string, String content, String time) {
		// Same insert as addWithFlag but with flag fixed at 0, so deleteByFlag keeps these rows.
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			db.execSQL("insert into httpcache(url, content,time,flag) values(?, ? ,?,?)",
					new Object[] { string, content, time, 0 });
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "Exception in add:" + e.getMessage());
		}
	}




	/**
	 * 删除某个URL预存的内容
	 * */
	public void deleteByUrl(String url) {
		SQLiteDatabase db = getDatabase().getWritableDatabase();
		try {
			// Removes every row for the URL, including duplicates left by the insert-only add
			// methods.
			db.execSQL("delete from httpcache where url=?", new String[] { url });
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "Exception in delete:" + e.getMessage());
		} 
	}

	/**
	 * 通过URL查询预存的缓存内容
	 */
	public String[] queryByUrl(String url) {
		// Slots: 0 url, 1 content, 2 time, 3 flag as text, 4 etag. All five stay null if no row
		// matches.
		String[] retVal = new String[5];
		SQLiteDatabase db = getDatabase().getReadableDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery("select url,content,time,flag,etag from httpcache where url = ?", new String[] { url });
			// When several rows share the URL, each later row overwrites the slots, so the last
			// row returned wins.
			while (c.moveToNext()) {
				retVal[0] = c.getString(0);
				retVal[1] = c.getString(1);
				retVal[2] = c.getString(2);
				retVal[3] = c.getInt(3) + "";
				retVal[4] = c.getString(4);
			}
			c.close();
			// 超过该URL的缓存时长则内容失效
			if (retVal[2] != null && url != null && CacheExpiryConfig.expiryByRequest.containsKey(url)) {
				if (System.currentTimeMillis() > Long.parseLong(retVal[2]) + CacheExpiryConfig.expiryByRequest.get(url)) {
					retVal[1] = null;
				}
			}

			return retVal;
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, "Exception in update:" + e.getMessage());
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
				c = null;
			}
		}
		// Reached only after an exception; any slots filled before it are returned as they stand.
		return retVal;
	}




	/**
	 * 通过URL查询预存的缓存数据存储的时间
	 */
	public String queryTime(String url) {
		Cursor c = null;
		String retVal = null;
		SQLiteDatabase db = getDatabase().getReadableDatabase();
		try {
			c = db.rawQuery("select time from httpcache where url = ?", new String[] { url });
			while (c.moveToNext()) {
				retVal = c.getString(0);
			}
			c.close();
			// Same expiry rule as queryByUrl, except that the time itself becomes null, so an
			// expired entry looks the same as a missing one.
			if (retVal != null && url != null && CacheExpiryConfig.expiryByRequest.containsKey(url)) {
				if (System.currentTimeMillis() > Long.parseLong(retVal) + CacheExpiryConfig.expiryByRequest.get(url)) {
					retVal = null;
				}
			}

			return retVal;
		} catch (Exception e) {
			DebugLog.errorWithTag(TAG, "Exception in update:" + e.getMessage());
		}finally {
			if (c != null && !c.isClosed()) {
				c.close();
				c = null;
			}
		}
		return retVal;
	}



	public int getCount() {
		Cursor c = null;
		int result = 0;
		// Locks on the singleton for the count query; the other methods here take no such lock.
		synchronized (this) {
			SQLiteDatabase db = getDatabase().getWritableDatabase();
			try {
				c = db.rawQuery("select count(*) from httpcache ", null);
				// count(*) yields exactly one row; result stays 0 if the query throws.
				while (c.moveToNext()) {
					result = c.getInt(0);
				}
				c.close();
			} catch (Exception e) {
				DebugLog.debugWithTag(TAG, "Exception in getCount:" + e.getMessage());
			}finally {
				if (c != null && !c.isClosed()) {
					c.close();
					c = null;
				}
			}
		}
		return result;
	}

	public void deleteByFlag() {
		// Only SQLException is caught here, unlike the Exception caught by the other methods.
		try{
			SQLiteDatabase db = getDatabase().getWritableDatabase();
		db.execSQL("delete from httpcache where flag=1");
		}catch(SQLException e)
		{
			DebugLog.debugWithTag(TAG, "Exception in deletebyFlag:" + e.getMessage());
		}
		 
	}

}
