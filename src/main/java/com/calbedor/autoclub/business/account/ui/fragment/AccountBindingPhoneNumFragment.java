/*
 * Collects a phone number, a country code and an SMS verification code, then submits them for
 * binding. loadData fetches the country list and converts it into drawer items, and fillUI later
 * hands those items to the country drawer and turns on the country button. The code button checks
 * the number and starts a code request whose result goes to CodeSendListener. A shared
 * CountdownHandler drives the button's countdown. The submit button validates all input and starts
 * BindPhoneNumTask with the member id from the activity's "UserInfo" extra.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.account.request.BindMobileRequest.ValidCodeType;
import com.calbedor.autoclub.business.account.bean.CountryEntity;
import com.calbedor.autoclub.business.account.bean.GetCountriesResultEntity;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.callback.BindPhoneNumTask;
import com.calbedor.autoclub.business.account.callback.ModifyUserInfoTask;
import com.calbedor.autoclub.business.account.ui.view.OrderDrawer;
import com.calbedor.autoclub.common.bean.ChooseEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHMainDrawer;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.ClearEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Binds a phone number to the member passed in the "UserInfo" extra. On success the owner is
 * stored and the main page opens.
 */
public class AccountBindingPhoneNumFragment extends BaseFragment implements View.OnClickListener, AHMainDrawer.DrawerStateListener {

    RelativeLayout                   rootView;
    @ViewInject(R.id.club_topic_activity_botttom)
    LinearLayout					bottomLayout;
    @ViewInject(R.id.account_binding_phonenum_fragment_phone)
    ClearEditText              		phoneEdit;
    @ViewInject(R.id.account_binding_phonenum_fragment_verificationcode)
    ClearEditText              		verificationCodeEdit;   
    @ViewInject(R.id.account_binding_phonenum_fragment_verificationcode_btn)
    Button                          sendCodeButton;
    @ViewInject(R.id.account_binding_phonenum_fragment_country)
    Button							countryButton;
    
    OrderDrawer countryDrawer;

    UserRegisterResultEntity        userInfo;
    /**
     * The value set in onCreate stays in use until something changes it. It is sent as text with
     * the bind request and as an int with the code request.
     */
    int                             countryCode;
    /**
     * Written in loadData and read in fillUI. volatile makes the reading side see the latest
     * reference.
     */
    private volatile GetCountriesResultEntity countriesResult;
    /**
     * Filled by loadData and handed to the drawer in fillUI, so the drawer shows nothing before
     * fillUI runs.
     */
    volatile List<ChooseEntity> countryList = new ArrayList<ChooseEntity>();
    Timer                           countdownTimer;
    public static final String TAG = "AccountBindingPhoneNumFragment";
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	countryCode = 86; //默认为中国
    	openThread=true;
    	UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-绑定手机号");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(
                R.layout.account_binding_phonenum_fragment, null);
        ViewUtils.inject(this, rootView);
        // This fragment listens for drawer state changes, but both of its drawer callbacks are
        // empty.
        countryDrawer = new OrderDrawer(getActivity(),"选择区域");
        countryDrawer.setOnDrawerListener(this);
        // Both fields use the numeric keyboard; the phone length is still checked when a code is
        // requested and at submit.
        verificationCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Precondition: the activity was started with a "UserInfo" extra holding an owner entity,
        // because bindPhone reads its member id.
        userInfo = (UserRegisterResultEntity) getActivity().getIntent()
                .getSerializableExtra("UserInfo");
        return rootView;
    }
    
    @Override
    @OnClick({ R.id.account_binding_phonenum_fragment_verificationcode_btn, R.id.account_binding_phonenum_fragment_register_btn, R.id.account_binding_phonenum_fragment_country })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.account_binding_phonenum_fragment_verificationcode_btn:
            // The checks use the trimmed text and accept 7 to 11 characters. For example, 12
            // digits gets the length toast and no request is sent.
            if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                ToastUtils.showToast(getActivity(), "手机号不能为空",
                        ToastStatus.ERROR);
            } else if (phoneEdit.getText().toString().trim().length() < 7 || phoneEdit.getText().toString().trim().length() > 11) {
                ToastUtils.showToast(getActivity(), "手机号码位数不正确", ToastStatus.ERROR);
            } else {
                sendVerificationCode(phoneEdit.getText().toString());
            }
            break;
        case R.id.account_binding_phonenum_fragment_country:        	
        	// The drawer shows only what fillUI gave it, so before the countries load the list is
        	// empty.
        	countryDrawer.show();
            break;
        case R.id.account_binding_phonenum_fragment_register_btn:
        	UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-绑定手机号-提交");
            bindPhone();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void loadData() throws ApiException {
    	// A return code of 0 counts as success. Any other code, or a null result, leaves
    	// countryList unchanged.
    	countriesResult = AccountRequestManager.getInstance().getCountries(getActivity(), false, false, null);
    	if(countriesResult != null && countriesResult.getReturnCode() == 0){
    		for(CountryEntity country : countriesResult.getList()){
    			ChooseEntity item = new ChooseEntity();
    			item.setName(country.getName());
    			item.setId(country.getCode());
    			// The entry whose name equals this literal starts checked, which matches the
    			// default code set in onCreate.
    			if(country.getName().equals("中国")){
    				item.setChecked(true);
    			}
    			// Entries are appended and never cleared, so each call to loadData adds the full
    			// list again.
    			countryList.add(item);
    		}
    	}
    }
    
    @Override
    public void fillUI() {
    	// isAdded skips UI work if the fragment was detached while loading. A non-null result with
    	// a non-zero code still enables the button, with whatever countryList holds.
    	if(isAdded() && countriesResult != null){
    		countryButton.setEnabled(true);
    		countryDrawer.setList(countryList);
    		countryDrawer.setOnItemClickListener(new CountrySelectListener(this));
    	}
    }

    private void bindPhone() {
        if (validateInput()) {
            // The member id comes from the owner entity in the intent extra, and the country code
            // is sent as a string, for example "86".
            new BindPhoneNumTask(userInfo.getOwnerEntity().getMemberId(), phoneEdit.getText()
                    .toString(), verificationCodeEdit.getText().toString(),
                    ValidCodeType.Bind, countryCode + "",
                    new BindPhoneListener(this)).execute("");
        }
    }

    /**
     * Checks run in order and only the first failure shows a toast. For example, an empty phone
     * field reports only the phone error, even if the code field is also empty.
     */
    private boolean validateInput() {
        boolean canSubmit = true;
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            canSubmit = false;
            ToastUtils.showToast(getActivity(), "手机号不能为空",
                    ToastStatus.ERROR);
        } else if (phoneEdit.getText().toString().trim().length() < 7 || phoneEdit.getText().toString().trim().length() > 11) {
            canSubmit = false;
            ToastUtils.showToast(getActivity(), "手机号码位数不正确", ToastStatus.ERROR);
        } else if (TextUtils.isEmpty(verificationCodeEdit.getText().toString().trim())) {
            canSubmit = false;
            ToastUtils.showToast(getActivity(), "验证码不能为空",
            		ToastStatus.ERROR);
        }
        return canSubmit;
    }

    private void sendVerificationCode(String phone) {
        // The request is sent only while the button shows its idle label, so any other text on the
        // button blocks a second request.
        if (getString(R.string.account_register_fragment_verificationcode_btn)
                .equals(sendCodeButton.getText())) {
            // Disabled before the request. The handler enables it again when the countdown ends, the
            // code callback when the request fails.
            sendCodeButton.setEnabled(false);
            // The result of the code request, success or failure, goes to CodeSendListener.
            new ModifyUserInfoTask(phone,countryCode, 3,
                    new CodeSendListener(this)).execute("");
        }
    }

    /**
     * Created when the fragment is constructed and holds this fragment, so the countdown can
     * update sendCodeButton.
     */
    Handler handler = new CountdownHandler(this);
	/**
	 * Empty callbacks required by AHMainDrawer.DrawerStateListener; opening or closing the drawer
	 * changes nothing here.
	 */
	@Override
	public void onDrawerOpened() {
	}
	@Override
	public void onDrawerClosed() {
		
	}
}
