/*
 * Collects a user name, phone number and SMS verification code to register a new account tied to a
 * third-party login whose credentials arrive in the hosting activity's intent extras. loadData
 * turns the country response into countryList, and fillUI hands that list to the area drawer and
 * enables the country button, which starts disabled. The send-code button checks the phone number
 * and then starts ModifyUserInfoTask, whose outcome goes to mCodeCallback. The complete button
 * runs validate and then RegisterSubmitTask off the main thread. A successful registration goes to
 * AccountLoginFragment.routeAfterLogin, and if that does not take over, MainActivity is started
 * and the host activity finishes with RESULT_OK.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.CountryEntity;
import com.calbedor.autoclub.business.account.bean.GetCountriesResultEntity;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.account.callback.ModifyUserInfoTask;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.account.ui.view.OrderDrawer;
import com.calbedor.autoclub.business.common.ui.activity.WebViewActivity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.ChooseEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHMainDrawer;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Pattern;

/**
 *  第三方获取验证码以及注册
 */
public class AccountThirdPartyRegisterFragment extends BaseFragment implements View.OnClickListener , AHMainDrawer.DrawerStateListener {
	public static final String TAG = "AccountThirdPartyRegisterFragment";
	/**
	 * Extras of the hosting activity's intent, holding openid, plantFromId, token, expires,
	 * openname, access_key and access_secret; null when the intent carries no extras.
	 */
	Bundle data;
	RelativeLayout mRootView;
	Activity mActivity; 
	Button btnSendVerCode;
	Button btnComplete; 
	ClearEditText inputuserName;
    ClearEditText inputphone;
    ClearEditText inputvercode;
    Button btninputCountry;
    TextView btn_inputRelevance2;
    OrderDrawer mDrawerOrder;
    /**
     * Country value sent with the verification-code request; onCreate starts it at 86.
     */
    int countryId;
    Timer timer; 
    /**
     * Filled by loadData and given to the area drawer in fillUI; loadData only appends to it and
     * never clears it, so each call adds a full set of entries.
     */
    volatile List<ChooseEntity> countryList = new ArrayList<ChooseEntity>();  
    /**
     * Response of the country request; fillUI enables the country button only when this is
     * non-null.
     */
    private volatile GetCountriesResultEntity countriesInfo; 
    /**
     * Drives the send-code button countdown; onDestroy empties its message queue.
     */
    Handler mHandler = new ThirdPartyRegisterCountdownHandler(this); //倒计时handler  
    /**
     * Receives the outcome of the verification-code request started in requestCode.
     */
    AccountCallback<CommonResultEntity> mCodeCallback = new ThirdPartyRegisterCodeCallback(this);
  
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mActivity = getActivity(); 
		openThread = true;
		// Read once here; commit and the relevance click both use these extras, and commit refuses
		// to submit when they are null.
		data = getActivity().getIntent().getExtras();
		countryId = 86;
		UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-注册页");
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = (RelativeLayout)inflater.inflate(R.layout.account_thirdparty_register_fragment,null);
		TextView mProtocolTxt = (TextView)mRootView.findViewById(R.id.account_inputinfo_fragment_agreement);
		SpannableString sp = new SpannableString("<<用户服务协议>>");
		// The span covers the whole link text, so a tap anywhere on it opens the protocol page
		// through UrlClickSpan.
		sp.setSpan(new UrlClickSpan("http://app.forum.example/content/html/register_protocol.html"), 0, sp.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mProtocolTxt.append(sp);
		mProtocolTxt.setMovementMethod(LinkMovementMethod.getInstance());
		btnSendVerCode = (Button)mRootView.findViewById(R.id.account_inputinfo_fragment_verificationcode_btn);
		btnComplete = (Button)mRootView.findViewById(R.id.account_inputinfo_fragment_complete_btn); 
		btninputCountry = (Button)mRootView.findViewById(R.id.account_inputinfo_fragment_country);
		inputuserName = (ClearEditText)mRootView.findViewById(R.id.account_inputinfo_fragment_name);
		inputphone = (ClearEditText)mRootView.findViewById(R.id.account_inputinfo_fragment_phone);
		inputvercode = (ClearEditText)mRootView.findViewById(R.id.account_inputinfo_fragment_verificationcode);
		btn_inputRelevance2 = (TextView)mRootView.findViewById(R.id.account_inputinfo_fragment_relevance2);
		btnSendVerCode.setOnClickListener(this);
		btnComplete.setOnClickListener(this);
		btn_inputRelevance2.setOnClickListener(this);
		btninputCountry.setOnClickListener(this);
		mDrawerOrder = new OrderDrawer(getActivity(), "选择区域");
		mDrawerOrder.setOnDrawerListener(this);
		// Stays disabled until fillUI has a country response to put in the drawer.
		btninputCountry.setEnabled(false);
		// Prefills the user name with the third-party display name; the user can edit it, and it
		// still has to pass validate.
		if(data!=null){inputuserName.setText(data.getString("openname"));}
		// Gives the code field a numeric keyboard; validate itself only checks that the code is
		// non-empty.
		inputvercode.setInputType(InputType.TYPE_CLASS_NUMBER);
		return mRootView;
	}
	
	/**
	 * 输入验证
	 */
	private boolean validate(){
		// The checks run in order, and the first one that fails shows its toast and leads to
		// false; true is returned only when every check passes. For example, "12345678901" is not
		// empty but is rejected as eleven digits before the 4-20 character rule is reached, while
		// "abc" passes that check and is then rejected by the 4-20 rule.
		if(TextUtils.isEmpty(inputuserName.getText())){
			ToastUtils.showStatusToast(getActivity(),"用户名不能为空", ToastStatus.ERROR);
		}else if( Pattern.compile("^[0-9]{11}$").matcher(inputuserName.getText()).find()){
			ToastUtils.showStatusToast(getActivity(),"用户名不能11位纯数字", ToastStatus.ERROR);
		}else if(!Pattern.compile("^[0-9a-zA-Z\\_\\u4e00-\\u9fa5]{4,20}$").matcher(inputuserName.getText()).find()){
			ToastUtils.showStatusToast(getActivity(),"包括4-20个字符（汉字、字母、数字、下划线）", ToastStatus.ERROR);
		}else if(TextUtils.isEmpty(inputphone.getText().toString().trim())){
			ToastUtils.showStatusToast(getActivity(),"手机号不能为空", ToastStatus.ERROR);
		}else if(inputphone.getText().toString().trim().length()<7||inputphone.getText().toString().trim().length()>11){
			ToastUtils.showStatusToast(getActivity(), "手机号码位数不正确" ,ToastStatus.ERROR);
		}else if(TextUtils.isEmpty(inputvercode.getText().toString().trim())){
			ToastUtils.showStatusToast(getActivity(),"验证码不能为空", ToastStatus.ERROR);
		}else{
			return true;
		}
		return false;
	}
	
	@Override
	public void onDrawerOpened() {
	}
	@Override
	public void onDrawerClosed() {
	}
	
	@Override
	public void onClick(View v) {
		// Each branch is keyed by view id, and any id not wired up in onCreateView falls through
		// to the default toast.
		switch (v.getId()) {
		case R.id.account_inputinfo_fragment_country://区域
			mDrawerOrder.show();
			break;
		case R.id.account_inputinfo_fragment_verificationcode_btn://获取验证码
			// Applies the same empty and length rules as validate, so no code is requested for an
			// empty or out-of-range number.
			if(TextUtils.isEmpty(inputphone.getText().toString().trim())){
				ToastUtils.showStatusToast(getActivity(), "手机号不能为空", ToastStatus.ERROR);
			}else if(inputphone.getText().toString().trim().length()<7||inputphone.getText().toString().trim().length()>11){
				ToastUtils.showStatusToast(getActivity(), "手机号码位数不正确", ToastStatus.ERROR);
			}else{
				UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-第三方注册_获取短信验证码");
				requestCode();
			}
			break;
		case R.id.account_inputinfo_fragment_complete_btn://完成
			UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-第三方注册_提交");
			commit();
			break;
		// Copies the third-party credentials from this page's extras into a new intent for
		// AccountActivity, naming this page as PageFrom and AccountInputInformationFragment as
		// PageTo.
		case R.id.account_inputinfo_fragment_relevance2:
			Intent intent = new Intent();
			intent.putExtra("openid", data.getString("openid"));
			intent.putExtra("plantFromId", data.getInt("plantFromId"));
			intent.putExtra("token", data.getString("token"));
			intent.putExtra("openname", data.getString("openname"));
			intent.putExtra("expires", data.getString("expires"));
			intent.putExtra("access_key", data.getString("access_key"));
			intent.putExtra("access_secret", data.getString("access_secret"));
			intent.setClass(getActivity(), AccountActivity.class);
			intent.putExtra("PageFrom", "AccountThirdPartyRegisterFragment");
			intent.putExtra("PageTo", "AccountInputInformationFragment");
			getActivity().startActivity(intent);
			break;
		default:
			ToastUtils.showStatusToast(getActivity(), "你点的啥,我咋看不懂" ,ToastStatus.ERROR);
			break;
		}
	}

	@Override
	public void loadData() throws ApiException {
		// A null response or a nonzero return code leaves countryList unchanged.
		countriesInfo =AccountRequestManager.getInstance().getCountries(mActivity, false, false, null);
		if(countriesInfo!= null&&countriesInfo.getReturnCode()==0){
			// Each country becomes a ChooseEntity with its name and with its code as the id; the
			// entry named "中国" starts checked.
			for(CountryEntity person : countriesInfo.getList()){
				ChooseEntity entity = new ChooseEntity();
				entity.setName(person.getName()); 
				entity.setId(person.getCode());
				if(person.getName().equals("中国"))
				{entity.setChecked(true);}
				countryList.add(entity);
			}   
		}
	}
	
	@Override
	public void fillUI() {
		// Nothing is touched once the fragment is no longer added.
		if (!isAdded()) { return; }
		
		// A non-null response with a nonzero return code still enables the button, with whatever
		// countryList already holds.
		if (countriesInfo != null) {
			this.btninputCountry.setEnabled(true);
			mDrawerOrder.setList(countryList);
			mDrawerOrder.setOnItemClickListener(new ThirdPartyRegisterChooseItemListener(this));
		}
	}
	
	/**
	 * 登录注册表单提交
	 */
	private void commit(){
		// Nothing is sent unless validate passes; the credentials come from the intent extras read
		// in onCreate.
		if(validate()){
			if(data!=null){
				String openId=data.getString("openid");
				int plantFromId=data.getInt("plantFromId");
				String token=data.getString("token"); 
				String expires=data.getString("expires");
				// Arguments go in as token, openId, user name, verification code, phone.
				new RegisterSubmitTask(token,openId,inputuserName.getText().toString().trim(),
				        inputvercode.getText().toString().trim(),inputphone.getText().toString().trim(),
				        plantFromId,expires).execute(new String[]{""}); 
			}else{
				ToastUtils.showStatusToast(getActivity(), "呃,发生了一个奇妙的错误,重来吧", ToastStatus.ERROR);
			}
		}
	} 
	/**
	 * 请求验证码
	 */
	private void requestCode(){ 
		// Acts only while the button shows its default label, so a tap while the label shows
		// anything else sends no request.
		if(this.getString(R.string.account_register_fragment_verificationcode_btn).equals(btnSendVerCode.getText())){
			// Disabled before the task starts, so a second tap cannot start another request.
			btnSendVerCode.setEnabled(false);
			ModifyUserInfoTask mCodeTask = new ModifyUserInfoTask(inputphone.getText().toString().trim(),countryId,1,mCodeCallback);			
			mCodeTask.execute(new String[]{""});
		}
	}
	
	@Override
	public void onDestroy() {
		// Drops any pending countdown messages, so none is handled after the fragment is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	} 
	
	/**
	 * Link span for the protocol text: a tap opens WebViewActivity and passes the stored URL and a
	 * page type as extras.
	 */
	private class UrlClickSpan extends ClickableSpan {   
		String url;
		public  UrlClickSpan(String url){
			this.url = url;
		}
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("PageUrl", this.url);
			intent.putExtra("PageType", "WebViewActivity_Nofooter");
			getActivity().startActivity(intent);
		}
		
	}  
	/**
	 * Sends the registration off the main thread; the constructor copies the form values and
	 * extras at submit time, so edits made while the task runs do not change the request.
	 */
	private class RegisterSubmitTask extends AsyncTask<String, Integer, UserRegisterResultEntity> {
		private String token;//第三方凭据 
		private String openId;//用户id
		private String userName;//用户名
		private String validCode;//验证码
		private String mobile;//手机号码 
		private int plantFromId;//第三方平台代号
		private String expires;//过期时间
		
		public RegisterSubmitTask(String token,String openId,String userName,String validCode,
				String mobile,int plantFromId,String expires) {
			super();
			this.token = token;
			this.openId = openId;
			this.userName = userName;
			this.validCode = validCode;
			this.mobile = mobile;
			this.plantFromId = plantFromId;
			this.expires = expires;
		}

		@Override
		protected UserRegisterResultEntity doInBackground(String... params) {  
			return doRegister(params);
		}
		
		@Override
		protected void onPostExecute(UserRegisterResultEntity result) { 
			// The result is dropped if the fragment was detached while the request ran, because
			// the handling below relies on getActivity.
			if (!isAdded()) { return; }
			onRegisterResult(result);
		}
		
		protected UserRegisterResultEntity doRegister(String... params){
			// An ApiException is printed and leaves this null, so onRegisterResult handles it the
			// same way as a failed network call.
			UserRegisterResultEntity resultEntity=null;
			try {
				resultEntity=AccountRequestManager.getInstance().registerThirdParty(MyApplication.getAppContext(),token, openId, userName, validCode,mobile,plantFromId,expires,null);
			} catch (ApiException e) {
				e.printStackTrace();
			} 
			return resultEntity;
		}
		
		protected void onRegisterResult(UserRegisterResultEntity result){
			// Return code 0 means success, and routeAfterLogin gets the first chance to navigate.
			// Only when it returns false does this fall back to MainActivity, setting RESULT_OK on
			// the host activity before it finishes.
			if(result!=null&&result.getReturnCode()==0){  
				if(!AccountLoginFragment.routeAfterLogin(getActivity(), result)){
					UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-第三方注册-提交-成功");
					Intent mIntent = new Intent();
					mIntent.setClass(getActivity(), MainActivity.class);
					mIntent.putExtra("PageFrom", "AccountThirdPartyRegisterFragment");
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().startActivity(mIntent);
					getActivity().finish(); 
				}
			}else{
				UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-第三方注册-提交-失败");
				// A null result shows the network-failure text; otherwise the server's message is
				// shown.
				ToastUtils.showStatusToast(getActivity(), result==null?"网络请求失败,请重试":result.getMessage(), ToastStatus.ERROR); 
			}
		}
	}

}
