/*
 * Shows one multi-page forum topic in a vertical ViewFlipper that holds three AHTopicWebView pages
 * and turns between them when the user flings at the top or bottom edge of the visible page.
 * onInterceptTouchEvent sends touches to the GestureDetector only at an edge that has a page
 * beyond it, and onFling or showNextPage then turns the flipper. A turn updates the shared page
 * counters pageCursor, currentPageIndex, prePageIndex and nextPageIndex, tells the
 * PageChangeListener, and posts MSG_SHOW_NEXT or MSG_SHOW_PREV to the handler. The setPageIndex
 * methods also post these messages after a jump to a page. The client, listener and JavaScript
 * setters are applied to all three web views so every page behaves the same.
 */
package com.calbedor.autoclub.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.ViewFlipper;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.fragment.TopicFragment;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.NetworkUtil;

import java.util.ArrayList;

public class AHMultipleWebViewContainer extends LinearLayout implements GestureDetector.OnGestureListener {

	private static final String TAG = "AHMultipleWebViewContainer";

	private static final int SCROLL_DURATION_MS = 200;

	public static final int MSG_SHOW_NEXT = 1;

	public static final int MSG_SHOW_PREV = 2;

	public static final int MSG_SYNC_PAGE = 3;

	public static final int FROM_NONE = 0;

	public static final int FROM_TOPIC = 1;

	public static final int FROM_REPLY = 2;

	public static final int MSG_WEB_READY = 11;

	private static final int INITIAL_PAGE_INDEX = 1;

	private static final int DEFAULT_PAGE_SIZE = 20;

	private Context context;

	/**
	 * Page counter that flings and showNextPage step up or down; each turn copies it into
	 * currentPageIndex and recomputes the neighbour index from it. Pages are 1-based.
	 */
	private int pageCursor = INITIAL_PAGE_INDEX;

	private OnTouchListener touchListener;

	private Animation prevOutAnim = null;

	private Animation prevInAnim = null;

	private Animation nextOutAnim = null;

	private Animation nextInAnim = null;

	private WebViewClient webViewClient;

	private Scroller scroller;

	private AHWebView.ScrollListener scrollListener;

	private AHWebView.OnScrollChangedCallback scrollChangedCallback;

	private boolean isScrollY = false;

	private int pendingFlag = FROM_NONE;

	public GestureDetector gestureDetector;

	public AHTopicWebView nextPageView;

	public AHTopicWebView prePageView;

	public AHTopicWebView cachedPageView;

	public ViewFlipper flipper;

	/**
	 * Every message and delayed runnable of this container goes through this handler, so clearing
	 * it in onDetachedFromWindow or destroyWebViews cancels all pending page work.
	 */
	public Handler handler = new MultipleWebViewHandler(this);

	private static final long ANIM_DURATION_MS = 500;

	private int topicId;

	private int ownerFlag;

	private int nightMode;

	private int fontSizeMode;

	private int spMode;

	private int memberId = 0;

	int replyId = 0;

	private int pageSize = DEFAULT_PAGE_SIZE;

	private int currentPage = INITIAL_PAGE_INDEX;

	int currentWebViewScrollY;

	int pageCount;

	int prePageIndex = 1;

	int currentPageIndex = 1;

	int nextPageIndex = 1;

	PageChangeListener pageTextInfo;

	private AHTopicWebView firstWebView;

	private AHTopicWebView secondWebView;

	private AHTopicWebView thirdWebView;

	private int spare = 0;

	boolean skipPrevDelay = true;

	boolean skipNextDelay = true;

	public boolean getIsScrollY() {
		return this.isScrollY;
	}

	public void setIsScrollY(boolean flag) {
		this.isScrollY = flag;
	}

	public int getCurrentWebViewScrollY() {
		return this.currentWebViewScrollY;
	}

	public AHMultipleWebViewContainer(Context context) {
		super(context);
		init(context);
	}

	public AHMultipleWebViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void syncPageIndex(int index) {
		this.currentPageIndex = index;
		this.pageCursor = index;
	}

	public void setPageCount(int count) {
		this.pageCount = count;
	}

	public void setCurPageIndex(int index) {
		this.currentPageIndex = index;
		this.pageCursor = index;
	}

	public void setTopicInfo(int topicId, int owner, int night, int size, int sp) {
		this.topicId = topicId;
		this.ownerFlag = owner;
		this.nightMode = night;
		this.fontSizeMode = size;
		this.spMode = sp;
	}

	public void setTopicInfoWithMember(int memberId, int topicId, int owner, int night, int size, int sp) {
		this.memberId = memberId;
		this.topicId = topicId;
		this.ownerFlag = owner;
		this.nightMode = night;
		this.fontSizeMode = size;
		this.spMode = sp;
	}

	public void setIsOwner(int flag) {
		this.ownerFlag = flag;
	}

	public void setNightMode(int mode) {
		this.nightMode = mode;
	}

	public void setFontSizeMode(int mode) {
		this.fontSizeMode = mode;
	}

	public void setSpMode(int mode) {
		this.spMode = mode;
	}

	/**
	 * Zero is ignored, so a reply id set earlier stays in place.
	 */
	public void setReplyId(int id) {
		if (id != 0) {
			this.replyId = id;
		}
	}

	public void setPageSize(int size) {
		this.pageSize = size;
	}

	public void setPageTextInfo(PageChangeListener info) {
		this.pageTextInfo = info;
	}

	/**
	 * Passes index together with the stored pageCount; the size argument plays no part in the
	 * call.
	 */
	final void notifyPageCount(int index, int size) {
		if (this.pageTextInfo != null) {
			this.pageTextInfo.onPageTextChanged(index, this.pageCount);
		}
	}

	public String buildDetailUrl(int page) {
		return buildPageUrl(this.topicId, page, this.ownerFlag, FROM_NONE);
	}

	@SuppressWarnings("deprecation")
	private String buildPageUrl(int topicId, int page, int ownerFlag, int from) {
		// Fallback width in dp, used when no screen density is stored; this also avoids dividing
		// by zero.
		int width = 300;

		if (AppPrefs2.getScreenDensity() != 0) {
			// Converts the screen width from pixels to dp and takes 40 off, for example 1125 px at
			// density 3 gives 375 - 40 = 335.
			width = (int) (AppPrefs2.getScreenWidth() / AppPrefs2.getScreenDensity()) - 40;
		}
		// Integer divide then multiply rounds down to a multiple of ten, so 335 becomes 330.
		width /= 10;
		width *= 10;
		// The URL always carries night=0 and fontsize=2; the nightMode and fontSizeMode fields are
		// not read here.
		int night = 0;
		int fontsize = 2;
		String HTML_FORMAT_STRING = "%s-%s-%s-%s.html";
		// Gives names such as "42-330-0-3.html" for topic 42, width 330, ownerFlag 0 and page 3.
		String formatString = String.format(HTML_FORMAT_STRING, topicId, width, ownerFlag, page);
		String params = "?night=%s&fontsize=%s&c=android&v=%s&memberid=%s&f=%s&debug=%s";
		params = String.format(params, night, fontsize, MyApplication.getInstance2().getVersionCode(), this.memberId, from,
				0);
		String WEBVIEW_URL = "http://app.forum.example/app/detail/";
		return WEBVIEW_URL + formatString + params;
	}

	/**
	 * Joins each part with a leading dash, so topic 42 with ownerFlag 1 gives "-t42-o1.html", with
	 * no host or path.
	 */
	public String buildShareUrl(int page) {
		ArrayList<String> params = new ArrayList<String>();
		params.add("t" + this.topicId);
		params.add("o" + this.ownerFlag);
		StringBuffer sb = new StringBuffer();
		sb.append("");
		for (int i = 0; i < params.size(); i++) {
			sb.append("-").append(params.get(i));
		}
		sb.append(".html");
		DebugLog.debugWithTag("DEV_A", "TOPICShareUrl:" + sb.toString());
		return sb.toString();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		// Both points must exist. This branch runs when the finger ends less than 50 px below
		// where it started, for example from y=400 to y=200, since 450 > 200. That is an upward
		// swipe, which shows the next page.
		if (e1 != null && e2 != null && e1.getY() + 50 > e2.getY()) {
			// A turn needs a later page and a network connection. Otherwise the fling is not
			// consumed, and the other branch is not tried.
			if ((currentPageIndex < pageCount) && NetworkUtil.isNetworkAvailable()) {
				UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-上翻翻后页");
				flipper.setInAnimation(this.nextInAnim);
				flipper.setOutAnimation(this.nextOutAnim);
				// With three children, ViewFlipper wraps from the last child to the first, so the
				// three web views rotate endlessly.
				flipper.showNext();
				pageCursor++;
				currentPageIndex = pageCursor;
				nextPageIndex = pageCursor + 1;
				if (pageTextInfo != null) {
					pageTextInfo.onPageSelected(currentPageIndex);
					pageTextInfo.onPageChanged(currentPageIndex, pageCount);
				}
				AHTopicWebView nextWebView = (AHTopicWebView) flipper.getCurrentView();
				// skipNextDelay starts true, so the delayed runnable is posted only once that flag
				// has been cleared.
				if (skipNextDelay == false) {
					handler.postDelayed(new PageUpRunnable(this, nextWebView), 400);
				}

				// Asks the handler to deal with the page after the new current one, whose number
				// is now in nextPageIndex.
				handler.sendEmptyMessage(MSG_SHOW_NEXT);
				result = true;
			}
		} else if (e1 != null && e2 != null && e1.getY() < e2.getY() + 50) {
			if (currentPageIndex > 1 && NetworkUtil.isNetworkAvailable()) {
				UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-下翻翻前页");
				flipper.setInAnimation(prevInAnim);
				flipper.setOutAnimation(prevOutAnim);
				flipper.showPrevious();
				// Unlike the forward branch, the new current view is read before pageCursor is
				// decremented.
				AHTopicWebView prevWebView = (AHTopicWebView) flipper.getCurrentView();
				if (skipPrevDelay == false) {
					handler.postDelayed(new PageDownRunnable(this, prevWebView), 400);
				}
				pageCursor--;
				currentPageIndex = pageCursor;
				prePageIndex = pageCursor - 1;
				if (pageTextInfo != null) {
					pageTextInfo.onPageSelected(currentPageIndex);
					pageTextInfo.onPageChanged(currentPageIndex, pageCount);
				}
				handler.sendEmptyMessage(MSG_SHOW_PREV);
				result = true;
			}
		}
		return result;
	}

	/**
	 * The flipper must exist before createWebViews adds the pages to it. The four slide animations
	 * all get 500 ms, replacing whatever duration the resources set.
	 */
	public void init(Context context) {
		this.context = context;
		scroller = new Scroller(context, new LinearInterpolator());
		flipper = new ViewFlipper(context);
		flipper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gestureDetector = new GestureDetector(context, this);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		prevOutAnim = AnimationUtils.loadAnimation(context, R.anim.fromup_out);
		prevInAnim = AnimationUtils.loadAnimation(context, R.anim.fromup_in);
		nextOutAnim = AnimationUtils.loadAnimation(context, R.anim.frombottom_out);
		nextInAnim = AnimationUtils.loadAnimation(context, R.anim.frombottom_in);
		prevOutAnim.setDuration(ANIM_DURATION_MS);
		prevInAnim.setDuration(ANIM_DURATION_MS);
		nextInAnim.setDuration(ANIM_DURATION_MS);
		nextOutAnim.setDuration(ANIM_DURATION_MS);
		createWebViews(context);

	}

	/**
	 * Builds three identically configured pages tagged 0, 1 and 2 in flipper order. Page turns
	 * rotate through them, so the tag tells which slot a view is, not which page number it shows.
	 */
	public void createWebViews(Context context) {
		firstWebView = new AHTopicWebView(context);
		firstWebView.setFromType(14);
		firstWebView.pageDown(true);
		firstWebView.getSettings().setJavaScriptEnabled(true);
		firstWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		firstWebView.setTag(0);

		secondWebView = new AHTopicWebView(context);
		secondWebView.setFromType(14);
		secondWebView.pageDown(true);
		secondWebView.getSettings().setJavaScriptEnabled(true);
		secondWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		secondWebView.setTag(1);

		thirdWebView = new AHTopicWebView(context);
		thirdWebView.setFromType(14);
		thirdWebView.pageDown(true);
		thirdWebView.getSettings().setJavaScriptEnabled(true);
		thirdWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		thirdWebView.setTag(2);

		flipper.addView(firstWebView);
		flipper.addView(secondWebView);
		flipper.addView(thirdWebView);
		// The flipper is this layout's only child, so the container shows just the flipper's
		// current page.
		addView(flipper);
	}

	public AHWebView getFirstWebView() {
		return firstWebView;
	}

	public AHWebView getSecondWebView() {
		return secondWebView;
	}

	public AHWebView getThreeWebView() {
		return thirdWebView;
	}

	/**
	 * Steals the gesture from the web view only when the GestureDetector reports it handled the
	 * event, which in practice means onFling turned a page. All other touches go on to the web
	 * view for normal scrolling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		AHWebView webView = (AHWebView) flipper.getCurrentView();
		if (webView != null) {
			// Content height is in CSS pixels, so it is multiplied by the zoom scale to compare it
			// with the view's scroll position in screen pixels.
			int contentHeight = (int) (webView.getContentHeight() * webView.getScale());
			int visibleBottom = webView.getScrollY() + webView.getHeight();
			boolean isTop = (webView.getScrollY() == 0) ? true : false;
			// A 5 px tolerance counts the page as scrolled to the bottom even when rounding leaves
			// it a few pixels short.
			boolean isBottom = (Math.abs(contentHeight - visibleBottom) < 5) ? true : false;
			
			// The bottom edge is checked first, so a page both at top and bottom, such as a short
			// page, only turns forward while a later page exists.
			if (isBottom && currentPageIndex < pageCount) {
				return gestureDetector.onTouchEvent(ev);
			} else if (isTop && currentPageIndex > 1) {
				Log.i("dev_b", "");
				return gestureDetector.onTouchEvent(ev);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public AHTopicWebView getCurrentView() {
		return (AHTopicWebView) flipper.getCurrentView();
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public int getPrePageIndex() {
		return prePageIndex;
	}

	public int getNexPageIndex() {
		return nextPageIndex;
	}

	public void setPrePageIndex(int index) {
		this.pageCursor = index;
		prePageIndex = pageCursor - 1;
	}

	public void setNextPageIndex(int index) {
		this.pageCursor = index;
		nextPageIndex = pageCursor + 1;
	}

	/**
	 * Jumps to a page and asks for its neighbours. For 5 pages at index 3, prev 2 and next 4 are
	 * set and both messages are sent. The last page asks only for the previous one, page 1 only
	 * for the next, and a single-page topic asks for nothing.
	 */
	public void setPageIndexAndLoad(int index) {
		currentPageIndex = index;
		pageCursor = index;
		if (pageCount > 1) {
			if (currentPageIndex > 1) {
				if (currentPageIndex < pageCount) {
					prePageIndex = pageCursor - 1;
					nextPageIndex = pageCursor + 1;
					handler.sendEmptyMessage(MSG_SHOW_PREV);
					handler.sendEmptyMessage(MSG_SHOW_NEXT);
				} else {
					prePageIndex = pageCursor - 1;
					handler.sendEmptyMessage(MSG_SHOW_PREV);
				}
			} else {
				nextPageIndex = pageCursor + 1;
				handler.sendEmptyMessage(MSG_SHOW_NEXT);
			}
		}
	}

	/**
	 * Sets the neighbour indices like setPageIndexAndLoad for first, middle and last pages. It
	 * then always sends MSG_SYNC_PAGE last, even when pageCount is 1 and no neighbour message went
	 * out.
	 */
	public void setPageIndexAndSync(int index) {
		currentPageIndex = index;
		pageCursor = index;
		if (pageCount > 1) {
			if (currentPageIndex > 1) {
				if (pageCount >= 2) {
					if (pageCount == currentPageIndex) {
						prePageIndex = pageCursor - 1;
						handler.sendEmptyMessage(MSG_SHOW_PREV);
					} else if (currentPageIndex == 1) {
						prePageIndex = 1;
						nextPageIndex = pageCursor + 1;
						handler.sendEmptyMessage(MSG_SHOW_NEXT);
					} else {
						prePageIndex = pageCursor - 1;
						nextPageIndex = pageCursor + 1;
						handler.sendEmptyMessage(MSG_SHOW_PREV);
						handler.sendEmptyMessage(MSG_SHOW_NEXT);
					}
				} else {
					nextPageIndex = pageCursor + 1;
					handler.sendEmptyMessage(MSG_SHOW_NEXT);
				}
			} else {
				nextPageIndex = pageCursor + 1;
				handler.sendEmptyMessage(MSG_SHOW_NEXT);
			}
		}
		handler.sendEmptyMessage(MSG_SYNC_PAGE);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops queued page messages and delayed runnables so none of them runs against a view
		// that has left the window.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/**
	 * 上一页
	 */
	public void reloadPrePage() {
		// Does nothing until prePageView, a public field, is assigned; the runnable then runs 300
		// ms later on the handler.
		if (prePageView != null) {
			DebugLog.debugWithTag("TopicPageFragmentTest", "654 prePageView tag:" + prePageView.getTag());
			handler.postDelayed(new PrePageDownRunnable(this), 300);
		}
	}

	/**
	 * 下一页
	 */
	public void reloadNextPage() {
		// Same as reloadPrePage, but guarded by nextPageView.
		if (nextPageView != null) {
			DebugLog.debugWithTag("TopicPageFragmentTest", "nextPageView tag:" + nextPageView.getTag());
			handler.postDelayed(new NextPageUpRunnable(this), 300);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public WebViewClient getWebViewClient() {
		return webViewClient;
	}

	public void setWebViewClient(WebViewClient webViewClient) {
		// Each child is cast to AHTopicWebView, which holds because createWebViews adds only that
		// type. The client is also stored so the getter can return it.
		for (int i = 0; i < flipper.getChildCount(); i++) {
			((AHTopicWebView) (flipper.getChildAt(i))).setWebViewClient(webViewClient);
		}
		this.webViewClient = webViewClient;
	}

	public void setWebChromeClient(WebChromeClient webChromeClient) {
		for (int i = 0; i < flipper.getChildCount(); i++) {
			((AHTopicWebView) (flipper.getChildAt(i))).setWebChromeClient(webChromeClient);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setJavaScriptEnabled(boolean enabled) {
		for (int i = 0; i < flipper.getChildCount(); i++) {
			((AHTopicWebView) (flipper.getChildAt(i))).getSettings().setJavaScriptEnabled(enabled);
		}
	}

	public AHWebView.ScrollListener getWebviewscrolllistener() {
		return scrollListener;
	}

	public void setWebviewscrolllistener(AHWebView.ScrollListener webviewscrolllistener) {
		for (int i = 0; i < flipper.getChildCount(); i++) {
			((AHTopicWebView) (flipper.getChildAt(i))).setWebviewscrolllistener(webviewscrolllistener);
		}
		this.scrollListener = webviewscrolllistener;
	}

	public AHWebView.OnScrollChangedCallback getOnScrollChangedCallback() {
		return scrollChangedCallback;
	}

	public void setOnScrollChangedCallback(AHWebView.OnScrollChangedCallback onScrollChangedCallback) {
		for (int i = 0; i < flipper.getChildCount(); i++) {
			((AHTopicWebView) (flipper.getChildAt(i))).setOnScrollChangedCallback(onScrollChangedCallback);
		}
		this.scrollChangedCallback = onScrollChangedCallback;
	}

	public void addJsInterface(TopicFragment.JsBridge jsBridge, String controller) {
		for (int i = 0; i < flipper.getChildCount(); i++) {
			((AHTopicWebView) (flipper.getChildAt(i))).addJavascriptInterface(jsBridge, controller);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The own listener sees every event before normal dispatch, but its return value is
		// ignored, so it can watch touches and never consumes them.
		if (touchListener != null) {
			touchListener.onTouch(this, event);
		}
		return super.dispatchTouchEvent(event);
	}

	public void setOnOwnTouchListener(OnTouchListener onTouchListener) {
		this.touchListener = onTouchListener;
	}

	/**
	 * Forward turn as in onFling, without the gesture or event tracking, and with
	 * DelayedPageUpRunnable as the delayed task.
	 */
	public void showNextPage() {
		if ((currentPageIndex < pageCount) && NetworkUtil.isNetworkAvailable()) {
			flipper.setInAnimation(this.nextInAnim);
			flipper.setOutAnimation(this.nextOutAnim);
			flipper.showNext();
			pageCursor++;
			currentPageIndex = pageCursor;
			nextPageIndex = pageCursor + 1;
			if (pageTextInfo != null) {
				pageTextInfo.onPageSelected(currentPageIndex);
				pageTextInfo.onPageChanged(currentPageIndex, pageCount);
			}

			AHTopicWebView nextWebView = (AHTopicWebView) flipper.getCurrentView();
			if (skipNextDelay == false) {
				handler.postDelayed(new DelayedPageUpRunnable(this, nextWebView), 400);
			}
			handler.sendEmptyMessage(MSG_SHOW_NEXT);
		}
	}

	public void destroyWebViews() {
		// Pending work is cancelled first so no queued task touches a web view after destroy.
		handler.removeCallbacksAndMessages(null);
		if (firstWebView != null) {
			firstWebView.destroy();
		}

		if (secondWebView != null) {
			secondWebView.destroy();
		}

		if (thirdWebView != null) {
			thirdWebView.destroy();
		}
	}

	/**
	 * 界面滚动
	 */
	public void smoothScrollTo(int x, int y) {
		// Distances are measured from the scroller's final position rather than the current one,
		// so a new call during a running scroll targets the absolute point (x, y).
		int dx = x - scroller.getFinalX();
		int dy = y - scroller.getFinalY();
		startScrollAnim(dx, dy);
	}

	public void startScrollAnim(int dx, int dy) {
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, SCROLL_DURATION_MS);
		// invalidate leads to computeScroll, which drives the animation.
		invalidate();
	}

	/* 刷新界面 */
	@Override
	public void computeScroll() {
		// While the scroller is still animating, each frame scrolls to its current offset and asks
		// for another frame; once it finishes, the loop stops.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * Receives page turns and page-count updates; all three callbacks get 1-based page numbers.
	 */
	public interface PageChangeListener {
		void onPageSelected(int index);

		void onPageChanged(int index, int total);

		void onPageTextChanged(int pageIndex, int pageCount);
	}

}
