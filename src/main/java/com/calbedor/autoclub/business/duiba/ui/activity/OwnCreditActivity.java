/*
 * A portrait WebView activity that shows the page given by the "url" intent extra. Every load,
 * first or link-driven, goes through loadUrlWithCookies. That method writes a pcpopclub cookie
 * from the owner's key and sends a fixed Referer header. shouldOverrideUrlByDuiba routes each link
 * click through the same path. Once a URL containing "append" is seen, it posts RefreshEvent and
 * sets appended, after which back navigation closes the activity. The right title button closes it
 * and posts CloseEvent.
 */
package com.calbedor.autoclub.business.duiba.ui.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.duiba.event.CloseEvent;
import com.calbedor.autoclub.business.duiba.event.RefreshEvent;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHWebView;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OwnCreditActivity extends BaseFragmentActivityWithSwipeSlide implements View.OnClickListener {
    public static final String TAG = "OwnCreditActivity";
    protected String url;
    protected AHWebView webView;
    protected TitleBarLayout titleBar;
    protected AHErrorLayout errorLayout;

    boolean reloading;
    private String loginKey;

    /**
     * Never reset once set, so every later back press finishes the activity instead of stepping
     * back in history.
     */
    private boolean appended = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_duiba_credit);
        initViews();
        initListeners();
        errorLayout.setVisibility(View.VISIBLE);
        loginKey = MyApplication.getInstance().getOwnerInfo().getKey();
        loadUrlWithCookies(webView, url);
        StatsHelper.recordEvent(this, "chezhu_my_store_page_pv", TAG);
    }

    private void initListeners() {
       titleBar.bindClicks(this, "onClick");
       errorLayout.setOnLayoutClickListener(new OwnCreditErrorClickListener(this));
       webView.setWebChromeClient(new OwnCreditChromeClient(this));
       webView.setWebViewClient(new OwnCreditWebViewClient(this));
    }

    /**
     * Clears reloading and shows the error layout again before reloading the current page.
     */
    final void reloadPage() {
        reloading = false;
        errorLayout.setVisibility(View.VISIBLE);
        webView.reload();
    }

    /**
     * Called from initViews, so webView must already be found.
     */
    protected void initWebSettings() {

        CookieManager.getInstance().setAcceptCookie(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        CookieManager.getInstance().setAcceptCookie(true);

        if (android.os.Build.VERSION.SDK_INT > 8) {
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        webSettings.setSupportZoom(true);
        webSettings.setSupportMultipleWindows(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        
        // From API 17, only methods annotated with @JavascriptInterface are reachable from page
        // script, so the bridge is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new CookieBridge(), "accessor");
        }
        
        // Every page load goes to the network, while DOM storage and the database stay available
        // to the page.
        webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
    }
    
    /**
     * Exposed to page script as "accessor". syncCookies sets the pcpopclub and clubUserShow
     * cookies for the given URL only when the SDK level is below 14.
     */
    public class CookieBridge {

        @JavascriptInterface
        // 注意：大写的JavascriptInterface
        public void syncCookies(String url) {
            if (Build.VERSION.SDK_INT < 14) {
                setCookies(url, "pcpopclub=" +MyApplication.getInstance().getOwnerInfo().getKey());
                setCookies(url, "clubUserShow=" + MyApplication.getInstance().getOwnerInfo().getClubUserShow());
            }
        }
    }
    

    /**
     * Must run after setContentView, because it looks up views in that layout.
     */
    protected void initViews() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        webView = (AHWebView) findViewById(R.id.duiba_webview);
        errorLayout = (AHErrorLayout) findViewById(R.id.duiba_aherrorlayout);

        initWebSettings();
    }

    protected void onPageStart(WebView view, String url) {

    }

    /**
     * Always returns true, so the WebView never loads the URL on its own. The activity reloads it
     * with cookies and the Referer. "append" is matched anywhere in the URL, query string
     * included.
     */
    protected boolean shouldOverrideUrlByDuiba(WebView view, String url) {
        DebugLog.debugWithTag(TAG, "shouldOverrideUrlByDuiba:" + url);
        if (url.contains("append")) {
            appended = true;
            EventBus.getDefault().post(new RefreshEvent());
        }
        loadUrlWithCookies(view, url);
        return true;
    }

    private void loadUrlWithCookies(WebView view, String url) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", "http://www.forum.example");
        // The cookie is written before loadUrl, so this request already carries it.
        setCookies(url, "pcpopclub=" + MyApplication.getInstance().getOwnerInfo().getKey());
        view.loadUrl(url, extraHeaders);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

	/**
	 * For example, after an "append" URL this finishes even when the history has pages.
	 */
	protected void goBackOrFinish() {
		if (webView.canGoBack() && !appended) {
        	webView.goBack();
        } else {
            finish();
        }
	}

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_btn_left:
				goBackOrFinish();
				break;
			case R.id.title_btn_right1:
				// Finishes first, then posts CloseEvent so subscribers elsewhere can close as
				// well.
				finish();
				EventBus.getDefault().post(new CloseEvent());
				break;
			default:
				break;
		}
    }
    
    /**
     * The cookie is always set on the .forum.example domain. It is set on the exact URL only when
     * its host is in that domain, so other hosts never get it. createInstance must come before
     * CookieSyncManager.getInstance, and sync flushes the cookie store.
     */
    private void setCookies(String url, String pcpopclub) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(".forum.example", pcpopclub);
        
        if (isForumUrl(url)) {
            cookieManager.setCookie(url, pcpopclub);
        }
        CookieSyncManager.getInstance().sync();
    }

    private static boolean isForumUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("forum.example") || host.endsWith(".forum.example");
    }

}
