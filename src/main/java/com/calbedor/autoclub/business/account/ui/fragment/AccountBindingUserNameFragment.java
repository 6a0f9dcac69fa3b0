/*
 * Handles the screen where a new member picks a user name. onCreateView reads the "UserInfo" extra
 * and inflates the name field. The single click handler rejects a blank name and otherwise starts
 * BindUserNameTask with the name and the owner's key. Three callback fields, each built around
 * this fragment, carry the later steps of the chain.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.account.callback.BindUserNameTask;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.ClearEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;


/**
 * Last registration step: sets a user name, then fetches a login code, then logs in again with it,
 * then opens the main screen.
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
        // Precondition: the activity's intent holds a "UserInfo" extra with an owner entity,
        // because submit reads its key.
        userInfo = (UserRegisterResultEntity) getActivity().getIntent()
                .getSerializableExtra("UserInfo");
        UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-绑定用户名");
        return rootView;
    }

    @Override
    @OnClick(R.id.account_binding_username_fragment_country)
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.account_binding_username_fragment_country:
            // A name made only of spaces trims to empty and is rejected.
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                ToastUtils.showToast(getActivity(), "请输入用户名",
                        ToastStatus.ERROR);
            } else {
            	UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-绑定用户名-提交");
                // This request sends the owner's key, where the phone binding screen sends the
                // member id.
                new BindUserNameTask(nameEdit.getText().toString(), userInfo.getOwnerEntity()
                        .getKey(), userNameCallback).execute("");
            }
            break;
        default:
            break;
        }

    }

    /**
     * First link of a chain. Each callback starts the next task: name bound, then login code, then
     * login, then the main screen.
     */
    AccountCallback<CommonResultEntity> userNameCallback = new BindUserNameListener(this);

    //获取登录code回调
    AccountCallback<CommonResultEntity> commonCallback = new BindUserNameLoginListener(this);

    //重新登录回调
    AccountCallback<UserRegisterResultEntity> userInfoCallback = new BindUserNameResultListener(this);
}
