/*
 * Shows a web page inside a fragment with a title bar and an error layout, and sends the user's
 * key to the site as a cookie. onCreate takes the start URL and title from the arguments, then
 * from saved state, and reads the user key. fillStaticUIData sets up the WebView, exposes the
 * script bridge and makes the first load. After that, every link except tel: goes through loadUrl,
 * which sets the title, syncs the cookie again and loads the page. The page callbacks keep
 * mCurrentUrl and isLoadError up to date and show or hide the back button, and page script sets
 * the stats tag and title through SetPV.
 */
package com.calbedor.autoclub.business.koubei.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.common.ui.activity.CarSeriesSearchActivity;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.util.DeviceUtils;
import com.calbedor.autoclub.common.util.NetworkUtil;
import com.calbedor.autoclub.common.util.PhoneCallUtils;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.AHWebView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

public class KouBeiFragment extends BaseFragment implements OnClickListener {

	@ViewInject(R.id.koubei_fragment_webview)
	private AHWebView mWebView;

	@ViewInject(R.id.koubei_fragment_aherrorlayout)
	AHErrorLayout mErrorLayout;

	@ViewInject(R.id.titlebar_layout)
	TitleBarLayout mTitleBar;
	
	/**
	 * User key read in onCreate; every load sends it as the value of the pcpopclub cookie.
	 */
	private String mCookie = "";

	private String mTitle;

	private static final String HOME_URL = "http://app.k.carsite.example/m/";

	/**
	 * URL last handed to the WebView; loadUrl replaces it and onSaveInstanceState saves it so a
	 * recreated fragment opens the same page.
	 */
	private String mLoadUrl = HOME_URL;
	
	/**
	 * Set when each page starts and reset to HOME_URL by pushHistory when there is no back
	 * history; tapping the error layout reloads this URL.
	 */
	String mCurrentUrl ;

	/**
	 * Set by onReceivedError and cleared on page start or a new navigation; onPageFinished hides
	 * the error layout only while it is false.
	 */
	boolean isLoadError = false;

	public static final String TAG = "KouBeiFragment";
	public static final String PAGEURL = "PAGE_URL";
	public static final String KOUBEI_TITLE = "TITLE";
	public static final String COOKIE = "COOKIE";

	public static KouBeiFragment newInstance(final Bundle args) {
		final KouBeiFragment fragment = new KouBeiFragment();
		fragment.setArguments(args);
		return fragment;
	}

	String mPvTag;

	/**
	 * Title set by SetPV; when non-empty, loadUrl shows it instead of the formatted child title.
	 */
	String mPageTitle;

	/**
	 * Built in onCreate, which runs on the main thread, so SetPV's runnables touch views there
	 * rather than on the thread the WebView uses for JavaScript calls.
	 */
	Handler mJsHandler;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openThread = true;
		isShowErrorLayout = true;
		final Bundle bundle = getArguments();
		
		if (null != bundle) {
			mLoadUrl = bundle.getString(PAGEURL);
			mTitle = bundle.getString(KOUBEI_TITLE);
		}

		// Read after the arguments so that restored state wins over the original arguments.
		if (savedInstanceState != null) {
			mLoadUrl = savedInstanceState.getString(PAGEURL);
			mTitle = savedInstanceState.getString(KOUBEI_TITLE);
		}

		mCookie = MyApplication.getInstance2().getOwnerInfo().getKey();

        mJsHandler = new Handler();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView=inflater.inflate(R.layout.koubei_fragment, container, false);
		ViewUtils.inject(this,mRootView);
		return mRootView;
	}

	@Override
	public void fillStaticUIData() {
		if (!TextUtils.isEmpty(mTitle)) {
			mTitleBar.setTitle(mTitle);
		}
		mTitleBar.bindClicks(this, "onClick");
		mWebView.setWebViewClient(webViewClient);

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);

		// On a 2g or unknown network, cached copies are used even when stale, to avoid slow
		// fetches.
		String networkType = DeviceUtils.getNetworkType();
		if (networkType == "2g" || networkType == "unknow") {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		// Makes JSInterface callable from page script as the global object accessor.
		mWebView.addJavascriptInterface(new JSInterface(), "accessor");

		// The cookie is stored before the first loadUrl so that the first request already carries
		// it.
		synCookies(mLoadUrl, "pcpopclub=" + mCookie);

		mWebView.loadUrl(mLoadUrl);
		mErrorLayout.setOnLayoutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadUrl("",mCurrentUrl);
			}
		});

	}

	WebViewClient webViewClient = new WebViewClient() {

		// Returning true stops the WebView from loading the link by itself. tel: links go to the
		// dialer, and every other URL goes through loadUrl so the cookie and title are refreshed;
		// the empty headTitle means the child title is formatted with an empty string unless
		// mPageTitle is set.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if(url.startsWith("tel:")){
				PhoneCallUtils.dial(getActivity(),url);
			}else{
				loadUrl("",url);
			}
			isLoadError=false;
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mCurrentUrl = url;
			isLoadError=false;
		}

		// A failed load still ends here, and the isLoadError check keeps the error layout visible
		// in that case.
		public void onPageFinished(WebView view, String url) {
			if(!isLoadError)
			{
				mErrorLayout.setErrorType(4);
				mErrorLayout.setVisibility(View.GONE);
			}
			pushHistory();
		}

		@Override
		public void onReceivedError(final WebView view, final int errorCode,
				final String description, final String failingUrl) {
			// The toast appears only when the device is offline and the fragment is still
			// attached, because getActivity is null once it is detached.
			isLoadError =true;
			if (!NetworkUtil.isNetworkAvailable() && isAdded()) {
				ToastUtils.showToastWithStatus(getActivity(), MyApplication.getAppContext().getString(R.string.network_error_info),
						AHToastTips.ToastStatus.ERROR);
			}
			_handler.sendEmptyMessage(1);
		}

	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Steps back in web history when possible; the analytics event is logged either way.
		case R.id.title_btn_left:
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			}
			UmengEventTracker.trackEvent("v101_koubei", "口碑-返回");
			break;
		case R.id.title_btn_right1:
			Intent intent = new Intent();
			intent.setClass(getActivity(), CarSeriesSearchActivity.class);
			getActivity().startActivity(intent);
			
			UmengEventTracker.trackEvent("v101_koubei", "口碑-导航");
			break;
		default:
			break;
		}

	}

	/**
	 * Stores the cookie for the exact URL only when its host belongs to the site, and always for
	 * the .carsite.example domain so that its subdomains receive it.
	 * CookieSyncManager.createInstance must run before getInstance, and sync flushes the cookie to
	 * storage.
	 */
	public void synCookies(String url, String cookie) {
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		if (isSiteUrl(url)) {
			cookieManager.setCookie(url, cookie);
		}
		cookieManager.setCookie(".carsite.example", cookie);
		CookieSyncManager.getInstance().sync();
	}

	private static boolean isSiteUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		return host.equals("carsite.example") || host.endsWith(".carsite.example");
	}

	/**
	 * pushHistory runs right after the load starts, so the back button shows the history as it was
	 * before the home page finishes.
	 */
	public void loadHomeUrl() {
		loadUrl(this.getString(R.string.koubei_home_title),HOME_URL);
		pushHistory();
	}

	/**
	 * Does nothing while the fragment is detached, because getString and the title bar need an
	 * attached fragment. It sends message 2 to the inherited _handler, stores the URL and syncs
	 * the cookie before loading.
	 */
	public void loadUrl(final String headTitle,final String url) {
		if(isAdded()){
			mTitleBar.setTitle(TextUtils.isEmpty(mPageTitle) ? String.format(
					this.getString(R.string.koubei_child_title), headTitle) : mPageTitle);
			_handler.sendEmptyMessage(2);
			this.mLoadUrl = url;
			synCookies(mLoadUrl, "pcpopclub=" + mCookie);
			mWebView.loadUrl(mLoadUrl);
		}
	}

	@Override
	protected AHErrorLayout getErrorLayout() {
		return mErrorLayout;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PAGEURL, mLoadUrl);
		outState.putString(KOUBEI_TITLE, mTitle);
	}

	/**
	 * With no back history the page counts as the root, so the back button is hidden and a retry
	 * from the error layout goes to HOME_URL.
	 */
	final void pushHistory() {
		if (mWebView != null && mWebView.canGoBack()) {
			mTitleBar.getLeftButton().setVisibility(View.VISIBLE);
		} else {
			mTitleBar.getLeftButton().setVisibility(View.GONE);
			mCurrentUrl = HOME_URL;
		}
	}

	public boolean canGoBack() {
		return mWebView != null ? mWebView.canGoBack() : false;
	}
	
	public void goBack(){
		if(mWebView != null && mWebView.canGoBack()){
			mWebView.goBack();
		}
	}
	
	public class JSInterface {

	    @JavascriptInterface
	    public void SetPV(final String data) {
	        mJsHandler.post(new Runnable() {
	            @Override
	            public void run() {
	                if(data.contains("|")){
	                    mPvTag = data.split("\\|", -1)[0];
	                    try {
	                        mPageTitle = Html.fromHtml(URLDecoder.decode(data.split("\\|", -1)[1], "UTF-8").toString()).toString();
	                        
	                        if(!TextUtils.isEmpty(mPvTag)){
	    	                	StatsHelper.recordEvent(getActivity(), mPvTag, TAG);
	    	                }
	                    } catch (UnsupportedEncodingException e) {
	                        e.printStackTrace();
	                        mPageTitle = "口碑";
	                    }
	                    mTitleBar.setTitle(mPageTitle);
	                }else {
	                    mPvTag = data;
	                    mPageTitle = "";
	                    mTitleBar.setTitle("口碑");
	                }
	            }
	        });
	    }

	}

}
