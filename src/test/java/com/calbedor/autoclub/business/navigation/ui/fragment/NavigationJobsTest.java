/*
 * Drives the navigation screens through Robolectric against the stub server: it builds activities,
 * taps list rows the way a user would, and checks the intents each tap starts, the extras they
 * carry and what the screens show. Static helpers do the shared work. login stores an owner on the
 * application, shows and tapRow find visible text in a view tree, nextStarted pops the next intent
 * the application started, and page fetches a served page's body. Because nextStarted consumes
 * intents in start order, each test reads them right after the action that started them. The
 * verification test stops the server for one check and restarts it in a finally block.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import static com.calbedor.autoclub.StartTest.latestToast;
import static com.calbedor.autoclub.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.ui.activity.CarSeriesPostActivity;
import com.calbedor.autoclub.business.club.ui.activity.CarVerifyActivity;
import com.calbedor.autoclub.business.club.ui.activity.CarVerifyProfileSample;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.activity.OwnerCarsActivity;
import com.calbedor.autoclub.business.common.ui.activity.CarSeriesSearchActivity;
import com.calbedor.autoclub.business.common.ui.activity.WebViewActivity;
import com.calbedor.autoclub.business.navigation.ui.activity.NavigationActivity;
import com.calbedor.autoclub.business.user.bean.CarEntity;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.common.bean.SerieTopicEntity;
import com.calbedor.autoclub.common.data.FavoritesManager;
import com.calbedor.autoclub.common.image.ResourceUtils;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.host.AppHost;
import com.calbedor.stubserver.StubServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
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

/** The forum-navigation tab, the reviews tab, the in-app browser, followed cars and the verification screens. */
@RunWith(AppTestRunner.class)
public class NavigationJobsTest {

    /**
     * Runs before every test; most screens load their lists and pages from the stub server.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Logs in through the account request and stores the returned owner on the application object,
     * where screens that need a user look for it.
     */
    static void login(String name, String password) throws Exception {
        MyApplication.getInstance2().setOwnerInfo(AccountRequestManager.getInstance()
                .loginAccount(RuntimeEnvironment.getApplication(), name, password, "", 0, 0, null).getOwnerEntity());
    }

    /**
     * True when this view or a descendant is a TextView with exactly this text and every view on
     * the way down is visible; a hidden parent hides its whole subtree.
     */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the row showing the text, then taps it as the list would. */
    static void tapRow(Activity activity, int listId, String text) throws Exception {
        // The wait covers rows that arrive after a network load.
        ListView list = (ListView) activity.findViewById(listId);
        waitUntil(() -> shows(list, text));
        // Only rows currently laid out as children are searched, so a row scrolled off screen
        // fails even if the adapter holds it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                // The row's adapter position and id are passed so the list's item listener gets
                // the same values a real tap would give.
                int p = list.getPositionForView(row);
                list.performItemClick(row, p, list.getItemIdAtPosition(p));
                return;
            }
        }
        fail("no row " + text);
    }

    /**
     * Each call removes and returns the next intent started through the application, or null when
     * none is left, so reads must follow start order.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so the scanner returns the
            // whole body as one token; an empty body makes next() throw.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /**
     * Opens the main screen on its club tab and moves the pager to the given page. The main looper
     * is idled after each switch so the tab's and the page's fragments are attached before the
     * caller looks them up.
     */
    private static MainActivity clubTab(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.activity_main_tab)).check(R.id.activity_main_tab_club);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.club_view_pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Searches only the children of each top-level fragment; top-level fragments themselves are
     * never matched. Null fragments and null child lists are skipped, and no match fails the test.
     */
    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f != null && f.getChildFragmentManager().getFragments() != null
                    ? f.getChildFragmentManager().getFragments() : new java.util.ArrayList<Fragment>()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void frequentPageShowsFavoritesOpensAClubThatJoinsTheRecentOnesAndOpensBanners() throws Exception {
        // A logged-in account is needed for the frequent page to show its favorites.
        login("zhangwei", "zw123456");
        MainActivity main = clubTab(0);
        tapRow(main, R.id.navigation_club_select_history_fragment_list, "北京论坛");
        Intent club = nextStarted();
        // Tapping a club row opens the club screen with the club as a serializable extra.
        assertEquals(ClubActivity.class.getName(), club.getComponent().getClassName());
        assertEquals(110100, ((ClubEntity) club.getSerializableExtra("clubentity")).getBbsId());
        // The opened club has become the newest recent club across types 0 to 3.
        assertEquals(110100, FavoritesManager.getInstance().loadFavorites("0,1,2,3", 5).get(0).getBbsId());

        ClubSelectHistoryFragemnt history = fragment(main, ClubSelectHistoryFragemnt.class);
        // Waits for the three banners the stub serves, then clicks them through the page's banner
        // listener. Banner 1 opens the browser on its link and banner 0 opens the topic page.
        waitUntil(() -> history.banners != null && history.banners.size() == 3);
        new HistoryBannerListener(history).onPageClick(1);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.club.example/activity/501", web.getStringExtra("PageUrl"));
        new HistoryBannerListener(history).onPageClick(0);
        assertEquals("TopicFragment", nextStarted().getStringExtra("PageTo"));
    }

    @Test
    public void seriesPageOpensABrandsFactoriesClosesThemAndOpensASeriesClub() throws Exception {
        MainActivity main = clubTab(1);
        ClubSelectSeriesFragment series = fragment(main, ClubSelectSeriesFragment.class);
        // The series page loads three brands, and the first brand under D sits at position 1.
        waitUntil(() -> series.brandAdapter != null && series.brandAdapter.getCount() == 3);
        assertEquals(1, series.brandAdapter.getPositionForTitle("D"));
        // The letter index jump is made before the tap; tapRow then finds the brand among the rows
        // on screen.
        new SeriesLetterListener(series).onLetterChanged("F");
        tapRow(main, R.id.navigation_club_select_fragment_Brand_list, "大众");
        // Tapping a brand hides the brand list while its series list fills from the server.
        assertEquals(View.GONE, series.brandListLayout.getVisibility());
        waitUntil(() -> shows(main.findViewById(R.id.navigation_club_select_fragment_series_list), "上汽大众"));

        main.findViewById(R.id.close_series_view).performClick();
        // 500 ms of main-looper time lets the close complete before the brand list's visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, series.brandListLayout.getVisibility());

        // The brand is opened again after the close to show the series list still works. The club
        // extras carry its id, type letter and type id.
        tapRow(main, R.id.navigation_club_select_fragment_Brand_list, "大众");
        tapRow(main, R.id.navigation_club_select_fragment_series_list, "迈腾论坛");
        ClubEntity club = (ClubEntity) nextStarted().getSerializableExtra("clubentity");
        assertEquals(496, club.getBbsId());
        assertEquals("c", club.getBbsType());
        assertEquals(2, club.getTypeId());
    }

    @Test
    public void areaAndThemePagesListTheirClubsAndOpenOne() throws Exception {
        MainActivity main = clubTab(2);
        // The area page is pager page 2 and the theme page is page 3; each tap must start the
        // matching club.
        tapRow(main, R.id.navigation_select_club_area_fragment_list, "上海论坛");
        assertEquals(310100, ((ClubEntity) nextStarted().getSerializableExtra("clubentity")).getBbsId());
        ((ViewPager) main.findViewById(R.id.club_view_pager)).setCurrentItem(3);
        ListView themes = (ListView) main.findViewById(R.id.navigation_select_club_theme_fragment_list);
        // Both group header rows must be visible before a club is tapped.
        waitUntil(() -> shows(themes, "热门主题") && shows(themes, "全部主题"));
        tapRow(main, R.id.navigation_select_club_theme_fragment_list, "摄影论坛");
        assertEquals(1003, ((ClubEntity) nextStarted().getSerializableExtra("clubentity")).getBbsId());
    }

    @Test
    public void reviewsTabLoadsTheServersPageFollowsLinksAndPicksASeries() throws Exception {
        // The controller is kept so a new intent can later be delivered to this same main
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((RadioGroup) main.findViewById(R.id.activity_main_tab)).check(R.id.activity_main_tab_koubei);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) main.findViewById(R.id.koubei_fragment_webview);
        // The reviews tab loads its start page into its web view right away; the served page lists
        // one series link with its review count.
        assertEquals("http://app.k.carsite.example/m/", shadowOf(web).getLastLoadedUrl());
        assertTrue(page("http://app.k.carsite.example/m/").contains("<a href=\"http://app.reviews.example/m/66\">速腾口碑</a> (2)"));
        // A link followed from the reviews page loads in the same web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.reviews.example/m/314");
        assertEquals("http://app.reviews.example/m/314", shadowOf(web).getLastLoadedUrl());
        // With history present, the title bar's left button calls back inside the web view.
        shadowOf(web).setCanGoBack(true);
        // The title bar sits above the web view, so the loop climbs parents until one's subtree
        // holds the left button.
        View titleBar = web;
        while (titleBar.findViewById(R.id.title_btn_left) == null) {
            titleBar = (View) titleBar.getParent();
        }
        titleBar.findViewById(R.id.title_btn_left).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // The right button opens series search. Picking a brand and then a series starts the main
        // screen's reviews page for that series and finishes the search.
        titleBar.findViewById(R.id.title_btn_right1).performClick();
        Intent pick = nextStarted();
        assertEquals(CarSeriesSearchActivity.class.getName(), pick.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(CarSeriesSearchActivity.class, pick).setup().get();
        tapRow(search, R.id.navigation_club_select_fragment_Brand_list, "大众");
        tapRow(search, R.id.navigation_club_select_fragment_series_list, "速腾");
        Intent reviews = nextStarted();
        assertEquals("KouBeiFragment", reviews.getStringExtra("PageTo"));
        assertEquals("http://app.reviews.example/m/66", reviews.getStringExtra("PAGE_URL"));
        assertTrue(search.isFinishing());
        // The served review page for the series holds its summary, a review and a phone link.
        String html = page(reviews.getStringExtra("PAGE_URL"));
        assertTrue(html, html.contains("2篇口碑，平均4.5分") && html.contains("开了两年的速腾") && html.contains("tel:"));
        // Delivers the reviews intent to the running main activity, then pauses and resumes it;
        // the title then shows the series' reviews name.
        controller.newIntent(reviews).pause().resume();
        assertEquals("速腾口碑", ((TextView) titleBar.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void browserGoesBackForwardHomeDialsAndCloses() throws Exception {
        // The browser takes its start page from the PageUrl extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("PageType", "WebViewActivity").putExtra("PageUrl", "http://app.club.example/activity/505");
        Activity browser = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.webview_no_header_webview);
        assertEquals("http://app.club.example/activity/505", shadowOf(web).getLastLoadedUrl());
        assertTrue(page("http://app.club.example/activity/505").contains("北京保养团购第3期"));
        // Ordinary links load in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.club.example/activity/506");
        assertEquals("http://app.club.example/activity/506", shadowOf(web).getLastLoadedUrl());
        // Two history entries give back and forward somewhere to go, and each button press then
        // calls the web view exactly once.
        shadowOf(web).pushEntryToHistory("http://app.club.example/activity/505");
        shadowOf(web).pushEntryToHistory("http://app.club.example/activity/506");
        browser.findViewById(R.id.webview_no_header_back).performClick();
        browser.findViewById(R.id.webview_no_header_forward).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        // Home reloads the start page from the intent, not the page last shown.
        browser.findViewById(R.id.webview_no_header_home).performClick();
        assertEquals("http://app.club.example/activity/505", shadowOf(web).getLastLoadedUrl());
        // A tel: link opens the dialer with the same number instead of loading.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008000000");
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008000000", dial.getDataString());
        browser.findViewById(R.id.webview_no_header_close).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void followedCarsListAndAddingACarThroughBrandSeriesAndSpec() throws Exception {
        // This account already follows one car, which the list shows first.
        login("lina", "lina2014");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("PageTo", "OwnnerCarFragment");
        Activity cars = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        ListView list = (ListView) cars.findViewById(R.id.mycar_fragment_ahlistview);
        waitUntil(() -> shows(list, "大众 高尔夫 2011款 1.6 手动舒适型"));

        // The add button starts a chain of NavigationActivity steps (brand, series, spec), each
        // built from the intent the previous tap started.
        cars.findViewById(R.id.title_btn_right1).performClick();
        Activity step = Robolectric.buildActivity(NavigationActivity.class, nextStarted()).setup().get();
        tapRow(step, R.id.navigation_select_fragment_Brand_list, "大众");
        step = Robolectric.buildActivity(NavigationActivity.class, nextStarted()).setup().get();
        tapRow(step, R.id.navigation_select_fragment_series_list, "迈腾");
        step = Robolectric.buildActivity(NavigationActivity.class, nextStarted()).setup().get();
        tapRow(step, R.id.navigation_select_fragment_type_list, "2013款 1.8TSI 领先型");
        // Confirming the dialog adds the car, after which the spec step finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_confirm).performClick();
        // A copy of step for the lambda, which needs an effectively final variable because step is
        // reassigned above.
        Activity spec = step;
        waitUntil(spec::isFinishing);
        // The cars list already on screen must show the new car without being rebuilt.
        waitUntil(() -> shows(list, "大众 迈腾 2013款 1.8TSI 领先型"));
    }

    /** The cars page's add button still opens the brand list after another user page opened over it. */
    @Test
    public void carsAddButtonStillWorksAfterAnotherUserPageOpens() throws Exception {
        login("lina", "lina2014");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("PageTo", "OwnnerCarFragment");
        Activity cars = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // The second user page is only set up; nothing is done with it.
        Robolectric.buildActivity(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("PageTo", "UserSetUpAboutFragment")).setup();
        cars.findViewById(R.id.title_btn_right1).performClick();
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void verificationScreensOpenOnTheirIntents() throws Exception {
        login("zhangwei", "zw123456");
        // Only the ids and spec name are set; the verification screen shows the spec name as the
        // model.
        CarEntity car = new CarEntity();
        car.brandid = 1;
        car.seriesid = 66;
        car.specid = 6601;
        car.specname = "2012款 1.4TSI 手动时尚型";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarVerifyActivity.class).putExtra("car_entity", car);
        Activity verify = Robolectric.buildActivity(CarVerifyActivity.class, intent).setup().get();
        assertTrue(shows(verify.findViewById(R.id.my_car_apply_verify_car_model), car.specname));
        // The next step's layout holds the upload slots, including the driving licence slot.
        verify.findViewById(R.id.my_car_apply_verify_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(verify.findViewById(R.id.my_car_verify_root_layout), "行驶证"));
        // A camera picture of the driving licence fills its slot, so the profile is submitted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera choice needs mounted external storage and a media content provider registered
        // under the "media" authority so an output uri can be made.
        Robolectric.setupContentProvider(AppHost.MediaStoreStandIn.class, "media");
        verify.findViewById(R.id.my_car_upload_verify_camera_drive).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_custom_list)).performItemClick(null, 0, 0);
        // The camera intent carries the output uri. The test writes a real jpeg at that uri's file
        // path before returning RESULT_OK, as a camera would.
        Intent camera = shadowOf(verify).getNextStartedActivityForResult().intent;
        Files.copy(Paths.get("src/test/resources/start/camera.jpg"), Paths.get(ResourceUtils.getRealPath(verify, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(verify).receiveResult(camera, Activity.RESULT_OK, null);
        // An album picture fills the invoice's slot: the album hands its pick back in StorageState.items.
        verify.findViewById(R.id.my_car_upload_verify_camera_invoice).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_custom_list)).performItemClick(null, 1, 1);
        Intent album = shadowOf(verify).getNextStartedActivityForResult().intent;
        // The album's pick is read from StorageState.items, so the path goes there before the
        // result is returned.
        StorageState.items.add(new File("src/test/resources/start/camera.jpg").getAbsolutePath());
        shadowOf(verify).receiveResult(album, Activity.RESULT_OK, null);
        // A tag on the invoice slot's display view shows the album pick reached that slot.
        assertNotNull(verify.findViewById(R.id.my_car_upload_verify_invoice).findViewById(R.id.my_car_upload_verify_display).getTag());
        verify.findViewById(R.id.my_car_apply_verify_submit).performClick();
        // With both slots filled, submitting leads to the confirmation toast.
        waitUntil(() -> "认证申请已提交".equals(String.valueOf(latestToast()).trim()));

        Activity sample = Robolectric.buildActivity(CarVerifyProfileSample.class).setup().get();
        assertTrue(shows(sample.findViewById(R.id.my_car_verify_sample_grid), "购车发票"));
        Activity post = Robolectric.buildActivity(CarSeriesPostActivity.class).setup().get();
        ListView posts = (ListView) post.findViewById(R.id.my_car_choose_serie_post_listview);
        // The list wraps its adapter for header and footer views, so the topics are read from the
        // wrapped adapter.
        android.widget.ListAdapter topics = ((android.widget.HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter();
        waitUntil(() -> topics.getCount() > 0);
        assertEquals("五环限行规定问一下（10）", ((SerieTopicEntity) topics.getItem(0)).title);
        // Without the server, the club filter stops loading and shows its retry layout.
        StubServer.stop();
        // With the server stopped, the club filter popup's error layout must reach TYPE_EMPTY;
        // finally restarts the server even if the wait fails, so later tests still reach it.
        try {
            post.findViewById(R.id.my_car_choose_serie_post_layout).performClick();
            AHErrorLayout clubs = (AHErrorLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.choose_serie_clubs_aherror);
            waitUntil(() -> clubs.getErrorState() == AHErrorLayout.TYPE_EMPTY);
        } finally {
            StubServer.start();
        }
        // The owner cars screen's add button opens the brand step, named by its PageTo extra.
        Activity owner = Robolectric.buildActivity(OwnerCarsActivity.class).setup().get();
        owner.findViewById(R.id.title_btn_right1).performClick();
        assertEquals("NavigationBrandFragment", shadowOf(owner).getNextStartedActivity().getStringExtra("PageTo"));
    }
}
