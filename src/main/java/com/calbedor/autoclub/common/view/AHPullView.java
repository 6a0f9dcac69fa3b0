/*
 * Turns a list into a pull-to-refresh container. A header inflated in the constructor is child 0
 * and the list supplied as the next child is child 1, and both shift vertically by pullOffset,
 * which is 0 at rest and negative while pulled. dispatchTouchEvent sends sideways drags straight
 * to the list and feeds other moves to the GestureDetector, whose onScroll calls moveContent to
 * change pullOffset and the pull state. On finger-up, handleRelease starts AutoScroller, which
 * calls moveContent each frame with release=false; releasing past the header height moves the
 * state to loading and calls UpdateListener.onRelease on the first such frame. updateLayout then
 * places both children and sets the header text, and callers end a refresh with
 * setUpdateDateAndRelease or setDateForChineseFormat, which scroll the header away.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.DateUtil;
import com.calbedor.autoclub.common.util.DensityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements OnGestureListener for onScroll only; the other callbacks return false or do nothing,
 * so taps and flings are not consumed here.
 */
public class AHPullView extends FrameLayout implements GestureDetector.OnGestureListener {
    private TextView contentView;
    private TextView titleView;
    /**
     * X of the touch-down, reset to the current X whenever a sideways step passes touchSlop, so
     * the slop test measures from the latest bypassed point.
     */
    float downX;
    /**
     * Indicator inside the header; its progress follows the pull distance and its backward
     * animation runs while loading.
     */
    private AHOilAnimView arrowView;
    private GestureDetector gestureDetector = new GestureDetector(this);
    /**
     * Only one automatic scroll runs at a time, because startAutoScroll removes any pending frame
     * before posting a new one.
     */
    private AutoScroller autoScroller = new AutoScroller();
    /**
     * When false, onScroll never calls moveContent, so the content cannot be pulled down or pushed
     * back by hand.
     */
    private boolean canPullDown = true;
    /**
     * Chooses the header's time suffix: true appends displayTime, the span computed from
     * dateForChineseFormat, and false appends updateDate as given.
     */
    private boolean chineseDateFormat = true;
    // 是否加时间
    private boolean isDisplayTime = true;

    private UpdateListener updateListener;

    /**
     * True from startAutoScroll until the scroller finishes; meanwhile dispatchTouchEvent passes
     * every event straight to the children and skips pull handling.
     */
    private boolean isScrollingProgrammatically;
    /**
     * MODE_ALT marks a gesture that has moved sideways beyond touchSlop; it lasts until the
     * gesture ends with up or cancel.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_ALT = 1;
    /**
     * IDLE is rest, PULL is dragged below the header height, REFRESHING is dragged to or beyond
     * it, RELEASE_BACK and RELEASE_TO_REFRESH are springing back after release, LOADING follows a
     * release past the header, and REFRESH_DONE is set by startRefresh, setRefreshingState or a
     * drag upward while loading.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_PULL = 2;
    public static final int STATE_RELEASE_BACK = 3;
    public static final int STATE_REFRESHING = 4;
    public static final int STATE_RELEASE_TO_REFRESH = 5;
    public static final int STATE_LOADING = 6;
    public static final int STATE_REFRESH_DONE = 7;
    /**
     * Header height in pixels; it is static, so every instance shares it and each construction
     * reloads it from the dimension resource.
     */
    public static int updateBarHeight;

    private int touchSlop;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    /**
     * The arrow progress is left unchanged until the pull exceeds this many pixels.
     */
    private int triggerDistance;
    /**
     * Header text pairs: the OpenRelease pair shows below the header height, the OpenMaxRelease
     * pair at or beyond it, and the UpdateScroll pair while loading.
     */
    private String txtTitleForOpenRelease = "下拉刷新";
    private String txtContentForOpenRelease = "上次刷新:";
    private String txtTitleForOpenMaxRelease = "松开刷新";
    private String txtContentForOpenMaxRelease = "上次刷新:";
    private String txtTitleForUpdateScroll = "正在加载\n";
    private String txtContentForUpdateScroll = "上次刷新:";
    private int pullState = STATE_IDLE;
    /**
     * Pull distance stored negated: 0 at rest and -80 when the content top sits 80px below this
     * view's top; moveContent never lets it become positive.
     */
    private int pullOffset;
    // Fraction of a pixel carried between drag steps so small moves are not lost.
    private float pullRemainder;
    private Context context;
    /**
     * Obtained on the first event and fed events from both dispatchTouchEvent and onTouchEvent.
     */
    private VelocityTracker velocityTracker;
    /**
     * Raw time text shown when chineseDateFormat is false; updateLayout turns null into an empty
     * string.
     */
    private String updateDate;
    /**
     * Last refresh time as text, parsed with the pattern yyyy-MM-dd HH:mm:ss by updateDisplayTime.
     */
    private String dateForChineseFormat;
    private String displayTime = "";
    /**
     * Set when displayTime is computed during a pull and cleared on every return to IDLE, so the
     * span is computed once per pull.
     */
    private boolean isTimeRecorded = false;

    private int interceptState = MODE_NONE;
    //! 下划动画
    private AHOilAnimView oilAnimView;
    private float downY = .0f;
    // 用来判断滑动方向
    public boolean isPullingDown = false;
    /**
     * When false, the arrow is kept invisible in every header state.
     */
    private boolean displayArrow = true;


    /**
     * init runs before initViews. The header is added here, so children inflated from XML are
     * added after it and the list becomes child 1.
     */
    public AHPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initViews();
    }

    public AHPullView(Context context) {
        super(context);
        this.context = context;
        init();
        initViews();
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setChineseDateFormat(boolean chineseDateFormat) {
        this.chineseDateFormat = chineseDateFormat;
    }

    public boolean getChineseDateFormat() {
        return chineseDateFormat;
    }

    /**
     * 是否加上日期跟时间
     *
     * @param isDisplayTime 用来判断是否显示日期与时间
     */
    public void setIsDisplayTime(boolean isDisplayTime) {
        this.isDisplayTime = isDisplayTime;
    }

    public int getPullState() {
        return pullState;
    }

    private void init() {
        // Reloads the shared header height, overwriting the value set by any other instance.
        updateBarHeight = getResources().getDimensionPixelSize(R.dimen.updatebar_height);
        setDrawingCacheEnabled(false);
        setBackgroundDrawable(null);
        setClipChildren(false);
        gestureDetector.setIsLongpressEnabled(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 30dp converted to pixels for this screen's density.
        triggerDistance = DensityUtil.dip2px(getContext(), 30.0f);

    }

    /**
     * The listener is called once per refresh, when the automatic scroll after release turns
     * RELEASE_TO_REFRESH into LOADING; a null listener skips the call.
     */
    public void setUpdateHandle(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public String getDateForChineseFormat() {
        return dateForChineseFormat;
    }

    /**
     * Ends a refresh. If the content is still displaced, it scrolls back to 0, where moveContent
     * returns LOADING, RELEASE_BACK or REFRESH_DONE to IDLE; at rest, the state is reset to IDLE
     * directly.
     */
    public void setDateForChineseFormat(String dateForChineseFormat) {
        this.dateForChineseFormat = dateForChineseFormat;
        if (pullOffset != 0) {
            animateToPull();
        } else {
            pullState = STATE_IDLE;
            isTimeRecorded = false;
        }
    }

    private void initViews() {
        flipDownAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(70);
        flipDownAnimation.setFillAfter(true);

        flipUpAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(70);
        flipUpAnimation.setFillAfter(true);

        // Inflated without a parent and added as child 0, hidden until the first pull; onLayout
        // and updateLayout rely on this index.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.vw_update_bar, null);
        header.setVisibility(View.INVISIBLE);
        addView(header);

        // The layout must hold an AHOilAnimView under this id, or the cast fails during
        // construction.
        arrowView = (AHOilAnimView) header.findViewById(R.id.ic_pull_arrow);
        titleView = (TextView) header.findViewById(R.id.tv_title);
        // 添加日期
        contentView = (TextView) header.findViewById(R.id.iv_content);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean dispatch = false;

        // Obtained lazily on the first dispatched event and kept for the life of the view.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                interceptState = MODE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (interceptState == MODE_ALT) {
                    interceptState = MODE_NONE;
                }
                break;
            // The gesture origin used by both the direction test and the sideways slop test.
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;

                break;
            case MotionEvent.ACTION_MOVE:
                // 通过手指在Y轴上移动的位置来判定是否为上拉还是下拉
                if (downY < y) {
                    isPullingDown = true;
                } else {
                    isPullingDown = false;
                }

                // With touchSlop 16, a move 20px sideways from downX sets MODE_ALT, and that event
                // goes straight to the children without reaching the gesture detector.
                boolean xMoved = (int) Math.abs(x - downX) > touchSlop;
                if (xMoved) interceptState = MODE_ALT;  //左右滑动，直接交给子视图处理

                switch (interceptState) {
                    case MODE_NONE:
                        break;
                    case MODE_ALT:
                        if (!xMoved) {
                            break;
                        }
                        // Moving downX to the current point means the next event must move another
                        // touchSlop sideways to bypass again; smaller steps fall through to the
                        // normal handling below.
                        downX = x;
                        return super.dispatchTouchEvent(event);
                }
        }

        // During an automatic scroll the gesture detector never sees the events, so a finger
        // cannot start a new pull until the scroll finishes.
        if (isScrollingProgrammatically) {
            dispatch = super.dispatchTouchEvent(event);
        } else if (gestureDetector != null) {
            // gestureDetector 来处理滚动手势
            dispatch = gestureDetector.onTouchEvent(event);
            // On up or cancel, the result of handleRelease replaces the detector's result: it is
            // true when the content was displaced and a spring-back started.
            if (action == MotionEvent.ACTION_UP) {
                dispatch = handleRelease();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                dispatch = handleRelease();
            }

            // While loading, or after a refresh was pushed or started by code, only the layout is
            // refreshed, and the event always reaches the list.
            if (pullState == STATE_LOADING || pullState == STATE_REFRESH_DONE) {
                dispatch = false;
                try {
                    updateLayout();
                } catch (Exception e) {
                    return dispatch;
                }
                dispatch = super.dispatchTouchEvent(event);
                return dispatch;
            } else if (dispatch
                    || pullState == STATE_PULL
                    || pullState == STATE_REFRESHING
                    || pullState == STATE_RELEASE_TO_REFRESH
                    || pullState == STATE_RELEASE_BACK) {
                // A content top of 0 means the list is not displaced, so it keeps the event.
                // Otherwise the list gets a cancel instead and the container consumes the move.
                if (getChildAt(1).getTop() == 0) {
                    dispatch = false;
                    try {
                        updateLayout();
                        dispatch = super.dispatchTouchEvent(event);
                    } catch (Exception e) {
                    }
                    return dispatch;
                } else {
                    dispatch = false;
                    try {
                        // 此处关闭滚动事件
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        // The event object itself is rewritten to cancel before being passed on,
                        // so the list drops its own scroll or press handling for this gesture.
                        super.dispatchTouchEvent(event);
                        // Computed on the first displaced event of a pull; the flag is cleared at
                        // the next return to IDLE.
                        if (!isTimeRecorded) {
                            isTimeRecorded = true;
                            updateDisplayTime(new Date());
                        }

                        updateLayout();
                        dispatch = true;
                    } catch (Exception e) {
                    }
                    return dispatch;
                }
            } else {
                // Neither pulling nor consumed: the layout is still refreshed, then the list
                // handles the event as usual.
                dispatch = false;
                try {
                    updateLayout();
                    dispatch = super.dispatchTouchEvent(event);
                } catch (Exception e) {
                }
            }
        }
        return dispatch;
    }

    /**
     * Runs on up or cancel. In PULL or RELEASE_BACK, the content springs back to 0, and below the
     * header height the state also becomes RELEASE_BACK. In REFRESHING or RELEASE_TO_REFRESH, the
     * state becomes RELEASE_TO_REFRESH and the content springs to exactly the header height. At
     * rest it returns false, so the event follows the normal path.
     */
    private boolean handleRelease() {
        boolean handled = false;
        if (pullOffset < 0) {

            switch (pullState) {
                case STATE_PULL:
                case STATE_RELEASE_BACK:
                    if (Math.abs(pullOffset) < updateBarHeight) {
                        pullState = STATE_RELEASE_BACK;
                    }
                    animateToPull();
                    break;
                case STATE_REFRESHING:
                case STATE_RELEASE_TO_REFRESH:
                    pullState = STATE_RELEASE_TO_REFRESH;
                    animateToHeader();
                    break;
            }

            handled = true;
        }
        return handled;
    }

    /**
     * With updateBarHeight 150 and pullOffset -200, the distance is 200 - 150 = 50, which moves
     * pullOffset up to -150 and leaves the header fully shown.
     */
    private void animateToHeader() {
        int offset = -pullOffset;
        if (updateBarHeight != 0) {
            offset -= updateBarHeight;
        }

        autoScroller.startAutoScroll(offset, 300);
    }

    /**
     * Scrolls pullOffset from its current value back to 0 over 300 ms.
     */
    private void animateToPull() {
        autoScroller.startAutoScroll(-pullOffset, 300);
    }

    /**
     * Uses a Scroller on the x axis only, as a time-based interpolator; each frame passes the
     * change since the previous frame to moveContent.
     */
    private class AutoScroller implements Runnable {
        private Scroller scroller;
        private int scrollStart;

        public AutoScroller() {
            scroller = new Scroller(getContext());
        }

        private void removeScrollCallback() {
            removeCallbacks(this);
        }

        /**
         * pullOffset changes by startOffset in total: the scroller runs currX from 0 to
         * -startOffset, and run adds the negated step each frame.
         */
        public void startAutoScroll(int startOffset, int duration) {
            // A zero distance becomes -1, so the scroll always moves pullOffset by at least one
            // pixel.
            if (startOffset == 0) {
                startOffset--;
            }

            // Cancels a pending frame from an earlier scroll, so two runs never interleave.
            removeScrollCallback();
            scrollStart = 0;
            scroller.startScroll(0, 0, -startOffset, 0, duration);
            isScrollingProgrammatically = true;
            post(this);
        }

        @Override
        public void run() {
            // moveContent gets release=false here, so the automatic state rules apply, such as
            // RELEASE_TO_REFRESH becoming LOADING on the first frame.
            boolean more = scroller.computeScrollOffset();
            int currX = scroller.getCurrX();
            // If currX goes from -30 to -50, delta is 20, so pullOffset rises by 20 and the
            // content moves up 20px.
            int delta = scrollStart - currX;
            moveContent(delta, false);
            updateLayout();
            if (more) {
                scrollStart = currX;
                post(this);
            } else {
                // The flag clears only after the final frame, which lands pullOffset on its
                // target.
                isScrollingProgrammatically = false;
                removeCallbacks(this);
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        boolean handled = false;
        // offsetY is zeroed when the move is mostly sideways. It is halved below, so a finger
        // moving 40px down gives distanceY -40 and a pull of 20px.
        float offsetY = (Math.abs(distanceX) >= Math.abs(distanceY)) ? 0 : distanceY;
        // half pull 判断手指拉动幅度
        offsetY *= .5d;

        // The second child must be an AdapterView; a list with no items never starts a pull.
        AdapterView<?> adapterView = (AdapterView<?>) getChildAt(1);
        if (adapterView == null || adapterView.getCount() == 0) {
            // do nothing;
        } else {
            // At top means the first item is visible and its top edge is at 0, so a list scrolled
            // partway into its first row does not pull.
            boolean isAtTop = adapterView.getFirstVisiblePosition() == 0;
            if (isAtTop) {
                View view = adapterView.getChildAt(0);
                if (view != null) {
                    isAtTop = view.getTop() == 0;
                }
            }

            // A pull starts only at the top of the list. Once the content is displaced, vertical
            // moves in either direction reach moveContent, so the header can be pushed back.
            if ((offsetY < 0 && isAtTop)
                    || (pullOffset < 0)) {
                if (canPullDown) {
                    // With the arrow hidden, the open text is set on every step, which also keeps
                    // the arrow invisible.
                    if (!displayArrow) {
                        setOpenReleaseText();
                    }
                    handled = moveContent(offsetY, true);

                }
            }
        }
        return handled;
    }

    /**
     * Move both content view and image view at the same time and keep aligned
     * to refresh header's bottom. This is like the scroll(x, y) method. Both
     * views are not really move, we are just simulate to moving a view.
     *
     * @param offsetY vertical motion
     * @param release true while the user is dragging, false during the automatic scroll
     * @return always true
     */
    private boolean moveContent(float offsetY, boolean release) {
        // state loading, we are in loading back, can't move it
        if (pullState == STATE_LOADING) {
            // While loading, further pulling down is ignored, and a drag upward by hand turns
            // LOADING into REFRESH_DONE.
            if (offsetY < 0) {
                return true;
            }
            if (release) {
                pullState = STATE_REFRESH_DONE;
            }
        }
        // state scrolling back only can been pushed
        if ((pullState != STATE_REFRESH_DONE
                || !(offsetY < 0 && -pullOffset >= updateBarHeight))) {
            // With pullOffset -10, pullRemainder -0.3 and offsetY -0.5, the sum is -10.8; the int
            // cast truncates toward zero, storing -10 with remainder -0.8.
            float moved = pullOffset + pullRemainder + offsetY;
            pullOffset = (int) moved;
            pullRemainder = moved - pullOffset;

            // A push above the resting position is clamped, and the remainder is dropped so no
            // fraction carries into the next step.
            if (pullOffset > 0) {
                pullOffset = 0;
                pullRemainder = 0;
            }

            if (Math.abs(pullOffset) > triggerDistance) {

                // Progress is 0 at triggerDistance and 100 at updateBarHeight, since the rate
                // times updateBarHeight equals updateBarHeight minus triggerDistance. With 150 and
                // 60, a pull of 105px gives 45 / 90 * 100 = 50, and pulls past the header give
                // values above 100.
                float mOpenMoreRate = (updateBarHeight
                        + (float) 0 - (float) triggerDistance)
                        / (float) updateBarHeight;
                float mArrowProgress = ((float) Math.abs(pullOffset) - (float) triggerDistance)
                        / (mOpenMoreRate * (float) updateBarHeight) * 100.0f;
                arrowView.setProgress(mArrowProgress);

            }
            // release=false comes only from AutoScroller. Here RELEASE_TO_REFRESH, set by
            // handleRelease, becomes LOADING and notifies the listener, while LOADING,
            // RELEASE_BACK or REFRESH_DONE return to IDLE once the offset reaches 0.
            if (!release) {
                if (pullState == STATE_RELEASE_TO_REFRESH) {
                    pullState = STATE_LOADING;
                    if (updateListener != null) {
                        updateListener.onRelease();
                    }

                } else if (pullState == STATE_LOADING && pullOffset == 0) {
                    pullState = STATE_IDLE;
                    isTimeRecorded = false;
                } else if (pullState == STATE_RELEASE_BACK && pullOffset == 0) {
                    pullState = STATE_IDLE;
                    isTimeRecorded = false;
                } else if (pullState == STATE_REFRESH_DONE && pullOffset == 0) {
                    pullState = STATE_IDLE;
                    isTimeRecorded = false;
                }

                invalidate();
            } else {
                // While dragging, crossing updateBarHeight switches between PULL and REFRESHING,
                // which updateLayout maps to the two header texts.
                switch (pullState) {
                    case STATE_IDLE:
                        // Resets the arrow at each drag step that starts from rest.
                        arrowView.resetAnimation();
                        if (pullOffset < 0) {
                            pullState = STATE_PULL;
                        }
                        break;
                    case STATE_PULL:
                        if (Math.abs(pullOffset) >= updateBarHeight) {
                            pullState = STATE_REFRESHING;
                            setArrowVisibilityForState(STATE_PULL);
                            if (displayArrow) {
                                arrowView.setVisibility(View.INVISIBLE);
                            }
                        } else if (pullOffset == 0) {
                            pullState = STATE_IDLE;
                            isTimeRecorded = false;
                        }
                        break;
                    case STATE_REFRESHING:
                        if (Math.abs(pullOffset) < updateBarHeight) {
                            pullState = STATE_PULL;
                            setArrowVisibilityForState(STATE_PULL);
                            if (displayArrow) {
                                arrowView.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;

                    // A finger that catches the header during a spring-back returns the state to
                    // PULL or REFRESHING by distance.
                    case STATE_RELEASE_TO_REFRESH:
                    case STATE_RELEASE_BACK:
                        if (release) {

                            if (Math.abs(pullOffset) >= updateBarHeight) {
                                pullState = STATE_REFRESHING;
                                setArrowVisibilityForState(STATE_IDLE);
                                if (displayArrow) {
                                    arrowView.setVisibility(View.INVISIBLE);
                                }
                            } else if (Math.abs(pullOffset) < updateBarHeight) {
                                pullState = STATE_PULL;
                                setArrowVisibilityForState(STATE_IDLE);
                                if (displayArrow) {
                                    arrowView.setVisibility(View.INVISIBLE);
                                }
                            } else if (pullOffset == 0) {
                                pullState = STATE_IDLE;
                                isTimeRecorded = false;
                            }
                        } else if (pullOffset == 0) {
                            pullState = STATE_IDLE;
                            isTimeRecorded = false;
                        }
                        invalidate();
                        break;
                    case STATE_LOADING:
                        if (pullOffset == 0) {
                            pullState = STATE_IDLE;
                            isTimeRecorded = false;
                        }
                        invalidate();
                        break;
                    // REFRESH_DONE is left only by an automatic scroll that brings pullOffset to
                    // 0.
                    case STATE_REFRESH_DONE:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * Moves each child by the difference between its current top and its target, so repeated calls
     * give the same result. The content top becomes -pullOffset and the header sits directly above
     * it: with updateBarHeight 150 and pullOffset -80, the content top is 80 and the header top is
     * -70. Child 1 must exist whenever child 0 does.
     */
    final void updateLayout() {
        View header = getChildAt(0);
        View content = getChildAt(1);
        // Keeps the header text from ending in the word null when chineseDateFormat is false.
        if (updateDate == null) {
            updateDate = "";
        }

        if (header != null) {
            switch (pullState) {
                // At rest the header is hidden and the content is put back at top 0, whatever
                // pullOffset holds.
                case STATE_IDLE:
                    if (header.getVisibility() != View.INVISIBLE) {
                        header.setVisibility(View.INVISIBLE);
                    }
                    content.offsetTopAndBottom(-content.getTop());
                    break;
                case STATE_PULL:
                case STATE_RELEASE_BACK:
                    int top = content.getTop();
                    content.offsetTopAndBottom(-pullOffset - top);

                    if (header.getVisibility() != View.VISIBLE) {
                        header.setVisibility(View.VISIBLE);
                    }
                    int topHeader = header.getTop();
                    header.offsetTopAndBottom(-updateBarHeight - pullOffset
                            - topHeader);
                    setOpenReleaseText();
                    break;
                case STATE_REFRESHING:
                case STATE_RELEASE_TO_REFRESH:

                    int top2 = content.getTop();
                    int offset2 = -pullOffset;
                    content.offsetTopAndBottom(offset2 - top2);

                    if (header.getVisibility() != View.VISIBLE) {
                        header.setVisibility(View.VISIBLE);
                    }

                    int header2 = header.getTop();
                    header.offsetTopAndBottom(-updateBarHeight - pullOffset
                            - header2);
                    setOpenMaxReleaseText();
                    break;
                // setUpdatingText runs on every layout call in these states, so startAnimation is
                // called on the arrow each time.
                case STATE_REFRESH_DONE:
                case STATE_LOADING:
                    int top1 = content.getTop();
                    int offset = -pullOffset;

                    content.offsetTopAndBottom(offset - top1);
                    int header1 = header.getTop();
                    setUpdatingText();
                    header.offsetTopAndBottom(-updateBarHeight - pullOffset
                            - header1);

                    if (header.getVisibility() != View.VISIBLE) {
                        header.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            invalidate();
        }
    }

    public boolean getIsdisplayArrow() {
        return displayArrow;
    }

    public void setDisplayArrow(boolean mDisplayArrow) {
        this.displayArrow = mDisplayArrow;
    }

    /**
     * Both listed states hide the arrow only when displayArrow is false; any other state value
     * does nothing.
     */
    private void setArrowVisibilityForState(int state) {
        switch (state) {
            case STATE_IDLE:
                if (!displayArrow) {
                    arrowView.setVisibility(View.INVISIBLE);
                }
                break;
            case STATE_PULL:
                if (!displayArrow) {
                    arrowView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    private void refreshArrowVisibility() {
        if (displayArrow) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.INVISIBLE);
        }
    }

    public String getTxtTitleForOpenRelease() {
        return txtTitleForOpenRelease;
    }

    /**
     * New header texts show the next time updateLayout sets the header text.
     */
    public void setTxtTitleForOpenRelease(String mTxtTitleForOpenRelease) {
        this.txtTitleForOpenRelease = mTxtTitleForOpenRelease;
    }

    public String getTxtContentForOpenRelease() {
        return txtContentForOpenRelease;
    }

    public void setTxtContentForOpenRelease(String txtContentForOpenRelease) {
        this.txtContentForOpenRelease = txtContentForOpenRelease;
    }

    public String getTxtTitleForOpenMaxRelease() {
        return txtTitleForOpenMaxRelease;
    }

    public void setTxtTitleForOpenMaxRelease(String mTxtTitleForOpenMaxRelease) {
        this.txtTitleForOpenMaxRelease = mTxtTitleForOpenMaxRelease;
    }

    public String getTxtContentForOpenMaxRelease() {
        return txtContentForOpenMaxRelease;
    }

    public void setTxtContentForOpenMaxRelease(
            String mTxtContentForOpenMaxRelease) {
        this.txtContentForOpenMaxRelease = mTxtContentForOpenMaxRelease;
    }

    public String getTxtTitleForUpdateScroll() {
        return txtTitleForUpdateScroll;
    }

    public void setTxtTitleForUpdateScroll(String mTxtTitleForUpdateScroll) {
        this.txtTitleForUpdateScroll = mTxtTitleForUpdateScroll;
    }

    public String getTxtContentForUpdateScroll() {
        return txtContentForUpdateScroll;
    }

    public void setTxtContentForUpdateScroll(String mTxtContentForUpdateScroll) {
        this.txtContentForUpdateScroll = mTxtContentForUpdateScroll;
    }

    /**
     * The content line is the prefix plus the relative span, the prefix plus the raw updateDate,
     * or the prefix alone, depending on isDisplayTime and chineseDateFormat.
     */
    private void setOpenReleaseText() {
        refreshArrowVisibility();
        titleView.setText(txtTitleForOpenRelease);
        if (isDisplayTime) {
            if (chineseDateFormat) {
                contentView.setText(txtContentForOpenRelease + displayTime);
            } else {
                contentView.setText(txtContentForOpenRelease + updateDate);
            }
        } else {
            contentView.setText(txtContentForOpenRelease);
        }

    }

    private void setOpenMaxReleaseText() {
        refreshArrowVisibility();
        titleView.setText(txtTitleForOpenMaxRelease);
        if (isDisplayTime) {
            if (chineseDateFormat) {
                contentView.setText(txtContentForOpenMaxRelease + displayTime);
            } else {
                contentView.setText(txtContentForOpenMaxRelease + updateDate);
            }
        } else {
            contentView.setText(txtContentForOpenMaxRelease);
        }
    }

    /**
     * Unlike the other text setters, this one starts the arrow's backward animation instead of
     * only setting its visibility.
     */
    private void setUpdatingText() {
        if (displayArrow) {
            arrowView.startAnimation(AHOilAnimView.TYPE_BACKWARD);
        } else {
            arrowView.setVisibility(View.INVISIBLE);
        }
        titleView.setText(txtTitleForUpdateScroll);
        if (isDisplayTime) {
            if (chineseDateFormat) {
                contentView.setText(txtContentForUpdateScroll + displayTime);
            } else {
                contentView.setText(txtContentForUpdateScroll + updateDate);
            }
        } else {
            contentView.setText(txtContentForUpdateScroll);
        }
    }

    /**
     * Uses the same targets as updateLayout, so a layout pass during a pull keeps the children
     * where the drag put them: the header spans -updateBarHeight - pullOffset to -pullOffset, and
     * the content keeps its full height shifted down by -pullOffset.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            getChildAt(0).layout(0, -updateBarHeight - pullOffset,
                    getMeasuredWidth(), -pullOffset);

            View content = getChildAt(1);

            content.layout(0, -pullOffset, getMeasuredWidth(),
                    getMeasuredHeight() - pullOffset);

        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Only stores the text; the header shows it at its next text update.
     */
    public void setUpdateDate(String date) {
        updateDate = date;
    }

    /**
     * Ends a refresh the same way as setDateForChineseFormat, but for the raw updateDate text.
     */
    public void setUpdateDateAndRelease(String date) {
        updateDate = date;
        if (pullOffset != 0) {
            animateToPull();
        } else {
            pullState = STATE_IDLE;
            isTimeRecorded = false;
        }

    }

    /**
     * An empty stored time clears displayTime. If the text does not match the pattern, the
     * exception is printed and displayTime keeps its previous value.
     */
    private void updateDisplayTime(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (!TextUtils.isEmpty(dateForChineseFormat)) {
                displayTime = DateUtil.formatTimeSpan(
                        f.parse(dateForChineseFormat), date);
            } else {
                displayTime = "";
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    public interface UpdateListener {
        void onRelease();
    }

    /**
     * Sets a fully open offset and REFRESH_DONE without moving the children, then posts the
     * runnable 10 ms later; UpdateListener is not called here.
     */
    public void startRefresh() {
        pullOffset = -updateBarHeight;
        pullState = STATE_REFRESH_DONE;
        postDelayed(new PullViewRefreshRunnable(this), 10);
    }

    /**
     * Only the state changes; the children move, and the loading text appears, at the next
     * updateLayout.
     */
    public void setRefreshingState() {
        pullState = STATE_REFRESH_DONE;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same lazy setup as in dispatchTouchEvent, so whichever method sees an event first
        // creates the tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        return super.onTouchEvent(event);
    }

}
