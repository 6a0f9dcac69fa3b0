/*
 * Exercises the local stores behind drafts, saved logins, recently visited clubs, private-letter
 * sessions and saved network errors, each test first clearing the rows it later reads. Every store
 * is driven by the same calls the screens make: drafts are saved with no user and then claimed by
 * assignUserId, logins go through the login helper's update-or-insert then clear-and-set
 * auto-login order, and club visits go through FavoritesManager with a short pause between them.
 * Reads use the same keys the writes used: draft id with user id, user id, type-code string, or
 * replyer id.
 */
package com.calbedor.autoclub.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.DraftsEntity;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListDBEntity;
import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity.DbSaveTypeEnum;
import com.calbedor.autoclub.common.bean.NetErrorEntity;
import com.calbedor.autoclub.common.data.FavoritesManager;
import com.calbedor.autoclub.common.util.NetErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The local stores the screens keep in autoclub.db, each written and read back as its callers do. */
@RunWith(AppTestRunner.class)
public class DaoTest {

    @Test
    public void draftSavedLoggedOutIsTakenOverEditedListedAndDeleted() {
        DraftDao drafts = DraftDao.getInstance();
        // Both draft ids are removed up front so that the single remaining draft counted later
        // holds even if an earlier run left rows behind.
        drafts.deleteDraft("1001", 10001);
        drafts.deleteDraft("1002", 10001);
        // The draft is saved without a user id; hasDraft asks for user 10001, so assignUserId on
        // the next line is what ties the draft to that user.
        drafts.saveTopicDraft("1001", "速腾论坛", "c", "66", "周末保养", "[]", "", 0, 0);
        drafts.assignUserId(10001);
        assertTrue(drafts.hasDraft("1001", 10001));
        // Only the content is replaced: getDraftBbsInfo then returns the club id and title from
        // the first save, followed by the new content, in that order.
        drafts.updateDraftContent("1001", "[{\"text\":\"机油\"}]", 10001);
        assertEquals(Arrays.asList("66", "周末保养", "[{\"text\":\"机油\"}]"),
                Arrays.asList(drafts.getDraftBbsInfo("1001", 10001)));

        // This reply draft goes directly under user 10001; after the topic draft is deleted,
        // getDrafts must return only this row, so deleting by draft id leaves the user's other
        // drafts in place.
        drafts.saveReplyDraft("1002", "900", "c", "换轮胎", "66", 3, "同问", "", 2, "555", "李娜", 10001);
        drafts.deleteDraft("1001", 10001);
        List<DraftsEntity> left = drafts.getDrafts(10001);
        assertEquals(1, left.size());
        DraftsEntity reply = left.get(0);
        // The getters map back to positional arguments of saveReplyDraft: the second is the topic
        // id, the sixth the floor, the seventh the content, the ninth the type, the tenth the
        // target reply id and the eleventh the reply name.
        assertEquals(Arrays.asList("1002", "900", "555", "李娜", "同问"), Arrays.asList(reply.getId(),
                reply.getTopicId(), reply.getTargetReplyId(), reply.getReplyName(), reply.getContent()));
        assertEquals(3, reply.getFloor());
        assertEquals(2, reply.getType());
    }

    @Test
    public void lastLoginIsTheAutoLoginUserUntilLogout() {
        UserDao users = UserDao.getInstance();
        // Every user row is cleared so that the count of two below comes only from this test's
        // logins.
        users.deleteAllUsers();
        login(owner("zhangwei", 10001, "k1"));
        login(owner("lina", 10002, "k2"));
        // The first owner logs in again, so login takes the updateUser branch: the table keeps two
        // rows and key k3 replaces k1.
        login(owner("zhangwei", 10001, "k3"));
        // The level is written by user id passed as a string, and it shows up on the auto-login
        // user read back afterwards.
        users.updateUserLevel(6, "10001");
        OwnerEntity auto = users.getAutoLoginUser();
        assertEquals(Arrays.asList("zhangwei", "k3"), Arrays.asList(auto.getLoginName(), auto.getKey()));
        assertEquals(10001, auto.getUserId());
        assertEquals(6, auto.getLevle());
        assertEquals(2, users.getAllUsers().size());
        // Setting an owner as auto-login also leaves the application reporting a session key.
        assertTrue(MyApplication.getInstance2().hasSessionKey());

        // After clearAutoLogin, hasAutoLoginUser is false, yet getAutoLoginUser still returns an
        // entity, only with no key, so callers check the key rather than null.
        users.clearAutoLogin();
        assertFalse(users.hasAutoLoginUser());
        assertNull(users.getAutoLoginUser().getKey());
    }

    @Test
    public void recentClubsKeepOneEntryPerClubNewestFirstInEachList() throws Exception {
        // The visit history is wiped so the lists hold only the clubs this test visits.
        FavoritesDb.getInstance().deleteHistory();
        FavoritesManager recent = FavoritesManager.getInstance();
        visit(club(66, "速腾论坛"), DbSaveTypeEnum.eSeriesClub);
        visit(club(110100, "北京论坛"), DbSaveTypeEnum.eAreaClub);
        // A revisit of club 66 under the same type keeps one row for it and moves it ahead of
        // 110100, which gives [66, 110100] newest first; with a limit of 1 only 66 is returned.
        visit(club(66, "速腾论坛"), DbSaveTypeEnum.eSeriesClub);
        // The first argument picks the lists by a comma-separated code string; the second caps the
        // number of rows returned.
        assertEquals(Arrays.asList(66, 110100), ids(recent.loadFavorites("0,1,2,3", 10)));
        assertEquals(Collections.singletonList(66), ids(recent.loadFavorites("0,1,2,3", 1)));

        // A visit under eKoubeiSeriesClub is read back through code "4" and is kept apart from the
        // series and area lists.
        visit(club(66, "速腾"), DbSaveTypeEnum.eKoubeiSeriesClub);
        assertEquals(Collections.singletonList(66), ids(recent.loadFavorites("4", 10)));
    }

    @Test
    public void visitingAClubUnderAnotherTypeKeepsItInTheFirstList() throws Exception {
        FavoritesDb.getInstance().deleteHistory();
        visit(club(66, "速腾论坛"), DbSaveTypeEnum.eSeriesClub);
        visit(club(66, "速腾"), DbSaveTypeEnum.eKoubeiSeriesClub);
        // Club 66 was visited under two types, yet the first list's result still holds it exactly
        // once.
        assertEquals(Collections.singletonList(66), ids(FavoritesManager.getInstance().loadFavorites("0,1,2,3", 10)));
    }

    @Test
    public void sentLetterIsStoredUnderALocalIdThenTakesTheServersAndCanBeDeleted() {
        PrivateLetterSessionDao letters = PrivateLetterSessionDao.getInstance();
        letters.deleteAllSessions();
        PrivateLetterManager manager = PrivateLetterManager.getInstance();
        // The current minimum message id serves as the local id of the unsent letter; after the
        // save the minimum lies below it, so the next pending letter gets a fresh local id.
        int local = manager.getMinMessageId();
        manager.saveSentMessage(10002, "李娜", "在吗", local);
        assertTrue(manager.getMinMessageId() < local);

        PrivateLetterSessionListDBEntity sent = new PrivateLetterSessionListDBEntity();
        sent.setReplyerId(10002);
        sent.setMsgTime("1400000005000");
        sent.setMessageId(777);
        // The row is found by its local id and takes server id 777; afterwards its status reads 0,
        // and the content from the first save is kept.
        letters.updateSession(sent, local);
        PrivateLetterSessionListDBEntity stored = letters.getSessions(10002).get(0);
        assertEquals(Arrays.asList(777, 0), Arrays.asList(stored.getMessageId(), stored.getMsgStatus()));
        assertEquals("在吗", stored.getContent());
        // Deleting by server id 777 removes the only row, leaving no sessions for replyer 10002.
        letters.deleteMessages(new ArrayList<>(Collections.singletonList(777)));
        assertEquals(0, letters.countSessions(10002));
    }

    @Test
    public void netErrorsKeepTheNewest200UntilCleared() {
        NetErrorReporter.clearSavedErrors();
        // The loop writes 201 reports, i = 0 through 200; the store keeps 200 and drops i = 0,
        // returning them oldest first, so index 0 is i = 1.
        for (int i = 0; i <= 200; i++) {
            NetErrorReporter.report(RuntimeEnvironment.getApplication(), null, "http://forum.example/a?i=" + i, "get",
                    "wifi", "timeout");
        }
        List<NetErrorEntity> saved = NetErrorReporter.getSavedErrors();
        assertEquals(200, saved.size());
        NetErrorEntity oldest = saved.get(0);
        assertEquals(Arrays.asList("http://forum.example/a?i=1", "get", "wifi", "timeout"),
                Arrays.asList(oldest.getUrl(), oldest.getRequest(), oldest.getNetmode(), oldest.getErrorMsg()));
        NetErrorReporter.clearSavedErrors();
        assertTrue(NetErrorReporter.getSavedErrors().isEmpty());
    }

    /** What the login screen does with a signed-in owner. */
    private static void login(OwnerEntity owner) {
        UserDao users = UserDao.getInstance();
        // Checking for an existing user picks update over insert, so the same user logging in
        // twice keeps a single row.
        if (users.isUserExists(owner)) {
            users.updateUser(owner);
        } else {
            users.insertUser(owner);
        }
        // Clearing before setting leaves only the newest login marked, which is why
        // getAutoLoginUser returns the last owner logged in.
        users.clearAutoLogin();
        users.setAutoLogin(owner);
    }

    /**
     * Login name and user name get the same string; only the id and key vary between the owners
     * the tests compare.
     */
    private static OwnerEntity owner(String login, int id, String key) {
        OwnerEntity owner = new OwnerEntity();
        owner.setLoginName(login);
        owner.setUserName(login);
        owner.setUserId(id);
        owner.setKey(key);
        return owner;
    }

    private static ClubEntity club(int id, String name) {
        ClubEntity club = new ClubEntity();
        club.setBbsId(id);
        club.setBbsName(name);
        return club;
    }

    private static void visit(ClubEntity club, DbSaveTypeEnum type) throws InterruptedException {
        FavoritesManager.getInstance().saveFavorite(club, type);
        // The 5 ms pause gives consecutive visits distinct times, so the newest-first order the
        // tests assert is never a tie.
        Thread.sleep(5);
    }

    /**
     * Ids are collected in list order, so the assertions check order as well as membership.
     */
    private static List<Integer> ids(List<ClubEntity> clubs) {
        List<Integer> ids = new ArrayList<>();
        for (ClubEntity club : clubs) {
            ids.add(club.getBbsId());
        }
        return ids;
    }
}
