/*
 * Extends the pinned-section list with a footer that asks a LoadMoreListener for more rows. A
 * request starts when the footer or its button is tapped, or, while auto-loading is on, when a
 * scroll brings the last row into view. The footer has three display states, each applied through
 * setFootViewState. The isLoading flag is set by a scroll-triggered request and cleared one second
 * after finishLoading, which keeps scrolling from firing repeated requests. The host calls
 * finishLoading when a page arrives, and setIsEnd(true) to remove the footer once nothing is left.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calbedor.autoclub.R;

public class PinnedSectionAutoListView extends PinnedSectionListView
		implements AbsListView.OnScrollListener {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Latest state from onScrollStateChanged; it starts at 0, equal to SCROLL_STATE_IDLE, so no
	 * automatic load fires before the first user scroll.
	 */
	int scrollState;
	private View footerView;
	private ProgressBar progressBar;
	private Button loadMoreButton;
	/**
	 * The three footer states are 1, 2 and 3; as final fields with constant initializers they are
	 * constant expressions, which lets setFootViewState use them as switch cases.
	 */
	private final int STATE_LOAD_MORE = 1;
	private final int STATE_NO_MORE = STATE_LOAD_MORE + 1;
	private final int STATE_LOADING = STATE_LOAD_MORE + 2;
	int footViewState = STATE_LOAD_MORE;
	private boolean autoLoadMore = true;// 标志是否自动加载更多
	private boolean isEnd = false;// 是否有更多数据
	boolean isLoading = false;// 是不是正在加载，已防止重复触发加载
	LoadMoreListener loadMoreListener;

	public PinnedSectionAutoListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PinnedSectionAutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		footerView = (RelativeLayout) inflater.inflate(
				R.layout.ah_listview_footer_item_list, null);
		progressBar = (ProgressBar) footerView.findViewById(R.id.floading);
		loadMoreButton = (Button) footerView.findViewById(R.id.loadstate);
		// A tap on the footer or on its button shows the loading state and asks for more data;
		// neither tap changes isLoading.
		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setFootViewState(STATE_LOADING);
				if (loadMoreListener != null)
					loadMoreListener.onLoadMoreData();
			}
		});
		loadMoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setFootViewState(STATE_LOADING);
				if (loadMoreListener != null)
					loadMoreListener.onLoadMoreData();
			}
		});
		setFootViewState(STATE_LOAD_MORE);
		// The footer is added during construction, so it is in place before any adapter is set.
		addFooterView(footerView);
		setOnScrollListener(this);
	}

	/**
	 * 完成加载更多操作
	 */
	public void finishLoading() {
		setFootViewState(STATE_LOAD_MORE);
		// The flag is cleared one second later rather than at once, so a scroll event arriving
		// right after the new rows appear cannot start another request; Handler() binds to the
		// calling thread's Looper, so call this on a thread that has one, such as the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isLoading)
				  isLoading = false;
			}
		}, 1000L);
	}

	/**
	 * 设置是否有更多数据
	 */
	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
		if (isEnd) {
			setFootViewState(STATE_NO_MORE);
			// The footer is taken off at the end and put back only when no footer is attached, so
			// repeated calls do not add it twice.
			if (footerView != null && this.getFooterViewsCount() != 0) {
				removeFooterView(footerView);
			}	
		} else {
			setFootViewState(STATE_LOAD_MORE);
			if (footerView != null && this.getFooterViewsCount() == 0) {
				addFooterView(footerView);
			}
		}
	}

	final void setFootViewState(int stateLoadMore) {

		switch (stateLoadMore) {
		case STATE_LOAD_MORE:
			loadMoreButton.setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
			loadMoreButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case STATE_NO_MORE:
			loadMoreButton.setText("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
			loadMoreButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			break;
		case STATE_LOADING:
			loadMoreButton.setText("\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");
			loadMoreButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		// An unknown value changes no view but is still stored in footViewState.
		default:
			break;
		}

		footViewState = stateLoadMore;
	}

	public interface LoadMoreListener {
		public abstract void onLoadMoreData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (isAutoLoadMore()) {
			// The sum test means the last adapter position, footer included, is on screen: with
			// first 10 and 5 visible out of 15, 10 + 5 == 15 passes; the non-idle scroll state
			// limits this to user scrolls and flings.
			if (!isEnd() && !isLoading()
					&& (firstVisibleItem + visibleItemCount == totalItemCount)
					&& scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
				// getChildAt is indexed among the visible children, so visibleItemCount - 1 is the
				// last one on screen; a load starts only if its bottom is no lower than
				// getBottom().
				View lastVisibleItemView = getChildAt(visibleItemCount - 1);
				if (lastVisibleItemView != null
						&& lastVisibleItemView.getBottom() <= getBottom()) {
					if (loadMoreListener != null) {
						// The flag is set only when a listener exists, so with no listener later
						// scrolls keep testing.
						isLoading = true;
						setFootViewState(STATE_LOADING);
						loadMoreListener.onLoadMoreData();
					}
				}
			}
		}
	}

	private boolean isLastItemVisible() {
		final Adapter adapter = getAdapter();

		if (null == adapter || adapter.isEmpty()) {
			return true;
		}

		final int lastItemPosition = adapter.getCount() - 1;
		final int lastVisiblePosition = getLastVisiblePosition();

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

	public boolean isLoading() {
		return isLoading;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public boolean isAutoLoadMore() {
		return autoLoadMore;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public LoadMoreListener getLoadMoreListener() {
		return loadMoreListener;
	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
}
