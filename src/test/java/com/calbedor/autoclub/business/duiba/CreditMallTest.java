/*
 * Tests the points mall, its gift pages, the order list and the mall login against the stub
 * server. They reuse DiscoveryTest's signIn and fetch to hold a real session and read the pages a
 * WebView would get. Gift links fed to the mall's WebViewClient start OwnCreditActivity pages.
 * Their back, close and refresh events are checked against the mall home. Points and orders
 * changed on the server are restored in finally blocks.
 */
package com.calbedor.autoclub.business.duiba;

import static com.calbedor.autoclub.business.discovery.DiscoveryTest.fetch;
import static com.calbedor.autoclub.business.discovery.DiscoveryTest.signIn;
import static com.calbedor.autoclub.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.duiba.bean.DuiBaEntity;
import com.calbedor.autoclub.business.duiba.task.DuiBaLoginTask;
import com.calbedor.autoclub.business.duiba.ui.activity.CreditHomeActivity;
import com.calbedor.autoclub.business.duiba.ui.activity.OwnCreditActivity;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.stubserver.State;
import com.calbedor.stubserver.StubServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The points mall, its child pages and their events, my orders and the mall login, against the server replacement. */
@RunWith(AppTestRunner.class)
public class CreditMallTest {
    /**
     * The mall URL prefix; gift pages are GIFT + "gift?id=" + id.
     */
    static final String GIFT = "http://www.forum.example/iframemall/";
    private State state;

    @Before
    public void startServer() throws Exception {
        state = StubServer.start().state();
    }

    /**
     * Feeds a gift link to the mall's WebViewClient and checks that OwnCreditActivity starts for a
     * result with the gift URL as "url". Returns the set-up controller.
     */
    private ActivityController<OwnCreditActivity> openGift(CreditHomeActivity home, WebView web, int id) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "actionfrom\u32a3" + GIFT + "gift?id=" + id);
        Intent child = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(OwnCreditActivity.class.getName(), child.getComponent().getClassName());
        assertEquals(GIFT + "gift?id=" + id, child.getStringExtra("url"));
        return Robolectric.buildActivity(OwnCreditActivity.class, child).setup();
    }

    @Test
    public void mallOpensWithTheCookieAGiftPageExchangesAndItsEventsReachTheMall() throws Exception {
        OwnerEntity owner = signIn(state, 10001);
        State.Member m = state.member(10001);
        // Points and the order count are recorded so the finally block can restore them.
        int points = m.integral;
        int orders = state.mallorders.size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.activity_main_tab)).check(R.id.activity_main_tab_me);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_content);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.user_info_rlayout_wealth).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        String url = intent.getStringExtra("url");
        try {
            ActivityController<CreditHomeActivity> homeController = Robolectric.buildActivity(CreditHomeActivity.class, intent).setup();
            CreditHomeActivity home = homeController.get();
            WebView web = (WebView) home.findViewById(R.id.duiba_webview);
            WebViewClient client = shadowOf(web).getWebViewClient();
            AHErrorLayout error = (AHErrorLayout) home.findViewById(R.id.duiba_aherrorlayout);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // The session key is set as the pcpopclub cookie for the mall URL.
            assertTrue(CookieManager.getInstance().getCookie(url).contains("pcpopclub=" + owner.getKey()));
            String html = fetch(url);
            assertTrue(html, html.contains("张伟 积分 " + points) && html.contains("actionfrom\u32a3" + GIFT + "gift?id=1"));
            client.onPageFinished(web, url);
            // A finished load hides the error layout.
            assertEquals(View.GONE, error.getVisibility());

            ActivityController<OwnCreditActivity> gift = openGift(home, web, 1);
            // The home is paused and stopped as the gift page covers it; restart, start and resume
            // later bring it back.
            homeController.pause().stop();
            WebView giftWeb = (WebView) gift.get().findViewById(R.id.duiba_webview);
            assertEquals(GIFT + "gift?id=1", shadowOf(giftWeb).getLastLoadedUrl());
            assertTrue(fetch(GIFT + "gift?id=1").contains(GIFT + "append?id=1"));
            // The gift page links to append?id=1, which loads in the gift's own WebView. Fetching
            // it makes the exchange and takes 300 points.
            shadowOf(giftWeb).getWebViewClient().shouldOverrideUrlLoading(giftWeb, GIFT + "append?id=1");
            assertEquals(GIFT + "append?id=1", shadowOf(giftWeb).getLastLoadedUrl());
            assertTrue(fetch(GIFT + "append?id=1").contains("兑换成功"));
            assertEquals(points - 300, m.integral);
            // The back key finishes the gift page.
            gift.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(gift.get().isFinishing());
            // The exchange's refresh event makes the mall load its home again when it comes back.
            homeController.restart().start().resume();
            // When the home comes back it shows its layout again and reloads its URL, which now
            // shows 300 fewer points.
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            assertTrue(fetch(url).contains("张伟 积分 " + (points - 300)));

            ActivityController<OwnCreditActivity> other = openGift(home, web, 2);
            // The right title button on a gift page finishes both it and the mall home.
            other.get().findViewById(R.id.title_btn_right1).performClick();
            assertTrue(other.get().isFinishing());
            assertTrue(home.isFinishing());
        } finally {
            m.integral = points;
            // Clearing the subList removes every order added after the recorded count.
            state.mallorders.subList(orders, state.mallorders.size()).clear();
        }
    }

    @Test
    public void myOrdersLoadWithTheSecureCookiesAndRetryTheSamePage() throws Exception {
        OwnerEntity owner = signIn(state, 10001);
        String orders = "https://orders.shop.example/iframemall/orderlist";
        state.mallorders.add(new State.Order(10001, 2, "2026-12-01 10:00:00"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("PageTo", "MyOrderFragment");
            UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
            WebView web = (WebView) activity.findViewById(R.id.user_order_webview);
            assertEquals(orders, shadowOf(web).getLastLoadedUrl());
            // The session cookie is held for the https shop domain only; the http one gets none.
            assertTrue(CookieManager.getInstance().getCookie("https://shop.example/").contains("pcpopclub=" + owner.getKey()));
            assertEquals(null, CookieManager.getInstance().getCookie("http://shop.example/"));
            // Cookies are looked up under the parent https domain, because those are the only ones
            // given back for it.
            String html = fetch(orders, "https://shop.example/");
            assertTrue(html, html.contains("2026-12-01 10:00:00 汽车香薰"));

            WebViewClient client = shadowOf(web).getWebViewClient();
            AHErrorLayout error = (AHErrorLayout) activity.findViewById(R.id.aherrorlayout);
            // Loading about:blank first means the retry's reload of the orders URL can be seen as
            // the last loaded URL.
            web.loadUrl("about:blank");
            client.onReceivedError(web, -2, "offline", orders);
            // An error followed by a finished load leaves the error layout in its error state.
            client.onPageFinished(web, orders);
            assertTrue(error.isError());
            // Clicking the error layout reloads the same orders page. A started and then finished
            // load clears the error and loading states.
            error.performClick();
            assertEquals(orders, shadowOf(web).getLastLoadedUrl());
            client.onPageStarted(web, orders, null);
            client.onPageFinished(web, orders);
            assertFalse(error.isError() || error.isLoading());
        } finally {
            // Removes the order this test added at the end of the list.
            state.mallorders.remove(state.mallorders.size() - 1);
        }
    }

    @Test
    public void mallLoginGivesTheMembersMallAndRefusesAnotherSession() throws Exception {
        OwnerEntity owner = signIn(state, 10001);
        // One-element arrays let the anonymous callback hand results back to the test.
        DuiBaEntity[] got = new DuiBaEntity[1];
        String[] failure = new String[1];
        AccountCallback<DuiBaEntity> callback = new AccountCallback<DuiBaEntity>() {
            public void onSuccess(DuiBaEntity entity) {
                got[0] = entity;
            }

            public void onFailure(DuiBaEntity entity, String msg) {
                failure[0] = msg;
            }
        };
        new DuiBaLoginTask(owner.getKey(), 10001, callback).execute();
        waitUntil(() -> got[0] != null);
        // With its own session, member 10001 gets a mall URL holding its uid and current points as
        // credits.
        assertEquals("http://mall.carsite.example/iframemall/GiftList?uid=10001&credits=" + state.member(10001).integral, got[0].getUrl());
        // The same session used for member 10002 is refused with a failure message.
        new DuiBaLoginTask(owner.getKey(), 10002, callback).execute();
        waitUntil(() -> failure[0] != null);
        assertEquals("登录已失效，请重新登录", failure[0]);
    }
}
