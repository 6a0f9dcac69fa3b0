/*
 * Search screen with two tabs, topics and clubs, each backed by a fragment that shows the results.
 * Typing into the keyword box (through SearchTextWatcher) updates the shared fields keyword,
 * showingHistory and searchDone and triggers reLoadData. loadData then reads either the saved
 * history from preferences or a suggestion request for the current tab, and fillUI pushes the
 * matching strings into KeywordListAdapter. Running a search, from the button, the keyboard's
 * search key or a tapped list row, stores the keyword at the front of the history, hides the
 * keyword panel and hands the keyword to the active tab's fragment.
 */
package com.calbedor.autoclub.business.search.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.search.bean.SearchClubSuggestEntity;
import com.calbedor.autoclub.business.search.bean.SearchTopicSuggestEntity;
import com.calbedor.autoclub.business.search.request.SearchClubSuggestRequest;
import com.calbedor.autoclub.business.search.request.SearchTopicSuggestRequest;
import com.calbedor.autoclub.business.search.ui.adapter.KeywordListAdapter;
import com.calbedor.autoclub.business.search.ui.fragment.SearchClubFragment;
import com.calbedor.autoclub.business.search.ui.fragment.SearchTopicFragment;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.DialogUtil;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.calbedor.autoclub.common.view.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener
{
    private LinearLayout contentLayout;
    private LinearLayout keywordLayout;
    private ListView keywordListView;
    private ClearEditText keywordEditText;
    private View keywordHeader;
    private RadioGroup tabGroup;

    /**
     * Latest suggestion responses fetched by loadData; fillUI reads them and then resets both to
     * null.
     */
    private SearchTopicSuggestEntity topicSuggest;
    private SearchClubSuggestEntity clubSuggest;
    private KeywordListAdapter keywordAdapter;
    /**
     * Package-visible so SearchTextWatcher can pass every keyword change to both fragments.
     */
    SearchTopicFragment topicFragment;
    SearchClubFragment clubFragment;

    private int searchTab; // 当前选中的搜索标签：1 帖子，2 论坛
    private ArrayList<String> history = new ArrayList<String>(); // 搜索历史
    /**
     * Current text of the keyword box, kept in step by SearchTextWatcher; while it is empty the
     * list shows history instead of suggestions.
     */
    String keyword = "";
    boolean showingHistory = true; // 当前是显示搜索历史还是搜索建议
    boolean searchDone = false; // 标记是否已执行搜索，此时不再加载历史或联想词
    boolean suppressReload; // 暂禁重新加载数据，避免某些不必要加载

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only requested on KitKat and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.search_activity);
        // Fragments must exist before initViews, because checking the first tab there immediately
        // swaps topicFragment into the content area.
        initFragments();
        initViews();
        initKeywordList();
    }

    private void initFragments()
    {
        topicFragment = SearchTopicFragment.newInstance();
        clubFragment = SearchClubFragment.newInstance();
    }

    private void initViews()
    {
        findViewById(R.id.btn_back).setOnClickListener(this);
        ImageView searchButton = (ImageView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        // The search button starts inert; SearchTextWatcher makes it clickable only while the box
        // holds text.
        searchButton.setClickable(false);

        contentLayout = (LinearLayout)findViewById(R.id.contentlayout);
        keywordLayout = (LinearLayout) findViewById(R.id.keywordlayout);
        keywordListView = (ListView) findViewById(R.id.keywordlistview);
        keywordHeader = findViewById(R.id.search_keyword_header);
        ((TextView) keywordHeader.findViewById(R.id.clearkeyword)).setOnClickListener(this);
        keywordListView.setOnItemClickListener(this);
        keywordListView.setOnTouchListener(new KeyboardHideTouchListener(this));

        keywordEditText = ((ClearEditText) findViewById(R.id.edt_keyword));
        keywordEditText.setOnClickListener(this);
        keywordEditText.addTextChangedListener(new SearchTextWatcher(this, searchButton));
        keywordEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        tabGroup = (RadioGroup) findViewById(R.id.radiogroup);
        tabGroup.setOnCheckedChangeListener(this);
        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
    }

    private void initKeywordList()
    {
        if (!searchDone)
        {
            keywordAdapter = new KeywordListAdapter(this);
            keywordListView.setAdapter(keywordAdapter);
            reLoadData();
        }
    }

    @Override
    public void loadData() throws ApiException
    {
        super.loadData();
        if (!searchDone)
        {
            if (showingHistory)
            {
                String historyData = AppPreferences.getSearchKeywordHistory();
                if (!TextUtils.isEmpty(historyData))
                {
                    // Gson reads the JSON array written by search() back into a list of strings.
                    history = new Gson().fromJson(historyData, ArrayList.class);
                }
                else
                {
                    // An empty stored value, as written by clearHistory, empties the in-memory
                    // list too.
                    history.clear();
                }
            }
            else
            {
                try
                {
                    // Only searchTab 1 or 2 sends a request, each for the current keyword; any
                    // other value leaves both suggestions null.
                    switch (searchTab)
                    {
                        case 1:
                            topicSuggest = new SearchTopicSuggestRequest(this, keyword, 0, 10).execute();
                            break;
                        case 2:
                            clubSuggest = new SearchClubSuggestRequest(this, keyword, 0, 10).execute();
                            break;
                    }
                }
                catch (Exception e)
                {
                    // On any failure both results are dropped, so fillUI shows an empty suggestion
                    // list rather than old data.
                    e.printStackTrace();
                    topicSuggest = null;
                    clubSuggest = null;
                }
            }
        }
    }

    @Override
    public void fillUI()
    {
        super.fillUI();
        // History mode shows the clear-history header only when there is at least one entry.
        if (showingHistory)
        {
            if (history.size() != 0)
            {
                keywordHeader.setVisibility(View.VISIBLE);
            }
            if (history.size() == 0)
            {
                keywordHeader.setVisibility(View.GONE);
            }
            keywordAdapter.replaceKeywords(history);
        }
        else
        {
            keywordHeader.setVisibility(View.GONE);
            List<String> values = new ArrayList<String>();
            // Suggestion mode collects the display text of each hit, topic show text or club name,
            // for the active tab; a null response or a nonzero return code yields an empty list.
            switch (searchTab)
            {
                case 1:
                    if (topicSuggest != null && topicSuggest.getReturncode() == 0)
                    {
                        for (int i = 0; i < topicSuggest.getResult().getHitlist().size(); i++)
                        {
                            values.add(topicSuggest.getResult().getHitlist().get(i).getData().getShowText());
                        }
                    }
                    keywordAdapter.replaceKeywords(values);
                    break;
                case 2:
                    if (clubSuggest != null && clubSuggest.getReturncode() == 0)
                    {
                        for (int i = 0; i < clubSuggest.getResult().getHitlist().size(); i++)
                        {
                            values.add(clubSuggest.getResult().getHitlist().get(i).getData().getBbsname());
                        }
                    }
                    keywordAdapter.replaceKeywords(values);
                    break;
            }
        }
        // After a search the keyword panel stays hidden even though the list contents still
        // change.
        if (!searchDone) keywordLayout.setVisibility(View.VISIBLE);
        // Clearing the responses means a later fillUI without a fresh load lists no stale
        // suggestions.
        topicSuggest = null;
        clubSuggest = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    final void search(final String keyword)
    {
        UmengTracker.trackEventWithParam("v130_club_search", "论坛-搜索-搜索按钮");

        // Setting searchDone first stops loadData from reloading history or suggestions until the
        // user edits or taps the keyword box again.
        searchDone = true;
        hideKeyBoard();
        // Removing before inserting keeps each keyword once and moves a repeat to the front; with
        // ten entries a to j, searching k gives eleven and index 10 (j) is dropped, while
        // searching c only reorders.
        history.remove(keyword); // 从历史中移除，放最前面
        history.add(0, keyword);
        if (history.size() > 10) // 最多保留10个历史
        {
            history.remove(10);
        }
        // The whole list is saved as JSON, which loadData parses back.
        AppPreferences.setSearchKeywordHistory(new Gson().toJson(history));

        keywordLayout.setVisibility(View.GONE);

        // Only the active tab's fragment receives the query; a searchTab other than 1 or 2 sends
        // it to no fragment.
        if (searchTab == 1)
        {
            topicFragment.search(keyword);
        }
        else if (searchTab == 2)
        {
            clubFragment.search(keyword);
        }
    }

    private void onKeywordEditClick()
    {
        // 点击搜索框时重新显示搜索历史或联想词
        searchDone = false;

        // An empty box brings back the history, otherwise suggestions for the typed text.
        if (TextUtils.isEmpty(keyword))
        {
            showingHistory = true;
        }
        else
        {
            showingHistory = false;
        }
        reLoadData();
    }

    final void clearHistory()
    {
        // Writing an empty string makes the next loadData clear the list, so the header and rows
        // disappear.
        AppPreferences.setSearchKeywordHistory("");
        showingHistory = true;
        reLoadData();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                hideKeyBoard();
                finish();
                break;
            case R.id.edt_keyword:
                onKeywordEditClick();
                break;
            case R.id.tv_search:
                // Reached only while SearchTextWatcher has left the button clickable, which it
                // does for non-empty text.
                search(keyword);
                break;
            case R.id.clearkeyword:
                showClearHistoryDialog();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // The first radio button selects topics (searchTab 1) and any other selects clubs (2);
        // replace swaps the matching fragment into the content container.
        if (group.getChildAt(0).getId() == group.getCheckedRadioButtonId())
        {
            UmengTracker.trackEventWithParam("v130_club_search", "论坛-搜索-帖子标签");
            trans.replace(R.id.content, topicFragment);
            searchTab = 1;
        }
        else
        {
            UmengTracker.trackEventWithParam("v130_club_search", "论坛-搜索-论坛标签");
            trans.replace(R.id.content, clubFragment);
            searchTab = 2;
        }
        trans.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only the analytics label depends on whether the row came from history or suggestions;
        // both then search the same way.
        if (showingHistory)
        {
            UmengTracker.trackEventWithParam("v130_club_search", "论坛-搜索-点击搜索历史");
        }
        else
        {
            UmengTracker.trackEventWithParam("v130_club_search", "论坛-搜索-点击联想词");
        }
        // Positions outside the adapter's current range are ignored.
        if (position >= 0 && position < keywordAdapter.getCount())
        {
            keyword = keywordAdapter.getKeyword(position);
            // suppressReload makes SearchTextWatcher skip the reload that setText would trigger,
            // since search() follows at once and hides the list.
            suppressReload = true;
            keywordEditText.setText(keyword);
            // Places the cursor after the last character of the inserted keyword.
            keywordEditText.setSelection(keyword.length());
            search(keyword);
        }
    }

    private void showClearHistoryDialog()
    {
        DialogUtil.showDialog(
                this,
                "清空记录",
                "确定要清空历史记录吗?",
                new ClearHistoryConfirmListener(this));
    }

    void hideKeyBoard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard attached to the keyword box's window.
        imm.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);
    }
}
