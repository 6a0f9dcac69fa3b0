/*
 * Shows a web page passed in the launching intent. The page-type extra picks one of two layouts,
 * and the URL extra is loaded with a pcpopclub cookie built from the cookie extra.
 * WebViewClientImpl records the current URL and any load failure in shared fields, which drive the
 * error layout and the back/forward buttons. RetryClickListener reloads currentUrl from the error
 * layout; the back, forward, home and close buttons act on the web view's history or end the
 * screen.
 */
package com.calbedor.autoclub.business.common.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHWebView;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class WebViewActivity extends   BaseFragmentActivityWithSwipeSlide implements View.OnClickListener {

    /**
     * Values for EXTRA_PAGE_TYPE, chosen between in setLayoutByType.
     */
    public static final String PAGE_TYPE_NO_HEADER = "WebViewActivity";// 普通网页
    public static final String PAGE_TYPE_NO_FOOTER = "WebViewActivity_Nofooter";// 无脚网页
    public static final String PAGE_TYPE_DEFAULT = PAGE_TYPE_NO_HEADER;

    public static final String EXTRA_PAGE_URL = "PageUrl";
    public static final String EXTRA_PAGE_TYPE = "PageType";

    // 网页主体
    @ViewInject(R.id.webview_no_header_webview)
    AHWebView webView;

    // 网页的操作
    @ViewInject(R.id.webview_no_header_back)
    ImageView backButton;
    @ViewInject(R.id.webview_no_header_forward)
    ImageView forwardButton;
    @ViewInject(R.id.webview_no_header_home)
    ImageView homeButton;
    @ViewInject(R.id.webview_no_header_close)
    ImageView closeButton;
    /**
     * These fields are package-visible so that WebViewClientImpl and RetryClickListener can read
     * them directly.
     */
    @ViewInject(R.id.mycar_fragment_aherrorlayout)
    AHErrorLayout errorLayout;

    Intent intent;
    /**
     * Last URL whose loading began; set by WebViewClientImpl.onPageStarted and reloaded by the
     * retry listener.
     */
    String currentUrl;
    String cookie;
    /**
     * Set by onReceivedError and cleared when a page starts; onPageFinished reads it to decide
     * whether the error layout stays.
     */
    boolean loadFailed = false;

    /**
     * Created when the field is initialized, before onCreate, and installed in initWebView.
     */
    WebViewClient webViewClient = new WebViewClientImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        intent = getIntent();
        String pageType = intent.getStringExtra(EXTRA_PAGE_TYPE);
        // The layout is set first because the errorLayout and webView used below come from it.
        setLayoutByType(pageType);

        errorLayout.setErrorType(2);
        errorLayout.setOnLayoutClickListener(new RetryClickListener(this));
        // 设置Webview
        initWebView();
    }

    private void setLayoutByType(String pageType) {
        // A switch on a null String throws NullPointerException, so null becomes empty and falls
        // through to the default layout.
        if (pageType == null)
            pageType = "";
        switch (pageType) {
            case PAGE_TYPE_NO_FOOTER:
                setContentView(R.layout.webview_no_footer);
                break;
            case PAGE_TYPE_NO_HEADER:
            default:
                setContentView(R.layout.webview_no_header);
                break;
        }
    }

    private void initWebView() {
        // 设置网页
        webView.setWebViewClient(webViewClient);

        // 设置下载监听器
        webView.setDownloadListener(new WebViewDownloadListener());

        // Catches NoSuchMethodError so that a settings method missing on the running platform is
        // only logged; any settings after the failing call are skipped.
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDisplayZoomControls(false);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        String pageUrl = intent.getStringExtra(EXTRA_PAGE_URL);
        // With no URL extra, nothing is loaded and no cookie is set.
        if (!TextUtils.isEmpty(pageUrl)) {
            cookie = intent.getStringExtra("cookie");
            setCookie(pageUrl, "pcpopclub=" + cookie);
            webView.loadUrl(pageUrl);
        }

    }

    @Override
    @OnClick({
        R.id.title_btn_left,
        R.id.webview_no_header_back,
        R.id.webview_no_header_forward,
        R.id.webview_no_header_home,
        R.id.webview_no_header_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.webview_no_header_back:// 后退的处理
                webView.goBack();
                break;
            case R.id.webview_no_header_forward:// 前进的处理
                webView.goForward();
                break;
            case R.id.webview_no_header_home:// 点击重新回到主页
                // Home reloads the original URL extra, not currentUrl.
                webView.loadUrl(intent.getStringExtra(EXTRA_PAGE_URL));
                break;
            case R.id.webview_no_header_close:// 点击关闭这个activity
                finish();
                break;
        }
    }

    /**
     * CookieSyncManager must be created before getInstance is called; sync then flushes the cookie
     * store.
     */
    public void setCookie(String url, String cookie) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Hands any download URL to the system as an ACTION_VIEW intent instead of downloading inside
     * the web view; the other parameters are ignored.
     */
    private class WebViewDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
