/*
 * Runs both request base classes against two servers: StubServer serves the app's own requests,
 * and a loopback HttpServer records each raw query and answers a fixed success body with a status
 * the test can change. Signed and Signed2 are minimal subclasses aimed at the loopback URL.
 * checkSign parses the last recorded query and recomputes the MD5 sign with the key each stack
 * uses. The cache test counts recorded queries to tell network calls from cache hits, and the
 * failure test switches the status and stops the loopback to see the error codes thrown and the
 * errors saved by NetErrorReporter.
 */
package com.calbedor.autoclub.common.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.account.bean.UserMoreInfoResultEntity;
import com.calbedor.autoclub.business.user.request.UserInfoRequest;
import com.calbedor.autoclub.business.user.request.UserNewMessageCountRequest;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.NetErrorEntity;
import com.calbedor.autoclub.common.cache.AppStateHelper;
import com.calbedor.autoclub.common.cache.HttpCacheHelper;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.database.UserDao;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.BootConfigRequest2;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.util.NetErrorReporter;
import com.calbedor.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The two request stacks the screens' requests extend (http.BaseRequest, request2.BaseNetRequest):
 * the signed GET, the response cache, and failures. Requests whose URL the test sets go to a
 * loopback server it runs; the others to the server replacement.
 */
@RunWith(AppTestRunner.class)
public class RequestTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Raw query strings in arrival order; checkSign reads the last one and the cache test counts
     * them to detect network calls.
     */
    private final List<String> queries = new ArrayList<>();
    private HttpServer loopback;
    private String url;
    /**
     * The status the loopback answers with; the handler reads it on each request, so a test can
     * change it between calls.
     */
    private int status = 200;

    @Before
    public void startServers() throws Exception {
        StubServer.start();
        // Port 0 lets the system pick a free port, and url is built from the port actually bound.
        loopback = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        loopback.createContext("/", ex -> {
            queries.add(ex.getRequestURI().getRawQuery());
            // The body carries returncode 0, so at status 200 every loopback request succeeds and
            // the parse methods return this text unchanged.
            byte[] body = "{\"returncode\":0,\"message\":\"\",\"result\":{}}".getBytes(UTF_8);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        loopback.start();
        url = "http://127.0.0.1:" + loopback.getAddress().getPort() + "/api/list";
    }

    @After
    public void stopLoopback() {
        loopback.stop(0);
    }

    @Test
    public void signedGetCarriesCommonParamsServerTimeAndSign() throws Exception {
        // With the cache off, this call always reaches the loopback, leaving the query that
        // checkSign reads.
        new Signed().request(false, false);
        // The http stack signs with StorageState.getSignText, while the request2 stack below signs
        // with AppStateHelper.getCachedText.
        Map<String, String> q = checkSign(StorageState.getSignText());
        assertEquals("clubapp", q.get("_appid"));
        assertEquals(MyApplication.getInstance2().getVersionName(), q.get("_v"));
        assertEquals(UserAgentConfig.USER_AGENT_TAB, q.get("_autohomeua"));
        // _random changes on each call, so only its presence is checked.
        assertNotNull(q.get("_random"));

        new Signed2().executeCached(false, false);
        checkSign(AppStateHelper.getCachedText());
    }

    @Test
    public void cacheHitIsServedWithoutNetworkAndMissFetches() throws Exception {
        // Removing the cached entry forces the first call to fetch from StubServer.
        HttpCacheDb.getInstance().deleteByUrl(UserInfoRequest.TAG);
        UserMoreInfoResultEntity fetched = (UserMoreInfoResultEntity) new UserInfoRequest(app, 10001, "", true, null)
                .request(true, false);
        assertEquals("张伟", fetched.getMemberName());
        // With StubServer stopped, the second identical request can succeed only from the cache;
        // the finally block restarts it for the steps and tests that follow.
        StubServer.stop();
        UserMoreInfoResultEntity cached;
        try {
            cached = (UserMoreInfoResultEntity) new UserInfoRequest(app, 10001, "", true, null).request(true, false);
        } finally {
            StubServer.start();
        }
        assertEquals("张伟", cached.getMemberName());

        HttpCacheDb.getInstance().deleteByUrl(BootConfigRequest2.NAME);
        // With the cache on and the entry deleted, this call misses and fetches, recording the
        // first query.
        new BootConfigRequest2(app, url, null).executeCached(true, false);
        assertEquals(1, queries.size());
        // Once "cached" is stored under NAME, the next call returns that text with no new query,
        // so the count stays at 1.
        HttpCacheHelper.getInstance().save(BootConfigRequest2.NAME, "cached", "0", 0);
        assertEquals("cached", new BootConfigRequest2(app, url, null).executeCached(true, false));
        assertEquals(1, queries.size());
        // A forced refresh asks the network even with the cache on.
        new BootConfigRequest2(app, url, null).executeCached(true, true);
        assertEquals(2, queries.size());

        // An entry given a lifetime (a day) is still served an hour after it was stored.
        HttpCacheHelper.getInstance().save("MyInfoRequest", "mine", String.valueOf(System.currentTimeMillis() - 3600 * 1000L), 0);
        assertEquals("mine", HttpCacheHelper.getInstance().getContent("MyInfoRequest"));
    }

    @Test
    public void failuresReachTheCallerWithTheirCodes() throws Exception {
        OwnerEntity owner = new OwnerEntity();
        owner.setLoginName("zhangwei");
        owner.setUserName("张伟");
        owner.setUserId(10001);
        owner.setKey("stale-ticket");
        UserDao.getInstance().deleteAllUsers();
        // The owner, with the key stale-ticket, is made the auto-login user, so the message-count
        // request is sent with it.
        UserDao.getInstance().insertUser(owner);
        UserDao.getInstance().setAutoLogin(owner);
        // The rejected login comes back as a parsed CommonEntity carrying returncode 1 and the
        // server's message, not as an ApiException, so callers must check the code.
        CommonEntity<?> counts = (CommonEntity<?>) new UserNewMessageCountRequest(app, null, "2,5").request(false, false);
        assertEquals(1, counts.getReturnCode());
        assertEquals("登录已失效，请重新登录", counts.getMessage());

        NetErrorReporter.clearSavedErrors();
        // At status 500 the request throws, and the reporter saves an error whose code is "500"
        // and whose URL is the full request URL with its query.
        status = 500;
        assertFails(null);
        // The saved list was cleared just before, so index 0 is this failure's entry.
        NetErrorEntity first = NetErrorReporter.getSavedErrors().get(0);
        assertEquals("500", first.getCode());
        assertTrue(first.getUrl().startsWith(url + "?"));
        loopback.stop(0);
        // With the loopback stopped the connection itself fails, and the exception must carry code
        // -10000 instead of an HTTP status.
        assertFails(-10000);
    }

    /**
     * A null code accepts any ApiException; the AssertionError from fail() is not an ApiException,
     * so it is not swallowed by the catch.
     */
    private void assertFails(Integer code) {
        try {
            new Signed().request(false, false);
            fail();
        } catch (ApiException e) {
            assertTrue(code == null || code == e.getErrorCode());
        }
    }

    /** The last query's fields; its _sign is UPPER(MD5(key + names and values sorted by name + key)). */
    private Map<String, String> checkSign(String key) throws Exception {
        // The TreeMap orders fields by name, which is the order the sign concatenates them in.
        Map<String, String> q = new TreeMap<>();
        for (String pair : queries.get(queries.size() - 1).split("&")) {
            // A split limit of 2 keeps any '=' inside a value.
            String[] nv = pair.split("=", 2);
            q.put(URLDecoder.decode(nv[0], "UTF-8"), URLDecoder.decode(nv[1], "UTF-8"));
        }
        assertEquals("10001", q.get("memberid"));
        // _timestamp is in seconds and must lie within 5 of now.
        assertEquals(Instant.now().getEpochSecond(), Long.parseLong(q.get("_timestamp")), 5);
        StringBuilder signed = new StringBuilder(String.valueOf(key));
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!e.getKey().equals("_sign")) {
                signed.append(e.getKey()).append(e.getValue());
            }
        }
        signed.append(key);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(UTF_8));
        // %032X on the positive BigInteger gives 32 uppercase hex digits with leading zeros kept.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), q.get("_sign"));
        return q;
    }

    /**
     * memberid 10001 is the field checkSign asserts; the common fields and the sign are added by
     * the stacks.
     */
    private static List<NameValuePair> fields() {
        List<NameValuePair> list = new LinkedList<>();
        list.add(new BasicNameValuePair("pageindex", "2"));
        list.add(new BasicNameValuePair("memberid", "10001"));
        return list;
    }

    /** A request of the http stack as its subclasses build one: signed, with the server's time. */
    private class Signed extends BaseRequest<String> {
        Signed() {
            super(app, null);
        }

        @Override
        public RequestParams createParams() throws ApiException {
            RequestParams params = new RequestParams();
            params.setParams(fields());
            params.setBaseUrl(url);
            // setTimeout receives the clubapp server timestamp from ServerTimeManager; checkSign
            // expects the query's _timestamp near now.
            params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
            params.setLocal(true);
            return params;
        }

        @Override
        public String parse(String value) {
            // The body is returned as is, so request yields the raw JSON text.
            return value;
        }

        @Override
        public String getCacheKey() {
            return "Signed";
        }
    }

    /** The same for the request2 stack. */
    private class Signed2 extends BaseNetRequest<String> {
        Signed2() {
            super(app, null);
        }

        @Override
        public com.calbedor.autoclub.common.request2.RequestParams buildRequest() throws ApiException {
            com.calbedor.autoclub.common.request2.RequestParams params = new com.calbedor.autoclub.common.request2.RequestParams();
            params.setParams(fields());
            params.setPath(url);
            params.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp")));
            // Forced refresh makes executeCached reach the loopback and leave a query for
            // checkSign.
            params.setForceRefresh(true);
            return params;
        }

        @Override
        public String parseResponse(String value) {
            return value;
        }

        @Override
        public String getCacheKey() {
            return "Signed2";
        }
    }
}
