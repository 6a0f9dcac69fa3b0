/*
 * Pull-to-refresh container with a header inflated and added as the first child at construction
 * and a content view taken as the second child after inflation. While a downward drag is allowed,
 * touch moves go through movePull, which shifts both views by offsetTopAndBottom, tracks
 * pullOffset and lastOffset, and moves the header between the normal and ready states. On release
 * past the header height, AutoScroller eases the offset back to the header height, the state
 * becomes refreshing, and 800 ms later RefreshRunnable calls startRefresh. That runs the listener
 * either in an AsyncTask, which then calls completeRefresh itself, or directly; completeRefresh
 * stamps the update time and finishRefresh shows the finish state and posts RefreshFinishRunnable.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.AHOilAnimView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新布局
 */
public class RefreshFrameLayout extends FrameLayout {

    // 关于Android的表示，表示手指拉动方向为Down
    public static final byte DIRECTION_NONE = 0;
    public static final byte DIRECTION_DOWN = 1;
    public static final byte DIRECTION_UP = -1;
    private static final int DEFAULT_FLAG = 0;
    /**
     * Arrow view whose progress follows the pull distance and which animates while the layout is
     * refreshing.
     */
    private AHOilAnimView arrowView;
    private TextView titleView, lastUpdateView;
    private RefreshFrameLayout.OnRefreshListener refreshListener;
    /**
     * Zero means no refresh has completed yet, which formatUpdateTime shows as an empty string.
     */
    private long lastUpdateTime;
    private View headerView, contentView;
    private byte direction = DIRECTION_NONE;
    // 头部状态
    private int headerState = 0;
    /**
     * headerHeight includes the header's top and bottom margins and serves as the pull distance
     * that has to be passed before a refresh triggers.
     */
    private int headerHeight, viewHeight;
    private int touchOffsetX = 0;
    private int touchOffsetY = 0;

    // 下拉阻力系数
    private final float DRAG_RATE = 1.8f;

    /**
     * canRefresh is sampled once on ACTION_DOWN from canPullDown and gates every downward drag
     * that starts from offset 0.
     */
    private boolean canRefresh, isLoading;

    private int pendingOffset;
    /**
     * 是否开启刷新线程
     */
    private boolean threadEnabled = true;

    /**
     * Twice the platform touch slop.
     */
    private int touchSlop;
    private PointF lastTouch;
    /**
     * 刷新监听的view
     */
    private View targetView;
    /**
     * 是否开启下拉刷新
     */
    private boolean refreshEnabled = true;
    /**
     * 是否开启上拉加载
     */
    private boolean loadMoreEnabled = false;

    private Animation rotateUp;
    private Animation rotateDown;
    private boolean unusedFlag = false;

    public interface OnRefreshListener {
        void onRefresh();

        void onRefreshComplete();
    }

    public RefreshFrameLayout(Context context) {
        super(context);
        initView(context);
    }

    public RefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * autoScroller has to exist before any release can call startScroll; the header is added here,
     * before any XML children, which is why onFinishInflate expects the content at index 1.
     */
    private void initView(Context context) {
        lastTouch = new PointF();
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop() * 2;
        autoScroller = new AutoScroller();
        addHeader(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a layout with exactly one child from XML, making two children with the header, gets
        // a contentView; any other count leaves it null and nothing is offset apart from the
        // header.
        if (getChildCount() == 2) {
            contentView = getChildAt(1);
        }
    }

    private void addHeader(Context context) {
        headerView = LayoutInflater.from(context).inflate(
                R.layout.refresh_layout_default_header, null);
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) headerView.getLayoutParams();
        if (layout == null) {
            layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(layout);
        }

        titleView = (TextView) headerView.findViewById(R.id.header_rotate_view_header_title);
        lastUpdateView = (TextView) headerView.findViewById(R.id.header_rotate_view_header_last_update_time);
        arrowView = (AHOilAnimView) headerView.findViewById(R.id.ic_pull_arrow);

        // The two rotations turn the arrow between 0 and -180 degrees about its centre and hold
        // the end angle through setFillAfter.
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(ANIM_DURATION);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(ANIM_DURATION);
        rotateDown.setFillAfter(true);
        setHeaderState(STATE_NORMAL);

        addView(headerView);
        int count = getChildCount();
    }

    /**
     * 缺省，默认情况
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 准备
     */
    public static final int STATE_READY = 1;
    /**
     * 刷新中
     */
    public static final int STATE_REFRESHING = 2;
    /**
     * 未使用的状态
     */
    public static final int STATE_RESERVED = 3;
    /**
     * 加载完成
     */
    public static final int STATE_FINISH = 4;

    /**
     * Repeating the current state is a no-op, so text and animations are not restarted on every
     * move event. STATE_RESERVED matches no case but is still stored.
     */
    public void setHeaderState(int state) {
        if (state == headerState)
            return;
        switch (state) {
            case STATE_NORMAL:
                titleView.setText(R.string.header_hint_normal);
                break;
            case STATE_READY:
                titleView.setText(R.string.header_hint_ready);
                break;

            case STATE_REFRESHING:
                arrowView.startAnimation(2);
                titleView.setText(R.string.header_hint_loading);
                break;
            case STATE_FINISH:
                arrowView.resetAnimation();
                titleView.setText(R.string.header_hint_refresh_finish);
                break;
        }
        headerState = state;
    }


    public boolean dispatchTouch(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // headerHeight is recomputed on each measure pass, so a replaced header takes effect from
        // the next layout. Example: measured height 60 with 5 px top and bottom margins gives 70.
        viewHeight = getMeasuredHeight();
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int height = headerView.getMeasuredHeight() + lp.topMargin;
            headerHeight = height + lp.bottomMargin;
        }
        if (contentView != null) {
            measureContentView(contentView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureContentView(View child, int parentWidthSpec, int parentHeightSpec) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        child.measure(getChildMeasureSpec(parentWidthSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin
                                + lp.rightMargin, lp.width),
                getChildMeasureSpec(parentHeightSpec,
                        getPaddingTop() + getPaddingBottom() + lp.topMargin
                                + lp.bottomMargin, lp.height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutChildren();
    }

    /**
     * Positions are rebuilt from pullOffset so that a relayout agrees with the offsets moveViews
     * applied. At offset 0 the header ends exactly headerHeight above the content, out of sight;
     * at offset 70 with a 70 px header it is fully shown and the content sits 70 px lower.
     */
    private void layoutChildren() {
        int offset = pullOffset + 0;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        MarginLayoutParams layout;
        if (headerView != null) {
            layout = (MarginLayoutParams) headerView.getLayoutParams();
            int left = paddingLeft + layout.leftMargin;
            int top = paddingTop + layout.topMargin + offset - headerHeight;
            int right = left + headerView.getMeasuredWidth();
            int bottom = top + headerView.getMeasuredHeight();
            headerView.layout(left, top, right, bottom);
        }
        if (contentView != null) {
            layout = (MarginLayoutParams) contentView.getLayoutParams();
            int left = paddingLeft + layout.leftMargin;
            int top = paddingTop + layout.topMargin + offset;
            int right = left + contentView.getMeasuredWidth();
            int bottom = top + contentView.getMeasuredHeight();
            contentView.layout(left, top, right, bottom);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean consumed = true;
        // While refreshing, all interception is left to FrameLayout so the content stays
        // scrollable with the header open.
        if (isLoadingState()) {
            consumed = super.onInterceptTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(ev.getX(), ev.getY());
                    lastUpdateView.setText(formatUpdateTime(lastUpdateTime, System.currentTimeMillis()));
                    // Falls through on purpose: on ACTION_DOWN dy is 0, so the move checks
                    // intercept only when the header is already pulled open.
                    canRefresh = canPullDown();
                    // 继续按 ACTION_MOVE 处理
                case MotionEvent.ACTION_MOVE:
                    float x = ev.getX();
                    float y = ev.getY();
                    float dx = x - lastTouch.x;
                    float dy = y - lastTouch.y;
                    // Intercepts a downward move from offset 0 when canPullDown allowed it, and
                    // any move once the header is open, so upward drags can close it again.
                    if (pullOffset == 0) {
                        if (dy > 0 && canRefresh) {
                            lastTouch.set(ev.getX(), ev.getY());
                            return consumed;
                        }
                    } else if (pullOffset > 0) {
                        lastTouch.set(ev.getX(), ev.getY());
                        return consumed;
                    }
                default:
                    consumed = super.onInterceptTouchEvent(ev);
                    break;
            }
        }

        return consumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consumed = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release with the header open lets releasePull decide between refreshing and
                // closing.
                if (pullOffset != 0) {
                    releasePull();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float dx = x - lastTouch.x;
                float dy = y - lastTouch.y;
                // Once the header is open, negative dy shrinks it, and movePull stops it at 0;
                // from offset 0, upward or disallowed moves go to FrameLayout.
                if (pullOffset == 0) {
                    if (dy > 0 && canRefresh) {
                        direction = DIRECTION_DOWN;
                        // Finger travel is divided by 1.8, so 90 px moves the header 50 px. The
                        // fraction of a pixel is carried to the next event, so slow moves add up.
                        movePull((float) (dy / (double) DRAG_RATE));
                        updateHeaderState();
                        lastTouch.set(ev.getX(), ev.getY());
                        return consumed;
                    }
                } else if (pullOffset > 0) {
                    direction = DIRECTION_DOWN;
                    movePull((float) (dy / (double) DRAG_RATE));
                    updateHeaderState();
                    lastTouch.set(ev.getX(), ev.getY());
                    return consumed;
                }
                break;
            default:
                break;
        }
        consumed = super.onTouchEvent(ev);
        return consumed;
    }

    /**
     * Pixels by which header and content are currently pushed down; lastOffset is the value
     * already applied to the views, and moveViews applies the difference.
     */
    private int pullOffset;
    // Fraction of a pixel carried between drag steps so small moves are not lost.
    private float pullRemainder;
    private int lastOffset;

    private boolean isLoadingState() {
        return headerState == STATE_REFRESHING;
    }

    /**
     * Ready means the pull has gone past the full header height, the same threshold releasePull
     * uses. Example: with a 70 px header, 71 px is ready and 70 px is normal.
     */
    private void updateHeaderState() {
        if (pullOffset > 0) {
            if (pullOffset > headerHeight) {
                setHeaderState(STATE_READY);
            } else {
                setHeaderState(STATE_NORMAL);
            }
        }
    }

    /**
     * Example: released at 110 with a 70 px header, the scroller moves the offset by -40 over 800
     * ms and the refresh starts after the same 800 ms. A release at or below 70 closes through
     * finishRefresh instead.
     */
    private void releasePull() {
        if (pullOffset > headerHeight) {
            autoScroller.startScroll(headerHeight, 800);
            setHeaderState(STATE_REFRESHING);
            new Handler().postDelayed(new RefreshRunnable(this), 800);
        } else if (pullOffset > 0) {
            finishRefresh();
        }
    }

    public void finishRefresh() {
        // The delay is read before the state changes: 0 ms when the header was still normal, as on
        // a short pull, and 500 ms after a refresh so the finish text stays visible.
        new Handler().postDelayed(new RefreshFinishRunnable(this), headerState == STATE_NORMAL ? 0 : 500);
        arrowView.resetAnimation();
        setHeaderState(STATE_FINISH);
    }

    /**
     * The fraction is carried in pullRemainder and the offset is truncated toward zero. Example:
     * offset 10, remainder 0.4 and a step of 0.8 give 11.2, so the offset becomes 11 and 0.2 is
     * kept. A result below 0 is clamped to 0 and the remainder cleared.
     */
    private void movePull(float offset) {
        float moved = pullOffset + pullRemainder + offset;
        int newPullOffset = (int) moved;
        pullRemainder = moved - newPullOffset;
        if (newPullOffset < 0) {
            newPullOffset = 0;
            pullRemainder = 0;
            direction = DIRECTION_DOWN;
        }
        pullOffset = newPullOffset;
        moveViews();
        //箭头
        updateArrowProgress(pullOffset);
        // Must follow moveViews so the next call offsets the views only by its own change.
        lastOffset = pullOffset;
    }

    private void updateArrowProgress(float offset) {
        // Progress is the pull as a percentage of headerHeight and can pass 100. Example: 35 px of
        // a 70 px header gives 50.
        float temp = offset / Float.valueOf(headerHeight);
        float precent = temp * 100;
        arrowView.setProgress(precent);
    }

    /**
     * Used only by AutoScroller; it does nothing once the offset is 0, does not clamp, and leaves
     * pullRemainder and the arrow progress untouched.
     */
    private void scrollHeaderBy(float offset) {
        if (pullOffset != 0) {
            pullOffset += (int) offset;
            moveViews();
            lastOffset = pullOffset;
        }
    }

    private void moveViews() {
        // offsetTopAndBottom moves the views without a layout pass; layoutChildren reproduces the
        // same positions whenever a layout does happen.
        int dt = pullOffset - lastOffset;
        if (dt != 0) {
            if (headerView != null) {
                headerView.offsetTopAndBottom(dt);
            }
            if (contentView != null) {
                contentView.offsetTopAndBottom(dt);
            }
            invalidate();
        }
    }

    /**
     * Empty hook that subclasses can override; nothing in this class calls it.
     */
    protected void onPullChanged(boolean isDragging, byte state, int offset,
                                 int range, float dx, float dy) {
    }

    private boolean isAtTop() {
        return pullOffset == 0;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The new header is added as the last child, so FrameLayout draws it above the content;
     * titleView and arrowView still point into the header inflated at construction.
     */
    public void setHeaderView(View header) {
        if (headerView != null && header != null && headerView != header)
            removeView(headerView);
        if (header.getLayoutParams() == null)
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerView = header;
        addView(header);
    }


    public void setRefreshEnable(boolean isRefresh) {
        this.refreshEnabled = isRefresh;
    }

    public void setLoadMoreEnable(boolean isLoadMore) {
        this.loadMoreEnabled = isLoadMore;
    }

    /**
     * 设置刷新监听的view
     *
     * @param targetView
     * @param refreshListener
     */
    public void setRefreshListener(View targetView, RefreshFrameLayout.OnRefreshListener refreshListener) {
        this.targetView = targetView;
        this.refreshListener = refreshListener;

    }

    /**
     * 是否可以下拉刷新
     *
     * @return
     */
    private boolean canPullDown() {
        // Refresh needs the feature enabled, a target view set through setRefreshListener, and
        // that target scrolled to its top. A list counts as at the top only when item 0 is visible
        // and its first child's top is exactly 0, so a list with top padding never qualifies; a
        // ScrollView needs scrollY 0, and any other view a top of 0.
        boolean flg = true;
        if (refreshEnabled) {
            if (targetView != null) {
                if (targetView instanceof AbsListView) {
                    AbsListView absListView = (AbsListView) targetView;
                    // 比如ListView
                    if (absListView.getFirstVisiblePosition() == 0) {
                        View firstVisiableChildView = absListView.getChildAt(0);
                        if (firstVisiableChildView != null
                                && firstVisiableChildView.getTop() == 0) {
                            flg = true;
                        } else {
                            flg = false;
                        }
                    } else {
                        flg = false;
                    }
                } else if (targetView instanceof ScrollView) {
                    // 比如ScrollView
                    if (targetView.getScrollY() == 0) {
                        flg = true;
                    } else {
                        flg = false;
                    }
                } else {
                    flg = targetView.getTop() == 0;
                }
            } else {
                flg = false;
            }
        } else {
            flg = false;
        }
        return flg;
    }

    /**
     * 设置是否启动Thread 默认启动
     *
     * @param flg
     */
    public void setIsOpenThread(boolean flg) {
        this.threadEnabled = flg;
    }

    /**
     * 开始刷新
     */
    final void startRefresh() {
        // With the thread enabled, onRefresh runs on the AsyncTask's worker thread and completion
        // is reported automatically. Otherwise onRefresh runs on the calling thread and the caller
        // has to call completeRefresh to close the header.
        if (threadEnabled) {
            RefreshTask refreshTask = new RefreshTask();
            refreshTask.execute();
        } else {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    /**
     * 完成刷新
     */
    public void completeRefresh() {
        // Stamps the time that the next ACTION_DOWN formats into the last-update text.
        this.lastUpdateTime = System.currentTimeMillis();
        finishRefresh();
    }

    /**
     * Starts the listener work directly, with no pull animation and no change of header state.
     */
    public void refresh() {
        startRefresh();
    }

    AutoScroller autoScroller;

    /**
     * auto scroller class
     */
    class AutoScroller implements Runnable {

        /**
         * Runs from 0 to the requested distance, and run applies only the change since lastY, so
         * the layout moves by exactly the total distance whatever the frame timing.
         */
        private Scroller scroller;
        private int lastY;
        private boolean isRunning = false;
        private int startY;
        private int targetY;

        public AutoScroller() {
            scroller = new Scroller(getContext());
        }

        @Override
        public void run() {
            // The final frame applies whatever distance remains and then stops reposting, so no
            // pending callback is left behind.
            boolean hasNext = scroller.computeScrollOffset() && !scroller.isFinished();

            int currY = scroller.getCurrY();
            int y = currY - lastY;
            if (hasNext) {
                lastY = currY;
                scrollHeaderBy(y);
                post(this);
            } else {
                scrollHeaderBy(y);
                finish();
            }
        }

        private void finish() {
            reset();
        }

        private void reset() {
            isRunning = false;
            lastY = 0;
            removeCallbacks(this);
        }

        public void cancel() {
            if (isRunning) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                reset();
            }
        }

        public void startScroll(int pullOffset, int duration) {
            // Does nothing if the offset is already at the target. Otherwise it drops any pending
            // frame and builds a new Scroller, so a second call restarts from the current offset.
            if (RefreshFrameLayout.this.pullOffset != pullOffset) {
                startY = RefreshFrameLayout.this.pullOffset;
                targetY = pullOffset;
                int dy = pullOffset - startY;
                removeCallbacks(this);
                lastY = 0;
                scroller = new Scroller(getContext());
                scroller.startScroll(0, 0, 0, dy, duration);
                post(this);
                isRunning = true;
            }
        }
    }

    /**
     * 刷新任务
     */
    private class RefreshTask extends AsyncTask<String, Integer, String> {

        private String tag;

        @Override
        protected String doInBackground(String... params) {
            // Called on the AsyncTask worker thread, so onRefresh must not touch views in this
            // mode.
            return doRefresh(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread: the listener's onRefreshComplete comes first, then
            // completeRefresh closes the header.
            finishTask(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public String doRefresh(String... params) {

            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            return tag;
        }

        public void finishTask(String result) {
            super.onPostExecute(result);
            if (refreshListener != null) {
                refreshListener.onRefreshComplete();
            }
            RefreshFrameLayout.this.completeRefresh();
        }
    }

    /**
     * 箭头旋转动画时长
     */
    private static final int ANIM_DURATION = 180;

    /**
     * 格式化更新时间
     */
    public static String formatUpdateTime(long updateTime, long now) {
        String lastTime;
        do {
            // A zero or future time gives an empty string; the do-while(false) lets each range
            // break out once its text is set.
            if (updateTime == 0 || now < updateTime) {
                lastTime = "";
                break;
            }
            long temp = now - updateTime;
            // Whole units are truncated. Example: 90,000 ms is 1 minute, 3,599,999 ms is 59
            // minutes and 86,400,000 ms is 1 day.
            if (temp < 60000) {
                if (temp < 1000) {
                    lastTime = "刚刚";
                } else {
                    lastTime = temp / 1000 + "秒前";
                }
                break;
            }
            if (temp < 3600000) {
                lastTime = temp / 1000 / 60 + "分钟前";
                break;
            }
            if (temp < 86400000) {
                lastTime = temp / 60 / 60 / 1000 + "小时前";
                break;
            }
            // The L keeps the product a long: 28 days is 2,419,200,000 ms, more than an int can
            // hold. At 28 days or more the absolute month, day and time are shown in the default
            // time zone.
            if (temp < 28L * 24 * 60 * 60 * 1000) {
                lastTime = temp / 1000 / 60 / 60 / 24 + "天前";
                break;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            lastTime = sdf.format(new Date(updateTime));
        } while (false);
        return lastTime;
    }
}
