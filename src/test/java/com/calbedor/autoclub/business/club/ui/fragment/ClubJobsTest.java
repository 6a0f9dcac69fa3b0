/*
 * Drives the app's club screens under Robolectric against an in-process stub server, and checks
 * what each tap or web link opens by reading the next activity intent started from the
 * application. Each test starts the stub server first. Tests that need a member call login, which
 * logs in through the account request manager and stores the owner locally. Tests that touch
 * favorites also clear the stub's collection list before acting. Asynchronous loads are awaited
 * with waitUntil polls, and the main looper is idled where posted or delayed work must run before
 * an intent or view is checked. Topic and club pages are opened as ClubActivity with a "PageTo"
 * extra, and their fragment is read back from the activity's frame container.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import static com.calbedor.autoclub.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.request.ShareOkRequest;
import com.calbedor.autoclub.business.club.ui.activity.BrowseLargeActivity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.activity.ImageBrowseFragmentActivity;
import com.calbedor.autoclub.business.club.ui.activity.LocationActivity;
import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;
import com.calbedor.autoclub.business.club.ui.activity.VideoViewPlayingActivity;
import com.calbedor.autoclub.business.navigation.ui.activity.SuperNavigationActivity;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.UserDao;
import com.calbedor.stubserver.StubServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Featured topics, a club's topic list, the topic page and its links, its pictures and the super navigation. */
@RunWith(AppTestRunner.class)
public class ClubJobsTest {
    /**
     * Topic 30090's pictures are this prefix plus an index and ".png"; for example, PIC + "2.png"
     * is the picture that the link and browse tests treat as the second one.
     */
    private static final String PIC = "http://club0.images.example/topic/30090/30090_";

    @Before
    public void startServer() throws Exception {
        // Runs before every test; collections() calls StubServer.start() again later only to reach
        // the state of the server started here.
        StubServer.start();
    }

    /** zhangwei logged in with his phone confirmed, as after the login page. */
    static OwnerEntity login() throws Exception {
        // The login goes through the real request path against the stub, and the owner is taken
        // from its response; the remaining steps store that owner so that later screens see a
        // logged-in member.
        OwnerEntity owner = AccountRequestManager.getInstance().loginAccount(RuntimeEnvironment.getApplication(),
                "zhangwei", "zw123456", "", 1, 0, null).getOwnerEntity();
        // Stored users are cleared before the insert so that this owner is the only stored user
        // and the auto-login entry points at it.
        UserDao.getInstance().deleteAllUsers();
        UserDao.getInstance().insertUser(owner);
        UserDao.getInstance().setAutoLogin(owner);
        MyApplication.getInstance2().setOwnerInfo(owner);
        AppPrefs2.setPhoneAuth(true);
        return owner;
    }

    private static List<String> collections() throws Exception {
        // The live favorites list of member 10001 in the stub's state, which tests clear or fill
        // directly; keys are type and id joined by a dash, as in "3-66" for club 66 and "1-30090"
        // for topic 30090.
        return StubServer.start().state().member(10001).collections;
    }

    private static Intent next() {
        // Each call consumes one started intent, so tests call it once beforehand to throw away
        // intents from setup and make the following call return the one under test.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static TopicEntity topic(int id) {
        // Only the id varies; title, bbs "o" and bbs id "1001" are fixed filler that the topic
        // page needs to open.
        TopicEntity topic = new TopicEntity();
        topic.setTopicid(id);
        topic.setTopicTitle("t");
        topic.setBbs("o");
        topic.setBbsId("1001");
        return topic;
    }

    @Test
    public void featuredListOpensTheTopicOfTheRowTapped() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.club_jingxuan_topic_list_ahlistview);
        // More than two children are needed so that child 1 exists to be tapped.
        waitUntil(() -> list.getChildCount() > 2);
        // Drops whatever MainActivity started during setup, so the next read is the intent from
        // the tap.
        next();
        // getChildAt counts from the first visible row while performItemClick takes an adapter
        // position; for example, with first visible position 0, child 1 is position 1.
        int row = list.getFirstVisiblePosition() + 1;
        TextView title = (TextView) list.getChildAt(1).findViewById(R.id.club_jingxuan_topic_list_view_item_title);
        list.performItemClick(list.getChildAt(1), row, row);
        Intent topic = next();
        assertEquals(ClubActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("TopicFragment", topic.getStringExtra("PageTo"));
        // The row's visible title must be the long title of the entity passed on, which shows that
        // the tapped row's topic was sent.
        assertEquals(title.getText().toString(), ((TopicEntity) topic.getSerializableExtra("topicentity")).getLongTitle());
    }

    @Test
    public void clubListSortsByItsThreeOrdersAndFavoritesTheClub() throws Exception {
        login();
        // Emptying favorites makes club 66 start out uncollected, so the first favorite tap must
        // add it.
        collections().clear();
        ClubEntity club = new ClubEntity();
        club.setBbsId(66);
        club.setBbsType("c");
        club.setBbsName("速腾论坛");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubActivity.class)
                .putExtra("PageTo", "ClubFragment").putExtra("clubentity", club);
        ClubActivity activity = Robolectric.buildActivity(ClubActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.club_topic_list_ahlistview);
        // newest topic first; then by the latest reply; then only refined topics, latest refined first
        activity.findViewById(R.id.club_topic_list_header_item_tab_lastpost).performClick();
        // Checks start at position 1, and the later loops stop at the first item that is not a
        // TopicEntity, so non-topic items in the list are never cast.
        waitUntil(() -> list.getCount() > 2 && ((TopicEntity) list.getItemAtPosition(1)).getTopicId() == 30084);
        activity.findViewById(R.id.club_topic_list_header_item_tab_lastrefine).performClick();
        waitUntil(() -> list.getCount() > 2 && ((TopicEntity) list.getItemAtPosition(1)).getTopicId() == 30082);
        // In refined order, every topic row must have its refine flag set to 1.
        for (int i = 1; i < list.getCount() && list.getItemAtPosition(i) instanceof TopicEntity; i++) {
            assertEquals(1, ((TopicEntity) list.getItemAtPosition(i)).getIsRefine());
        }
        activity.findViewById(R.id.club_topic_list_header_item_tab_lastreply).performClick();
        waitUntil(() -> list.getCount() > 2 && ((TopicEntity) list.getItemAtPosition(1)).getTopicId() == 30084);
        // Each reply date is compared as a string with the one before it and must be equal or
        // smaller, which means newest first.
        for (int i = 2; i < list.getCount() && list.getItemAtPosition(i) instanceof TopicEntity; i++) {
            String before = ((TopicEntity) list.getItemAtPosition(i - 1)).getLastReplyDate();
            assertTrue(before.compareTo(((TopicEntity) list.getItemAtPosition(i)).getLastReplyDate()) >= 0);
        }
        // The fragment is taken before the tap so that its collected flag and favorite button can
        // be polled while the answer arrives.
        ClubFragment fragment = (ClubFragment) activity.getSupportFragmentManager().findFragmentById(R.id.club_activity_frame);
        // A club favorite shows up in the stub as "3-" plus the bbs id, here "3-66".
        activity.findViewById(R.id.club_topic_list_favorite_btn).performClick();
        // the button stays disabled until the collect answer has reached the page
        waitUntil(() -> collections().contains("3-66") && fragment.collected && fragment.favoriteButton.isEnabled());
        // A second tap on the now collected club must remove its key again.
        activity.findViewById(R.id.club_topic_list_favorite_btn).performClick();
        waitUntil(() -> !collections().contains("3-66"));
    }

    @Test
    public void topicPageLoadsTheServersPageAndFollowsItsLinks() throws Exception {
        login();
        // An empty favorites list makes the later collect tap add "1-30090" rather than remove it.
        collections().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubActivity.class)
                .putExtra("PageTo", "TopicFragment").putExtra("topicentity", topic(30090));
        ClubActivity activity = Robolectric.buildActivity(ClubActivity.class, intent).setup().get();
        TopicFragment fragment = (TopicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.club_activity_frame);
        // 25 replies at 20 a page
        waitUntil(() -> fragment.totalPages == 2);
        // The container's current web view holds the first page, whose URL must be the server's
        // detail page for topic 30090.
        WebView view = fragment.webViewContainer.getCurrentView();
        String url = view.getUrl();
        assertTrue(url, url.startsWith("http://app.forum.example/app/detail/30090-"));
        String page;
        // The page is fetched again over HTTP so its HTML can be inspected; the "\A" delimiter
        // makes Scanner return the whole stream as one token.
        try (InputStream in = new URL(url).openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The first page holds floors up to 20 and none after, matching 20 replies a page.
        assertTrue(page.contains("青海湖环线自驾攻略（10）") && page.contains("20楼") && !page.contains("21楼"));
        // Pictures in the page are links made of the "sp" action, the separator character and the
        // picture URL.
        assertTrue(page.contains("actionfrom:sp\u32a3" + PIC + "1.png"));

        // The client's page-finished callback is called directly to run what the fragment does
        // once a page has loaded; with two pages, the next-page button must then be enabled.
        fragment.webViewClient.onPageFinished(view, url);
        assertTrue(fragment.nextPageButton.isEnabled());
        fragment.nextPageButton.performClick();
        fragment.onClick(activity.findViewById(R.id.club_topic_activity_header_collect));
        // A topic favorite shows up in the stub as "1-" plus the topic id.
        waitUntil(() -> collections().contains("1-30090"));
        fragment.onClick(activity.findViewById(R.id.club_topic_activity_header_share));
        assertTrue(fragment.isShareShowing());
        // Throws away any intent started so far, so that the check after the reply tap reads the
        // reply's own intent.
        next();
        fragment.onClick(activity.findViewById(R.id.club_topic_activity_botttom_reply));
        // Advances the main looper by 500 ms of scheduled time, so delayed work posted by the tap
        // runs before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(PublishTopicActivity.class.getName(), next().getComponent().getClassName());

        // Each pair is a URL the page may ask to load and the activity that it must open; fields
        // inside a URL are split by the same separator character, and opentopic carries a JSON
        // object as its only field.
        String[][] links = {
            {"actionfrom:sp\u32a3" + PIC + "2.png", BrowseLargeActivity.class.getName()},
            {"actionfrom:su\u32a310003", UserActivity.class.getName()},
            {"actionfrom:openbbs\u32a3o\u32a31001\u32a3自驾游论坛", ClubActivity.class.getName()},
            {"actionfrom:opentopic\u32a3{\"bbs\":\"o\",\"bbsid\":1001,\"topicid\":30081,\"pageindex\":1,\"floor\":0}",
                ClubActivity.class.getName()},
            {"actionfrom:qr\u32a33\u32a3李娜\u32a33", PublishTopicActivity.class.getName()},
            {"callplayer:\u32a3http://v.club.example/video/30090.mp4", VideoViewPlayingActivity.class.getName()},
            {"actionfrom:openlbs\u32a336.5819,100.4998\u32a3青海湖\u32a3共和县", LocationActivity.class.getName()},
        };
        for (String[] link : links) {
            // True means the client handled the URL itself and the web view does not load it.
            assertTrue(fragment.webViewClient.shouldOverrideUrlLoading(view, link[0]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent opened = next();
            // The link is the failure message, so a failed check names the URL that opened the
            // wrong screen.
            assertEquals(link[0], link[1], opened.getComponent().getClassName());
            if (link[1].equals(LocationActivity.class.getName())) {
                // The openlbs link's first field is "latitude,longitude", so 36.5819 must arrive
                // as the latitude and 100.4998 as the longitude, within 1e-6.
                PoiInfoEntitiy place = (PoiInfoEntitiy) opened.getSerializableExtra("vicinity_info_entity");
                assertEquals(36.5819, place.getLatitude(), 1e-6);
                assertEquals(100.4998, place.getLongitude(), 1e-6);
                // The map screen is built from the very intent that was opened, and its name and
                // address views must show the link's third and fourth fields.
                View map = Robolectric.buildActivity(LocationActivity.class, opened).setup().get().findViewById(R.id.bmapView);
                assertEquals("青海湖 共和县", ((TextView) map.findViewById(R.id.name)).getText() + " " + ((TextView) map.findViewById(R.id.address)).getText());
            }
        }

        // A share's confirmation names the member that the shared link carries, not the user id.
        OwnerEntity owner = MyApplication.getInstance2().getOwnerInfo();
        // Setting the member id to the user id plus one makes the two differ, so the parameter
        // check can tell which one was sent.
        owner.setMemberId(owner.getUserId() + 1);
        // Only the request's parameters are built and inspected; nothing is sent.
        assertTrue(new ShareOkRequest(activity, 7, null).createParams().getParams().toString().contains("memberid=" + owner.getMemberId()));
    }

    @Test
    public void pickingATopicsLastPageLoadsThePageBeforeItBeside() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubActivity.class)
                .putExtra("PageTo", "TopicFragment").putExtra("topicentity", topic(30090));
        ClubActivity activity = Robolectric.buildActivity(ClubActivity.class, intent).setup().get();
        TopicFragment fragment = (TopicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.club_activity_frame);
        // Waits for the page count first, because asking for page 2 earlier would be past the
        // known pages.
        waitUntil(() -> fragment.totalPages == 2);
        fragment.loadUrlForPage(2);
        // Runs the work that loading page 2 posts to the main looper, including the load of the
        // neighbouring view.
        shadowOf(Looper.getMainLooper()).idle();
        String before = fragment.webViewContainer.prePageView.getUrl();
        // The view beside page 2 must hold page 1 of topic 30090, whose URL ends in "-1.html".
        assertTrue(before, before.contains("/30090-") && before.contains("-1.html"));
    }

    @Test
    public void topicPicturesOpenOnThePictureTappedAndSave() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseLargeActivity.class)
                .putExtra("TopicId", 30090).putExtra("TopicTitle", "青海湖").putExtra(TopicImageFragment.SELECT_IMAGE_KEY, PIC + "2.png");
        BrowseLargeActivity browse = Robolectric.buildActivity(BrowseLargeActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) browse.findViewById(R.id.club_topic_image_fragment_pager);
        // The stub's topic 30090 has three pictures, so the pager must show three pages.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The selected picture, PIC + "2.png", is the second of the three, so the pager must open
        // at index 1.
        assertEquals(1, pager.getCurrentItem());
        TopicImageFragment fragment = (TopicImageFragment) browse.getSupportFragmentManager().getFragments().get(0);
        // A 4×4 bitmap saved under "30090_2" must land in ClubPictures on external storage with a
        // ".jpg" suffix.
        fragment.saveImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "30090_2");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ClubPictures/30090_2.jpg").exists());

        intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowseFragmentActivity.class)
                .putStringArrayListExtra(ImageBrowseFragmentActivity.PIC_LIST, new ArrayList<>(Arrays.asList(PIC + "1.png", PIC + "2.png")))
                .putExtra(ImageBrowseFragmentActivity.SELECT_POSITION, 1);
        Activity activity = Robolectric.buildActivity(ImageBrowseFragmentActivity.class, intent).setup().get();
        TextView pageText = (TextView) activity.findViewById(R.id.club_topic_image_fragment_page);
        // The page label is position plus one over the list size, so position 1 of 2 pictures
        // reads "2/2".
        assertEquals("2/2", pageText.getText().toString());
        ((ViewPager) activity.findViewById(R.id.club_topic_image_fragment_pager)).setCurrentItem(0);
        // Moving the pager updates the label at once, without idling the looper.
        assertEquals("1/2", pageText.getText().toString());
    }

    @Test
    public void superNavigationOpensThePickedClubAndCloses() throws Exception {
        SuperNavigationActivity activity = Robolectric.buildActivity(SuperNavigationActivity.class,
                new Intent().putExtra(SuperNavigationActivity.REQUEST_TAG_KEY, 17)).setup().get();
        // The club tab must be the one selected when the screen opens.
        assertTrue(activity.findViewById(R.id.super_navigation_club_tab_text).isSelected());
        ((ViewPager) activity.findViewById(R.id.club_view_pager)).setCurrentItem(3);
        // The list's fragment view may not exist until the pager has built page 3, so the lookup
        // is null-checked inside the poll.
        waitUntil(() -> activity.findViewById(R.id.navigation_select_club_theme_fragment_list) != null
                && ((ListView) activity.findViewById(R.id.navigation_select_club_theme_fragment_list)).getCount() > 2);
        ListView list = (ListView) activity.findViewById(R.id.navigation_select_club_theme_fragment_list);
        int row = 0;
        // Rows that are not ClubEntity items are skipped, so the tap lands on the first real club.
        while (!(list.getItemAtPosition(row) instanceof ClubEntity)) {
            row++;
        }
        ClubEntity club = (ClubEntity) list.getItemAtPosition(row);
        list.performItemClick(list.getChildAt(row), row, row);
        Intent opened = next();
        assertEquals("ClubFragment", opened.getStringExtra("PageTo"));
        assertEquals(club.getBbsId(), ((ClubEntity) opened.getSerializableExtra("clubentity")).getBbsId());
        // Picking a club must also close the navigation screen.
        assertTrue(activity.isFinishing());

        // Turned (recreated), the screen keeps the page that was open.
        ActivityController<SuperNavigationActivity> turned = Robolectric.buildActivity(SuperNavigationActivity.class,
                new Intent().putExtra(SuperNavigationActivity.REQUEST_TAG_KEY, 17)).setup();
        ((ViewPager) turned.get().findViewById(R.id.club_view_pager)).setCurrentItem(2);
        // Recreation goes through state save and restore, so page 2 must survive it.
        turned.recreate();
        assertEquals(2, ((ViewPager) turned.get().findViewById(R.id.club_view_pager)).getCurrentItem());
    }

    @Test
    public void topicFavoriteStateFollowsTheServer() throws Exception {
        login();
        collections().clear();
        // Only topic 30081 starts collected, so the loop checks one collected and one uncollected
        // topic.
        collections().add("1-30081");
        for (int id : new int[] {30081, 30090}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubActivity.class)
                    .putExtra("PageTo", "TopicFragment").putExtra("topicentity", topic(id));
            ClubActivity activity = Robolectric.buildActivity(ClubActivity.class, intent).setup().get();
            TopicFragment fragment = (TopicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.club_activity_frame);
            // For 30081 this waits until the fragment reports collected; for 30090 the condition
            // is true at once.
            waitUntil(() -> fragment.isCollected || id != 30081);
            // Real time passes and the looper runs, so a late server answer would have flipped the
            // flag before the check; 30090 is thus seen as uncollected rather than not yet loaded.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(id == 30081, fragment.isCollected);
            // a tap on a collected topic removes it, on another adds it
            fragment.onClick(activity.findViewById(R.id.club_topic_activity_header_collect));
            // Waits until the flag has flipped, meaning the server's answer to the tap reached the
            // fragment.
            waitUntil(() -> fragment.isCollected != (id == 30081));
            // Afterwards the stub must hold 30090 and no longer hold 30081.
            assertEquals(id != 30081, collections().contains("1-" + id));
        }
    }
}
