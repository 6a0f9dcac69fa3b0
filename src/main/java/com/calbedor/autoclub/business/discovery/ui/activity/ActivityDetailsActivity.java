/*
 * Hosts a WebView page for an activity item and connects it to native screens through custom
 * action URLs, a JavaScript interface and image upload. Each instance pushes itself onto a static
 * stack shared by all instances, so one page can close or flag the others; onDestroy and
 * finishActivity remove it again. Every navigation request from the page goes through
 * shouldOverrideUrlByHB, which either opens a native screen or loads the URL itself through
 * loadUrl after refreshing the login cookies. Images from the camera or gallery come back in
 * onActivityResult. On API 19 and up they are shrunk, encoded as a base64 JPEG and pushed into the
 * page with a JavaScript call; older versions answer the WebView file-chooser callback held in
 * mUploadMessage.
 */
package com.calbedor.autoclub.business.discovery.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;
import com.calbedor.autoclub.business.club.upload.UploadJobManager;
import com.calbedor.autoclub.business.discovery.bean.ActivityEntity;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.util.ImageUtils;
import com.calbedor.autoclub.common.util.NetworkUtil;
import com.calbedor.autoclub.common.util.StorageUtils2;
import com.calbedor.autoclub.common.util.StringUtils;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.AHWebView;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.calbedor.autoclub.common.view.TitleBarLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 活动最终页界面
 */
@SuppressLint("NewApi")
public class ActivityDetailsActivity extends BaseFragmentActivity 
			implements View.OnClickListener,UploadJobManager.UploadListener {

	public static final String TAG = "ActivityDetailsActivity";
	public static final String ACTIVITY_URL = "activity_url";
	public static final String ACTIVITY_TITLE = "activity_title";
	public static final String ACTIVITY_DATA = "activity_data";
	
	/**
	 * Two distinct request codes let onActivityResult tell a camera capture from a gallery pick.
	 */
	private static final int REQ_CAMERA = 0x6f;
	private static final int REQ_CHOOSE = REQ_CAMERA + 1;
	
	/**
	 * Shared by every instance: onCreate pushes, onDestroy and finishActivity remove by identity,
	 * and the finish helpers pop from the top, most recently opened first.
	 */
	private static Stack<ActivityDetailsActivity> activityStack;
	
	private ActivityEntity mActivityEntity;
	private TitleBarLayout mTitleBar;
	private AHErrorLayout mErrorLayout;
	/**
	 * Pending file-chooser callback on API below 19. It must be answered and set back to null,
	 * because openFileChooser ignores new requests while it is non-null.
	 */
	ValueCallback<Uri> mUploadMessage;
	AlertDialog mSelectImageDialog;
	AHWebView mWebView;
	private String mClubUserShow = "clubUserShow=100001|202|34|testuser|3|200058|-1|userheaders/2014/8/26/00000000-0000-0000-0000-000000000000_120X120.png|2015-03-26 16:02:01|0";
	//拍照回调的图片文件
	File cameraDir;
	/**
	 * Path of the last gallery image, set only after its extension passes the image check.
	 */
	File chooseDir;
	
	/**
	 * Set by publish and read back in onBackReplyJson to tell the page which topic and reply just
	 * finished.
	 */
	private String mReplyID;
	private int mTopicid;
	
	/**
	 * Request code for child instances opened by the clubapp action URL.
	 */
	private final int RequestCode = 101;
	/**
	 * When set, onResume loads mLoadUrl again. delayRefresh is set by another instance through
	 * setAllActivityDelayRefresh and makes onResume reload the current page instead.
	 */
	protected Boolean ifRefresh = false;
	protected Boolean delayRefresh = false;
	/**
	 * Set when the start URL is missing or a load error is reported; onPageFinished then shows the
	 * error layout instead of hiding it.
	 */
	protected Boolean isPageError=false;
	/**
	 * Last URL handed to the WebView by loadUrl. A second load of the same URL becomes a reload,
	 * and onBackClick clears this field so the next load after going back is not taken for a
	 * reload.
	 */
	String mLoadUrl = "";
	private String mTitle = "";
	/**
	 * An empty value selects the global appUploadImg call in uploadBitmap; any other value selects
	 * pc_certInfo.appUploadImg and is passed to it as the last argument.
	 */
	String javaScriptType = "";

	/**
	 * activity generated enter function.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are found in initView before initListener and initData run, because both bind to
		// or load into those views. The entity extra may be absent, in which case the qr action
		// URL does nothing.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		UmengEventTracker.trackEvent("v101_discovery_detailpage", "活动-最终页");
		if (activityStack == null) {
			activityStack = new Stack<ActivityDetailsActivity>();
		}
		activityStack.push(this);
		mActivityEntity = (ActivityEntity) getIntent().getSerializableExtra(ACTIVITY_DATA);
		initView();
		initListener();
		initData();
	}
	
	private void initData(){
		mTitle = getIntent().getStringExtra(ACTIVITY_TITLE);
		String url = getIntent().getStringExtra(ACTIVITY_URL);
		// A missing URL becomes "" and is marked as a page error, so the first onPageFinished
		// shows the error layout.
		if(url == null){
			url = "";
			isPageError =true;
		}
		// Cookies are synced for this fixed status URL before the first load, in addition to the
		// sync that loadUrl does for the target URL.
		synCookies("http://app.club.calbedor.com.cn/web/appdraw/get_draw_status");
		loadUrl(mWebView, url);
	}

	/**
	 * initial the view of activity
	 */
	protected void initView(){
		// The casts have no null checks, so the layout must contain all three ids.
		mTitleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		mErrorLayout = (AHErrorLayout) findViewById(R.id.duiba_aherrorlayout);
		mWebView = (AHWebView)findViewById(R.id.activity_details_webview);
		initWebView();
	}
	
	/**
	 * 初始化webview
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebView(){
		// Caching is off, so each load fetches the page fresh. The page reaches JavaScriptObject
		// under the name accessor.
		WebSettings settings = mWebView.getSettings();
		
		settings.setLoadWithOverviewMode(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		android.webkit.CookieManager.getInstance().setAcceptCookie(true);
		// 包含本地JS的WebView设置
		mWebView.addJavascriptInterface(new JavaScriptObject(),
                "accessor");
		
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager=CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// These clients send every navigation through shouldOverrideUrlByHB and handle file
		// choosers and alerts.
		mWebView.setWebChromeClient(new DetailWebChromeClient());
		mWebView.setWebViewClient(new DetailWebViewlient());
	}

	/**
	 * 选择图片,并展示对话框
	 */
	protected final void selectImage() {
		// A dialog that is already showing is kept, and no second one is built on top of it.
		if (mSelectImageDialog != null && mSelectImageDialog.isShowing()) {
			return;
		}
		String[] items = new String[] { "马上去拍摄", "从相册选择"};
		// Normal Dialog
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
		normalDialog.setItems(items, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch(which){
				case 0:
					// The camera writes its output to compress.jpg in the app storage directory.
					// onActivityResult reads that same path back, so cameraDir must be set before
					// the capture starts.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						//先把文件创建到相应的位置
						cameraDir = new File(StorageUtils2.StorageDirs.getCarcmeDir(), "compress.jpg");
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraDir));
						startActivityForResult(intent, REQ_CAMERA);
					} else {
						ToastUtils.showToastWithFlag(ActivityDetailsActivity.this, "没有检测到内存卡, 无法启动相机", true);
					}
					break;
				case 1:
					try {
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			            startActivityForResult(intent, REQ_CHOOSE);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.showToast(ActivityDetailsActivity.this, "无法启动图库");
					}
					break;
				}
			}
		});
		mSelectImageDialog = normalDialog.create();
		mSelectImageDialog.setTitle("选择图片");
		mSelectImageDialog.setCanceledOnTouchOutside(true);
		mSelectImageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling on API below 19 answers the pending chooser with null. This releases
				// the page's file input and lets openFileChooser accept the next request.
				if (android.os.Build.VERSION.SDK_INT < 19) {
					if (mUploadMessage != null) {
						mUploadMessage.onReceiveValue(null);
						mUploadMessage = null;
					}
				}
			}
		});
		mSelectImageDialog.setButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (android.os.Build.VERSION.SDK_INT < 19) {
					if (mUploadMessage != null) {
						mUploadMessage.onReceiveValue(null);
						mUploadMessage = null;
					}
				}
			}
		});
		mSelectImageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back is handled on key release with the same dismiss-and-release step as the
				// cancel button; other keys are left to the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK &&
						event.getAction() == KeyEvent.ACTION_UP) {
					dialog.dismiss();
					if (android.os.Build.VERSION.SDK_INT < 19) {
						if (mUploadMessage != null) {
							mUploadMessage.onReceiveValue(null);
							mUploadMessage = null;
						}
					}
					return true;
				}
				return false;
			}
		});
		// display
		if(!mSelectImageDialog.isShowing()){
			mSelectImageDialog.show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri result = null;
		if (resultCode == Activity.RESULT_OK) {
			// A camera result without a recorded output file cannot be found, so it is dropped;
			// this early return also skips the super call.
			if (cameraDir == null && REQ_CHOOSE != requestCode) {
				return;
			}
			
			if (REQ_CAMERA == requestCode) {
				result = Uri.fromFile(cameraDir);
			} else if (REQ_CHOOSE == requestCode) {
				result = data.getData();
			}
			// Android 4.4及以上
			if(Build.VERSION.SDK_INT >= 19){
				try{
					if(REQ_CAMERA == requestCode){
						FileInputStream cameraIn = new FileInputStream(cameraDir);
						Bitmap bitmap =BitmapFactory.decodeStream(cameraIn);
						cameraIn.close();
						uploadBitmap(bitmap);
					}else if(REQ_CHOOSE == requestCode){
						InputStream imageIn = this.getContentResolver().openInputStream(result);
						try {
						
						//校验是否是图片
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor actualimagecursor = this.getContentResolver().query(result,proj,null,null,null);
						if(actualimagecursor == null){
							ToastUtils.showToastWithFlag(this, "您选择的不是有效的图片", true);
						} else {
							int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				            actualimagecursor.moveToFirst();
				            String img_path = actualimagecursor.getString(actual_image_column_index);
				            actualimagecursor.close();
				            if(!(img_path.toLowerCase().endsWith("jpg") 
				            	|| img_path.toLowerCase().endsWith("jpeg")
				            	|| img_path.toLowerCase().endsWith("png")
				            	|| img_path.toLowerCase().endsWith("gif"))){
								ToastUtils.showToastWithFlag(this, "您选择的不是有效的图片", true);
							} else {
					            chooseDir = new File(img_path);
					            
								Bitmap bitmap = BitmapFactory.decodeStream(imageIn);
								uploadBitmap(bitmap);
							}
						}
						} finally {
							// The stream is closed on every path, including rejected picks.
							imageIn.close();
						}
					}
				}catch(Exception e){
					// Any failure, such as an unreadable file, ends in the same invalid-image
					// toast.
					e.printStackTrace();
					ToastUtils.showToastWithFlag(this, "您选择的不是有效的图片", true);
				}
			}else{
				// Below API 19 the URI goes straight to the WebView chooser callback: a file URI
				// for the camera, a content URI for the gallery.
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}
			}
		} else {
			// A cancelled pick on API below 19 still answers the chooser with null, so the page is
			// not left waiting.
			if (android.os.Build.VERSION.SDK_INT < 19) {
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * 压缩图片后以base64形式传给页面
	 * @param bitmap
	 */
	private void uploadBitmap(Bitmap bitmap){
		// Scaling runs off the main thread. The result is then encoded on the main thread as a
		// JPEG at quality 100 and sent as a data URI, so the length given to the page is measured
		// after this final encode.
		new AsyncTask<String, Bitmap, Bitmap>(){

			@Override
			protected Bitmap doInBackground(String... params) {
				
				// The 1080 by 1920 bounds and the 500 KB limit are handed to ImageUtils, which
				// decides how to apply them.
				Bitmap bit = ImageUtils.downsampleBitmap(bitmap, (float)1080, (float)1920);
				bit = ImageUtils.compressToMaxKb(bit, 500);
				return bit;
			}
			
			@Override
			protected void onPostExecute(Bitmap result) {
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] bytes = baos.toByteArray();
					baos.flush();
					baos.close();
					// NO_WRAP keeps the base64 text on one line, because it is embedded inside a
					// single-quoted JavaScript string literal.
					String s = "data:image/jpeg;base64,"+Base64.encodeToString(bytes, Base64.NO_WRAP);
					// ByteArrayOutputStream keeps its content after close, so size() still gives
					// the JPEG length.
					long bytesLength = baos.size();
					
					int width = result.getWidth();
					int height = result.getHeight();
					
					if("".equals(javaScriptType)){
						mWebView.loadUrl("javascript:appUploadImg('compress_cut.jpg','"+s+"',"+bytesLength+","+width+","+height+")");
					}else{
						mWebView.loadUrl("javascript:pc_certInfo.appUploadImg('"+s+"',"+bytesLength+",'"+javaScriptType+"')");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * 设置监听
	 */
	private void initListener(){
		mTitleBar.bindClicks(this, "onClick");
		mErrorLayout.setErrorType(2);
		// Tapping the error layout clears the error flag, shows the WebView again and reloads its
		// current URL.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isPageError =false;
				 mWebView.setVisibility(View.VISIBLE);
				 mErrorLayout.setErrorType(2);
				mWebView.loadUrl(mWebView.getUrl());
			}
		});
	}
	
	/**
	 * The left title button acts like back. The right one closes every stacked instance, not just
	 * this one.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.title_btn_left:
			onBackClick();
			break;
		case R.id.title_btn_right1:
			finishAllActivity();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The back key is always consumed and sent to onBackClick, so WebView history is walked before
	 * the activity closes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackClick();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	protected void onBackClick(){
		UmengEventTracker.trackEvent("v101_discovery_detailpage", "活动-最终页-返回");
		if (mWebView.canGoBack()) {
			// Clearing mLoadUrl makes the next loadUrl of the previous URL load it rather than
			// reload.
			mLoadUrl = "";
			mWebView.goBack();
		} else{
		    // Result code 99 goes back to the caller, and this instance leaves the shared stack
		    // before it finishes.
		    setResult(99,new Intent());
			finishActivity(ActivityDetailsActivity.this);
		}
	}

	/**
	 * setting WebViewClient
	 *
	 */
	class DetailWebViewlient extends WebViewClient{
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// shouldOverrideUrlByHB returns true on every path, so the WebView never follows a
			// link by itself.
			return shouldOverrideUrlByHB(view, url);
        }
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@SuppressLint("NewApi")
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(isPageError){
				mErrorLayout.setErrorType(1);
			}else{
				mErrorLayout.hide();
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The flag set here makes the next onPageFinished keep the error layout. The network
			// toast appears only when no connection is available.
			isPageError=true;
			mErrorLayout.setErrorType(1);
			if(!NetworkUtil.isNetworkAvailable()){
				ToastUtils.showToastStatus(ActivityDetailsActivity.this, MyApplication.getAppContext().getString(R.string.network_error_info), AHToastTips.ToastStatus.ERROR);
			}
		}
    }
	
	/**
	 * setting WebChromeClient
	 *
	 */
	class DetailWebChromeClient extends WebChromeClient{
		
		/**
		 * Progress updates are ignored.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}
		
		
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        	
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        	
        	// A request that arrives while another callback is pending is ignored, and its
        	// callback is not answered.
        	if(mUploadMessage ==null){
        		mUploadMessage = uploadMsg;
        		synCookies(ActivityDetailsActivity.this.mLoadUrl);
                selectImage();
        	}
        	
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }
        
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // No dialog is shown once the activity is destroyed. Returning true in every case
            // stops the WebView from showing its own alert.
            if (!isDestroyed()) {
                    new AlertDialog.Builder(ActivityDetailsActivity.this)
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setNeutralButton("确定", new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .create()
                        .show();
            }
            return true;
        }

	}
	
	protected boolean shouldOverrideUrlByHB(WebView view, String deUrl){
		try {
			deUrl = java.net.URLDecoder.decode(deUrl,"utf-8");
			String utf8Url = java.net.URLDecoder.decode(deUrl,"utf-8");
			deUrl = utf8Url;
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		if (deUrl.contains("actionfrom:clubapp"+'\u32a3')) {
			if (deUrl.contains("http")) {
				deUrl = deUrl.substring(deUrl.indexOf("http"));
				Intent intent = new Intent();
				intent.setClass(ActivityDetailsActivity.this, ActivityDetailsActivity.class);
				intent.putExtra(ACTIVITY_URL, deUrl);
				intent.putExtra(ACTIVITY_TITLE, "");
				startActivityForResult(intent, RequestCode);
			}

		} else if(deUrl.contains("actionfrom:addhead"+'\u32a3')){
			Map<String, String> headers = new HashMap<String,String>();
			String[] heads = deUrl.split('\u32a3'+"");
			// Exactly three parts are required; otherwise nothing loads and true is still
			// returned. A pair that splits on colons into other than two parts is skipped, so
			// header values containing a colon are dropped.
			if(heads !=null && heads.length==3){
				String[] content = heads[1].split(",");
				if(content !=null){
					for(int i = 0;i<content.length;i++){
						String[] str = content[i].split(":");
						if(str !=null && str.length==2){
							headers.put(str[0], str[1]);
						}
					}
					loadUrl(view, heads[2], headers);
					return true;
				}
				
			}
		}else if(deUrl.contains("actionfrom:su"+'\u32a3')){
			// Expects the user id as the part after the separator and opens the user info screen
			// for it.
			String[] str = deUrl.split('\u32a3'+"");
			Intent intent=new Intent();
			intent.setClass(ActivityDetailsActivity.this, UserActivity.class);
			intent.putExtra("PageFrom", "TopicFragment");
			intent.putExtra("PageTo", "UserInfoFragment");
			intent.putExtra("USER_ID",str[1]);
			startActivity(intent);
		}else if(deUrl.contains("actionfrom:qr"+'\u32a3')){//发布帖子或者回复帖子
			// Parts after the action are reply id, reply name and floor, and publish takes them in
			// the order floor, reply id, name. The topic is built from the entity given at launch.
			String str[] = deUrl.split(""+'\u32a3');
			if(mActivityEntity!=null){
				TopicEntity entity = new TopicEntity();
				entity.setTopicid(mActivityEntity.getTopicid());
				entity.setTopicTitle(mActivityEntity.getTitle());
				entity.setBbsId(mActivityEntity.getBbsid()+"");
				entity.setBbs(mActivityEntity.getBbs());
				publish(str[3],str[1],str[2],entity);
			}
		}else if (deUrl.contains("actionfrom:go"+'\u32a3'+"back")) {
			finishAllActivity();
		}else if(deUrl.contains("actionfrom:closeview"+'\u32a3')){
			finishAllActivity();
		}else if(deUrl.contains("actionfrom:tooltip"+'\u32a3')){//弹出气泡
			// Parts are style, text and an optional link. The style is alert, error or ok in any
			// case. An alert with a non-empty link closes all stacked instances three seconds
			// later; the link itself is not opened.
			String[] str = deUrl.split(""+'\u32a3');
			if(str != null && str.length>0){
				String status = str[1];//气泡样式
				String msg = str[2];//气泡文案
				String url = "";
				//跳转链接
				if(str.length > 3){
					url = str[3];
				}
				switch(status.toLowerCase()){
					case "alert":
						ToastUtils.showToastStatus(this, msg, AHToastTips.ToastStatus.NONE);
						if(!TextUtils.isEmpty(url)){
							new Handler().postDelayed(new Runnable() {
			                    public void run() {
			                    	finishAllActivity();
			                    }
			                }, 3000);
						}
						break;
					case "error":
						ToastUtils.showToastStatus(this, msg, AHToastTips.ToastStatus.ERROR);
						break;
					case "ok":
						ToastUtils.showToastStatus(this, msg, AHToastTips.ToastStatus.SUCCESS);
						break;
					default:
						break;
				}
				
			}
		}else if(deUrl.contains("http")){
			loadUrl(view, deUrl.substring(deUrl.indexOf("http")));
		}else{
			loadUrl(view, deUrl);
		}
		return true;
	}
	
	/**
	 * Pops and finishes all but the bottom instance; with three stacked, only the first opened
	 * stays.
	 */
	public void finishUpActivity(){
		int size = activityStack.size();
		for(int i=0;i<size-1;i++){
			activityStack.pop().finish();
		}
	}
	
	/**
	 * Finishes every stacked instance, this one included, and leaves the stack empty, so their
	 * later onDestroy removals find nothing.
	 */
	public void finishAllActivity(){
		int size = activityStack.size();
		for(int i=0;i<size;i++){
			activityStack.pop().finish();
		}
	}
	
	/**
	 * Finishes the top index instances. index must not exceed the stack size, since pop on an
	 * empty stack throws.
	 */
	public void finishTopActivity(int index){
		int size = activityStack.size();
		for(int i=0;i<index;i++){
			activityStack.pop().finish();
		}
	}
	
	/**
	 * Removes by identity from any stack position before finishing, so instances above it stay
	 * open.
	 */
	public void finishActivity(Activity activity){
		
		if(activity != null){
			activityStack.remove(activity);
			activity.finish();
		}
		
	}
	
	/**
	 * 设置所有的页面延迟刷新
	 */
	public void setAllActivityDelayRefresh(){
		// Only the other instances are flagged; each reloads on its next onResume.
		int	size = activityStack.size();
		for(int i=0;i<size;i++){
			if(activityStack.get(i) != this){
				activityStack.get(i).delayRefresh=true;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (this.ifRefresh) {
			mWebView.loadUrl(this.mLoadUrl);
			this.ifRefresh=false;
		}else if(delayRefresh){
			mWebView.reload();
			delayRefresh=false;
	    }else{
	    	// With neither flag set, the page is told it is visible again through onDBNewOpenBack,
	    	// which is called only if the page defines it.
	    	mWebView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
	    }
		
	}
	
	@Override
	public void onDestroy() {
		activityStack.remove(this);
		super.onDestroy();
	}
	
	/**
	 * 加载url
	 * @param view    webview
	 * @param url 	  url 地址
	 * @param header  header
	 */
	private void loadUrl(WebView view, String url, Map<String, String> header){
		// Adds Referer set to the target URL into the caller's header map. It reloads when the URL
		// equals mLoadUrl, then records the URL as the new mLoadUrl.
		mTitleBar.setTitle(mTitle);
		synCookies(url);
		header.put("Referer", url);
		if (url.equals(mLoadUrl)) {
			view.reload();
		} else {
			view.loadUrl(url, header);
		}
		mLoadUrl = url;
	}
	
	/**
	 * load url
	 * @param view    webview
	 * @param url	  url address
	 */
	final void loadUrl(WebView view, String url){
		// An empty URL is always loaded and never reloaded, even when mLoadUrl is also empty.
		if (url == null) {
			url = "";
		}
		mTitleBar.setTitle(mTitle);
		synCookies(url);
		if (!"".equals(url) && url.equals(mLoadUrl)) {
			view.reload();
		} else {
			view.loadUrl(url);
		}
		mLoadUrl = url;
	}
	private void synCookies(String url) {
		// Both cookie values come from the owner info. They are set for the whole club domain, and
		// also for the exact URL when isClubHost accepts it; sync then flushes them to the
		// WebView.
		String cookie = "pcpopclub="+MyApplication.getInstance2().getOwnerInfo().getKey();
		String clubUserShow = "clubUserShow="+MyApplication.getInstance2().getOwnerInfo().getClubUserShow();
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(".calbedor.com.cn",cookie);
		cookieManager.setCookie(".calbedor.com.cn",clubUserShow);
		if (isClubHost(url)) {
			cookieManager.setCookie(url, cookie);
			cookieManager.setCookie(url, clubUserShow);
		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * The bare club domain or any host ending in a dot plus that domain matches. A host that only
	 * ends in the domain text without the dot does not, and an empty URL or one with no host
	 * returns false.
	 */
	private static boolean isClubHost(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase();
		return host.equals("calbedor.com.cn") || host.endsWith(".calbedor.com.cn");
	}
	
	/**
	 * 回复楼层 webview方式
	 * @param floor 楼层
	 * @param replyId 回复id
	 * @param replyName 回复对象名称
	 * @param entity 话题实体类
	 *
	 */
	private void publish(String floor, String replyId, String replyName,
			TopicEntity entity) {
		// If the user is not logged in, this opens the login screen for result 1235 with the reply
		// data. Logged in and authenticated opens the publish screen. Logged in but not
		// authenticated opens the login page without the reply data.
		mTopicid = entity.getTopicId();
		mReplyID = replyId;
		Intent intent = new Intent();
		if (!MyApplication.getInstance2().isLoggedIn()) {
			intent.putExtra("floor", floor);
			intent.putExtra("replyName", replyName);
			intent.putExtra("targetReplyId", replyId);
			intent.putExtra("topic", entity);
			intent.putExtra("PageTo", "AccountLoginFragment");
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(ActivityDetailsActivity.this, AccountActivity.class);
			startActivityForResult(intent, 1235);
		} else {
			if (MyApplication.getInstance2().isAuthenticated()) {
				intent.putExtra("floor", floor);
				intent.putExtra("replyName", replyName);
				intent.putExtra("targetReplyId", replyId);
				intent.putExtra("topic", entity);
				intent.putExtra("type", 4);
				// The from extra is 103 for floor "0" and 102 otherwise, null included.
				if(floor !=null && floor.equals("0")){
					intent.putExtra("from",103);
				}else{
					intent.putExtra("from",102);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(ActivityDetailsActivity.this, PublishTopicActivity.class);
				startActivity(intent);
				// Registering lets onBackReplyJson reach this instance; it unregisters itself
				// after the reply arrives.
				UploadJobManager.getInstance().registerListener(this);
				
			} else {
				Intent intentToAuthentication = new Intent();
				intentToAuthentication.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intentToAuthentication.setClass(ActivityDetailsActivity.this,
						AccountActivity.class);
				intentToAuthentication.putExtra("PageTo", "AccountLoginFragment");
				startActivity(intentToAuthentication);
			}
		}
	}

	/**
	 * The other upload callbacks are empty; only the finished reply is used.
	 */
	@Override
	public void onNotifyList() {
		
	}

	@Override
	public void onUploadStart(String id) {
		
	}

	@Override
	public void onUploading(String id, int progress) {
		
	}

	@Override
	public void onUploadFinish(String id, boolean succ) {
		
	}

	@Override
	public void onBackReplyJson(String replyJson) {
		// The reply JSON passes through StringUtils.base64Encode before it is placed in the
		// single-quoted call, together with the ids stored by publish. The fourth argument is
		// always empty.
		ToastUtils.showToastStatus(this, "回复成功", AHToastTips.ToastStatus.SUCCESS);
		String encodedReply = StringUtils.base64Encode(replyJson);
		mWebView.loadUrl(String.format("javascript:fn_reply_finish('%s','%s','%s','%s')", 
				mTopicid, mReplyID, encodedReply, ""));
		UploadJobManager.getInstance().removeListener(this);
	}
	/**
	 * 页面和js的交互
	 */
	public class JavaScriptObject {
		
		/**
		 * Resets javaScriptType so uploadBitmap calls the global appUploadImg. The native picker
		 * opens only on API 19 and up; older versions go through the page's file input.
		 */
		@JavascriptInterface 
		public void uploadFile(){
			javaScriptType ="";
			synCookies(ActivityDetailsActivity.this.mLoadUrl);
			if (Build.VERSION.SDK_INT >= 19) {
				selectImage();
			} 
		}
		
		/**
		 * Calls from the page to islogin have no effect.
		 */
		@JavascriptInterface 
		public void islogin(){
		}
		
	}

}
