/*
 * Tests private letters between members 10001 and 10002 through the letter list, the conversation
 * fragment and PrivateLetterManager. Before each test the StubServer is started and the stored
 * sessions are cleared, and each test logs in through the app's login request. Tests switch logins
 * to send a letter as one member and read it as the other. The public helpers login, waitUntil and
 * run are also used by OtherVersionLettersTest. waitUntil and run step the Robolectric main looper
 * and its clock while real threads carry out the HTTP calls. openConversation keeps its controller
 * in a static field, so @After can pause the conversation's poll and then reset the owner.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.user.bean.PrivateLetterEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterListEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListDBEntity;
import com.calbedor.autoclub.business.user.privateletter.PrivateLetterDeleteRequest;
import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.business.user.ui.activity.UserPrivateLetterActivity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.database.PrivateLetterSessionDao;
import com.calbedor.stubserver.StubServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Private letters between two seed members, zhangwei (10001) and lina (10002), against the server replacement. */
@RunWith(AppTestRunner.class)
public class PrivateLetterTest {
    /** The open conversation: its 15-second poll timer runs on a real thread until the screen pauses. */
    private static ActivityController<UserPrivateLetterActivity> conversation;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // With no stored sessions the conversation starts from an empty local history, so what it
        // shows comes from the server.
        PrivateLetterSessionDao.getInstance().deleteAllSessions();
    }

    /** Logs the member in through the app's login request and makes them the owner. */
    public static OwnerEntity login(String name, String password) throws Exception {
        // loginAccount returns its result directly. The owner it carries becomes the app's owner,
        // so the requests that follow go out with that member's session.
        OwnerEntity owner = AccountRequestManager.getInstance().loginAccount(RuntimeEnvironment.getApplication(),
                name, password, "", 0, 0, null).getOwnerEntity();
        MyApplication.getInstance2().setOwnerInfo(owner);
        return owner;
    }

    /** Runs the main looper while real time passes, until the condition holds (background HTTP). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Allows 15 seconds of real time. Each round runs 50 ms of looper clock and then sleeps 20
        // ms so background threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run(50);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for ms of the clock, a millisecond a task, so self-posting scrollers come to their end. */
    public static void run(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long stop = SystemClock.uptimeMillis() + ms;
        // Runs tasks due no later than stop; a zero next time means nothing is queued. At uptime
        // 1000 with ms 50 and a task due at 1030, the clock moves 30 ms, the task runs, the clock
        // moves 1 ms more, and any task due up to 1050 is handled the same way.
        for (Duration next = looper.getNextScheduledTaskTime(); !next.isZero() && next.toMillis() <= stop;
                next = looper.getNextScheduledTaskTime()) {
            // A task that is already due gives a negative gap, which max turns into no advance.
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, next.toMillis() - SystemClock.uptimeMillis())));
            looper.runOneTask();
            // Each task costs at least a millisecond, so one call runs at most about ms tasks even
            // when a task keeps reposting itself.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        // The clock finishes exactly at stop even when the queue ran out earlier.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, stop - SystemClock.uptimeMillis())));
    }

    private static PrivateLetterEntity friend(int id, String name) {
        PrivateLetterEntity friend = new PrivateLetterEntity();
        friend.setFriendId(id);
        friend.setFriendName(name);
        return friend;
    }

    private static PrivateLetterSessionFragment openConversation(PrivateLetterEntity friend) {
        // PageTo selects the conversation fragment, and letterinfo carries the correspondent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPrivateLetterActivity.class)
                .putExtra("PageTo", "PrivateLetterSessionFragment").putExtra("letterinfo", friend);
        conversation = Robolectric.buildActivity(UserPrivateLetterActivity.class, intent)
                .create().start().postCreate(null).resume();
        UserPrivateLetterActivity activity = conversation.get();
        // Runs the pending fragment transaction so the fragment can be found in the frame straight
        // away.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (PrivateLetterSessionFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.user_private_letter_activity_frame);
    }

    private static List<PrivateLetterSessionEntity> rows(PrivateLetterSessionFragment f) {
        // An adapter that has no list yet reads as empty, so waits can take size() before the
        // first load.
        return f.adapter.getList() == null ? java.util.Collections.<PrivateLetterSessionEntity>emptyList() : f.adapter.getList();
    }

    private static int count(PrivateLetterSessionFragment f, String content) {
        int n = 0;
        for (PrivateLetterSessionEntity e : rows(f)) {
            n += content.equals(e.getContent()) ? 1 : 0;
        }
        return n;
    }

    /** The owner stays with the process: leave none logged in, and no conversation polling, for the tests that follow. */
    @After
    public void logOut() {
        if (conversation != null) {
            // The field is nulled so that a later test which never opens a conversation does not
            // pause this one again.
            conversation.pause().stop();
            conversation = null;
        }
        MyApplication.getInstance2().setOwnerInfo(new OwnerEntity());
    }

    @Test
    public void letterListPagesThroughTheCorrespondentsWithTheirUnreadCounts() throws Exception {
        // 10002 sends a letter first, so 10001's list has an unread row at the top.
        login("lina", "lina2014");
        PrivateLetterManager.getInstance().sendReply(10001, "张伟", "到了吗？");
        login("zhangwei", "zw123456");
        UserPrivateLetterActivity activity = Robolectric.buildActivity(UserPrivateLetterActivity.class)
                .create().start().postCreate(null).resume().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        PrivateLetterListFragment list = (PrivateLetterListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.user_private_letter_activity_frame);
        // 20 rows mean the first page is full.
        waitUntil(() -> list.mAdapter.getCount() == 20);
        PrivateLetterEntity first = list.mAdapter.getItem(0);
        assertEquals("李娜", first.getFriendName());
        assertTrue(first.getUnRead() >= 1);

        // Page 2 fetched directly must hold the rows beyond 20; a row count of 23 would leave 3.
        PrivateLetterListEntity second = PrivateLetterManager.getInstance().fetchLetterList(2, 20, false, false);
        assertTrue(second.getRowCount() > 20);
        assertEquals(second.getRowCount() - 20, second.getPrivateletterList().size());

        list.onItemClick(null, null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("PrivateLetterSessionFragment", next.getStringExtra("PageTo"));
        assertEquals(10002, ((PrivateLetterEntity) next.getSerializableExtra("letterinfo")).getFriendId());
        // Opening the row sets its unread count to zero in the adapter.
        assertEquals(0, list.mAdapter.getItem(0).getUnRead());
    }

    @Test
    public void conversationLoadsPollsWithoutDuplicatesSendsAndDeletes() throws Exception {
        login("zhangwei", "zw123456");
        PrivateLetterSessionFragment f = openConversation(friend(10002, "李娜"));
        // The server's newest 50 letters after the (empty) stored history.
        waitUntil(() -> rows(f).size() >= 50);
        // Pulling the list down brings the letters before the oldest one shown, down to the first.
        f.listView.refreshList();
        // The first letter at the top shows that the pull reached the start of the dialogue.
        waitUntil(() -> "第1封：周末一起去自驾吗？".equals(rows(f).get(0).getContent()));
        // shown is the total once the history is complete; the poll must add exactly one letter to
        // it.
        int shown = rows(f).size();

        // lina writes; the poll brings her letter once, however often it runs.
        login("lina", "lina2014");
        int sent = PrivateLetterManager.getInstance().sendReply(10001, "张伟", "收到，我带上相机");
        assertTrue(sent > 0);
        login("zhangwei", "zw123456");
        f.pendingRefresh = true; // the list stands at its newest letter
        // The poll task is run by hand instead of waiting for the timer.
        new PrivateLetterPollTask(f).run();
        waitUntil(() -> count(f, "收到，我带上相机") == 1);
        // A second poll with nothing new must not add the letter again.
        new PrivateLetterPollTask(f).run();
        run(200);
        assertEquals(1, count(f, "收到，我带上相机"));
        assertEquals(shown + 1, rows(f).size());
        // latestReplyId is the id of the newest letter the conversation has seen, here the one
        // 10002 just sent.
        assertEquals(sent, f.latestReplyId);

        // A sent letter shows at once under a temporary id, then takes the server's.
        f.editDrawer.getEdit().setText("好的，周六见");
        f.editDrawer.getFinish().performClick();
        PrivateLetterSessionEntity mine = rows(f).get(rows(f).size() - 1);
        assertEquals("好的，周六见", mine.getContent());
        assertTrue(mine.getLetterId() < 0);
        // The server's id for the letter must be newer than 10002's letter.
        waitUntil(() -> mine.getLetterId() > sent);
        assertEquals(0, mine.getMsgStatus());

        // The letter menu: copy puts the text on the clipboard; delete takes the letter off the screen, the
        // stored rows and the server's dialogue; batch delete does the same for the letters selected.
        String[] items = {"复制", "删除", "批量删除"};
        // Index 0 is copy; the index and its label are both passed, as the menu would pass them.
        new PrivateLetterItemMenuListener(f, mine).onItemChosen(0, items, items[0]);
        ClipboardManager clipboard = (ClipboardManager) f.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("好的，周六见", clipboard.getText().toString());
        f.editDrawer.getEdit().setText("周六几点？");
        f.editDrawer.getFinish().performClick();
        // A second letter is sent so that batch delete has a target of its own.
        PrivateLetterSessionEntity second = rows(f).get(rows(f).size() - 1);
        waitUntil(() -> second.getLetterId() > mine.getLetterId());
        // Index 1 deletes mine.
        new PrivateLetterItemMenuListener(f, mine).onItemChosen(1, items, items[1]);
        waitUntil(() -> !rows(f).contains(mine));
        // Index 2 enters batch mode; second is then selected, and the delete view confirms the
        // deletion.
        new PrivateLetterItemMenuListener(f, second).onItemChosen(2, items, items[2]);
        f.adapter.toggleSelection(second);
        f.editDeleteView.performClick();
        waitUntil(() -> !rows(f).contains(second));
        // Neither deleted id may remain among the stored rows for 10002.
        for (PrivateLetterSessionListDBEntity row : PrivateLetterSessionDao.getInstance().getSessions(10002)) {
            assertTrue(row.getMessageId() != mine.getLetterId() && row.getMessageId() != second.getLetterId());
        }
        // On the server, the last letter of the first 50 must be 10002's, so neither letter 10001
        // sent remains after it.
        List<PrivateLetterSessionEntity> fresh = PrivateLetterManager.getInstance()
                .fetchSessionPage(1, 50, 10002, 0, 0).getSessionList();
        assertEquals(sent, fresh.get(fresh.size() - 1).getLetterId());
    }

    @Test
    public void theFaceButtonShowsTheGridWhoseFaceGoesIntoTheLetter() throws Exception {
        login("zhangwei", "zw123456");
        PrivateLetterSessionFragment f = openConversation(friend(10002, "李娜"));
        // visible() attaches the window, so isShown reflects the views' real visibility.
        conversation.visible();
        waitUntil(() -> rows(f).size() >= 50);
        // run lets the posts that this tap schedules play out on the looper clock.
        f.replyView.performClick();
        run(400);
        View faceButton = f.editDrawer.findViewById(R.id.img_face);
        GridView grid = (GridView) f.editDrawer.findViewById(R.id.face_icon);
        assertFalse(grid.isShown());
        // One tap shows the grid once the keyboard has had its 300 ms to go; a frame that is due may come first.
        faceButton.performClick();
        run(400);
        assertTrue(grid.isShown());
        // Grid item 0 puts its face code into the edit text.
        grid.performItemClick(null, 0, 0);
        assertEquals("[酷]", f.editDrawer.getEditString());
        // A second tap on the face button hides the grid again.
        faceButton.performClick();
        assertFalse(grid.isShown());
    }

    @Test
    public void theWholeConversationGoesOnTheServerAndLocally() throws Exception {
        login("zhangwei", "zw123456");
        // Member 10120's conversation is already counted on the server; after the delete the count
        // must be one below before's.
        PrivateLetterListEntity before = PrivateLetterManager.getInstance().fetchLetterList(1, 20, false, false);
        // Stores a sent letter locally, so the conversation also has a stored row; -1 is passed as
        // its id.
        PrivateLetterManager.getInstance().saveSentMessage(10120, "成都小杨", "谢谢", -1);
        assertEquals(1, PrivateLetterSessionDao.getInstance().countSessions(10120));

        UserPrivateLetterActivity activity = Robolectric.buildActivity(UserPrivateLetterActivity.class)
                .create().start().postCreate(null).resume().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        PrivateLetterListFragment list = (PrivateLetterListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.user_private_letter_activity_frame);
        waitUntil(() -> list.mAdapter.getCount() > 0);
        PrivateLetterEntity row = null;
        for (PrivateLetterEntity e : list.mAdapter.getList()) {
            // The loop keeps the last row whose friend is 10120.
            row = e.getFriendId() == 10120 ? e : row;
        }
        // The delete task's background step and its callback are run back to back on the test
        // thread rather than through an executor.
        new PrivateLetterDeleteCallback2(list, row).onPostExecute(new PrivateLetterDeleteTask2(list, row).doInBackground());
        assertEquals(0, PrivateLetterSessionDao.getInstance().countSessions(10120));
        assertFalse(list.mAdapter.getList().contains(row));
        assertEquals(before.getRowCount() - 1,
                PrivateLetterManager.getInstance().fetchLetterList(1, 20, false, false).getRowCount());

        // The other version's request deletes a conversation too; one that is gone is refused.
        CommonResultEntity again = (CommonResultEntity) new PrivateLetterDeleteRequest(
                RuntimeEnvironment.getApplication(), 10120, null).execute();
        assertEquals(4, again.getReturnCode());
    }
}
