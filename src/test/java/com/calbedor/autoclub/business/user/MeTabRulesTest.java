/*
 * Checks the rules behind the me tab's settings and feedback by calling the cache, update and
 * feedback code directly against the stub server. Each test first mounts external storage and logs
 * in through MeTabTest's helper, and afterwards the owner and auto-login are cleared. The update
 * test changes the server's advertised version in the shared stub state and puts it back in a
 * finally block so later tests see the original.
 */
package com.calbedor.autoclub.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.user.task.ClearCacheTask;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.common.data.UpdateCheckTask;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.UserDao;
import com.calbedor.autoclub.common.util.FileSizeCalculator;
import com.calbedor.autoclub.common.util.StorageUtils2.StorageDirs;
import com.calbedor.stubserver.State;
import com.calbedor.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules under the me tab's settings and feedback: cache size and clearing, the update decision, the feedback check. */
@RunWith(AppTestRunner.class)
public class MeTabRulesTest {
    /**
     * Live stub-server state: the advertised app version and each member's stored feedback, read
     * and changed by the tests.
     */
    private State state;

    @Before
    public void logIn() throws Exception {
        // External storage is mounted before any storage directory is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        state = StubServer.start().state();
        MeTabTest.logInAsZhangwei(state);
    }

    /** The owner is cached for the process; later tests start logged out. */
    @After
    public void logOut() {
        MyApplication.getInstance2().setOwnerInfo((OwnerEntity) null);
        UserDao.getInstance().clearAutoLogin();
    }

    /** The size counts the picture files and the cache tree below; clearing empties both and tells the page. */
    @Test
    public void cacheSizeCountsPicturesAndCacheAndClearingEmptiesThem() throws Exception {
        File img = StorageDirs.getImgDir();
        File sub = new File(StorageDirs.getCacheDir(), "http");
        sub.mkdirs();
        Files.write(new File(img, "a.jpg").toPath(), new byte[1000]);
        Files.write(new File(sub, "b.json").toPath(), new byte[2000]);
        FileSizeCalculator sizes = FileSizeCalculator.getInstance();
        // 1000 + 2000 bytes were written, so the total is at least 3000; other files may already
        // sit there, hence >=.
        assertTrue(sizes.getDirSize(img) + sizes.getDirSize(StorageDirs.getCacheDir()) >= 3000);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] told = new boolean[1];
        ClearCacheTask task = new ClearCacheTask(page, () -> told[0] = true);
        // Runs the task's phases in order on the test thread instead of executing it, so the
        // result can be checked right after.
        task.onPreExecute();
        task.deleteFiles();
        task.onDeleteFinished(null);
        assertEquals(0, sizes.getDirSize(img) + sizes.getDirSize(StorageDirs.getCacheDir()));
        assertTrue(told[0]);
    }

    /** A newer version opens the dialog on a manual check even when ignored; an ignored one stays quiet on the automatic check; none toasts on the manual check. */
    @Test
    public void updateDecision() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The server's newest version is marked as ignored: the automatic check then shows no
        // dialog, while the manual check still does.
        AppPrefs2.putString("ignore_version", state.version.appversion);
        check(page, UpdateCheckTask.TYPE_AUTO);
        assertNull(ShadowDialog.getLatestDialog());
        check(page, UpdateCheckTask.TYPE_MANUAL);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String newest = state.version.appversion;
        // Making the server's version equal to the app's own gives the no-newer-version toast.
        state.version.appversion = MyApplication.getInstance2().getVersionName();
        try {
            check(page, UpdateCheckTask.TYPE_MANUAL);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("当前已经是最新版本啦！"));
        } finally {
            state.version.appversion = newest;
        }
    }

    /**
     * An anonymous subclass runs the version request and shows its result in one synchronous call;
     * type selects automatic or manual behaviour.
     */
    private static void check(Activity page, String type) {
        new UpdateCheckTask(page, MyApplication.getInstance2().getVersionName()) {
            void run() {
                showUpdateResult(requestVersionInfo(type));
            }
        }.run();
    }

    /** Feedback under ten characters is stopped before any request; ten or more is sent. */
    @Test
    public void feedbackNeedsTenCharacters() throws Exception {
        Activity page = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("PageTo", "UserQualityFragment"))
                .setup().get();
        // Feedback count the stub holds for member 10001 before sending.
        int before = state.member(10001).feedback.size();
        ((EditText) page.findViewById(R.id.user_quality_fragment_header_view_content)).setText("太慢了");
        // Three characters: refused before any request, so the count is unchanged after 500 ms of
        // looper time.
        page.findViewById(R.id.title_btn_right1).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before, state.member(10001).feedback.size());
        ((EditText) page.findViewById(R.id.user_quality_fragment_header_view_content)).setText("论坛列表加载有点慢，请优化");
        // Thirteen characters are sent; the loop waits up to 15 s for the stub to record one more
        // entry.
        page.findViewById(R.id.title_btn_right1).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (state.member(10001).feedback.size() == before && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(before + 1, state.member(10001).feedback.size());
    }

    /**
     * Joins the text of a view and all its descendants, visible or not, so the toast's custom
     * layout can be searched for the message.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
