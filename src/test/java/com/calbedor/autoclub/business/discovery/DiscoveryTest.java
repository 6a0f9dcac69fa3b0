/*
 * Tests the activities tab, an activity's page, its picture upload and the participants list
 * against a stub server started before each test, whose State the tests read and change. signIn
 * and fetch are the shared helpers: signIn saves a member as the logged-in owner with a real
 * server session, and fetch asks the server for the page a WebView would get, with the cookies the
 * app set. Most tests change the activities, party members or cache and undo those changes in
 * finally blocks. This keeps counts of seeded entries that later assertions rely on as they were.
 */
package com.calbedor.autoclub.business.discovery;

import static com.calbedor.autoclub.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;
import com.calbedor.autoclub.business.discovery.bean.ActivityEntity;
import com.calbedor.autoclub.business.discovery.bean.ActivityListEntity;
import com.calbedor.autoclub.business.discovery.activity.request.ActivityListManager;
import com.calbedor.autoclub.business.discovery.request.gson.ActivityListApi;
import com.calbedor.autoclub.business.discovery.ui.activity.ActivityDetailsActivity;
import com.calbedor.autoclub.business.discovery.ui.activity.ParticipantsActivity;
import com.calbedor.autoclub.business.discovery.ui.adapter.ActivityListAdapter;
import com.calbedor.autoclub.business.discovery.ui.adapter.ParticipantsAdapter;
import com.calbedor.autoclub.business.discovery.ui.fragment.DiscoveryFragment;
import com.calbedor.autoclub.business.user.task.NewMessageTask;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.common.cache.HttpCacheDatabase;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.UserDao;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.calbedor.autoclub.common.util.StorageUtils2;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.RadioGroupWithRedPoint;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.google.gson.Gson;
import com.calbedor.stubserver.State;
import com.calbedor.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import de.greenrobot.event.EventBus;

/** The activities tab, an activity's page and the participants, against the server replacement. */
@RunWith(AppTestRunner.class)
public class DiscoveryTest {
    /**
     * The activity page URL up to its topic id; tests append the id, so PAGE + "508" is topic
     * 508's page.
     */
    static final String PAGE = "http://app.club.calbedor.com.cn/web/appparty/detail?topicid=";
    /**
     * The stub server's data for the running test; tests add to its lists and remove what they
     * added.
     */
    private State state;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every test talks to a started server and holds its state.
        state = StubServer.start().state();
    }

    /** Signs the seed member in as a login would: a server session, the saved and cached owner. */
    public static OwnerEntity signIn(State state, int memberId) {
        // The user id and member id are both the given id, and the key is the session the server
        // issued for it, so requests sent with it are accepted. Saved users are deleted before the
        // insert, so this owner is the only stored user and the auto-login one.
        OwnerEntity owner = new OwnerEntity();
        owner.setUserId(memberId);
        owner.setMemberId(memberId);
        owner.setKey(state.sessionFor(memberId));
        owner.setClubUserShow("show" + memberId);
        owner.setUserName("member" + memberId);
        owner.setLoginName("member" + memberId);
        UserDao.getInstance().deleteAllUsers();
        UserDao.getInstance().insertUser(owner);
        UserDao.getInstance().setAutoLogin(owner);
        MyApplication.getInstance2().setOwnerInfo(owner);
        return owner;
    }

    /** The page the server gives for the URL, sent with the cookies the WebView's CookieManager holds for it. */
    public static String fetch(String url) throws Exception {
        // Uses the page's own URL for the cookie lookup.
        return fetch(url, url);
    }

    /** As above with the cookies held for another URL (Robolectric's CookieManager gives a parent domain's cookies only to that domain). */
    public static String fetch(String url, String cookieUrl) throws Exception {
        // Only adds a Cookie header when the CookieManager holds cookies for cookieUrl; with none
        // the request goes out bare.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String cookies = CookieManager.getInstance().getCookie(cookieUrl);
        if (cookies != null) {
            c.setRequestProperty("Cookie", cookies);
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body one token; an empty body has no token, so ""
            // is returned.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    @Test
    public void activitiesTabLoadsRefreshesPagesClearsItsDotAndOpensTheTopicPage() throws Exception {
        // The cached list is deleted so the tab's first load comes from the server. The mark time
        // is set to the largest long, so no activity date can be later than it.
        signIn(state, 10001);
        HttpCacheDb.getInstance().deleteByUrl("ActivityListRequest");
        AppPrefs2.setActivityMarkTime(Long.MAX_VALUE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.activity_main_tab)).check(R.id.activity_main_tab_discovery);
        ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_content);
        // Page 3 of the main pager holds the discovery fragment whose view contains the activities
        // list.
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        AHListView list = (AHListView) tab.findViewById(R.id.activities_list_fragment_ahlistview);
        // The list's adapter is wrapped in a HeaderViewListAdapter, so it is unwrapped to read
        // entries.
        ActivityListAdapter adapter = (ActivityListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page is 20 entries; the load is asynchronous, hence the wait.
        waitUntil(() -> adapter.getCount() == 20);
        assertEquals("成都公益植树第6期", adapter.getActivity(0).getTitle());
        // A server load also stores the response under the key "ActivityListRequest".
        assertNotNull(HttpCacheDb.getInstance().queryByUrl("ActivityListRequest"));

        // An activity dated 2028-01-01 is later than the seeded ones, so after a refresh it heads
        // the list. It is removed in finally even if an assertion fails.
        State.Activity added = new State.Activity();
        added.id = 599;
        added.bbsid = 66;
        added.title = "新年车友会";
        added.date = "2028-01-01 09:00:00";
        state.activities.add(added);
        try {
            // A newer activity raises the tab's dot (NewMessageTask); a refresh of the list clears it.
            AppPrefs2.setActivityRedPoint(true);
            EventBus.getDefault().post(new CommonEntity<Object>());
            RadioGroupWithRedPoint dot = (RadioGroupWithRedPoint) main.findViewById(R.id.activity_main_tab_discovery);
            waitUntil(() -> dot.getIsShowRedPoint());
            // A refresh reloads page 1. The test waits for the new activity to lead, then for the
            // dot and the stored flag to be cleared.
            list.refreshList();
            waitUntil(() -> adapter.getActivity(0).getTitle().equals("新年车友会"));
            waitUntil(() -> !dot.getIsShowRedPoint());
            assertFalse(AppPrefs2.getActivityRedPoint());
            // The end of the list: the next (last) page follows.
            list.onScroll(list, 15, 6, 21);
            // onOverScrolled is not public, so it is called by reflection with clampedY true.
            // After this the test expects the next page to load.
            Method overScrolled = AHListView.class.getDeclaredMethod("onOverScrolled", int.class, int.class, boolean.class, boolean.class);
            overScrolled.setAccessible(true);
            overScrolled.invoke(list, 0, 0, false, true);
            // Page 2 is the last one, so the adapter ends up holding every activity in the state.
            waitUntil(() -> adapter.getCount() == state.activities.size());
            assertEquals("春季京郊自驾", adapter.getActivity(adapter.getCount() - 1).getTitle());

            // Clicking row 1 must start ClubActivity on the topic page for topic 508.
            list.performItemClick(list.getChildAt(1), 1, 1);
            Intent topic = shadowOf(main).getNextStartedActivity();
            assertEquals(ClubActivity.class.getName(), topic.getComponent().getClassName());
            assertEquals("TopicFragment", topic.getStringExtra("PageTo"));
            assertEquals(508, ((TopicEntity) topic.getSerializableExtra("topicentity")).getTopicId());
            String html = fetch("http://app.forum.example/app/detail/508-300-0-1.html");
            assertTrue(html, html.contains("成都公益植树第6期") && html.contains("actionfrom:clubapp\u32a3" + PAGE + "508"));
            // The topic page's link to the activity opens the activity's page.
            ClubActivity club = Robolectric.buildActivity(ClubActivity.class, topic).setup().get();
            // Half a second of main-looper time lets the topic page build its WebView before it is
            // searched for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            WebView topicWeb = firstWebView(club.getWindow().getDecorView());
            // Feeding the topic page's clubapp link to its WebViewClient must start
            // ActivityDetailsActivity. The text after the separator becomes ACTIVITY_URL.
            shadowOf(topicWeb).getWebViewClient().shouldOverrideUrlLoading(topicWeb, "actionfrom:clubapp\u32a3" + PAGE + "508");
            Intent page = shadowOf(club).getNextStartedActivity();
            assertEquals(ActivityDetailsActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(PAGE + "508", page.getStringExtra(ActivityDetailsActivity.ACTIVITY_URL));
        } finally {
            state.activities.remove(added);
        }
    }

    /**
     * Depth-first, pre-order search that returns the first WebView under v, or null. A view that
     * is neither a WebView nor a ViewGroup skips the loop and gives null.
     */
    private static WebView firstWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = firstWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void onlyANewerActivityRaisesTheTabsDotAgain() throws Exception {
        // The mark is 0 and the flag is false, so any activity counts as newer and the task must
        // raise the flag.
        signIn(state, 10001);
        AppPrefs2.setActivityMarkTime(0);
        AppPrefs2.setActivityRedPoint(false);
        new NewMessageTask(null, "9").execute();
        waitUntil(() -> AppPrefs2.getActivityRedPoint());
        long mark = AppPrefs2.getActivityMarkTime();
        // The mark becomes the time of 2027-06-16 09:00:00, parsed here in the JVM's default time
        // zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2027-06-16 09:00:00").getTime(), mark);
        AppPrefs2.setActivityRedPoint(false);
        // A second run with unchanged data must leave the flag down. Since the flag never changes,
        // the wait is on the task finishing instead.
        NewMessageTask again = new NewMessageTask(null, "9");
        again.execute();
        waitUntil(() -> again.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(AppPrefs2.getActivityRedPoint());
        // Dated 2027-07-01, after the recorded mark, so a third run raises the flag again and
        // moves the mark forward.
        State.Activity added = new State.Activity();
        added.id = 598;
        added.title = "夏日自驾";
        added.date = "2027-07-01 09:00:00";
        state.activities.add(added);
        try {
            new NewMessageTask(null, "9").execute();
            waitUntil(() -> AppPrefs2.getActivityRedPoint());
            assertTrue(AppPrefs2.getActivityMarkTime() > mark);
        } finally {
            state.activities.remove(added);
        }
    }

    @Test
    public void activityListReadsTheCacheAndAskesTheNetworkOnlyWhenTold() throws Exception {
        ActivityListApi api = ActivityListApi.getInstance();
        // With flags false, true, page 2 of size 20 comes back as page 2 of 2, holding every
        // activity past the first 20.
        ActivityListEntity net = api.getActivityList(RuntimeEnvironment.getApplication(), 2, 20, false, true);
        assertEquals(2, net.getResult().getPageindex());
        assertEquals(2, net.getResult().getPagecount());
        assertEquals(state.activities.size() - 20, net.getResult().getList().size());
        // The last activity is taken off the server. The calls below then tell a cached answer,
        // which keeps the old size, from a fresh one, which is one shorter.
        State.Activity gone = state.activities.remove(state.activities.size() - 1);
        try {
            assertEquals(net.getResult().getList().size(),
                    api.getActivityList(RuntimeEnvironment.getApplication(), 2, 20, true, false).getResult().getList().size());
            assertEquals(net.getResult().getList().size() - 1,
                    api.getActivityList(RuntimeEnvironment.getApplication(), 2, 20, false, false).getResult().getList().size());
        } finally {
            state.activities.add(gone);
            // Restores the activity and drops the cached list.
            HttpCacheDb.getInstance().deleteByUrl("ActivityListRequest");
        }

        // The other version's manager keeps the list only when asked to cache it.
        ActivityListManager.getInstance().fetchActivities(RuntimeEnvironment.getApplication(), 1, 20, true, false);
        try {
            // After the fetch an entry exists for the key; it is deleted in finally.
            assertNotNull(HttpCacheDatabase.getInstance().queryEntry("ActivityListRequest")[1]);
        } finally {
            HttpCacheDb.getInstance().deleteByUrl("ActivityListRequest");
        }
    }

    @Test
    public void activityPageLoadsWithTheCookiesRetriesFollowsItsLinksAndCloses() throws Exception {
        OwnerEntity owner = signIn(state, 10001);
        // Phone authentication is set to true before the activity page opens.
        AppPrefs2.setPhoneAuth(true);
        // Gson's fromJson reads leniently, so the single-quoted JSON parses; topic 503 is the
        // activity the page shows.
        ActivityEntity entity = new Gson().fromJson("{'topicid':503,'title':'北京车友聚会第1期','bbsid':66}", ActivityEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsActivity.class)
                .putExtra(ActivityDetailsActivity.ACTIVITY_URL, PAGE + "503").putExtra(ActivityDetailsActivity.ACTIVITY_DATA, entity);
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class, intent).setup().get();
        WebView web = (WebView) details.findViewById(R.id.activity_details_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Opening the page stores the session key as the pcpopclub cookie for the page URL.
        assertTrue(CookieManager.getInstance().getCookie(PAGE + "503").contains("pcpopclub=" + owner.getKey()));
        String html = fetch(PAGE + "503");
        // Before joining, the page shows 2 participants and links to member 10002's profile.
        assertTrue(html, html.contains("参与人 2") && html.contains("张伟 报名") && html.contains("actionfrom:su\u32a310002"));

        String join = "http://app.club.calbedor.com.cn/web/appparty/join?topicid=503";
        try {
            // The join link loads in the same WebView. Fetching it signs up member 10001, raising
            // the count to 3.
            client.shouldOverrideUrlLoading(web, join);
            assertEquals(join, shadowOf(web).getLastLoadedUrl());
            html = fetch(join);
            assertTrue(html, html.contains("参与人 3") && html.contains("张伟 已报名"));
        } finally {
            // Undoes the sign-up: removes 10001 from topic 503's members and lowers 503's join
            // count by one.
            state.partymembers.get("503").remove(Integer.valueOf(10001));
            state.activities.stream().filter(a -> a.id == 503).forEach(a -> a.joinnum--);
        }

        AHErrorLayout error = (AHErrorLayout) details.findViewById(R.id.duiba_aherrorlayout);
        // A load error shows the error layout, and a later onPageFinished for the same URL does
        // not hide it.
        client.onReceivedError(web, -2, "offline", join);
        assertTrue(error.isError());
        client.onPageFinished(web, join);
        assertTrue(error.isError());
        // Clicking the error layout sets it to loading and reloads the failed URL. The next
        // finished load clears both states.
        error.performClick();
        assertTrue(error.isLoading());
        assertEquals(join, shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, join);
        assertFalse(error.isError() || error.isLoading());
        // A link whose query holds an encoded percent sign loads, decoded once.
        client.shouldOverrideUrlLoading(web, PAGE + "503?note=100%25");
        assertEquals(PAGE + "503?note=100%", shadowOf(web).getLastLoadedUrl());

        // The su link opens UserActivity; the text after the separator, 10002, becomes USER_ID.
        client.shouldOverrideUrlLoading(web, "actionfrom:su\u32a310002");
        Intent user = shadowOf(details).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10002", user.getStringExtra("USER_ID"));
        // The qr link opens PublishTopicActivity with a TopicEntity for the page's topic 503 and a
        // from value of 103.
        client.shouldOverrideUrlLoading(web, "actionfrom:qr\u32a30\u32a3李娜\u32a30");
        Intent reply = shadowOf(details).getNextStartedActivity();
        assertEquals(PublishTopicActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(503, ((TopicEntity) reply.getSerializableExtra("topic")).getTopicId());
        assertEquals(103, reply.getIntExtra("from", 0));
        // A clubapp link inside an activity page starts another activity page for a result.
        client.shouldOverrideUrlLoading(web, "actionfrom:clubapp\u32a3" + PAGE + "504");
        Intent child = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(PAGE + "504", child.getStringExtra(ActivityDetailsActivity.ACTIVITY_URL));
        ActivityDetailsActivity second = Robolectric.buildActivity(ActivityDetailsActivity.class, child).setup().get();
        // The left title button finishes only the second page, with result code 99; the first page
        // stays open.
        second.findViewById(R.id.title_btn_left).performClick();
        assertTrue(second.isFinishing());
        assertEquals(99, shadowOf(second).getResultCode());
        assertFalse(details.isFinishing());
        WebView secondWeb = (WebView) second.findViewById(R.id.activity_details_webview);
        // The closeview link on the second page must leave the first page finishing as well.
        shadowOf(secondWeb).getWebViewClient().shouldOverrideUrlLoading(secondWeb, "actionfrom:closeview\u32a3");
        assertTrue(details.isFinishing());
    }

    @Test
    public void aPictureTakenForThePageGoesToItsUploadScript() throws Exception {
        signIn(state, 10001);
        // External storage is reported mounted so the picture directory used below is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailsActivity.class)
                .putExtra(ActivityDetailsActivity.ACTIVITY_URL, PAGE + "505");
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class, intent).setup().get();
        WebView web = (WebView) details.findViewById(R.id.activity_details_webview);
        assertTrue(fetch(PAGE + "505").contains("accessor.uploadFile()"));
        // The page calls accessor.uploadFile(); the bridge registered under that name is called
        // the same way, by reflection, because its class is not visible here.
        Object bridge = shadowOf(web).getJavascriptInterface("accessor");
        bridge.getClass().getMethod("uploadFile").invoke(bridge);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The MediaScan provider is registered for the MediaStore authority before the camera item
        // is chosen.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        shadowOf(dialog).clickOnItem(0);
        Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture the camera would have taken: a 40 by 30 JPEG written as compress.jpg in the
        // app's storage directory.
        File out = new File(StorageUtils2.StorageDirs.getCarcmeDir(), "compress.jpg");
        try (FileOutputStream f = new FileOutputStream(out)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The result is handed to the page as a javascript:appUploadImg call named
        // compress_cut.jpg with base64 JPEG data; it ends with the width and height, 40 and 30.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:appUploadImg('compress_cut.jpg','data:image/jpeg;base64,"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(",40,30)"));
    }

    /** The media store's file scan, which the system runs on a camera intent's file URI. */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the other members are no-ops
            // returning null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void participantsAndTheOtherDiscoveryPagesOpenWithTheirLayouts() throws Exception {
        signIn(state, 10001);
        // Activity 505 has two participants in the state; the list is expected to show 3 entries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParticipantsActivity.class).putExtra("activityId", 505);
        ParticipantsActivity participants = Robolectric.buildActivity(ParticipantsActivity.class, intent).setup().get();
        assertEquals("参与人", ((TextView) participants.findViewById(R.id.common_top_tab_title)).getText().toString());
        AHListView list = (AHListView) participants.findViewById(R.id.participants_fragment_ahlistview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        ParticipantsAdapter adapter = (ParticipantsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Entry 1 is member 10002, with sex 0.
        assertEquals(3, adapter.getCount());
        assertEquals(10002, adapter.getParticipant(1).getId());
        assertEquals(0, adapter.getParticipant(1).getSex());
        // More people than a page holds leave a second page to load.
        java.util.List<Integer> crowd = new java.util.ArrayList<Integer>();
        // 25 ids, from 20001 to 20025, are more than the 20 a page holds.
        for (int id = 20001; id <= 20025; id++) {
            crowd.add(id);
        }
        state.partymembers.put("506", crowd);
        intent.putExtra("activityId", 506);
        AHListView many = (AHListView) Robolectric.buildActivity(ParticipantsActivity.class, intent).setup().get()
                .findViewById(R.id.participants_fragment_ahlistview);
        waitUntil(() -> many.getAdapter() != null && ((HeaderViewListAdapter) many.getAdapter()).getWrappedAdapter().getCount() >= 20);
        // After page 1 loads, currentPage has moved on to 2 because a second page remains.
        assertEquals(2, many.currentPage);

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The fragment is hosted in a plain FragmentActivity; half a second of looper time lets it
        // build its view.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoveryFragment()).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("活动", ((TextView) host.get().findViewById(R.id.common_top_tab_title)).getText().toString());
        waitUntil(() -> host.get().findViewById(R.id.activities_fragment_ahlistview) != null);
        AHErrorLayout empty = (AHErrorLayout) host.get().findViewById(R.id.activities_fragment_aherrorlayout);
        // Here the activities list's error layout must end up visible with error state 3.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE && empty.getErrorState() == 3);
    }
}
