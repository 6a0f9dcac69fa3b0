/*
 * Shows a horizontally swiping banner of remote images that can page by itself. setList copies the
 * URLs (doubling a two-item list), builds one RemoteImageView per entry, attaches a
 * FocusPagerAdapter whose count is effectively endless, and jumps to a far-right start index so
 * the user can swipe both ways. PageChangeListener keeps currentItem and currentPosition in step
 * with the visible page. CarouselHandler calls nextPage every playDelay ms while autoplay runs,
 * and PageTouchListener pauses and resumes that loop around touches. The listener callbacks report
 * positions in terms of the caller's original list.
 */
package com.calbedor.autoclub.common.view.focusView;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class AHFocusPager extends ViewPager {

    private Context context;

    /**
     * The list holds the URLs actually paged, which for a two-item input is the four-entry
     * duplicated form.
     */
    List<String> list = new ArrayList<String>();
    /**
     * pageViews is parallel to list: index i holds the view for list.get(i). Adapter and loaders
     * index both lists with the same value.
     */
    List<RemoteImageView> pageViews;

    /**
     * currentItem is the raw adapter index, for example 3001. currentPosition is that index modulo
     * list.size().
     */
    int currentPosition = 0;
    int currentItem = 0;

    OnPageChangedListener listener;

    /**
     * This what-code must equal the literal 99 that CarouselHandler switches on.
     */
    private final int carouselWhat = 99;

    /**
     * 轮播的时间间隔
     */
    int playDelay = 2000;

    /**
     * 如果为true，自动播放；如果为false，手动滑动
     */
    boolean autoPlay = false;
    /**
     * 如果只有两个item的时候，设置重复滑动。
     */
    boolean looping = false;

    private PagerAdapter adapter;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the pager,
     * normally the UI thread.
     */
    private Handler handler = new CarouselHandler(this);

    public AHFocusPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public AHFocusPager(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    private void initView() {

    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.listener = listener;
    }

    /**
     * For example [a, b] becomes [a, b, a, b] with looping=true, so there are always distinct
     * views on both sides of the current page. Callbacks later fold indices back with % 2.
     */
    public void setList(List<String> urlList) {
        list.clear();
        if (urlList.size() == 2) {
            looping = true;
            list.add(urlList.get(0));
            list.add(urlList.get(1));
            list.add(urlList.get(0));
            list.add(urlList.get(1));
        } else {
            looping = false;
            list.addAll(urlList);
        }

        // The adapter is created once and reused across setList calls. It reads list and pageViews
        // live.
        if (adapter == null) {
            adapter = this.createAdapter();
        }

        pageViews = new ArrayList<RemoteImageView>();

        for (int i = 0; i < list.size(); i++) {
            RemoteImageView view = new RemoteImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(R.drawable.bg_banner);

            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new PageClickListener(this, i));
            view.setOnTouchListener(new PageTouchListener(this));

            pageViews.add(view);
        }

        //要先设置适配器
        this.setAdapter(adapter);

        // Starting at list.size()*1000 lets the user swipe left for a long way, and because it is
        // a multiple of the size it maps to entry 0. For example, with 3 URLs the start is 3000,
        // and 3000 % 3 = 0.
        this.setCurrentItem(list.size() * 1000);
        currentItem = list.size() * 1000;

        this.setOnPageChangeListener(new PageChangeListener(this));

        //如果数据大于一个且允许自动滑动
        if (autoPlay && list.size() > 1) {
            setCarousel(true);
        }

    }

    public void setOnPageChangeListener() {

    }

    public List<String> getList() {
        return list;
    }

    /**
     * This depends on currentItem, which PageChangeListener updates on each page selection.
     */
    public void nextPage() {
        this.setCurrentItem(currentItem + 1);
    }

    public void loadNearbyImages() {
        if ((list != null) && (list.size() > 0)) {
            if (list.size() == 1) {
                loadImage(0);
            } else if (list.size() == 2) {
                loadImage(0);
                loadImage(1);
            } else {
                // For example, with 5 URLs and item 5002, position is 2 and neighbours 1 and 3 are
                // loaded. At position 0, the left neighbour wraps to 4.
                int position = getCurrentItem() % list.size();

                loadImage(position);

                int lpos = position - 1 < 0 ? list.size() - 1 : position - 1;
                loadImage(lpos);
                int rpos = position + 1 > list.size() - 1 ? 0 : position + 1;
                loadImage(rpos);
            }
        }
    }

    private void loadImage(int position) {
        RemoteImageView imageView = pageViews.get(position);
        String url = list.get(position);
        imageView.setImageUrl(url);
    }

    /**
     * 创建play的adapter
     */
    private PagerAdapter createAdapter() {
        return new FocusPagerAdapter(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {

        // Exceptions from the pager's touch handling are logged and treated as not intercepted
        // instead of being thrown.
        try {
            return super.onInterceptTouchEvent(motionEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height is forced to half the measured width, so 720px wide gives 360px tall.
        setMeasuredDimension(getMeasuredWidth(), (getMeasuredWidth() * 1) >> 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starting posts one delayed tick, and stopping removes every pending tick.
     */
    final void setCarousel(boolean carousel) {
        if (carousel)
            handler.sendEmptyMessageDelayed(carouselWhat, playDelay);
        else
            handler.removeMessages(carouselWhat);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay && list.size() > 1) {
            // Removing first ensures re-attachment never leaves two queued ticks, which would
            // double the paging speed.
            setCarousel(false);
            setCarousel(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop stops before detaching so the handler does not keep paging a view that is off
        // screen.
        setCarousel(false);
        super.onDetachedFromWindow();
    }

    public void setAutoPlay(boolean autoT){
        this.autoPlay = autoT;
    }

    public void setPlayDelay(int delay){
        playDelay = delay;
    }

    public interface OnPageChangedListener {
        void onPageSelected(int position);

        void onPageTouch(MotionEvent event);

        void onPageClick(int position);
    }

}
