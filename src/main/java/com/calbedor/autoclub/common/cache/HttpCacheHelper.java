/*
 * Wraps HttpCacheDatabase to read and replace cached bodies by url. getContent returns content
 * only when queryEntry found a row for that exact url and did not expire it, while save deletes
 * the url's rows before inserting so that later reads find the new row.
 */
package com.calbedor.autoclub.common.cache;

public class HttpCacheHelper {

    private static HttpCacheHelper instance = null;

    private static HttpCacheDatabase httpCacheDatabase;

    public synchronized static HttpCacheHelper getInstance() {
        if (instance == null) {
            instance = new HttpCacheHelper();
        }

        return instance;
    }

    private HttpCacheHelper() {
        httpCacheDatabase = HttpCacheDatabase.getInstance();
    }


    public String getContent(String url) {
        String[] queryEntry = httpCacheDatabase.queryEntry(url);

        if (queryEntry[1] != null && queryEntry[0].equals(url)) {
            return queryEntry[1];
        }
        return null;
    }

    public void save(String url, String content, String time, int flag) {
        httpCacheDatabase.deleteByUrl(url);
        httpCacheDatabase.insertWithFlag(url, content, time, flag);
    }

    private void remove(String url) {
        httpCacheDatabase.deleteByUrl(url);
    }
}
