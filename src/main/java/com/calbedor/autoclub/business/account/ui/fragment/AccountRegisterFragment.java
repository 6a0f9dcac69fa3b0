/*
 * Collects registration details and submits them, after an SMS code is sent to the entered phone.
 * loadData turns the country list into ChooseEntity items, and fillUI gives them to the country
 * drawer and enables the country button. The code button sends through ModifyUserInfoTask and is
 * ignored while its text differs from its default label. The handler and countdownTimer are
 * stopped in onDestroy. RegisterSubmitTask sends the form and, on success, passes the result to
 * AccountLoginFragment.routeAfterLogin, falling back to the main page when no binding page opens.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.CountryEntity;
import com.calbedor.autoclub.business.account.bean.GetCountriesResultEntity;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.callback.ModifyUserInfoTask;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.account.ui.view.OrderDrawer;
import com.calbedor.autoclub.common.bean.ChooseEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;
import com.calbedor.autoclub.common.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 注册页: name, password, sex, phone with an SMS code; the country picks the phone's dialling code.
 */
public class AccountRegisterFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "AccountRegisterFragment";

    EditText nameInput;
    EditText pwdInput;
    RadioGroup sexGroup;
    Button countryButton;
    EditText phoneInput;
    EditText verificationCodeInput;
    Button verificationCodeButton;
    OrderDrawer countryDrawer;
    /**
     * The dialling code sent with the SMS request. It starts at 86 to match the item named 中国,
     * which loadData pre-checks.
     */
    int countryCode;
    Timer countdownTimer;
    /**
     * These are volatile so that what loadData writes is visible to fillUI even if the two run on
     * different threads. The list is filled in place and never replaced.
     */
    volatile List<ChooseEntity> countryList = new ArrayList<ChooseEntity>();
    private volatile GetCountriesResultEntity countriesResult;
    Handler handler = new RegisterCountdownHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryCode = 86; // 默认为中国
        openThread = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.account_register_fragment, null);
        nameInput = (EditText) rootView.findViewById(R.id.account_register_fragment_name);
        pwdInput = (EditText) rootView.findViewById(R.id.account_register_fragment_pwd);
        sexGroup = (RadioGroup) rootView.findViewById(R.id.account_register_fragment_sex);
        countryButton = (Button) rootView.findViewById(R.id.account_register_fragment_country);
        phoneInput = (EditText) rootView.findViewById(R.id.account_register_fragment_phone);
        verificationCodeInput = (EditText) rootView.findViewById(R.id.account_register_fragment_verificationcode);
        verificationCodeButton = (Button) rootView.findViewById(R.id.account_register_fragment_verificationcode_btn);
        sexGroup.setOnCheckedChangeListener(new RegisterTabCheckedListener(this));
        phoneInput.addTextChangedListener(new RegisterPhoneTextWatcher(this));
        verificationCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        countryButton.setOnClickListener(this);
        verificationCodeButton.setOnClickListener(this);
        rootView.findViewById(R.id.account_register_fragment_register_btn).setOnClickListener(this);
        countryDrawer = new OrderDrawer(getActivity(), "选择区域");
        // 国家列表加载之前不可选
        countryButton.setEnabled(false);
        return rootView;
    }

    @Override
    public void loadData() throws ApiException {
        // A null result or a non-zero return code leaves countryList empty. No ApiException is
        // caught here, so it goes to the caller.
        countriesResult = AccountRequestManager.getInstance().getCountries(getActivity(), false, false, null);
        if (countriesResult != null && countriesResult.getReturnCode() == 0) {
            for (CountryEntity country : countriesResult.getList()) {
                ChooseEntity item = new ChooseEntity();
                item.setName(country.getName());
                // Each item's id is the country's dialling code.
                item.setId(country.getCode());
                if (country.getName().equals("中国")) {
                    item.setChecked(true);
                }
                countryList.add(item);
            }
        }
    }

    @Override
    public void fillUI() {
        // isAdded keeps views from being touched after the fragment has left its activity. The
        // button is enabled whenever any result came back, even when the list stayed empty.
        if (isAdded() && countriesResult != null) {
            countryButton.setEnabled(true);
            countryDrawer.setList(countryList);
            countryDrawer.setOnItemClickListener(new RegisterChooseItemListener(this));
        }
    }

    /**
     * The phone watcher groups the digits with spaces, which are not part of the number.
     */
    private String getPhone() {
        // For example, "138 0013 8000" becomes "13800138000", which is 11 digits.
        return phoneInput.getText().toString().replace(" ", "").trim();
    }

    private boolean validatePhone() {
        // The allowed length is 7 to 11 digits after spaces are removed: 7 and 11 pass, 6 and 12
        // fail.
        if (TextUtils.isEmpty(getPhone())) {
            ToastUtils.showToastStatus(getActivity(), "手机号不能为空", ToastStatus.ERROR);
        } else if (getPhone().length() < 7 || getPhone().length() > 11) {
            ToastUtils.showToastStatus(getActivity(), "手机号码位数不正确", ToastStatus.ERROR);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.account_register_fragment_country:
            countryDrawer.show();
            break;
        case R.id.account_register_fragment_verificationcode_btn:
            // 倒计时期间按钮文字不同，不再发送
            if (validatePhone() && getString(R.string.account_register_fragment_verificationcode_btn)
                    .equals(verificationCodeButton.getText().toString())) {
                // Disabled before the request, so repeated taps cannot start a second send while
                // this one runs.
                verificationCodeButton.setEnabled(false);
                // The last two arguments are the dialling code and 1; the outcome arrives at
                // RegisterCodeCallback.
                new ModifyUserInfoTask(getPhone(), countryCode, 1, new RegisterCodeCallback(this)).execute("");
            }
            break;
        case R.id.account_register_fragment_register_btn:
            register();
            break;
        default:
            break;
        }
    }

    private void register() {
        String name = nameInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString();
        String code = verificationCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastStatus(getActivity(), "用户名不能为空", ToastStatus.ERROR);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToastStatus(getActivity(), "密码不能为空", ToastStatus.ERROR);
        } else if (validatePhone()) {
            // The code is checked only after the phone passes, so a bad phone number is reported
            // first.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToastStatus(getActivity(), "验证码不能为空", ToastStatus.ERROR);
                return;
            }
            int checkedId = sexGroup.getCheckedRadioButtonId();
            // For example, the man button gives 1, the woman button gives 2, and no selection
            // gives 0.
            int sex = checkedId == R.id.account_register_fragment_sex_man ? 1
                    : checkedId == R.id.account_register_fragment_sex_woman ? 2 : 0;
            showProgressDialog();
            // getPhone is read again here, so the digits sent are the ones just validated.
            new RegisterSubmitTask(name, pwd, sex, getPhone(), code).execute("");
        }
    }

    @Override
    public void onDestroy() {
        // Removing queued messages and cancelling the timer keeps countdown updates from reaching
        // a destroyed view.
        handler.removeCallbacksAndMessages(null);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    private class RegisterSubmitTask extends AsyncTask<String, Integer, UserRegisterResultEntity> {
        private String name;
        private String pwd;
        private int sex;
        private String phone;
        private String code;

        RegisterSubmitTask(String name, String pwd, int sex, String phone, String code) {
            this.name = name;
            this.pwd = pwd;
            this.sex = sex;
            this.phone = phone;
            this.code = code;
        }

        @Override
        protected UserRegisterResultEntity doInBackground(String... params) {
            try {
                return AccountRequestManager.getInstance().registerAccount(MyApplication.getAppContext(),
                        name, pwd, sex, phone, code, null);
            } catch (ApiException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserRegisterResultEntity result) {
            // When the fragment is detached, the result is dropped without closing the dialog,
            // because getActivity would return null.
            if (!isAdded()) {
                return;
            }
            hideProgressDialog();
            if (result != null && result.getReturnCode() == 0) {
                // routeAfterLogin stores the account. Only when it opened no binding page does
                // this page start MainActivity, report RESULT_OK and finish.
                if (!AccountLoginFragment.routeAfterLogin(getActivity(), result)) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("PageFrom", TAG);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            } else {
                // A null result comes from an ApiException in doInBackground; a non-zero code
                // shows the server's own message.
                ToastUtils.showToastStatus(getActivity(),
                        result == null ? "网络请求失败,请重试" : result.getMessage(), ToastStatus.ERROR);
            }
        }
    }
}
