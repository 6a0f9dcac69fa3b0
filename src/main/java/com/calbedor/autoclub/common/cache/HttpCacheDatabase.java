/*
 * Stores HTTP response bodies in the httpcache table, keyed by url, through one shared instance
 * that gets its SQLite database from DatabaseHolder. The insert methods use a plain insert, so
 * HttpCacheHelper.save deletes the url's rows first. queryEntry and queryTime read the last
 * matching row and, for a url listed in CacheExpiryConfig, treat the stored time as epoch
 * milliseconds and drop the value once it is older than the configured lifetime. SQL errors are
 * logged and not rethrown, so callers see nulls or a zero count instead of exceptions.
 */
package com.calbedor.autoclub.common.cache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.autoclub.common.database.DatabaseHolder;
import com.calbedor.autoclub.common.image.LogUtils;

public class HttpCacheDatabase extends DatabaseHolder {
    private static final String TAG = "HttpCacheDb";

    /**
     * Created on first use by getInstance; the private constructor keeps other code from making
     * further instances.
     */
    private static HttpCacheDatabase instance = null;

    private HttpCacheDatabase() {
        super();
    }


    public synchronized static HttpCacheDatabase getInstance() {
        if (instance == null)
            instance = new HttpCacheDatabase();
        return instance;
    }

    /**
     * Errors are only logged, so the caller gets no signal that the row was not written.
     */
    public void insertWithFlag(String url, String content, String time,
                               int flag) {
        SQLiteDatabase db = getDatabase().getWritableDatabase();
        try {
            db.execSQL(
                    "insert into httpcache(url, content,time,flag) values(?, ? ,?,?)",
                    new Object[]{url, content, time, flag});
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception in add:" + e.getMessage());
        }
    }

    /**
     * Writes no time, so unless the table supplies one, the expiry check in queryEntry and
     * queryTime skips these rows.
     */
    public void insertWithEtag(String url, String content, String etag) {
        SQLiteDatabase db = getDatabase().getWritableDatabase();
        try {
            db.execSQL(
                    "insert into httpcache(url, content, etag) values(?, ? ,?)",
                    new Object[]{url, content, etag});
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception in add:" + e.getMessage());
        }
    }

    /**
     * Same insert as insertWithFlag with the flag fixed at 0.
     */
    public void insertWithTime(String url, String content, String time) {
        SQLiteDatabase db = getDatabase().getWritableDatabase();
        try {
            db.execSQL(
                    "insert into httpcache(url, content,time,flag) values(?, ? ,?,?)",
                    new Object[]{url, content, time, 0});
        } catch (Exception e) {
            LogUtils.error(TAG, "Exception in add:" + e.getMessage());
        }
    }

    public void deleteByUrl(String url) {
        SQLiteDatabase db = getDatabase().getWritableDatabase();
        try {
            db.execSQL("delete from httpcache where url=?", new String[]{url});

        } catch (Exception e) {
            LogUtils.error(TAG, "Exception in delete:" + e.getMessage());
        }
    }

    public String[] queryEntry(String url) {
        String[] result = new String[5];// 0 1 2 3 4是url content time flag etag
        SQLiteDatabase db = getDatabase().getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(
                    "select url,content,time,flag,etag from httpcache where url = ?",
                    new String[]{url});
            // If several rows share the url, the loop keeps the last one read; when there is no
            // row, every slot stays null.
            while (c.moveToNext()) {
                result[0] = c.getString(0);
                result[1] = c.getString(1);
                result[2] = c.getString(2);
                result[3] = c.getInt(3) + "";
                result[4] = c.getString(4);
            }
            // Closed here on the normal path; the finally block closes it when an exception skips
            // this line.
            c.close();

            // 配置过期时间的，判断是否是过期
            if (result[2] != null && url != null
                    && CacheExpiryConfig.expiryByRequest.containsKey(url)) {
                // 判断是否失效,这里已经取到了缓存的数据
                if (System.currentTimeMillis() > (Long.parseLong(result[2]) + CacheExpiryConfig.expiryByRequest
                        .get(url))) {
                    // Only the content is cleared, so HttpCacheHelper.getContent returns null
                    // while url and time stay set. The map lookup uses the url itself as the key,
                    // so only a url exactly equal to a configured name such as MyInfoRequest can
                    // expire; for example, time 1000 with the 86400000 ms lifetime counts as
                    // expired once the clock passes 86401000.
                    result[1] = null;
                }
            }
        } catch (Exception e) {
            // A stored time that is not a number makes parseLong throw before the expiry check, so
            // the entry is returned exactly as read, content included.
            LogUtils.error(TAG, "Exception in update:" + e.getMessage());
        } finally {
            if (c != null) {
                if (!c.isClosed()) {
                    c.close();
                }
            }
        }
        return result;
    }

    /**
     * Same lookup and expiry rule as queryEntry but returns only the time, or null when the row is
     * absent or expired.
     */
    public String queryTime(String url) {
        SQLiteDatabase db = getDatabase().getReadableDatabase();
        Cursor c = null;
        String result = null;
        try {
            c = db.rawQuery("select time from httpcache where url = ?",
                    new String[]{url});
            while (c.moveToNext()) {
                result = c.getString(0);
            }
            c.close();
            // 配置过期时间的，判断是否是过期
            if (result != null && url != null
                    && CacheExpiryConfig.expiryByRequest.containsKey(url)) {
                // 判断是否失效,这里已经取到了缓存的数据
                if (System.currentTimeMillis() > (Long.parseLong(result) + CacheExpiryConfig.expiryByRequest
                        .get(url))) {
                    result = null;
                }
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "Exception in update:" + e.getMessage());
        } finally {
            if (c != null) {
                if (!c.isClosed()) {
                    c.close();
                }
            }
        }
        return result;
    }

    /**
     * Locks on the instance, which no other method here does, so it is serialized only against
     * other getCount calls.
     */
    public int getCount() {
        synchronized (this) {
            SQLiteDatabase db = getDatabase().getWritableDatabase();
            Cursor cur = null;
            int n = 0;
            try {
                cur = db.rawQuery("select count(*) from httpcache ", null);
                while (cur.moveToNext()) {
                    n = cur.getInt(0);
                }
                cur.close();
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception in getCount:" + e.getMessage());
            } finally {
                if (cur != null) {
                    if (!cur.isClosed()) {
                        cur.close();
                    }
                }
            }
            return n;
        }
    }

    /**
     * Each url goes through deleteByUrl, which catches its own exceptions, so one failed delete
     * does not stop the rest; a null array throws NullPointerException out of this method.
     */
    public void deleteByUrls(String[] urls) {
        try {
            for (String url : urls) {
                deleteByUrl(url);
            }
        } catch (SQLException e) {
            LogUtils.error(TAG, "Exception in deletebyFlag:" + e.getMessage());
        }
    }

}
