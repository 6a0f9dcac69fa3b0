/*
 * Exercises the account pages reached from the login page against the stub server: registration,
 * third-party sign-in and binding, phone and name binding, the forgotten-password page, logout,
 * phone-number checks, the code countdown and server refusals. The State captured before each test
 * shows what the server stored and which SMS codes it sent. Tests open AccountActivity with a
 * PageTo extra, get the shown fragment from the frame's fragment manager, and tap buttons while
 * idling the main looper. Work done over HTTP is awaited with StartTest's waitUntil and
 * latestToast. Each test starts and ends logged out, and tests that change stub members put them
 * back in a finally block.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import static com.calbedor.autoclub.StartTest.latestToast;
import static com.calbedor.autoclub.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.user.request.ClubReplyDataService;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.common.database.UserDao;
import com.calbedor.autoclub.common.util.DeviceUtils;
import com.calbedor.stubserver.State;
import com.calbedor.stubserver.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.calbedor.autoclub.AppTestRunner;

/** The account jobs from the login page on, against the server replacement. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    /**
     * Reassigned before each test from the freshly started server.
     */
    private State state;

    @Before
    public void startServer() throws Exception {
        state = StubServer.start().state();
        // Logging out before the test too, since a test in another class may have left a session.
        loggedOut();
    }

    /** The owner is cached for the process: no test leaves anyone logged in. */
    @After
    public void loggedOut() {
        UserDao.getInstance().clearAutoLogin();
        MyApplication.getInstance2().setOwnerInfo(null);
    }

    private static Intent nextStarted() throws Exception {
        // A one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // removes it from the queue, so it cannot be fetched a second time.
        final Intent[] next = new Intent[1];
        // Waits up to waitUntil's deadline, because pages are often started only after a
        // background request returns.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static AccountActivity open(Intent intent) {
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    private static AccountActivity open(String pageTo) {
        return open(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("PageTo", pageTo));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity activity, int frame) {
        // Unchecked cast: the caller's declared type decides T, and a fragment of another type
        // fails with ClassCastException at the assignment.
        return (T) activity.getSupportFragmentManager().findFragmentById(frame);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted to the main thread, but not background requests, which
        // callers await separately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for an SMS code with the page's button; the code the server "sent". */
    private String requestCode(Activity activity, int button, String mobile) throws Exception {
        tap(activity, button);
        // Polls the stub until it has recorded a code for that number, then reads the code again
        // to return it.
        waitUntil(() -> state.smsCode(mobile) != null);
        return state.smsCode(mobile);
    }

    private static void login(String name, String pwd) {
        // Does not wait for the result; each caller waits for what it expects.
        AccountActivity login = open("AccountLoginFragment");
        ((TextView) login.findViewById(R.id.account_login_fragment_name)).setText(name);
        ((TextView) login.findViewById(R.id.account_login_fragment_pwd)).setText(pwd);
        tap(login, R.id.account_login_fragment_btn);
    }

    @Test
    public void registerPicksACountryShowsAWrongCodesRefusalAndLogsTheNewMemberIn() throws Exception {
        AccountActivity activity = open("AccountRegisterFragment");
        AccountRegisterFragment page = page(activity, R.id.account_activity_frame);
        // The country button is used only once it is enabled.
        waitUntil(() -> page.countryButton.isEnabled());
        tap(activity, R.id.account_register_fragment_country);
        ListView countries = (ListView) page.countryDrawer.findViewById(R.id.ah_list_drawer_list);
        // Position 1 is the list's second entry, which the assertion below expects to be the Hong
        // Kong one.
        countries.performItemClick(null, 1, 1);
        assertEquals("中国香港", page.countryButton.getText().toString());

        ((TextView) activity.findViewById(R.id.account_register_fragment_name)).setText("hkmember");
        ((TextView) activity.findViewById(R.id.account_register_fragment_pwd)).setText("hk123456");
        ((TextView) activity.findViewById(R.id.account_register_fragment_phone)).setText("91234567");
        String code = requestCode(activity, R.id.account_register_fragment_verificationcode_btn, "91234567");
        TextView codeInput = (TextView) activity.findViewById(R.id.account_register_fragment_verificationcode);
        // Picks a code sure to differ from the sent one: if the server sent 000000 the test types
        // 111111, else 000000.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        tap(activity, R.id.account_register_fragment_register_btn);
        waitUntil(() -> "验证码错误".equals(latestToast()));

        // The right code is then entered on the same page and the registration is retried.
        codeInput.setText(code);
        tap(activity, R.id.account_register_fragment_register_btn);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("91234567", MyApplication.getInstance2().getOwnerInfo().getMobilePhone());
        // The member the server finds by the session key the app now holds must carry the
        // registered name.
        assertEquals("hkmember", state.memberByTicket(MyApplication.getInstance2().getOwnerInfo().getKey()).name);
    }

    @Test
    public void thirdPartySignInRegistersANewAccountBindsAnotherAndLetsAKnownOneIn() throws Exception {
        // Signing in with QQ for an unknown openid leads to the third-party register page.
        tap(open("AccountLoginFragment"), R.id.account_login_fragment_qq);
        Intent register = nextStarted();
        assertEquals("AccountThirdPartyRegisterFragment", register.getStringExtra("PageTo"));
        AccountActivity activity = open(register);
        AccountThirdPartyRegisterFragment page = page(activity, R.id.account_activity_frame);
        waitUntil(() -> page.btninputCountry.isEnabled());
        page.inputphone.setText("13911112222");
        page.inputvercode.setText(requestCode(activity, R.id.account_inputinfo_fragment_verificationcode_btn, "13911112222"));
        tap(activity, R.id.account_inputinfo_fragment_complete_btn);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The openid carried by the register intent must now be tied to a member whose mobile is
        // the number entered.
        int qqMember = state.openMember("10", register.getStringExtra("openid"));
        assertEquals("13911112222", state.member(qqMember).mobile);

        AccountActivity login = open("AccountLoginFragment");
        tap(login, R.id.account_login_fragment_weibo);
        // The Weibo page's relevance2 button leads to binding the new openid to an existing
        // account.
        tap(open(nextStarted()), R.id.account_inputinfo_fragment_relevance2);
        Intent binding = nextStarted();
        assertEquals("AccountInputInformationFragment", binding.getStringExtra("PageTo"));
        AccountActivity bind = open(binding);
        ((TextView) bind.findViewById(R.id.account_thirdpartybinding_fragment_name)).setText("wangqiang");
        ((TextView) bind.findViewById(R.id.account_thirdpartybinding_fragment_pwd)).setText("wq888888");
        tap(bind, R.id.account_thirdpartybinding_fragment_complete_btn);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Binding with wangqiang's name and password ties the Weibo openid to member 10003.
        assertEquals(10003, state.openMember("8", binding.getStringExtra("openid")));

        UserDao.getInstance().clearAutoLogin();
        MyApplication.getInstance2().setOwnerInfo(null);
        // After logging out, the same Weibo button on the earlier login page signs straight in,
        // because the openid is now known.
        tap(login, R.id.account_login_fragment_weibo);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(10003, MyApplication.getInstance2().getOwnerInfo().getMemberId());
    }

    @Test
    public void bindingAPhoneThenANameLogsInAgainWithTheServersLoginCode() throws Exception {
        // The finally block empties member 10002's mobile and member 10030's name, so later tests
        // see both unbound again.
        try {
            login("lina", "lina2014");
            AccountActivity phone = open(nextStarted());
            AccountBindingPhoneNumFragment phonePage = page(phone, R.id.account_activity_frame);
            phonePage.phoneEdit.setText("13622223333");
            phonePage.verificationCodeEdit.setText(requestCode(phone,
                    R.id.account_binding_phonenum_fragment_verificationcode_btn, "13622223333"));
            tap(phone, R.id.account_binding_phonenum_fragment_register_btn);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals("13622223333", state.member(10002).mobile);
            assertTrue(MyApplication.getInstance2().isAuthenticated());

            // Logging in by phone number as a member without a user name leads to the name binding
            // page.
            login("13700000004", "zm666666");
            Intent next = nextStarted();
            assertEquals("AccountBindingUserNameFragment", next.getStringExtra("PageTo"));
            AccountActivity name = open(next);
            TextView nameInput = (TextView) name.findViewById(R.id.account_binding_username_fragment_name);
            nameInput.setText("lina");
            // On this page the button with the country id is the one that submits the name.
            tap(name, R.id.account_binding_username_fragment_country);
            waitUntil(() -> "此用户名已存在".equals(latestToast()));
            nameInput.setText("zhaomin");
            tap(name, R.id.account_binding_username_fragment_country);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals("zhaomin", state.member(10030).name);
            // The session of the second login, made with the login code.
            String key = MyApplication.getInstance2().getOwnerInfo().getKey();
            // The new key differs from the one in the first login's UserInfo extra, so the login
            // after binding made a new session.
            assertFalse(key.equals(((com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity) next
                    .getSerializableExtra("UserInfo")).getOwnerEntity().getKey()));
            assertEquals(10030, state.memberByTicket(key).memberid);
        } finally {
            state.member(10002).mobile = "";
            state.member(10030).name = "";
        }
    }

    @Test
    public void forgottenPasswordLoadsTheServersPageAndHandsSmsLinksToTheSystem() throws Exception {
        AccountActivity activity = open("AccountForgetPasswordFragment");
        WebView web = (WebView) activity.findViewById(R.id.account_forget_passwrd_fragment_web_container);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://account.m.carclub.example/PassWord?isapp=1", url);
        // Fetches the loaded URL from the test itself to check the stub serves the page; the \A
        // delimiter reads the whole stream as one token.
        try (InputStream in = new URL(url).openStream()) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.contains("找回密码") && html.contains("action=\"/PassWord/Reset\""));
        }

        // The page's WebViewClient must claim the sms: link and hand it on as an ACTION_SENDTO
        // intent with an smsto: URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sms:10690000"));
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10690000", sms.getDataString());
    }

    @Test
    public void logoutClearsTheSessionOpensLoginAndForgetsThePushRegistration() throws Exception {
        login("zhangwei", "zw123456");
        waitUntil(() -> UserDao.getInstance().hasAutoLoginUser());
        // After this call the stub reports the device as registered for push, which the logout
        // below must undo.
        ClubReplyDataService.getInstance().getGenxinSetting(RuntimeEnvironment.getApplication(), 10001);
        assertTrue(state.pushRegistered(DeviceUtils.getDeviceId()));
        // Intents queued by the login are dropped, so the next one read is the logout's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("PageTo", "UserSetUpFragment");
        Activity settings = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        tap(settings, R.id.user_userinfo_logout);
        // The latest dialog is the confirmation shown by the logout tap.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_custom_confirm).performClick();
        Intent next = nextStarted();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AccountLoginFragment", next.getStringExtra("PageTo"));
        assertFalse(MyApplication.getInstance2().hasSessionKey());
        assertFalse(UserDao.getInstance().hasAutoLoginUser());
        // Unregistering push runs in the background, so it is polled rather than asserted at once.
        waitUntil(() -> !state.pushRegistered(DeviceUtils.getDeviceId()));
    }

    @Test
    public void phoneNumbersOfTheWrongLengthAreRefusedByThePageAndTheServer() throws Exception {
        AccountActivity activity = open("AccountRegisterFragment");
        AccountRegisterFragment page = page(activity, R.id.account_activity_frame);
        waitUntil(() -> page.countryButton.isEnabled());
        TextView phone = (TextView) activity.findViewById(R.id.account_register_fragment_phone);
        // Pairs of input and expected toast: empty, 6 digits and 12 digits are all refused on the
        // page.
        String[][] cases = {{"", "手机号不能为空"}, {"612345", "手机号码位数不正确"}, {"138001380001", "手机号码位数不正确"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            tap(activity, R.id.account_register_fragment_verificationcode_btn);
            assertEquals(c[1], latestToast());
            // The button stays enabled because a refused number starts no countdown.
            assertTrue(page.verificationCodeButton.isEnabled());
        }
        // 7 digits pass the page's check; Hong Kong numbers have 8, so the server refuses it.
        ((ListView) page.countryDrawer.findViewById(R.id.ah_list_drawer_list)).performItemClick(null, 1, 1);
        phone.setText("6123456");
        tap(activity, R.id.account_register_fragment_verificationcode_btn);
        waitUntil(() -> "手机号码格式不正确".equals(latestToast()));
        assertTrue(page.verificationCodeButton.isEnabled());
        // The server recorded no SMS code for the refused number.
        assertNull(state.smsCode("6123456"));
    }

    @Test
    public void theCodeButtonCountsDownFromFiftyNineAndComesBackAfterTheLastTick() throws Exception {
        AccountActivity activity = open("AccountRegisterFragment");
        AccountRegisterFragment page = page(activity, R.id.account_activity_frame);
        ((TextView) activity.findViewById(R.id.account_register_fragment_phone)).setText("13533334444");
        requestCode(activity, R.id.account_register_fragment_verificationcode_btn, "13533334444");
        // The label shows the first tick once the code has been sent, and the button stays
        // disabled meanwhile.
        waitUntil(() -> "59秒后重发".equals(page.verificationCodeButton.getText().toString()));
        assertFalse(page.verificationCodeButton.isEnabled());
        // Sending -1 straight to the page's handler brings the button back without waiting out the
        // whole countdown.
        page.handler.sendEmptyMessage(-1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取验证码", page.verificationCodeButton.getText().toString());
        assertTrue(page.verificationCodeButton.isEnabled());
    }

    @Test
    public void refusalsFromTheServerAreShownAndNobodyIsLoggedIn() throws Exception {
        AccountActivity activity = open("AccountRegisterFragment");
        ((TextView) activity.findViewById(R.id.account_register_fragment_name)).setText("zhangwei");
        ((TextView) activity.findViewById(R.id.account_register_fragment_pwd)).setText("x1234567");
        ((TextView) activity.findViewById(R.id.account_register_fragment_phone)).setText("13544445555");
        ((TextView) activity.findViewById(R.id.account_register_fragment_verificationcode)).setText(
                requestCode(activity, R.id.account_register_fragment_verificationcode_btn, "13544445555"));
        tap(activity, R.id.account_register_fragment_register_btn);
        // zhangwei already exists on the stub, so registration is refused even with the correct
        // code.
        waitUntil(() -> "用户名已存在".equals(latestToast()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("PageTo", "AccountInputInformationFragment").putExtra("openid", "o1")
                .putExtra("plantFromId", 10).putExtra("token", "t1");
        AccountActivity bind = open(intent);
        ((TextView) bind.findViewById(R.id.account_thirdpartybinding_fragment_name)).setText("zhangwei");
        ((TextView) bind.findViewById(R.id.account_thirdpartybinding_fragment_pwd)).setText("wrong");
        tap(bind, R.id.account_thirdpartybinding_fragment_complete_btn);
        waitUntil(() -> "用户名或密码错误".equals(latestToast()));
        assertFalse(MyApplication.getInstance2().hasSessionKey());
        // openMember returns 0, so the failed binding tied no member to o1.
        assertEquals(0, state.openMember("10", "o1"));
    }
}
