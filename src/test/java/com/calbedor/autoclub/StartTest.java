/*
 * Drives the app's start-up under Robolectric against a stub server started before each test. It
 * covers four paths: a first launch going from the logo screen through the guide to the login
 * page, and a login that checks its input, shows the server's refusal and routes by account state.
 * It also covers a saved session going straight to the main screen with the forum cookie set, and
 * the main screen switching tabs and exiting on a double back press. The helpers waitUntil,
 * latestToast and text are public or package static so other test classes reuse them. Preferences,
 * the database and the application's cached owner outlive a single test, so tests reset what they
 * rely on before acting.
 */
package com.calbedor.autoclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.account.ui.fragment.AccountLoginFragment;
import com.calbedor.autoclub.business.user.ui.activity.UserGuideActivity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.UserDao;
import com.calbedor.stubserver.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, guide, login and the way to the main screen, against the server replacement. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Before
    public void startServer() throws Exception {
        // Started before every test so the app's HTTP calls get answers; the returned handle is
        // not kept here, unlike in the account tests, which read its state.
        StubServer.start();
    }

    /** Runs the main looper while real time passes, until the condition holds (background HTTP). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is on the wall clock because the requests run on real background threads
        // that idling the looper alone cannot finish.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // The condition is checked before idling, so one that already holds returns at once;
            // otherwise the test fails once 15 seconds have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round lets 50 ms of posted and delayed main-thread work run, so callbacks from
            // finished requests get delivered; the 20 ms sleep gives real time to the worker
            // threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The latest toast's text; the app's own toasts (AHToast) show it in a view of their own. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast at all this returns null; a toast whose text the shadow holds returns that
        // text; only a toast without shadow text has its view searched.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return text(toast.getView());
    }

    /**
     * Depth-first search that returns the first non-empty TextView text it meets; a TextView with
     * empty text is passed over, and a leaf that is no group yields null.
     */
    static String text(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        // The instanceof test sits in the loop condition, so a view that is no ViewGroup never
        // enters the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private static Intent nextStarted() {
        // Takes the next intent started through the application, not through one activity, and
        // removes it from the queue; null when none is waiting.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheLoginPage() throws Exception {
        // Preferences and the database stay open across tests, as in one process: start afresh.
        AppPrefs2.setFirstLaunch(true);
        // Clearing the auto-login user keeps a session saved by another test from sending the logo
        // screen elsewhere.
        UserDao.getInstance().clearAutoLogin();
        // A task left from an earlier test may have cached its owner already.
        MyApplication.getInstance2().setOwnerInfo(new OwnerEntity());
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Advances the main looper's clock by 600 ms so navigation the logo screen posts with a
        // delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The guide is started for a result from the logo activity, so it is read from that
        // activity's shadow rather than from the application.
        Intent guide = shadowOf(logo).getNextStartedActivityForResult().intent;
        assertEquals(UserGuideActivity.class.getName(), guide.getComponent().getClassName());

        UserGuideActivity guideActivity = Robolectric.buildActivity(UserGuideActivity.class, guide).setup().get();
        ((ViewPager) guideActivity.findViewById(R.id.user_guide_viewpager)).setCurrentItem(2);
        // The start button is clicked after the pager moves to its third page (index 2).
        guideActivity.findViewById(R.id.user_guide_start_btn).performClick();
        assertTrue(guideActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guideActivity).getResultCode());
        // Finishing the guide also clears the first-launch flag, so the next launch skips it.
        assertFalse(AppPrefs2.isFirstLaunch());

        // Handing RESULT_OK back to the logo activity is what makes it start the login page.
        shadowOf(logo).receiveResult(guide, Activity.RESULT_OK, null);
        Intent login = nextStarted();
        assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("AccountLoginFragment", login.getStringExtra("PageTo"));
    }

    @Test
    public void loginChecksTheNameShowsTheServersRefusalAndOpensTheMainScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("PageTo", "AccountLoginFragment");
        Activity account = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        EditText name = (EditText) account.findViewById(R.id.account_login_fragment_name);
        EditText pwd = (EditText) account.findViewById(R.id.account_login_fragment_pwd);

        account.findViewById(R.id.account_login_fragment_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty name is refused on the page without a server call, so idling the looper once is
        // enough here.
        assertEquals("用户名不能为空", latestToast());

        name.setText("lina");
        pwd.setText("wrong");
        account.findViewById(R.id.account_login_fragment_btn).performClick();
        // A wrong password goes to the server, so the toast is polled until the refusal arrives.
        waitUntil(() -> "用户名或密码错误".equals(latestToast()));

        pwd.setText("lina2014");
        account.findViewById(R.id.account_login_fragment_btn).performClick();
        waitUntil(() -> UserDao.getInstance().hasAutoLoginUser());
        // The stub server's member lina has member id 10002.
        assertEquals(10002, UserDao.getInstance().getAutoLoginUser().getMemberId());
        // lina has no phone bound (userstate 1): the binding page comes first.
        Intent next = nextStarted();
        assertEquals("AccountBindingPhoneNumFragment", next.getStringExtra("PageTo"));
    }

    @Test
    public void routingAfterLoginFollowsTheAccountState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Indexed by user state with slot 0 unused: state 1 expects the phone binding page, state
        // 2 the name binding page, state 3 no page, for which routeAfterLogin must return false.
        String[] pages = {null, "AccountBindingPhoneNumFragment", "AccountBindingUserNameFragment", null};
        for (int state = 1; state <= 3; state++) {
            UserRegisterResultEntity result = new UserRegisterResultEntity();
            OwnerEntity owner = result.getOwnerEntity();
            owner.setUserId(10001);
            owner.setMemberId(10001);
            // A different key each round lets the check below prove the cached owner is replaced
            // on every call.
            owner.setKey("k" + state);
            owner.setUserName("zhangwei");
            owner.setLoginName("zhangwei");
            owner.setUserState(state);
            boolean navigated = AccountLoginFragment.routeAfterLogin(activity, result);
            // Read from this activity's shadow because routeAfterLogin starts any page from the
            // activity it is given.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(pages[state] != null, navigated);
            assertEquals(pages[state], next == null ? null : next.getStringExtra("PageTo"));
            assertEquals("k" + state, MyApplication.getInstance2().getOwnerInfo().getKey());
        }
    }

    @Test
    public void relaunchWithASavedSessionGoesToTheMainScreenWithTheForumCookies() throws Exception {
        // Not a first launch, so the logo screen must not show the guide.
        AppPrefs2.setFirstLaunch(false);
        OwnerEntity owner = new OwnerEntity();
        owner.setUserId(10001);
        owner.setMemberId(10001);
        owner.setKey("session-10001");
        owner.setUserName("zhangwei");
        owner.setLoginName("zhangwei");
        owner.setClubUserShow("show");
        // All users are deleted first so the inserted owner is the only saved one.
        UserDao.getInstance().deleteAllUsers();
        UserDao.getInstance().insertUser(owner);
        UserDao.getInstance().setAutoLogin(owner);
        // The owner is cached for the process, as at a login.
        MyApplication.getInstance2().setOwnerInfo(owner);

        Robolectric.buildActivity(LogoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent main = nextStarted();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        String cookies = CookieManager.getInstance().getCookie("http://forum.example/");
        // The forum cookie must carry the saved session key under the name pcpopclub.
        assertTrue(cookies, cookies.contains("pcpopclub=session-10001"));
    }

    @Test
    public void mainScreenSwitchesItsFiveTabsAndExitsOnTwoBacksWithinTwoSeconds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_content);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.activity_main_tab);
        // Six ids for five tabs: the last one returns to the first tab, so switching back is
        // checked too.
        int[] ids = {R.id.activity_main_tab_jingxuan, R.id.activity_main_tab_club, R.id.activity_main_tab_koubei,
                R.id.activity_main_tab_discovery, R.id.activity_main_tab_me, R.id.activity_main_tab_jingxuan};
        for (int id : ids) {
            tabs.check(id);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The expected page is the button's position in the RadioGroup, so tab order and pager
            // order must match.
            int page = tabs.indexOfChild(tabs.findViewById(id));
            assertEquals(page, pager.getCurrentItem());
            assertNotNull(((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView());
        }

        // The same event serves both presses; no time passes between them, so the second comes
        // well within two seconds.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", latestToast());
        // The first press only shows the warning toast and leaves the activity open.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
