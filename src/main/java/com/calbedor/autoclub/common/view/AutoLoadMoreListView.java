/*
 * A ListView that asks an OnLoadMoreListener for the next page when the user scrolls its footer
 * fully into view or triggers a footer load. The footer's label and progress bar follow three
 * states: tap to load, loading, and no more data. setIsEnd removes or restores the footer.
 * isLoadingMore blocks repeat scroll triggers once a load starts. With setIsOpenThread(true), the
 * listener runs in an AsyncTask whose completion restores the footer on the UI thread and calls
 * LoadMoreListener.onLoadMoreDataComplete.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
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
 * 列表类，可以在底部加载更多触发加载下一页
 */
public class AutoLoadMoreListView extends ListView implements
        AbsListView.OnScrollListener {
    private LayoutInflater inflater;
    private View footerView;
    private Context context;
    private ProgressBar loadingProgress;
    private Button loadStateButton;
    /**
     * Footer states; footViewState always holds the last value passed to setFootViewState.
     */
    private final int STATE_CLICK_LOAD = 1;
    private final int STATE_NO_MORE = 2;
    private final int STATE_LOADING = 3;
    int footViewState = STATE_CLICK_LOAD;
    private boolean loadInThread = false;
    private boolean autoLoadMore = true;
    /**
     * 是否结束了么?
     */
    private boolean isEnd = false;
    /**
     * 是否正在加载
     */
    boolean isLoadingMore = false;

    public AutoLoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Shared by all constructors. The footer is set to the tap-to-load state before it is
     * attached. This list registers itself as its own scroll listener, so a later
     * setOnScrollListener call would replace the auto-load trigger.
     */
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        footerView = (RelativeLayout) inflater.inflate(
                R.layout.ah_listview_footer_item_list, null);
        loadingProgress = (ProgressBar) footerView.findViewById(R.id.floading);
        loadStateButton = (Button) footerView.findViewById(R.id.loadstate);
        footerView.setOnClickListener(new LoadMoreClickListener(this));
        loadStateButton.setOnClickListener(new LoadMoreFootClickListener(this));
        setFootViewState(STATE_CLICK_LOAD);

        addFooterView(footerView);
        setOnScrollListener(this);
    }

    /**
     * Returns the footer to tap-to-load at once and posts a ResetLoadingRunnable bound to this
     * list one second later. The Handler is created here, so it uses the calling thread's looper.
     * This method does not clear isLoadingMore itself.
     */
    public void restoreFooter() {
        setFootViewState(STATE_CLICK_LOAD);
        new Handler().postDelayed(new ResetLoadingRunnable(this), 1000);
    }

    /**
     * Setting the end hides both footer widgets and detaches the footer; clearing it re-attaches
     * the footer in the tap-to-load state. The footer count checks stop a second removal or a
     * duplicate add when the same flag is set twice.
     */
    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
        if (isEnd) {
            setFootViewState(STATE_NO_MORE);
            if (footerView != null) {
                if (getFooterViewsCount() != 0) {
                    removeFooterView(footerView);
                }
            }
        } else {
            setFootViewState(STATE_CLICK_LOAD);
            if (footerView != null) {
                if (getFooterViewsCount() == 0) {
                    addFooterView(footerView);
                }
            }
        }
    }

    final void setFootViewState(int footViewState) {
        // Each state sets the label and which widgets show: NO_MORE hides both, CLICK_LOAD shows
        // only the button, and LOADING shows the button and the progress bar. An unknown value
        // changes no widget but is still stored.
        switch (footViewState) {
            case STATE_NO_MORE:
                loadStateButton.setText("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                loadStateButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                break;
            case STATE_CLICK_LOAD:
                loadStateButton.setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
                loadStateButton.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                loadStateButton.setText("\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");
                loadStateButton.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                break;
        }
        this.footViewState = footViewState;
    }

    int lastScrollState;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Remembered so onScroll can tell a user scroll from a layout pass; 0 is
        // SCROLL_STATE_IDLE.
        lastScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (!isAutoLoadMore())
            return;
        if (isEnd() || isLoadingMore()) {
            return;
        }

        // totalItemCount includes the footer, so the sum matches only when the footer row is on
        // screen. With first 10 and 6 visible, a total of 16 continues and a total of 20 returns.
        // While the state is idle, for example at the first layout before any touch, nothing
        // loads, so a short list does not load on its own.
        if (firstVisibleItem + visibleItemCount != totalItemCount || lastScrollState == 0) {
            return;
        }
        // Here the last visible child is the footer, and the load starts only once its bottom does
        // not extend past the list's bottom.
        View lastChild = this.getChildAt(visibleItemCount - 1);
        if (lastChild == null)
            return;
        if (lastChild.getBottom() > this.getBottom())
            return;
        if (loadMoreListener != null) {
            // The flag is set before the load so the many onScroll calls during one fling trigger
            // only one load. On the direct path nothing here clears it, so scroll loading stays
            // blocked until isLoadingMore is reset.
            if (!isLoadingMore) {
                isLoadingMore = true;
                setFootViewState(STATE_LOADING);
                if (loadInThread) {
                    LoadMoreTask loadMoreTask = new LoadMoreTask();
                    loadMoreTask.execute();
                } else {
                    loadMoreListener.onLoadMoreData();
                }
            }
        }

    }

    /**
     * 是否已经滚动到底部位置
     *
     * @return 最后一项是否完全可见
     */
    private boolean isLastItemVisible() {
        Adapter adapter = getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        int lastItemPosition = adapter.getCount() - 1;
        int lastVisiblePosition = getLastVisiblePosition();

        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition
                    - getFirstVisiblePosition();
            final int childCount = getChildCount();
            final int index = Math.min(childIndex, childCount - 1);
            final View lastVisibleChild = getChildAt(index);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= getBottom();
            }
        }

        return false;
    }


    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    /**
     * With auto load off, onScroll returns at once and scrolling never starts a load.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    private class LoadMoreTask extends AsyncTask<Void, Integer, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadMore(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishLoadMore(result);
        }

        /**
         * Runs on the AsyncTask's background thread, so in this mode onLoadMoreData runs off the
         * UI thread.
         */
        protected Void loadMore(Void... Voids) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMoreData();
            }
            return null;
        }

        /**
         * Runs on the UI thread after loadMore returns. It restores the footer, then notifies the
         * listener only if it also implements LoadMoreListener; a plain OnLoadMoreListener gets no
         * completion call.
         */
        protected void finishLoadMore(Void result) {
            super.onPostExecute(result);
            restoreFooter();
            if (loadMoreListener instanceof LoadMoreListener) {
                ((LoadMoreListener) loadMoreListener).onLoadMoreDataComplete();
            }
        }
    }

    /**
     * Footer taps load the same way as scrolling: on a worker thread when setIsOpenThread(true).
     */
    void loadMore() {
        if (loadInThread) {
            new LoadMoreTask().execute();
        } else {
            loadMoreListener.onLoadMoreData();
        }
    }

    OnLoadMoreListener loadMoreListener;

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 加载更多的监听
     */
    public interface OnLoadMoreListener {
        public void onLoadMoreData();
    }

    /**
     * With setIsOpenThread(true), onLoadMoreDataComplete runs on the UI thread after the load.
     */
    public interface LoadMoreListener extends OnLoadMoreListener {
        public void onLoadMoreDataComplete();
    }

    /**
     * 是否在新的线程中加载数据？
     *
     * @param isOpen
     */
    public void setIsOpenThread(boolean isOpen) {
        // Read at each load trigger, so a change affects the next load, not one already running.
        loadInThread = isOpen;
    }

}
