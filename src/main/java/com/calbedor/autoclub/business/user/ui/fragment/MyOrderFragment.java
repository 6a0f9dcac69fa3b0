/*
 * Shows the user's order list in an embedded web view. When the view is created, it injects the
 * annotated views, turns off caching and accepts cookies, sets an error layout that sends clicks
 * to a listener, then writes two session cookies and loads the fixed order URL. The cookie values
 * come from the application's current owner, so an owner must be set before this view is created.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHWebView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyOrderFragment extends BaseFragment {
	public static final String TAG = "MyOrderFragment";

	@ViewInject(R.id.user_order_webview)
	AHWebView webView;
	
	@ViewInject(R.id.aherrorlayout)
	AHErrorLayout errorLayout;
	
	private View rootView;
	
	final String orderUrl = "https://orders.shop.example/iframemall/orderlist";
	boolean isLoaded;

	public static MyOrderFragment newInstance() {
		MyOrderFragment fragment = new MyOrderFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openThread = true;
		isShowErrorLayout = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.user_my_order, null);
		// The annotated fields stay null until this runs, so it must come before initWebView and
		// the errorLayout calls.
		ViewUtils.inject(this, rootView);
		initWebView();
		errorLayout.setErrorType(2);
        errorLayout.setOnLayoutClickListener(new MyOrderClickListener(this));
		loadUrlWithCookies(webView, orderUrl);
		return rootView;
	}
	
	@Override
	public void fillStaticUIData() {
		super.fillStaticUIData();
		
	}
	
	protected void initWebView() {
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		webView.setWebViewClient(new MyOrderWebViewClient(this));
	}
	
	final void loadUrlWithCookies(WebView webView,String url) {
		// Cookies are written before loadUrl so that the first request already carries them.
		syncCookies( url);
		webView.loadUrl(url);
	}

	private void syncCookies(String url) {
        // The Secure attribute limits each cookie to HTTPS requests, and the leading-dot domain
        // used below also covers subdomains.
        String cookie1 = "pcpopclub=" + MyApplication.getInstance().getOwner().getKey() + "; Secure";
        String cookie2 = "clubUserShow=" + MyApplication.getInstance().getOwner().getClubUserShow() + "; Secure";
        // The sync manager instance must exist before getInstance().sync() below, and
        // getActivity() must be non-null, so this runs only while the fragment is attached.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(".shop.example", cookie1);
        cookieManager.setCookie(".shop.example", cookie2);
        CookieSyncManager.getInstance().sync();
    }
}
