/*
 * Exercises the navigation rules directly, with no screens: the brand and club adapters, the
 * recent-clubs store, the club spec request and the follow and unfollow tasks. A stub server is
 * started before each test for whatever goes over the network. Each test builds its own inputs.
 * The follow test runs its calls strictly one after another, waiting for each callback before
 * starting the next, because every call depends on what the previous one changed on the server.
 */
package com.calbedor.autoclub.business.navigation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.account.callback.GetFocusCarPageTask;
import com.calbedor.autoclub.business.account.callback.GetFocusCarTask;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity.ClubBrandEntity;
import com.calbedor.autoclub.business.navigation.ui.adapter.BrandAdapter;
import com.calbedor.autoclub.business.navigation.ui.adapter.ClubAdapter;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity.DbSaveTypeEnum;
import com.calbedor.autoclub.common.bean.FocusCarResultEntity;
import com.calbedor.autoclub.common.data.FavoritesManager;
import com.calbedor.autoclub.common.security.CacheManager;
import com.calbedor.stubserver.State;
import com.calbedor.stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The rules the navigation jobs rest on: letter sections, recent clubs, the spec list and following a car. */
@RunWith(AppTestRunner.class)
public class NavigationRulesTest {

    /**
     * Robolectric application context handed to the adapters, the requests and the login.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test; the spec and follow tests reach the stub server over the network.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Builds one brand per given letter and names it the letter plus its index (A0, A1, B2 ...),
     * so rows stay distinct even when letters repeat.
     */
    private static List<ClubBrandEntity> brands(String... letters) {
        List<ClubBrandEntity> list = new ArrayList<ClubBrandEntity>();
        for (String letter : letters) {
            ClubBrandEntity brand = new ClubBrandEntity();
            brand.setFirstletter(letter);
            brand.setName(letter + list.size());
            list.add(brand);
        }
        return list;
    }

    @Test
    public void letterSectionsStartAtEachLettersFirstBrandAndFollowNewData() {
        BrandAdapter adapter = new BrandAdapter(app);
        // Sections are the distinct first letters in order, so A,A,B,B,B,C gives A,B,C. B's first
        // brand is at position 2, position 4 falls in section 1 (B), and section 3 does not exist,
        // so its position is -1.
        adapter.setData(brands("A", "A", "B", "B", "B", "C"));
        assertArrayEquals(new Object[] {"A", "B", "C"}, adapter.getSections());
        assertEquals(2, adapter.getPositionForTitle("B"));
        assertEquals(1, adapter.getSectionForPosition(4));
        assertEquals(-1, adapter.getPositionForSection(3));
        // A new list (a later load) replaces the sections instead of adding to the old ones.
        adapter.setData(brands("B", "D", "D"));
        assertArrayEquals(new Object[] {"B", "D"}, adapter.getSections());
        // For B,D,D, B now starts at 0 and position 2 lies in D, the second section.
        assertEquals(0, adapter.getPositionForTitle("B"));
        assertEquals(1, adapter.getSectionForPosition(2));
        // The club lists follow new data the same way, and an empty answer leaves no clubs behind.
        ClubAdapter clubs = new ClubAdapter(app);
        // Area name mapped to its clubs; one area holding one club gives a count of 1.
        java.util.Map<String, List<ClubEntity>> byArea = new java.util.LinkedHashMap<String, List<ClubEntity>>();
        byArea.put("全部地区", Arrays.asList(club(1, "北京")));
        clubs.setData(byArea);
        assertEquals(1, clubs.getCount());
        // An empty map must clear both the rows and the section list.
        clubs.setData(new java.util.LinkedHashMap<String, List<ClubEntity>>());
        assertEquals(0, clubs.getCount());
        assertEquals(0, clubs.getSections().length);
    }

    /**
     * Minimal club with only an id and a name, enough for the adapters and the recent-clubs store.
     */
    private static ClubEntity club(int id, String name) {
        ClubEntity club = new ClubEntity();
        club.setBbsId(id);
        club.setBbsName(name);
        return club;
    }

    @Test
    public void recentClubsComeNewestFirstOncePerClubAndKeepReviewSeriesApart() throws Exception {
        // The saves are 70001 as a series club, 70002 as an area club, 70003 as a review-series
        // club, then 70001 again as a topic club.
        FavoritesManager recent = FavoritesManager.getInstance();
        int[] ids = {70001, 70002, 70003};
        recent.saveFavorite(club(ids[0], "甲"), DbSaveTypeEnum.eSeriesClub);
        // The short sleeps keep the saves apart in time, so the newest-first order checked below
        // is not decided by a tie.
        Thread.sleep(5);
        recent.saveFavorite(club(ids[1], "乙"), DbSaveTypeEnum.eAreaClub);
        Thread.sleep(5);
        recent.saveFavorite(club(ids[2], "丙"), DbSaveTypeEnum.eKoubeiSeriesClub);
        Thread.sleep(5);
        recent.saveFavorite(club(ids[0], "甲"), DbSaveTypeEnum.eTopicClub);
        // Filtering on types 0 to 3 with a limit of 2 gives 70001 (re-saved last) and then 70002.
        // 70001 appears only once despite its two saves, and 70003 is left out because its type
        // value is 4.
        List<ClubEntity> clubs = recent.loadFavorites("0,1,2,3", 2);
        assertEquals(Arrays.asList(ids[0], ids[1]), Arrays.asList(clubs.get(0).getBbsId(), clubs.get(1).getBbsId()));
        // Review-series clubs are read back only by their own type value, which is 4.
        assertEquals(ids[2], recent.loadFavorites("4", 1).get(0).getBbsId());
        assertEquals(4, DbSaveTypeEnum.eKoubeiSeriesClub.value());
    }

    @Test
    public void specListComesFromTheNetworkForEachSeriesWhateverTheCacheHolds() throws Exception {
        // Puts a stale spec list under the request's cache key, stamped with the current time; the
        // fetches below must still return the server's specs.
        CacheManager.getInstance().put("ClubSpecRequest",
                "{\"returncode\":0,\"message\":\"\",\"result\":{\"specitems\":[{\"id\":1,\"name\":\"旧\"}]}}",
                String.valueOf(System.currentTimeMillis()), 0);
        // Series 314 answers with the server's id 31401, not the cached id 1, and series 66 with
        // two items, so each series gets its own network answer.
        assertEquals(31401, ClubRequests.getInstance().fetchSpecs(app, null, 314).getSpecitems().get(0).getId());
        assertEquals(2, ClubRequests.getInstance().fetchSpecs(app, null, 66).getSpecitems().size());
    }

    @Test
    public void followingACarSucceedsOnceThenReportsTheServersMessage() throws Exception {
        // The owner key from a stub-server login serves as the ticket for the follow calls.
        String ticket = AccountRequestManager.getInstance().loginAccount(app, "zhangwei", "zw123456", "", 0, 0, null)
                .getOwnerEntity().getKey();
        // Outcomes in arrival order: "ok " plus the success flag on success, or the server's
        // message on failure.
        final List<String> outcomes = new ArrayList<String>();
        AccountCallback<FocusCarResultEntity> callback = new AccountCallback<FocusCarResultEntity>() {
            @Override
            public void onSuccess(FocusCarResultEntity result) {
                outcomes.add("ok " + result.getSuccess());
            }

            @Override
            public void onFailure(FocusCarResultEntity result, String message) {
                outcomes.add(message);
            }
        };
        // Four calls in sequence: follow spec 52601 with the valid key, follow it again, follow
        // with an unknown key, then, for the null entry, unfollow by car number.
        for (String key : new String[] {ticket, ticket, "expired", null}) {
            if (key != null) {
                new GetFocusCarPageTask(key, 3, 526, 52601, 0, callback).execute("");
            } else {
                // Finds the car number the first follow created by scanning the stub's cars. The
                // last car with that spec wins, and 0 stays if none matches.
                int carnum = 0;
                for (State.Car car : StubServer.start().state().cars) {
                    carnum = car.specid == 52601 ? car.carnum : carnum;
                }
                new GetFocusCarTask(ticket, carnum, callback).execute("");
            }
            // Waits up to 10 s for this call's callback, idling the main looper in 50 ms steps so
            // the task's result is delivered before the next call starts.
            long end = System.currentTimeMillis() + 10000;
            int before = outcomes.size();
            while (outcomes.size() == before && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        }
        // Following the same spec again is refused; unfollowing it (the list's swipe menu) removes it.
        assertEquals(Arrays.asList("ok 1", "已关注该车", "登录已失效，请重新登录", "ok 1"), outcomes);
        // After the unfollow, no car with spec 52601 is left on the server.
        for (State.Car car : StubServer.start().state().cars) {
            assertNotEquals(52601, car.specid);
        }
    }
}
