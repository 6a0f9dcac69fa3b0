/*
 * Extends ListView with a row above the list items that triggers loading of earlier entries,
 * either by a tap or by scrolling to the top. initView inflates that row, wires its click
 * listeners and registers the view as its own scroll listener. onScroll waits until the top row is
 * fully exposed during a drag or fling, then sets isLoading and the LOADING display and hands the
 * work to the registered OnLoadMoreListener. That call happens directly on the UI thread, or
 * through LoadMoreTask if setIsOpenThread(true) was called. setIsEnd hides or restores the row.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calbedor.autoclub.R;

/**
 * 自动分页加载
 */
public class AutoLoadHistoryListView extends ListView implements
        AbsListView.OnScrollListener {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Last value from onScrollStateChanged; it starts at 0, which equals SCROLL_STATE_IDLE, so
     * onScroll cannot start a load before the first scroll gesture.
     */
    int scrollState;

    private View footerView;
    private ProgressBar loadingProgress;
    private Button loadStateButton;

    /**
     * Values for setFooterState; any other value leaves the row's views unchanged but is still
     * stored in currentState.
     */
    private final int STATE_IDLE = 1;
    private final int STATE_END = 2;
    private final int STATE_LOADING = 3;
    int currentState = STATE_IDLE;

    /**
     * False by default, so onScroll calls onLoadMoreComplete synchronously on the UI thread.
     */
    boolean openThread = false;

    private boolean autoLoadMore = true;
    private boolean isEnd = false;
    /**
     * Set to true when onScroll starts a load, and checked there so that a second load cannot
     * start during the same gesture.
     */
    boolean isLoading = false;

    OnLoadMoreListener loadMoreListener;


    public AutoLoadHistoryListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoLoadHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoLoadHistoryListView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The cast requires the root of the inflated layout to be a RelativeLayout; otherwise
        // construction fails with a ClassCastException.
        footerView = (RelativeLayout) inflater.inflate(
                R.layout.ah_listview_footer_item_list, null);
        loadingProgress = (ProgressBar) footerView.findViewById(R.id.floading);
        loadStateButton = (Button) footerView.findViewById(R.id.loadstate);
        footerView.setOnClickListener(new HistoryLoadClickListener(this));
        loadStateButton.setOnClickListener(new HistoryLoadButtonClickListener(this));
        setFooterState(STATE_IDLE);
        // Added as a header, so the row sits above the first adapter item and loading is triggered
        // at the top of the list.
        addHeaderView(footerView);
        setOnScrollListener(this);
    }


    public void resetLoadMore() {
        setFooterState(STATE_IDLE);
        // The Handler binds to the calling thread's Looper, so resetLoadMore must run on a Looper
        // thread such as the UI thread, where LoadMoreTask calls it.
        new Handler().postDelayed(new HistoryLoadResetRunnable(this), 100);
    }

    /**
     * 是否 停止加载，显示 全部加载完的状态
     */
    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
        // Both branches test the total header count, so they assume this row is the only header;
        // under that rule, repeated calls neither add the row twice nor remove it twice.
        if (isEnd) {
            setFooterState(STATE_END);
            if (footerView != null && getHeaderViewsCount() != 0) {
                removeHeaderView(footerView);
            }
        } else {
            setFooterState(STATE_IDLE);
            if (footerView != null && getHeaderViewsCount() == 0) {
                addHeaderView(footerView);
            }
        }
    }

    /**
     * 分页状态控制
     */
    void setFooterState(int state) {
        switch (state) {
            case STATE_IDLE:
                loadStateButton.setText("点击加载更多");
                loadStateButton.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                break;
            case STATE_END:
                loadStateButton.setText("没有更多数据");
                loadStateButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                loadStateButton.setText("正在加载数据...");
                loadStateButton.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            default:
                //nothing
        }
        currentState = state;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * 是否需要加载更多的逻辑
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        Log.d("pdm", "mCurrentState = " + scrollState);

        // A load needs automatic loading on, no end reached, no load running, adapter position 0
        // (the header row) visible, and a drag or fling in progress; callbacks that arrive while
        // idle are ignored.
        if (isAutoLoadMore() && !isEnd() && !isLoading()
                && firstVisibleItem == 0 && scrollState != SCROLL_STATE_IDLE) {
            View lastChildView = getChildAt(0);
            if (lastChildView != null) {
                // 最顶部子View完全暴露出来
                boolean isLastViewFullyVisible = lastChildView.getTop() >= getPaddingTop();
                if (isLastViewFullyVisible) {
                    if (loadMoreListener != null && !isLoading) {
                        isLoading = true;
                        setFooterState(STATE_LOADING);
                        // In the threaded path, onLoadMoreComplete runs off the UI thread and
                        // onLoadMore follows on the UI thread; in the direct path only
                        // onLoadMoreComplete is called.
                        if (openThread) {
                            new LoadMoreTask().execute();
                        } else {
                            loadMoreListener.onLoadMoreComplete();
                        }
                    }
                }
            }
        }
    }


    private boolean isLastItemVisible() {
        final Adapter adapter = this.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }

        final int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = this.getLastVisiblePosition();

        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition
                    - this.getFirstVisiblePosition();
            final int childCount = this.getChildCount();
            final int index = Math.min(childIndex, childCount - 1);
            final View lastVisibleChild = this.getChildAt(index);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= this.getBottom();
            }
        }

        return false;
    }

    /**
     * 以下为自动分页需要知道的状态和控制方法
     */
    public boolean isLoading() {
        return isLoading;
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * 是否自动分页
     */
    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    public void setAutoLoadMore(boolean isAutoLoadMore) {
        autoLoadMore = isAutoLoadMore;
    }

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 如果需要异步处理分页取数据，设置为true，具体异步处理逻辑在注册的loadMoreListener里面实现
     */
    public void setIsOpenThread(boolean openThread) {
        this.openThread = openThread;
    }

    public interface OnLoadMoreListener {

        void onLoadMore();

        void onLoadMoreComplete();
    }

    /**
     * 异步方法处理分页，默认在主线程处理
     */
    class LoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... arg) {
            return loadMoreInBackground(arg);
        }

        /**
         * Runs on the AsyncTask worker thread, so the listener's onLoadMoreComplete must not touch
         * views here.
         */
        protected Void loadMoreInBackground(Void... arg) {
            // 这个方法在后台处理
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMoreComplete();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            onPostLoad(result);
        }

        /**
         * Runs on the UI thread after the background call returns; the row is reset to IDLE before
         * onLoadMore is called.
         */
        protected void onPostLoad(Void result) {
            // 这个方法处理AsyncTask对后台处理的回执
            super.onPostExecute(result);
            resetLoadMore();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

}
