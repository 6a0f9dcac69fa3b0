/*
 * Shows a web page in a portrait-locked WebView. Every load goes through loadUrl, which adds a
 * fixed Referer header and writes a cookie built from the app owner's key. Intercepted URLs are
 * URL-decoded and then routed: the start url reloads in place, links beginning with "actionfrom"
 * or containing "appopen" open OwnCreditActivity for a result, and any other link loads here. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy. While registered,
 * RefreshEvent sets a flag that onStart reads and onStop clears, and CloseEvent finishes the
 * activity.
 */
package com.calbedor.autoclub.business.duiba.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.duiba.event.CloseEvent;
import com.calbedor.autoclub.business.duiba.event.RefreshEvent;
import com.calbedor.autoclub.common.analytics.StatsReporter;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHWebView;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 兑吧首页
 */
public class CreditHomeActivity extends BaseFragmentActivityWithSwipeSlide
        implements View.OnClickListener {

    /**
     * Also passed as the page name when the page view is recorded.
     */
    public static final String TAG = "CreditHomeActivity";

    protected String url;
    private String mCookie;
    private boolean isRefresh;
    
    int RequestCode = 100;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The launching Intent must carry this extra, because shouldOverrideUrlByDuiba calls
        // url.equals on it.
        url = this.getIntent().getStringExtra("url");

        // 设置form是要用的layout
        setContentView(R.layout.activity_duiba_credit);

        // 初始化页面控件
        initView();
        // 初始化监听
        initListener();

        // The error layout is made visible before each load here, in reLoadingData and in onStart.
        mErrorLayout.setVisibility(View.VISIBLE);
        
        mCookie = MyApplication.getInstance().getOwner().getKey();
        
        StatsReporter.recordPageStart(this, "chezhu_my_store_page_pv", TAG);

        // EventBus picks between the two onEvent methods by the type of the posted event.
        EventBus.getDefault().register(this);
        loadUrl(mWebView, url); 

    }

  

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // 标题栏监听事件
        mTitleBar.bindClicks(this, "onClick");
        // 错误布局监听
        mErrorLayout.setOnLayoutClickListener(new ReloadClickListener(this));
        mWebView.setWebChromeClient(new CreditChromeClient(this));
        mWebView.setWebViewClient(new CreditWebViewClient(this));

    }

    /** 刷新数据 */
    final void reLoadingData() {
        // The error flag is cleared before the reload, so the new load starts from a clean state.
        isError = false;
        mErrorLayout.setVisibility(View.VISIBLE);
        mWebView.reload();
    }

    // 标题
    protected TitleBarLayout mTitleBar;
    // 对应的Web控件
    protected AHWebView mWebView;

    // 缺省页面控件
    protected AHErrorLayout mErrorLayout;
    // 网络请求错误
    boolean isError;

    /** 初始化控件 */
    protected void initView() {

        // 标题栏
        mTitleBar = (TitleBarLayout) this.findViewById(R.id.titlebar_layout);

        mWebView = (AHWebView) this.findViewById(R.id.duiba_webview);
        mErrorLayout = (AHErrorLayout) this
                .findViewById(R.id.duiba_aherrorlayout);
        initWebView();
    }

    /** 允许WebView接收Cookie */
    protected void initWebView() {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /** 动态获取WebPage标题 */
    protected void onReceivedTitle(WebView view, String title) {

    }

    boolean isInitialization;
    /** 各种Url状况判断 */
    protected boolean shouldOverrideUrlByDuiba(WebView view, String urlStr) {
        try {
            // Decoding first means every comparison below works on the decoded text. If decoding
            // throws, the raw string is kept.
            urlStr = URLDecoder.decode(urlStr, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // The start url is matched exactly and reloaded through loadUrl, so the headers and cookie
        // are applied again.
        if (url.equals(urlStr)) {
            loadUrl(view, urlStr);
        } else if (urlStr.startsWith("actionfrom")) {
        	// The text after the first separator character is passed to OwnCreditActivity as its
        	// url.
        	String[] parts = urlStr.split("\u32a3");
        	Intent intent = new Intent();
            intent.setClass(CreditHomeActivity.this, OwnCreditActivity.class);
            intent.putExtra("url", parts[1]);
            startActivityForResult(intent, RequestCode);
            // Cleared so that coming back from OwnCreditActivity reloads only if a RefreshEvent
            // arrives while it is open.
            isRefresh = false;
        } else if(urlStr.contains("appopen")){
			Intent intent = new Intent();
			intent.setClass(CreditHomeActivity.this, OwnCreditActivity.class);
			// Unlike the "actionfrom" branch, the whole decoded url is passed on.
			intent.putExtra("url", urlStr);
			startActivityForResult(intent,RequestCode);
			isRefresh = false;
		} else {
            loadUrl(view, urlStr);
        }
        // True is returned in every branch, telling the caller that this method handled the URL
        // itself.
        return true;
    }

    private void loadUrl(WebView view, String urlStr) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", "http://www.carsite.example");
        // The cookie is written before the load starts, so the request already carries
        // "pcpopclub=" plus the owner key.
        synCookies(urlStr, "pcpopclub="+MyApplication.getInstance().getOwner().getKey());
        view.loadUrl(urlStr, extraHeaders);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both flags must be set. For example, opening OwnCreditActivity clears isRefresh, and
        // onStop clears it too. A RefreshEvent posted while this activity is hidden sets it, so
        // onStart then reloads the start url.
        if (isInitialization && isRefresh) {
            mErrorLayout.setVisibility(View.VISIBLE);
            loadUrl(mWebView, url);
        }
    }

    @Override
    protected void onStop() {
        // The flag is cleared before super, so only a RefreshEvent posted after this point
        // triggers a reload.
        isRefresh = false;
        super.onStop();
    }

    /**
     * 监听返回--是否退出程序
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by returning true; other keys fall through to the
        // superclass.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            onBackClick();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // 回退
    protected void onBackClick() {
        // The WebView's history is walked back before the activity finishes.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Called when a view has been clicked.
     * 
     * @param view
     *            The view that was clicked.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回上一页面
            case R.id.title_btn_left:
                onBackClick();
                break;
            // 关闭
            case R.id.title_btn_right1:
                finish();
                break;
            default:

        }
    }

    private void synCookies(String url, String cookies) {
        // 创建一个CookieSyncManager，以确保WebView实例的cookie同步。
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set on the parent domain, and also on the exact url when its host belongs
        // to that domain.
        cookieManager.setCookie(".carsite.example", cookies);
        if (isSiteUrl(url)) {
            cookieManager.setCookie(url, cookies);
        }
        // sync flushes the cookie store so the WebView request sees the new cookie.
        CookieSyncManager.getInstance().sync();
    }

    private boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        // The host is lower-cased first, so "M.carsite.example" matches. "notcarsite.example" does
        // not, because the suffix check requires the leading dot.
        return host.equals("carsite.example") || host.endsWith(".carsite.example");
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events reaching an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public void onEvent(RefreshEvent event) { 
        isRefresh = true;
    }

    public void onEvent(CloseEvent event) {
        finish();
    }

}
