package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.AccountController;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.account.callback.BindUserNameTask;
import com.calbedor.autoclub.business.account.task.GetUserInfoTask;
import com.calbedor.autoclub.business.account.task.GetUserKeyByUserIdAndMemberIdTask;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.ClearEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * Last registration step: sets a user name, then reloads user info, then fetches a fresh key, then
 * opens the main screen.
 */
public class AccountBindingUserNameFragment extends BaseFragment implements
        View.OnClickListener {

    RelativeLayout                                rootView;
    @ViewInject(R.id.account_binding_username_fragment_name)
    ClearEditText                             nameEdit;
    UserRegisterResultEntity                      userInfo;
    public static final String TAG = "AccountBindingUserNameFragment";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(
                R.layout.account_binding_username_fragment, null);
        ViewUtils.inject(this, rootView);
        userInfo = (UserRegisterResultEntity) getActivity().getIntent()
                .getSerializableExtra("UserInfo");
        UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-绑定用户名");
        return rootView;
    }

    /**
     * The submit button uses the id account_binding_username_fragment_country. The annotation and
     * the case label must change together if that id changes.
     */
    @Override
    @OnClick(R.id.account_binding_username_fragment_country)
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.account_binding_username_fragment_country:
            // Only an empty or blank name is rejected here.
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                ToastUtils.showToast(getActivity(), "请输入用户名",
                        ToastStatus.ERROR);
            } else {
            	UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-绑定用户名-提交");
                // Authorized with the key held in the owner entity of the UserInfo extra.
                new BindUserNameTask(nameEdit.getText().toString(), userInfo.getOwnerEntity()
                        .getKey(), userNameCallback).execute("");
            }
            break;
        default:
            break;
        }

    }

    /**
     * First link of a chain. Each callback starts the next task, and only while the fragment is
     * added: name bound, then user info, then user key, then the main screen.
     */
    AccountCallback<CommonResultEntity> userNameCallback = new AccountCallback<CommonResultEntity>(
            getActivity()) {
        @Override
        public void onResponse(CommonResultEntity response) {
        	if(isAdded()){
	        	dismissLoadingDialog();
	            if (response != null
	                    && response.getReturnCode() == 0) {
	                new GetUserInfoTask(userInfo.getOwnerEntity().getMemberId() +"", commonCallback).execute("");
	                // The dialog stays up while the user info request runs.
	                showLoadingDialog();
	            } else {
	                ToastUtils.showToast(getActivity(),
	                        response.getReturnMessage(), ToastStatus.ERROR);
	            }
        	}
        }

        @Override
        public void onError(ApiException error) {
        	showToastFailMessage(error);
            dismissLoadingDialog();
        }

        @Override
        public void onStartRequest(HashMap<String, String> headers,
                HashMap<String, String> params, String url) {
            showLoadingDialog();
        }
    };

    //请求用户信息回调
    AccountCallback<CommonResultEntity> commonCallback = new AccountCallback<CommonResultEntity>(
            getActivity()) {
        @Override
        public void onResponse(CommonResultEntity response) {
        	// Proceeds to the key request for any response, without checking the return code.
        	if(isAdded()){
				new GetUserKeyByUserIdAndMemberIdTask(userInfo
						.getOwnerEntity().getMemberId(), userInfoCallback)
						.execute("");
				showLoadingDialog();
        	}
        }

        @Override
        public void onError(ApiException error) {
        	showToastFailMessage(error);
            dismissLoadingDialog();
            // A failure here ends the flow by closing the activity.
            getActivity().finish();
        }

        @Override
        public void onStartRequest(HashMap<String, String> headers,
                HashMap<String, String> params, String url) {
            showLoadingDialog();
        }
    };

    //重新获取用户key回调
    AccountCallback<UserRegisterResultEntity> userInfoCallback = new AccountCallback<UserRegisterResultEntity>(
            getActivity()) {
        @Override
        public void onResponse(UserRegisterResultEntity response) {
        	if(isAdded()){
	            dismissLoadingDialog();
	            if (response != null && response.getReturnCode() == 0) {
	                // The fresh entity replaces the intent copy, and this newer one is handed to
	                // the main screen.
	                userInfo = response;
	                ToastUtils.showToast(MyApplication.getInstance2().getCurrentActivity(),
	                        "注册成功", ToastStatus.SUCCESS);
	                AccountController.getInstance().gotoMainActivity(userInfo, getActivity());
	            } else if (response != null && response.getReturnCode() != 0){
	                ToastUtils.showToast(MyApplication.getInstance2().getCurrentActivity(), 
	                		response.getReturnMessage(), ToastStatus.WARNNING);
	            }
        	}
        }

        @Override
        public void onError(ApiException error) {
        	showToastFailMessage(error);
            dismissLoadingDialog();
            // A failed key request closes the activity, as a failed info request does.
            getActivity().finish();
        }

        @Override
        public void onStartRequest(HashMap<String, String> headers,
                HashMap<String, String> params, String url) {
            showLoadingDialog();
        }

    };
}
