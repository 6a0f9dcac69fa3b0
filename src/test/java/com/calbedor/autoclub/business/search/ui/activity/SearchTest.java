/*
 * Drives the search screen end to end against the stub server. The keyword list shows the stored
 * history while the field is empty and suggestions once text is typed. The search button fills the
 * topic page, and the club tab searches the same keyword. Every search is added to the stored
 * history, which the clear call empties. The steps depend on each other: the history count and the
 * club rows follow from the searches made before them.
 */
package com.calbedor.autoclub.business.search.ui.activity;

import static com.calbedor.autoclub.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calbedor.autoclub.AppTestRunner;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.view.AutoLoadMoreListView;
import com.calbedor.stubserver.StubServer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Search from another version, opened by its intent: suggestions, topic and club search, history. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Counts data rows only, leaving out header views and footers such as a load-more row.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void suggestsSearchesTopicsAndClubsAndKeepsAHistoryItClears() throws Exception {
        // Seeds one stored keyword so the empty field starts with one history row and its header.
        AppPreferences.setSearchKeywordHistory("[\"速腾\"]");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView keywords = (ListView) activity.findViewById(R.id.keywordlistview);
        waitUntil(() -> keywords.getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_keyword_header).getVisibility());

        ((EditText) activity.findViewById(R.id.edt_keyword)).setText("自驾");
        // Typing swaps history for suggestions; the wait ends once the first item contains the
        // typed text.
        waitUntil(() -> keywords.getCount() > 0 && String.valueOf(keywords.getItemAtPosition(0)).contains("自驾"));
        activity.findViewById(R.id.tv_search).performClick();
        ListView topics = (ListView) activity.findViewById(R.id.search_topic_fragment_listview);
        // 30 titles hold the keyword: a first page of 20, then the rest from offset 20
        waitUntil(() -> rows(topics) == 20);
        AutoLoadMoreListView.LoadMoreListener more = (AutoLoadMoreListView.LoadMoreListener)
                ((AutoLoadMoreListView) topics).getLoadMoreListener();
        // Calls the load-more hooks directly instead of scrolling; once complete, the list holds
        // the remaining 10 rows, 30 in all.
        more.onLoadMoreData();
        more.onLoadMoreDataComplete();
        assertEquals(30, rows(topics));
        // The new keyword goes first, ahead of the seeded one.
        assertEquals("[\"自驾\",\"速腾\"]", AppPreferences.getSearchKeywordHistory());

        ((android.widget.RadioButton) activity.findViewById(R.id.search_tab_club)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // the club page searches the keyword typed: one club's name holds it
        ListView clubs = (ListView) activity.findViewById(R.id.search_club_fragment_listview);
        waitUntil(() -> rows(clubs) == 1);
        // A new keyword searched on the club tab replaces its single row with 20.
        activity.search("论坛");
        waitUntil(() -> rows(clubs) == 20);
        // Tapping a club row opens the club page.
        clubs.performItemClick(clubs.getChildAt(1), 1, 1);
        Intent club = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ClubFragment", club.getStringExtra("PageTo"));

        // emptied, the field shows the history again, which the clear button empties
        ((EditText) activity.findViewById(R.id.edt_keyword)).setText("");
        // Three history rows: the seeded keyword plus the two searched since.
        waitUntil(() -> keywords.getCount() == 3);
        activity.clearHistory();
        waitUntil(() -> keywords.getCount() == 0);
        // Clearing stores an empty string, not an empty array.
        assertEquals("", AppPreferences.getSearchKeywordHistory());
    }
}
