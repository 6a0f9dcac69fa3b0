/*
 * Runs a full-screen, three-page introduction in a ViewPager over a coloured background, with a
 * row of dots marking the current page. initViews inflates the pages and wires the adapter, a
 * page-change listener that moves the focused dot and blends the background while swiping, and the
 * last page's start button. onCreate also adds a launcher shortcut when the launcher's favorites
 * list none under the app name. The back key finishes with RESULT_CANCELED.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbedor.autoclub.LogoActivity;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.nineoldandroids.animation.ArgbEvaluator;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends BaseFragmentActivity {
    public static final String TAG = "UserGuideActivity";
    // 当前页面
    int currentPage = 0;
    ViewPager viewPager;
    /**
     * Its length, 3, gives both the adapter's page count and the last index 2 used by
     * GuideNextClickListener; it must match the sizes of pages, dots and pageColors, which are
     * indexed by the same positions.
     */
    int[] pageImageIds;
    private List<View> pages;
    private List<View> dots;
    TextView backgroundView;
    /**
     * Background colour per page position; the scroll listener blends between neighbouring
     * entries.
     */
    int[] pageColors = new int[]{
            0xFF1c7aee,
            0xFF1c7aee,
            0xFF1c7aee,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_guide_layout);
        initViews();
        // Runs on every creation of the guide, so the shortcut broadcast is sent only when the
        // query finds no entry.
        if (!hasShortcut())
            createShortcut();
    }


    void initViews() {
        pageImageIds = new int[]{
                R.drawable.user_guide_1,
                R.drawable.user_guide_2,
                R.drawable.user_guide_4
        };
        pages = new ArrayList<>();

        backgroundView = (TextView) findViewById(R.id.user_guide_background);
        backgroundView.setBackgroundColor(pageColors[0]);
        LayoutInflater inflater = LayoutInflater.from(this);

        View view1 = inflater.inflate(R.layout.user_guide_page1, null);
        View view2 = inflater.inflate(R.layout.user_guide_page2, null);
        View view4 = inflater.inflate(R.layout.user_guide_page4, null);

        pages.add(view1);
        pages.add(view2);
        pages.add(view4);

        view4.findViewById(R.id.user_guide_start_btn).setOnClickListener(new GuideNextClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.user_guide_viewpager);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());

        dots = new ArrayList<>();
        dots.add(findViewById(R.id.user_guide_dot1));
        dots.add(findViewById(R.id.user_guide_dot2));
        dots.add(findViewById(R.id.user_guide_dot3));
        // Page 0 is shown first and the listener only moves the focus when a page is selected, so
        // the first dot is set here.
        dots.get(0).setBackgroundResource(R.drawable.shape_dot_focused);
    }

    /**
     * Serves the pre-inflated page views. Each position adds its stored view to the pager and
     * removes it when the pager drops it, and isViewFromObject compares by identity because the
     * view itself is the returned key.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageImageIds.length;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Page whose dot is focused, so the next selection knows which dot to reset.
         */
        private int currentPosition = 0;
        ArgbEvaluator colorEvaluator = new ArgbEvaluator();

        @Override
        public void onPageSelected(int position) {
            Log.d("TAG", "onPageSelected position = " + position);

            currentPage = position;
            dots.get(currentPosition).setBackgroundResource(R.drawable.shape_dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.shape_dot_focused);
            currentPosition = position;
        }

        private boolean leftEdge = false;
        private boolean rightEdge = false;
        private boolean scrolling = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.d("TAG", "onPageScrollStateChanged state = " + state);
            // Dragging sets scrolling so the next onPageScrolled recomputes the colour pair; idle
            // or settling clears it along with both edge flags.
            if (state != ViewPager.SCROLL_STATE_IDLE && state != ViewPager.SCROLL_STATE_SETTLING) {
                scrolling = true;
            } else {
                scrolling = false;
                rightEdge = false;
                leftEdge = false;
            }
        }

        int lastPosition;
        int startColor;
        int endColor;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.d("TAG", "onPageScrolled position= " + position + " positionOffset= " + positionOffset + " positionOffsetPixels= " + positionOffsetPixels);
            // A change of the left page index during a swipe also forces the colour pair to be
            // recomputed.
            if (lastPosition != position) {
                scrolling = true;
            }
            lastPosition = position;
            if (scrolling) {
                scrolling = false;
                // An offset just above 0 marks a swipe that has just left the left page, and one
                // just below 1 a swipe nearly onto the right page.
                if (positionOffset > 0 && positionOffset < 0.1f) {
                    leftEdge = true;
                }
                if (positionOffset > 0.9f && positionOffset < 1) {
                    rightEdge = true;
                }

                Log.d("TAG", "onPageScrolled left = " + leftEdge + " right = " + rightEdge);
                if (leftEdge) {
                    startColor = pageColors[position];
                    endColor = pageColors[position + 1 > 0 ? position + 1 : 0];
                } else {
                    startColor = pageColors[position];
                    // The end index is clamped to the last colour: with three colours, position 0
                    // gives index 1, and positions 1 and 2 give index 2.
                    endColor = pageColors[position + 1 >= pageColors.length - 1 ? pageColors.length - 1 : position + 1];
                }
            }

            // At rest both offsets are 0, so the background keeps its last colour; otherwise
            // ArgbEvaluator mixes startColor toward endColor by the fraction positionOffset,
            // halfway at 0.5.
            if (positionOffset != 0 || positionOffsetPixels != 0) {
                int value = (Integer) colorEvaluator.evaluate(positionOffset, startColor, endColor);
                backgroundView.setBackgroundColor(value);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the key-down event ends the guide with RESULT_CANCELED; the event still goes on to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks for a row titled with the app name in the launcher's favorites provider, using the
     * older authority when the SDK level parsed from Build.VERSION.SDK is below 8. A null cursor
     * or an empty result counts as no shortcut, and the cursor is closed on both paths.
     */
    private boolean hasShortcut() {
        String url;
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            url = "content://com.android.launcher.settings/favorites?notify=true";
        } else {
            url = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        final ContentResolver cr = this.getContentResolver();
        Cursor c = cr.query(Uri.parse(url), null,
                "title=?",
                new String[]{getString(R.string.app_name)}, null);
        if (c != null && c.moveToFirst()) {
            c.close();
            return true;
        }
        if (c != null) {
            c.close();
        }
        return false;
    }

    /**
     * Broadcasts the launcher's install-shortcut action; the shortcut opens LogoActivity as a main
     * launcher entry.
     */
    private void createShortcut() {
        Intent ShortcutIntent = new Intent();
        ShortcutIntent.setClass(this, LogoActivity.class);
        ShortcutIntent.setAction(Intent.ACTION_MAIN);
        ShortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        Intent intent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 是否允许重复创建
        intent.putExtra("duplicate", false);
        // 设置名字
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        // 设置图标
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(
                        getApplicationContext(), R.drawable.icon));
        // 设置启动对象
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, ShortcutIntent);
        sendBroadcast(intent);
    }

    @Override
    public void finishActivityAnimation() {
        overridePendingTransition(R.anim.main_fade_in, R.anim.main_fade_out);
    }

}
