/*
 * Links a third-party sign-in to an existing account given by name and password. onCreate keeps
 * the host activity's intent extras, which hold the platform id, openid, token, token secret and
 * third-party name. onClick checks the inputs and runs BindSubmitTask, which sends them together
 * with those extras. On success the result goes through AccountLoginFragment.routeAfterLogin. The
 * page hands over to MainActivity only when no binding page was opened.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;
import com.calbedor.autoclub.common.view.BaseFragment;

/**
 * 关联已有账号: binds the third-party login in the intent extras to an existing account given by
 * name and password.
 */
public class AccountThirdPartyBindingFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "AccountThirdPartyBindingFragment";

    Bundle data;
    EditText nameInput;
    EditText pwdInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; it is null when the activity was started without extras, and onClick
        // then shows an error toast.
        data = getActivity().getIntent().getExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.account_thirdparty_binding_fragment, null);
        nameInput = (EditText) rootView.findViewById(R.id.account_thirdpartybinding_fragment_name);
        pwdInput = (EditText) rootView.findViewById(R.id.account_thirdpartybinding_fragment_pwd);
        rootView.findViewById(R.id.account_thirdpartybinding_fragment_complete_btn).setOnClickListener(this);
        return rootView;
    }

    /**
     * The complete button is the only view given this listener, so no view id is checked.
     */
    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        // The password is not trimmed, the same as on the login page.
        String pwd = pwdInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastStatus(getActivity(), "用户名不能为空", ToastStatus.ERROR);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToastStatus(getActivity(), "密码不能为空", ToastStatus.ERROR);
        } else if (data == null) {
            ToastUtils.showToastStatus(getActivity(), "呃,发生了一个奇妙的错误,重来吧", ToastStatus.ERROR);
        } else {
            showProgressDialog();
            new BindSubmitTask(name, pwd).execute("");
        }
    }

    private class BindSubmitTask extends AsyncTask<String, Integer, UserRegisterResultEntity> {
        private String name;
        private String pwd;

        BindSubmitTask(String name, String pwd) {
            this.name = name;
            this.pwd = pwd;
        }

        @Override
        protected UserRegisterResultEntity doInBackground(String... params) {
            // Bundle.getInt gives 0 and getString gives null for a missing key, so missing extras
            // are sent as those values instead of failing here. An ApiException becomes a null
            // result.
            try {
                // ThirdPartyBindRequest order: login name, password, platform, token secret, token,
                // third-party name, openid.
                return AccountRequestManager.getInstance().registerWithInfo(MyApplication.getAppContext(),
                        name, pwd, String.valueOf(data.getInt("plantFromId")), data.getString("access_secret"),
                        data.getString("token"), data.getString("openname"), data.getString("openid"), null);
            } catch (ApiException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserRegisterResultEntity result) {
            // A detached fragment drops the result without touching the dialog or the activity.
            if (!isAdded()) {
                return;
            }
            hideProgressDialog();
            if (result != null && result.getReturnCode() == 0) {
                // Ends the same way as registration: the account is stored and routed, and on
                // false the activity reports RESULT_OK and hands over to MainActivity.
                if (!AccountLoginFragment.routeAfterLogin(getActivity(), result)) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("PageFrom", TAG);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            } else {
                ToastUtils.showToastStatus(getActivity(),
                        result == null ? "网络请求失败,请重试" : result.getMessage(), ToastStatus.ERROR);
            }
        }
    }
}
