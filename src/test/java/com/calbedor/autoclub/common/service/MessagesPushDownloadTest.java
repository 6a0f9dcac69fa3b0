/*
 * Drives whole flows under Robolectric: new-message counts fetched when MainActivity starts and
 * again when the scheduled alarm fires, a push broadcast that leads to a letter notification, the
 * update download that writes the package and opens the installer, and CrashHandler saving a crash
 * report into the network-error table. StubServer is started before each test, and the owner is
 * reset after each one because it lives in the application singleton. Started services are not run
 * on their own, so runStartedService creates and starts them by hand; background work is awaited
 * through PrivateLetterTest.waitUntil and run.
 */
package com.calbedor.autoclub.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.CrashHandler;
import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.business.user.ui.activity.UserPrivateLetterActivity;
import com.calbedor.autoclub.business.user.ui.fragment.PrivateLetterTest;
import com.calbedor.autoclub.common.bean.AppRecommandEntity;
import com.calbedor.autoclub.common.bean.NetErrorEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.NetErrorDao;
import com.calbedor.autoclub.common.util.AppUtils;
import com.calbedor.autoclub.common.util.StorageUtils2;
import com.calbedor.autoclub.common.view.RadioGroupWithRedPoint;
import com.calbedor.stubserver.StubServer;

import java.io.File;
import java.net.URL;
import java.util.zip.ZipFile;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** New-message counts and red dots, push notifications, the update download and crash capture. */
@RunWith(AppTestRunner.class)
public class MessagesPushDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    private Notification notification(int id) {
        // The notification posted under this id in the shadow NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Runs the service the app started last with the intent it was started with. */
    private void runStartedService() throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        Class<? extends android.app.Service> type = Class.forName(started.getComponent().getClassName())
                .asSubclass(android.app.Service.class);
        // create runs onCreate, then startCommand delivers the saved intent with flags 0 and start
        // id 1.
        ServiceController<? extends android.app.Service> service = Robolectric.buildService(type, started).create();
        service.startCommand(0, 1);
    }

    /** The owner stays with the process: leave none logged in for the tests that follow. */
    @After
    public void logOut() {
        MyApplication.getInstance2().setOwnerInfo(new OwnerEntity());
    }

    @Test
    public void countsAtStartAndOnTheAlarmDrawTheRedDotsWhichClearOnceTheLettersAreRead() throws Exception {
        PrivateLetterTest.login("lina", "lina2014");
        // One user sends a letter and the other then logs in, so the server has an unread letter
        // for the logged-in owner.
        PrivateLetterManager.getInstance().sendReply(10001, "张伟", "在吗？");
        PrivateLetterTest.login("zhangwei", "zw123456");
        // The stored counts are zeroed before launch, so a positive count can only come from the
        // start-up fetch.
        AppPrefs2.setPrivateLetterCount(0);
        AppPrefs2.setHasPostReply(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        RadioGroupWithRedPoint me = (RadioGroupWithRedPoint) main.findViewById(R.id.activity_main_tab_me);
        // The wait ends only once both the stored count and the me tab's red point are set.
        PrivateLetterTest.waitUntil(() -> AppPrefs2.getPrivateLetterCount() > 0 && me.getIsShowRedPoint());

        // Reading the conversation; the next alarm's counts clear the dot.
        PrivateLetterManager.getInstance().fetchSessionPage(1, 50, 10002, 0, 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm is fired by sending its pending intent directly.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        PrivateLetterTest.waitUntil(() -> AppPrefs2.getPrivateLetterCount() == 0);
        // The me tab's red point stays only for the replies to my posts.
        assertEquals(AppPrefs2.hasPostReply(), me.getIsShowRedPoint());
    }

    @Test
    public void aLetterPushShowsANotificationThatOpensTheLetters() throws Exception {
        PrivateLetterTest.login("zhangwei", "zw123456");
        AppPrefs2.setPrivateLetterCount(0);
        byte[] payload = "[{\"n\":\"t\",\"v\":\"5\"},{\"n\":\"content\",\"v\":\"李娜给你发来一封私信\"}]".getBytes("UTF-8");
        app.sendBroadcast(new Intent("com.igexin.sdk.action.clubapp").putExtra("action", 10001).putExtra("payload", payload));
        // The broadcast's work runs first; only then is the service it started run.
        PrivateLetterTest.run(50);
        runStartedService();

        // 123456 is the id the letter notification is posted under.
        Notification n = notification(123456);
        assertEquals("李娜给你发来一封私信", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The count rises from the 0 set above to 1.
        assertEquals(1, AppPrefs2.getPrivateLetterCount());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UserPrivateLetterActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("PrivateLetterListFragment", tap.getStringExtra("PageTo"));

        // A payload that is no JSON list shows nothing.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        app.sendBroadcast(new Intent("com.igexin.sdk.action.clubapp").putExtra("action", 10001)
                .putExtra("payload", "{\"t\":2}".getBytes("UTF-8")));
        PrivateLetterTest.run(50);
        runStartedService();
        // cancelAll ran before the second push, so a size of 0 means nothing was posted for it.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void theUpdateDownloadsThePackageWithItsNotificationAndHandsItToTheInstaller() throws Exception {
        // The stub server's state supplies the package URL the update points at.
        String url = StubServer.start().state().version.url;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppUtils.startDownloadService(app, new AppRecommandEntity("发现新版本 1.1", url, "1.1"));
        runStartedService();
        // The file name is built from version "1.1" in the apks directory.
        File apk = new File(StorageUtils2.StorageDirs.getApksDir(), "autoclub-1.1.apk");
        // The start is only peeked here so that getNextStartedActivity can still take it.
        PrivateLetterTest.waitUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
        // The length must match the server's Content-Length, so a partial file fails; opening it
        // as a ZipFile and finding the entry checks it is a readable archive.
        assertEquals(new URL(url).openConnection().getContentLengthLong(), apk.length());
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("META-INF/version.txt"));
        }
        Notification done = notification(55556);
        // The download-done notification, id 55556, is cancelled when tapped.
        assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void anUncaughtExceptionIsKeptWithTheNetworkErrorsAndHandedOn() throws Exception {
        // The table is emptied so the crash report is its only row.
        NetErrorDao.getInstance().deleteAll();
        Throwable[] handedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder is installed before CrashHandler.init, and handedOn shows the crash was
        // passed on to it after saving.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            CrashHandler.getInstance().init(app);
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("letter list broke", new ArithmeticException("cause"));
            });
            thread.start();
            // join waits for the thread's uncaught handling to finish before the checks.
            thread.join();
        } finally {
            // The original default handler is restored even on failure, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals("letter list broke", handedOn[0].getMessage());
        List<NetErrorEntity> kept = NetErrorDao.getInstance().getNetErrors();
        assertEquals(1, kept.size());
        String report = kept.get(0).getErrorMsg();
        // The saved report starts with "crash-", includes the exception line and records
        // versionName=1.0.
        assertTrue(report, report.startsWith("crash-"));
        assertTrue(report.contains("java.lang.IllegalStateException: letter list broke"));
        assertTrue(report.contains("versionName=1.0"));
    }
}
