/*
 * Runs the me tab's data requests and screens against the StubServer. The server's State both
 * seeds the expected values and records what the app sends. Before each test the server is started
 * and member 10001 is stored as the owner in the user table, the auto-login setting and the
 * application's cached owner; after each test the cached owner and auto-login are cleared.
 * Assertions compare request results with counts taken from State (topics, favorites, joined
 * activities, friends, network logs). Tests that change State put the value back, and screens
 * built with Robolectric are polled with waitUntil until their background loads land.
 */
package com.calbedor.autoclub.business.user;

import static com.calbedor.autoclub.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.user.bean.ClubReplyEntity;
import com.calbedor.autoclub.business.user.bean.FavoritesCollectionEntity;
import com.calbedor.autoclub.business.user.bean.FeedbackEntity;
import com.calbedor.autoclub.business.user.bean.FavoritesTopicEntity;
import com.calbedor.autoclub.business.user.bean.UserFriendEntity;
import com.calbedor.autoclub.business.user.request.ClubReplyDataService;
import com.calbedor.autoclub.business.user.request.FavoriteTopicRequest;
import com.calbedor.autoclub.business.user.request.FeedbackManager;
import com.calbedor.autoclub.business.user.request.ModifyUserInfoRequest;
import com.calbedor.autoclub.business.user.request.MyFriendRequest;
import com.calbedor.autoclub.business.user.request.UserActivityRequest;
import com.calbedor.autoclub.business.user.task.BatchActionTask;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.business.user.ui.activity.UserInfoActivity;
import com.calbedor.autoclub.business.user.ui.activity.UserModifyPwdActivity;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.bean.ListDataResult;
import com.calbedor.autoclub.common.util.NetErrorReporter;
import com.calbedor.autoclub.common.database.UserDao;
import com.calbedor.stubserver.State;
import com.calbedor.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The me tab's lists, feedback and profile against the server replacement, logged in as zhangwei (10001). */
@RunWith(AppTestRunner.class)
public class MeTabTest {
    private State state;
    /**
     * The owner saved by logInAsZhangwei. Its key is the session the server issued for 10001, and
     * it is passed to every request that takes a session.
     */
    private OwnerEntity owner;

    @Before
    public void logIn() throws Exception {
        // The server must be running first, because the owner's key is asked for from its State.
        state = StubServer.start().state();
        owner = logInAsZhangwei(state);
    }

    /** Saves zhangwei as a login does: the user row, auto-login and the owner cached for the process. */
    static OwnerEntity logInAsZhangwei(State state) {
        OwnerEntity owner = new OwnerEntity();
        owner.setUserId(10001);
        owner.setMemberId(10001);
        owner.setUserName("zhangwei");
        owner.setLoginName("zhangwei");
        // The key is a session the stub server already knows, so requests that check the session
        // pass; setPcpopclub receives the same string.
        owner.setKey(state.sessionFor(10001));
        owner.setPcpopclub(owner.getKey());
        // Deleting all users first leaves 10001 as the only stored user, so a row from an earlier
        // test cannot be picked up.
        UserDao.getInstance().deleteAllUsers();
        UserDao.getInstance().insertUser(owner);
        UserDao.getInstance().setAutoLogin(owner);
        // The application-wide owner is the one that requests and screens read; logOut resets it.
        MyApplication.getInstance2().setOwnerInfo(owner);
        return owner;
    }

    /** The owner is cached for the process; later tests start logged out. */
    @After
    public void logOut() {
        MyApplication.getInstance2().setOwnerInfo((OwnerEntity) null);
        // Undoes setAutoLogin from logInAsZhangwei, so the next test begins with neither the
        // cached owner nor the auto-login flag.
        UserDao.getInstance().clearAutoLogin();
    }

    /** The member's header; another member's header is cached apart from the owner's. */
    @Test
    public void headerComesFromMemberInfoAndAnotherMembersDoesNotReplaceItInTheCache() throws Exception {
        // The first two calls pass false, true and the third passes true, false. The third must
        // still return 10001's name, which shows that fetching 10002 in between did not overwrite
        // what is cached for 10001.
        ClubReplyDataService service = ClubReplyDataService.getInstance();
        assertEquals("张伟", service.getUserMoreInfo(RuntimeEnvironment.getApplication(), 10001, owner.getKey(), false, true).getMemberName());
        assertEquals("李娜", service.getUserMoreInfo(RuntimeEnvironment.getApplication(), 10002, owner.getKey(), false, true).getMemberName());
        // the owner's page reads the cache first
        assertEquals("张伟", service.getUserMoreInfo(RuntimeEnvironment.getApplication(), 10001, owner.getKey(), true, false).getMemberName());
    }

    /** The member's topics in pages of 20, newest first; others' replies to them. */
    @Test
    public void myPostsPageAndMyRepliesAreOthersRepliesToMyTopics() throws Exception {
        ClubReplyDataService service = ClubReplyDataService.getInstance();
        // Pages 1 and 2 are fetched with a page size of 20 for member 10001; the other arguments
        // are the same in both calls.
        ListDataResult<TopicEntity> first = service.getTopicList(RuntimeEnvironment.getApplication(), "10001", "", 1, 20, 1, false, false);
        ListDataResult<TopicEntity> second = service.getTopicList(RuntimeEnvironment.getApplication(), "10001", "", 2, 20, 1, false, false);
        // Counts 10001's topics in the seed State, which is the expected Total. With 27 topics,
        // for example, the page count is (27 + 19) / 20 = 2 (a ceiling division), and page 2 holds
        // 27 - 20 = 7.
        int mine = 0;
        for (State.Topic t : state.topics) {
            mine += t.memberid == 10001 ? 1 : 0;
        }
        assertEquals(mine, first.Total);
        assertEquals((mine + 19) / 20, first.pageCount);
        // Together with the next assert, this needs between 20 and 40 seeded topics for 10001: a
        // full first page and a remainder that fits on the second.
        assertEquals(20, first.resourceList.size());
        assertEquals(mine - 20, second.resourceList.size());
        // Only the two ends of page one are compared, which checks that post dates descend without
        // walking every row.
        assertTrue(first.resourceList.get(0).getPostDate().compareTo(first.resourceList.get(19).getPostDate()) >= 0);
        ListDataResult<ClubReplyEntity> replies = service.getClubReplyList(RuntimeEnvironment.getApplication(), 10001, owner.getKey(), 1, 20, false, false);
        // A success of 0 means the call was accepted; the unknown session "no-session" gives 1 at
        // the end of the test.
        assertEquals(0, replies.success);
        assertFalse(replies.resourceList.isEmpty());
        // Every reply must come from someone other than 10001. Any State topic with the reply's
        // topic id must belong to 10001.
        for (ClubReplyEntity r : replies.resourceList) {
            assertTrue(r.getReplyUserId() != 10001);
            for (State.Topic t : state.topics) {
                assertTrue(t.topicid != r.getTopicId() || t.memberid == 10001);
            }
        }
        assertEquals(1, service.getClubReplyList(RuntimeEnvironment.getApplication(), 10001, "no-session", 1, 20, false, false).success);
    }

    /** Favorite topics in pages; a cancel leaves the list and the server's favorites. */
    @Test
    public void favoriteTopicsPageAndACancelLeavesThem() throws Exception {
        // before is the server's row count. Page 1 must be full and page 2 must hold the rest, so
        // the seed has between 20 and 40 topic favorites.
        int before = topicFavorites(1).getRowCount();
        assertEquals(20, topicFavorites(1).getList().size());
        assertEquals(before - 20, topicFavorites(2).getList().size());
        // The first favorite on page 1 is cancelled. State keys a topic favorite as "1-" followed
        // by its id, and cancelCollect is given 1, 10001 and that id.
        int id = topicFavorites(1).getList().get(0).getId();
        CommonResultEntity result = AccountRequestManager.getInstance().cancelCollect(
                RuntimeEnvironment.getApplication(), null, 1, 10001, id);
        assertEquals(0, result.getReturnCode());
        assertEquals(before - 1, topicFavorites(1).getRowCount());
        assertFalse(state.member(10001).collections.contains("1-" + id));
        // Puts the removed favorite back in State, which undoes the cancel.
        state.member(10001).collections.add("1-" + id);
    }

    /**
     * Loads one page of 20 topic favorites and fails the test unless the return code is 0. The
     * topic page is nested under result, list and topic entity.
     */
    private com.calbedor.autoclub.common.bean.CommonPageEntity<FavoritesTopicEntity> topicFavorites(int page) throws Exception {
        FavoritesCollectionEntity e = new FavoriteTopicRequest(RuntimeEnvironment.getApplication(), page, 20, 1, null)
                .load(false, false);
        assertEquals(0, e.getReturnCode());
        return e.getResult().getList().getTopicEntity();
    }

    /** The activities the member joined, the second page holding the rest. */
    @Test
    public void myActivitiesPage() throws Exception {
        // joined is 10001's count of joined activities in State. Page 2 of 20 must hold joined -
        // 20, so 23 joined activities would give 3.
        int joined = state.joinedactivities.get("10001").size();
        assertEquals(joined - 20, new UserActivityRequest(RuntimeEnvironment.getApplication(), 10001, 2, 20, false, false)
                .loadActivityList(false, false).getResult().getList().size());
    }

    /** Friends in pages; a friend's page shows their header. */
    @Test
    public void friendsPageAndAFriendsPageShowsTheirHeader() throws Exception {
        // The friend request is keyed by the owner's session rather than a member id; it asks for
        // page 2 with 20 per page.
        UserFriendEntity second = (UserFriendEntity) new MyFriendRequest(RuntimeEnvironment.getApplication(), null,
                owner.getKey(), 2, 20).request(false, false);
        assertEquals(state.friends.get("10001").size(), second.getRowcount());
        assertEquals(second.getRowcount() - 20, second.getUserFriends().size());
        // UserActivity opens the fragment named by the PageTo extra, and USER_ID is passed as a
        // string.
        Activity page = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("PageTo", "UserInfoFragment")
                .putExtra("USER_ID", "10002")).setup().get();
        // The header loads in the background, so the test waits for the name before it reads the
        // level.
        waitUntil(() -> "李娜".equals(text(page, R.id.user_info_tv_userName)));
        assertEquals("LV3", text(page, R.id.user_info_tv_level));
    }

    /** A failed request's saved error is uploaded from the settings page and then cleared. */
    @Test
    public void savedNetworkErrorUploadsFromSettings() throws Exception {
        // Starts with no saved errors, so the later check that they are empty reflects this upload
        // alone.
        NetErrorReporter.clearSavedErrors();
        NetErrorReporter.report(RuntimeEnvironment.getApplication(), null, "http://app.club.example/missing", "get", "wifi",
                "timed out");
        // logs is the server's log count before the upload, so the new entry is the one at that
        // index.
        int logs = state.netLogs.size();
        Activity settings = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("PageTo", "UserSetUpFragment"))
                .setup().get();
        settings.findViewById(R.id.owner_setup_tv_neterror).performClick();
        // Both conditions must hold: the server received a new log, and the saved errors were
        // cleared after the upload.
        waitUntil(() -> state.netLogs.size() > logs && NetErrorReporter.getSavedErrors().isEmpty());
        // The uploaded exceptionmsg carries the URL that was passed to report.
        assertTrue(state.netLogs.get(logs).get("exceptionmsg").toString().contains("http://app.club.example/missing"));
    }

    /** A picture is uploaded first, then the text; the history shows both; an empty text is refused. */
    @Test
    public void feedbackUploadsPicturesFirstAndAppearsInTheHistory() throws Exception {
        File pic = File.createTempFile("feedback", ".png");
        Files.write(pic.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // A one-element array lets the callback, which runs later, hand its result to the test. A
        // failure becomes return code -1, so the assert below reports it.
        CommonResultEntity[] done = new CommonResultEntity[1];
        new BatchActionTask("界面很好用，希望增加夜间模式", "qq 12345", new ArrayList<String>(Collections.singletonList(pic.getPath())),
                new AccountCallback<CommonResultEntity>() {
                    public void onSuccess(CommonResultEntity e) {
                        done[0] = e;
                    }

                    public void onFailure(CommonResultEntity e, String msg) {
                        done[0] = new CommonResultEntity();
                        done[0].setReturnCode(-1);
                    }
                }).execute("");
        // The task runs off the test's control flow, so the wait ends once either callback has
        // filled done[0].
        waitUntil(() -> done[0] != null);
        assertEquals(0, done[0].getReturnCode());
        ListDataResult<FeedbackEntity> list = FeedbackManager.getInstance().getFeedbackList("10001", false, false);
        // The new feedback is expected as the last entry in 10001's history.
        FeedbackEntity last = list.resourceList.get(list.resourceList.size() - 1);
        assertEquals("界面很好用，希望增加夜间模式", last.getContent());
        // The images field must hold an upload URL issued by the server. It is also passed as the
        // assert message, so a failure prints it.
        assertTrue(last.getImages(), last.getImages().startsWith("http://app.example/upload/"));
        // A content of a single space is refused with return code 1.
        assertEquals(1, FeedbackManager.getInstance().submitFeedback(" ", "10001", "", "", "zhangwei").getReturnCode());
    }

    /**
     * The profile screen opens on its intent with the member's data (points, stamps, medals); a sex change
     * reaches the server; the password page names the masked mobile, and the password changes with a code sent to it.
     */
    @Test
    public void profileScreenShowsTheMemberAndChangesTheSex() throws Exception {
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The screen fills in after a background load, so the test waits for the name first.
        waitUntil(() -> "张伟".equals(text(info, R.id.user_info_layout_username)));
        // The points come from State; the stamp count is expected to be 3 and the medal count 2,
        // all joined with spaces.
        assertEquals(state.member(10001).integral + " 3 2", text(info, R.id.user_info_layout_integral) + " "
                + text(info, R.id.user_info_layout_stampcount) + " " + text(info, R.id.user_info_layout_medalsnum));
        // sendValidCode must succeed first so that State holds a code for that number;
        // changePassword then reads it back through smsCode.
        assertEquals(0, AccountRequestManager.getInstance().sendValidCode(info, "13800000001", 86, 10, null).getReturnCode());
        assertEquals(0, AccountRequestManager.getInstance().changePassword("13800000001", state.smsCode("13800000001"),
                "zw123456", null).getReturnCode());
        // The current sex is saved so it can be restored once the change to 2 has been seen on the
        // server's member.
        int sex = state.member(10001).sex;
        assertEquals(0, ((CommonResultEntity) new ModifyUserInfoRequest(info, "2").execute()).getReturnCode());
        assertEquals(2, state.member(10001).sex);
        state.member(10001).sex = sex;
        // The password page reads the mobile number from the owner, so it is set before the click
        // that opens the page.
        owner.setMobilePhone("13800000001");
        info.findViewById(R.id.user_info_layout_pwd_layout).performClick();
        // The password activity is built from the intent that the click started, so it receives
        // the same extras.
        Activity pwd = Robolectric.buildActivity(UserModifyPwdActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // 13800000001 is shown as 138*****001: the first three and last three digits are kept and
        // the five between them are masked.
        assertEquals("验证码将发送到绑定的手机138*****001", text(pwd, R.id.account_modify_pwd_mobile_explain));
        // A refusal whose reply carries no message shows the network hint instead of crashing.
        com.calbedor.autoclub.common.image.ToastUtils.show(pwd, (String) null,
                com.calbedor.autoclub.common.view.AHToast.ToastState.ERROR);
        // The toast goes through the main looper, and idling the looper lets latestToast see it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("当前网络不可用，请检查网络设置", com.calbedor.autoclub.StartTest.latestToast().trim());
    }

    /**
     * Returns null when the activity has no view with that id, so a missing view fails an equals
     * check instead of throwing.
     */
    private static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }
}
