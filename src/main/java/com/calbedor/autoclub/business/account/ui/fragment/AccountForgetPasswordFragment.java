/*
 * Shows the account password recovery web page in a WebView with JavaScript on. An error layout
 * covers the view from creation until a page finishes loading. onReceivedError sets loadFailed,
 * and onPageFinished reads it to either hide the cover or show an error state with a toast. sms:
 * and tel: links go to the system SMS app and the dialer instead of the WebView. reloadPage clears
 * the flag and brings back the cover before it reloads.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.PhoneCallUtils;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;
import com.calbedor.autoclub.common.view.AHWebView;
import com.calbedor.autoclub.common.view.BaseFragment;

public class AccountForgetPasswordFragment extends BaseFragment {
    private View rootView;
    private  AHWebView webView;
    /**
     * Set only by onReceivedError, read in onPageFinished and cleared by reloadPage. The error has
     * to arrive before the finish event to be reported for that load.
     */
    private boolean loadFailed;
    private AHErrorLayout errorLayout;
    public static final String TAG = "AccountForgetPasswordFragment";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any view exists, so the base class sees it from the start.
        openThread=true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.account_forget_password_fragment, null);
        webView = (AHWebView) rootView.findViewById(R.id.account_forget_passwrd_fragment_web_container);
        errorLayout = (AHErrorLayout) rootView.findViewById(R.id.account_forget_passwrd_fragment_aherrorlayout);
        // Stays visible as a cover until the first page finishes without an error.
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnLayoutClickListener(new ForgetPasswordClickListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PasswordWebViewClient());
        return rootView;
    }
    
    /**
     * The flag is cleared before the reload so that an earlier failure does not mark the new load
     * as failed.
     */
    final void reloadPage() {
        loadFailed = false;
        errorLayout.setVisibility(View.VISIBLE);
        webView.reload();
      }

    /**
     * Nothing to fetch here, because the web page loads itself in fillUI.
     */
    @Override
    public void loadData() throws ApiException {
    }

    @Override
    public void fillUI() {
        super.fillUI();
        if(isAdded()){
            // isAdded keeps a detached fragment from loading; each call to fillUI starts the page
            // load again.
            webView.loadUrl("https://account.m.carclub.example/PassWord?isapp=1");
        }
    }

    private class PasswordWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("sms:")) {
                // For example, "sms:12345" becomes "smsto:12345" for ACTION_SENDTO. replace
                // removes every "sms:" in the URL, not just the prefix.
                Uri uri = Uri.parse("smsto:" + url.replace("sms:", ""));
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(it);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }else if (url.startsWith("tel:")) {
                PhoneCallUtils.dial(getActivity(), url);
                return true;
            }
            // Any other URL is loaded by the WebView as usual.
            return false;
        }

      @Override
      public void onPageFinished(WebView view, String url) {
        if (!loadFailed) {
          errorLayout.setVisibility(View.GONE);
          // Both background setters receive 0, a fully transparent color, so nothing of the cover
          // stays drawn.
          errorLayout.setBackGroundColor(0);
          errorLayout.setBackgroundColor(0);
        } else {
            ToastUtils.showToast(MyApplication.getInstance2().getApplicationContext(), "网络请求失败，请重试", ToastStatus.ERROR);
          // The error type is set before the cover is shown again, so the layout shows its error
          // state rather than the loading state.
          errorLayout.setErrorType(1); 
          errorLayout.setVisibility(View.VISIBLE);
        }
        super.onPageFinished(view, url);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode,
          String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only the flag changes here; the error UI waits for onPageFinished.
        loadFailed = true;
      }
    }
}
