/*
 * Changes the password through an SMS verification code. It reads the mobile number from the
 * `KEY_MOBILE` extra and shows it masked. On request it sends a code through `ModifyUserInfoTask`.
 * It checks the new password locally, then submits the mobile number, the code and the trimmed
 * password through `BindThirdPartyTask`. The results go to `UserModifyPwdSendCodeCallback` and
 * `UserModifyPwdResultCallback` in this package. `VerifyCodeTimer` counts down on the send button
 * and enables it again when it finishes.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.ModifyUserInfoTask;
import com.calbedor.autoclub.business.account.task.BindThirdPartyTask;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.ClearEditText;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserModifyPwdActivity extends BaseFragmentActivityWithSwipeSlide implements View.OnClickListener {

    @ViewInject(R.id.titlebar_layout)
    private TitleBarLayout titleBar;

    ClearEditText newPwdView;
    ClearEditText verifyCodeView;
    Button sendCodeButton;
    Button submitButton;
    TextView mobileExplainView;

    /**
     * Overwritten in `onCreate` by the extra, and `getStringExtra` gives null when the caller did
     * not supply it.
     */
    String mobile = "";
    ImageView showPwdView;

    /**
     * Key that callers such as `UserInfoActivity` use to pass the mobile number.
     */
    public static final String mobileExtraKey = "KEY_MOBILE";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openThreadInActivity = true;
        setContentView(R.layout.account_modify_pwd);
        ViewUtils.inject(this);
        mobile = getIntent().getStringExtra(mobileExtraKey);
        initViews();
    }

    void initViews() {
        titleBar.bindClicks(this, "onClick");
        newPwdView = (ClearEditText) findViewById(R.id.account_modify_pwd_new_pwd);
        showPwdView = (ImageView) findViewById(R.id.account_modify_pwd_show_pwd);
        verifyCodeView = (ClearEditText) findViewById(R.id.account_modify_pwd_verificationcode);
        sendCodeButton = (Button) findViewById(R.id.account_modify_pwd_verificationcode_btn);
        submitButton = (Button) findViewById(R.id.account_modify_pwd_btn);
        mobileExplainView = (TextView) findViewById(R.id.account_modify_pwd_mobile_explain);

        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        showPwdView.setOnClickListener(this);
        // The new password starts out shown as plain text; the toggle below switches it to masked.
        newPwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // Mask the middle digits of the mobile number
        String shortMobile = mobile;
        // For example, `12345678901` has the characters `45678` at indices 3 to 7 replaced, giving
        // `123*****901`. A seven-character string gets indices 3 to 5 masked, so `1234567` becomes
        // `123***7`. Strings shorter than seven characters are shown as they are.
        if (mobile.length() >= 11) {
            shortMobile = shortMobile.replace(mobile.subSequence(3, 8), "*****");
        } else if (mobile.length() >= 7) {
            shortMobile = shortMobile.replace(mobile.subSequence(3, 6), "***");
        }

        mobileExplainView.setText(String.format(getString(R.string.account_modify_pwd_mobile_explain), shortMobile));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_modify_pwd_show_pwd:
                // Compares against the shared `HideReturnsTransformationMethod` instance to tell
                // whether the password is currently visible, then switches to the other mode and
                // its icon.
                if (newPwdView.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    newPwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPwdView.setImageResource(R.drawable.account_login_fragment_pwd_show);
                } else {
                    newPwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPwdView.setImageResource(R.drawable.account_login_fragment_pwd_show_hide);
                }
                // Puts the cursor back after the last character once the display mode has changed.
                newPwdView.setSelection(newPwdView.getText().toString().length());

                break;
            case R.id.account_modify_pwd_verificationcode_btn:
                // Disabled before the request so that repeated taps cannot send several codes.
                // `VerifyCodeTimer.onFinish` is what enables it again.
                sendCodeButton.setEnabled(false);
                ModifyUserInfoTask sendCodeTask = new ModifyUserInfoTask(mobile, 86,
                        10, new UserModifyPwdSendCodeCallback(this));
                sendCodeTask.execute();
                break;
            case R.id.account_modify_pwd_btn:
                // The submit request is built only when every local check passes. It uses the code
                // as typed but the password trimmed.
                if (validateInput()) {
                    BindThirdPartyTask checkFindPwdTask = new BindThirdPartyTask(mobile,
                            verifyCodeView.getText().toString(), newPwdView.getText().toString().trim(),
                            new UserModifyPwdResultCallback(this));
                    checkFindPwdTask.execute();
                }

                break;
            case R.id.title_btn_left:
                finish();
                break;
        }
    }

    TaskCallback<CommonResultEntity> sendCodeCallback = new UserModifyPwdLoginCallback(this);
    TaskCallback<UserRegisterResultEntity> modifyCallback = new UserModifyPwdAccountLoginCallback(this);

    @Override
    public void loadData() throws ApiException {
        super.loadData();
        loadUserId(false, true);
    }

    private void loadUserId(boolean onlyNet, boolean loadPrivateUsername) throws ApiException {

        int userId = MyApplication.getInstance().getOwner().getUserId();
    }

    @Override
    public void fillUI() {
        super.fillUI();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: empty
     * password, allowed characters and length, mixing at least two character kinds, then an empty
     * code. The empty check uses the untrimmed text, while the later checks use trimmed text.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(newPwdView.getText().toString())) {
            ToastUtils.show(UserModifyPwdActivity.this,
                    "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a",
                    AHToast.ToastState.ERROR);
            return false;
        }
        // Anchored at both ends, so `find` succeeds only when the whole trimmed password is 6 to
        // 25 characters from digits, letters, the listed symbols and space.
        Pattern pwdPattern = Pattern.compile("^[0-9a-zA-Z\\_!#@\\$%\\^\\&\\*\\(\\)\\+\\~\\.\\? ]{6,25}$");
        Matcher matcher = pwdPattern.matcher(newPwdView.getText().toString().trim());

        boolean matchPwdTemplate = matcher.find();

        //判断密码中必须包含字母、数字、符号中至少两种组合
        int pwdType = 0;

        // Counts digits, letters and symbols as separate kinds. For example, `abc123` counts 2 and
        // passes, `abcdef` counts 1 and is rejected, and `ab1` already fails the length rule
        // above.
        Pattern pattern = Pattern.compile("[0-9]");
        matcher = pattern.matcher(newPwdView.getText().toString().trim());
        if (matcher.find()) {
            pwdType = pwdType + 1;
        }
        pattern = Pattern.compile("[a-zA-Z]");
        matcher = pattern.matcher(newPwdView.getText().toString().trim());
        if (matcher.find()) {
            pwdType = pwdType + 1;
        }
        pattern = Pattern.compile("[\\_!#@\\$%\\^\\&\\*\\(\\)\\+\\~\\.\\? ]");
        matcher = pattern.matcher(newPwdView.getText().toString().trim());
        if (matcher.find()) {
            pwdType = pwdType + 1;
        }

        // Both results are computed first, but a template failure is reported ahead of a
        // kind-count failure.
        if (!matchPwdTemplate) {
            ToastUtils.show(UserModifyPwdActivity.this,
                    "\u5bc6\u7801\u4e3a6-25\u4f4d\u5b57\u6bcd\u3001\u6570\u5b57\u3001\u7b26\u53f7\u7ec4\u5408",
                    AHToast.ToastState.ERROR);
            return false;
        } else if (pwdType < 2) {
            ToastUtils.show(UserModifyPwdActivity.this,
                    "\u5bc6\u7801\u4e0d\u80fd\u5355\u72ec\u4f7f\u7528\u5b57\u6bcd\u3001\u6570\u5b57\u6216\u7b26\u53f7",
                    AHToast.ToastState.ERROR);
            return false;
        } else if (TextUtils.isEmpty(verifyCodeView.getText().toString().trim())) {
            ToastUtils.show(UserModifyPwdActivity.this,
                    "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a",
                    AHToast.ToastState.ERROR);
            return false;
        }
        return true;
    }

    /**
     * Shows the remaining seconds on the send button and restores it when the time runs out. The
     * total is given in seconds, so `new VerifyCodeTimer(60)` runs for 60000 ms with a tick each
     * second. It is not started here.
     */
    class VerifyCodeTimer extends CountDownTimer {
        static final int tickIntervalMillis = 1000;

        public VerifyCodeTimer(long seconds) {
            super(seconds * tickIntervalMillis, tickIntervalMillis);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59.9 seconds remaining shows as 59.
            sendCodeButton.setText(String.valueOf(millisUntilFinished / tickIntervalMillis)
                    + getString(R.string.account_register_fragment_verificationcode_btn_tip));
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText(getString(R.string.account_register_fragment_verificationcode_btn));
            sendCodeButton.setEnabled(true);
        }
    }

}
