/*
 * A WebView subclass with fixed settings and a user-agent suffix, plus a client that covers the
 * page with an AHErrorLayout showing loading or error states. loadUrl records each real page
 * address and arms the static errorLayoutMode. ErrorWebViewClient reads and clears that mode at
 * page start and shows a loading overlay, which it hides on the first image or when the page
 * finishes; a load error becomes an about:blank load that finishes as an error overlay. curUrl,
 * fromType and errorLayoutMode are static, so every instance and client shares them. Drawing and
 * scrolling are forwarded to optional scroll, zoom and scroll-change listeners.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.util.DebugLog;

import java.io.File;

/**
 * 功能丰富的WebView类
 * 可以针对WebView进行OnZoomChangeListener监听
 * 在WebView增加了ErrorLayout
 * 出现error的时候可以显示错误类型
 */
public class AHWebView extends WebView {

    private static final String TAG = "AHWebView";
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;
    public static final int ERROR_NETWORK = 11;
    public static final int ERROR_TIMEOUT = 12;
    public static final int ERROR_SERVER = 13;
    public static final int ERROR_UNKNOWN = 14;
    /**
     * This field is static, so setCurUrl on any instance changes what getCurUrl returns on all
     * instances.
     */
    protected static String curUrl;
    protected static int fromType;

    private static final int LAYOUT_SHOW = 1;
    private final static int LAYOUT_HIDE = 2;
    /**
     * Shared by every instance. loadUrl sets it to LAYOUT_SHOW and onPageStarted flips it back to
     * LAYOUT_HIDE, so only the first page start after a real loadUrl clears an earlier error.
     */
    private static int errorLayoutMode = LAYOUT_HIDE;

    public int loadProgress = 0;
    public boolean pendingLoad;
    /**
     * 页面加载状态的回调
     */
    public WebViewCallback callback;

    private OnZoomChangeListener zoomListener;

    public String getCurUrl() {
        return curUrl;
    }

    public void setCurUrl(String url) {
        curUrl = url;
    }

    public void setFromType(int fromType) {
        AHWebView.fromType = fromType;
    }

    /**
     * 设置WebView的ErrorLayout
     *
     * @param mode
     */
    public void setWebViewErrorLayout(int mode) {
        errorLayoutMode = mode;
    }

    /**
     * 重载URL请求加载数据的方法
     */
    @Override
    public void loadUrl(String url) {
        DebugLog.debugWithTag(TAG, "httpUrl:" + url);
        // Only real page addresses arm the error overlay and update curUrl. Null or empty strings,
        // javascript: calls (matched case-insensitively), about:blank and the two error page names
        // load without touching either. For example, loadUrl("javascript:f()") leaves curUrl on
        // the last page, and the about:blank loaded after a failure keeps errorLayoutMode at
        // LAYOUT_HIDE.
        if (url != null && url.length() > 0 && !url.toLowerCase().contains("error.htm") && !url.toLowerCase().contains("error-n0.html")
                && !url.toLowerCase().contains("javascript:") && !"about:blank".equals(url)) {
            setWebViewErrorLayout(LAYOUT_SHOW);
            setCurUrl(url);
        }

        super.loadUrl(url);
    }

    /**
     * 以url为基址加载HTML字符串
     *
     * @param url
     * @param html
     */
    public void loadHtml(String url, String html) {
        // The url serves both as the base for relative links and as the history URL, and the
        // content is always declared as UTF-8 HTML.
        loadDataWithBaseURL(url, html, "text/html", "UTF-8", url);
    }

    public void setOnZoomChangeListener(OnZoomChangeListener listener) {
        zoomListener = listener;
    }

    public void setWebviewscrolllistener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setWevViewScrollEventListener(ScrollEventListener listener) {
    }

    public AHWebView(Context context) {
        super(context);
        initSettings();

    }

    public AHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();

    }

    public AHWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    private ScrollListener scrollListener;

    @Override
    protected void onDraw(Canvas canvas) {
        // Both listeners fire on every draw rather than on scroll events, before the page itself
        // is painted. The zoom listener receives the horizontal scroll range as its zoom value.
        if (scrollListener != null) {
            scrollListener.onScrolled(getScrollY());
        }
        if (zoomListener != null) {
            zoomListener.onZoomChanged(super.computeHorizontalScrollRange());
        }
        super.onDraw(canvas);
    }

    /**
     * 初始化WebView的配置项
     */
    private void initSettings() {
        // Called from every constructor, so each instance has these settings before any page
        // loads.
        WebSettings settings = getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        // 页面是否默认加载图片
        settings.setLoadsImagesAutomatically(true);
        // 使用宽视口
        settings.setUseWideViewPort(true);
        // With the wide viewport on and overview mode off, pages use their declared viewport width
        // but open at normal scale, not zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(false);
        // 保存表单数据
        settings.setSaveFormData(true);
        // 不存储密码
        settings.setSavePassword(false);
        //允许缩放操作
        settings.setSupportZoom(true);
        // 缩放比例设置
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 支持缓存
        settings.setAppCacheEnabled(true);
        // 启用或禁用H5数据库
        settings.setDatabaseEnabled(true);
        // 是否开启Html5特有本地存储
        settings.setDomStorageEnabled(true);
        // 是否支持页面开启多窗口
        settings.setSupportMultipleWindows(true);
        //设置是否显示插件
        if (Build.VERSION.SDK_INT > 8) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        // 启动长按事件
        setLongClickable(true);
        // 是否自动淡出滚动条
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 启动图形缓存
        setDrawingCacheEnabled(true);

        //设置UA
        String oldUserAgent = settings.getUserAgentString();
        // The new agent is the platform string followed by a slash, a fixed tag and
        // UserAgentConfig.USER_AGENT.
        String newUserAgent = oldUserAgent + '/' + "autohomeua:" + UserAgentConfig.USER_AGENT;
        settings.setUserAgentString(newUserAgent);
    }

    /**
     * WebView错误的客户端处理类
     *
     */
    public static class ErrorWebViewClient extends WebViewClient {
        /**
         * Set by onReceivedError or by finishing about:blank, and cleared only at a page start
         * that follows a real loadUrl or through setError. While it is true, page starts skip the
         * loading overlay.
         */
        protected boolean isError = false;
        protected AHErrorLayout errorLayout;

        /**
         * The overlay is added as a full-size child of the WebView and starts hidden. Its click
         * listener receives this client, the context and the WebView.
         */
        public ErrorWebViewClient(final Context context, WebView webView) {
            errorLayout = new AHErrorLayout(context);
            errorLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            errorLayout.setVisibility(View.GONE);
            webView.addView(errorLayout);
            errorLayout.setOnLayoutClickListener(new RetryClickListener(this, context, webView));
        }

        public void setError(boolean isError) {
            this.isError = isError;
        }

        /**
         * 重置状态
         */
        protected void onReset() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Example: loading a page address sets LAYOUT_SHOW, so this start resets the mode to
            // LAYOUT_HIDE and clears isError. The about:blank start after a failure finds
            // LAYOUT_HIDE and keeps isError true.
            if (errorLayoutMode == LAYOUT_SHOW) {
                errorLayoutMode = LAYOUT_HIDE;
                isError = false;
            }
            // At page start the overlay is shown as TYPE_LOADING and stays until an image resource
            // loads or the page finishes.
            if (!isError && errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
                errorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
            }
            DebugLog.debugWithTag("JIMMY", "url1 ::::::" + url + " curl : " + curUrl + "  isError : " + isError);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            // The first resource whose URL ends in .jpg or .png hides the loading overlay early.
            // Other resource types, and image URLs with anything after the extension, leave the
            // overlay in place.
            if (!isError && url != null && errorLayout.getVisibility() == View.VISIBLE && (url.endsWith(".jpg") || url.endsWith(".png"))) {
                errorLayout.setVisibility(View.GONE);
            }
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugLog.debugWithTag("JIMMY", "url ::::::" + url + "  isError : " + isError);

            // about:blank is what onReceivedError loads, so finishing it counts as a failure and
            // shows the overlay as TYPE_ERROR.
            if ("about:blank".equals(url)) {
                DebugLog.debugWithTag("JIMMY", "url is equils about:blank");
                isError = true;
            }
            // Without an error, a visible overlay is hidden. With an error, the overlay is shown
            // and switched to TYPE_ERROR, replacing the loading state set at page start.
            if (!isError) {
                if (errorLayout != null) {
                    if (errorLayout.getVisibility() == View.VISIBLE) {
                        errorLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorLayout.setErrorType(AHErrorLayout.TYPE_ERROR);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the failure and replaces the page with about:blank, whose onPageFinished then
            // shows the error overlay. When the view is an AHWebView, that blank load does not
            // re-arm errorLayoutMode.
            isError = true;
            if (isError) {
                view.loadUrl("about:blank");
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 页面加载状态接口
     *
     */
    public interface WebViewCallback {
        public void onPageStart();

        public void onPageEnd();

        public boolean canGoBack();

        public boolean canGoForward();

    }

    /**
     * 进度监听
     *
     */
    public static class ProgressChromeClient extends WebChromeClient {

        public ProgressChromeClient(Context context) {

        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
        }
    }

    /**
     * 缩放监听
     *
     */
    public interface OnZoomChangeListener {
        void onZoomChanged(int zoom);
    }

    /**
     * 滚动事件处理
     */
    public interface ScrollEventListener {
        void onScrollStart(); // 开始滚动

        void onScrollEnd(); // 滚动结束

        void onScrollStop();
    }

    /**
     * 滚动条监听事件
     *
     */
    public interface ScrollListener {
        /**
         * Receives the vertical scroll offset in pixels on each draw.
         */
        void onScrolled(int scroll);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Recursively deletes files and directories under path whose last-modified time is before
     * epoch, and returns how many deletes succeeded. epoch is in milliseconds since the Unix
     * epoch, as File.lastModified uses. Children are handled before their directory, so a
     * directory emptied of old files can then be removed. A directory still holding newer files
     * fails File.delete and is not counted.
     */
    public int deleteFilesOlderThan(File path, long epoch) {
        int deleted = 0;
        // A null or non-directory path returns 0 without touching anything.
        if (path != null && path.isDirectory()) {
            try {
                for (File child : path.listFiles()) {
                    if (child.isDirectory()) {
                        deleted += deleteFilesOlderThan(child, epoch);
                    }

                    if (child.lastModified() < epoch) {
                        if (child.delete()) {
                            deleted++;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as listFiles returning null for an unreadable directory,
                // ends this directory's loop, and the count of deletes made so far is still
                // returned.
                e.printStackTrace();
            }
        }
        return deleted;
    }

    public interface OnScrollChangedCallback {
        public void onScrollChanged(WebView webView, int x, int y,
                                     int oldX, int oldY);
    }


    private OnScrollChangedCallback mOnScrollChangedCallback;

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(
            final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Forwards every scroll position change, together with the previous position, after the
     * superclass has handled it.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
