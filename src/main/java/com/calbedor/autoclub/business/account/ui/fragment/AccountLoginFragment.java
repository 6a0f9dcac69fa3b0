/*
 * Handles sign-in by user name and password or through a social platform, then routes the
 * signed-in owner. A password login checks the inputs and runs UserRegisterTask, with this
 * fragment as its AccountCallback. If a failure carries a validation code, the picture-code row
 * appears and a new image is fetched. A social login gets two replies in OauthListener, first the
 * openid and token, then the screen name, and then runs ThirdPartyLoginTask. Both success paths
 * end in the static routeAfterLogin, which the register and binding pages also call. Outcomes are
 * sent as numbered messages to the handler.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.AccountStatusEntity;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.account.bean.PictureVerificationCodeResultEntity;
import com.calbedor.autoclub.business.account.bean.PlatConstants;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.account.callback.CheckLoginTask;
import com.calbedor.autoclub.business.account.callback.UserRegisterTask;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.UserDao;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ImageLoader2;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * 登录页: user name and password (with a picture code once the server asks for one), or QQ / Sina
 * through the social SDK. routeAfterLogin stores the owner and routes by its user state.
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener,
        AccountCallback<UserRegisterResultEntity> {

    public static final String TAG = "AccountLoginFragment";

    Activity activity;
    // 第三方登录信息，注册页需要
    String openId;
    /**
     * These fields are filled by OauthListener and read by ThirdPartyLoginTask, so they hold the
     * values from the latest authorization.
     */
    String token;
    String openName;
    String accessKey;
    String accessSecret;
    /**
     * The platform id from PlatConstants is set before authorization starts, so the later login
     * request names the same platform that was authorized.
     */
    int plantFromId;

    EditText nameEdit;
    EditText pwdEdit;
    ImageView pwdShowButton;
    View verificationLayout;
    EditText verificationCodeEdit;
    ImageView verificationImage;
    /**
     * Holds the raw password of the last submitted login. It is kept because onSuccess runs later
     * and copies it into the owner before the owner is stored.
     */
    String password;
    /**
     * The handler gets these codes: 1 when a social account's state is LOGOUT, 2 when a login
     * finished and no binding page opened, 3 with a network-failure text, and 4 with the server's
     * message.
     */
    Handler handler = new AccountLoginHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.account_login_fragment, null);
        nameEdit = (EditText) rootView.findViewById(R.id.account_login_fragment_name);
        pwdEdit = (EditText) rootView.findViewById(R.id.account_login_fragment_pwd);
        pwdShowButton = (ImageView) rootView.findViewById(R.id.account_login_fragment_pwd_rigth);
        verificationLayout = rootView.findViewById(R.id.account_login_verification_layout);
        verificationCodeEdit = (EditText) rootView.findViewById(R.id.account_login_fragment_verification_code);
        verificationImage = (ImageView) rootView.findViewById(R.id.account_login_fragment_verification_img);
        // 服务器要求图形验证码之前不显示
        verificationLayout.setVisibility(View.GONE);
        nameEdit.setOnEditorActionListener(new AccountLoginEditorActionListener(this));
        pwdEdit.setOnEditorActionListener(new AccountLoginEditorActionListener(this));
        verificationCodeEdit.setOnEditorActionListener(new AccountLoginEditorActionListener(this));
        pwdShowButton.setOnClickListener(this);
        verificationImage.setOnClickListener(this);
        rootView.findViewById(R.id.account_login_fragment_btn).setOnClickListener(this);
        rootView.findViewById(R.id.account_login_fragment_register).setOnClickListener(this);
        rootView.findViewById(R.id.account_login_fragment_forget).setOnClickListener(this);
        rootView.findViewById(R.id.account_login_fragment_qq).setOnClickListener(this);
        rootView.findViewById(R.id.account_login_fragment_weibo).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.account_login_fragment_btn:
            login();
            break;
        case R.id.account_login_fragment_pwd_rigth:
            // The toggle reads the current transformation. Visible text switches to masked with
            // the show icon. Anything else, including the first masked state, switches to visible
            // with the hide icon.
            if (pwdEdit.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                pwdShowButton.setImageResource(R.drawable.account_login_fragment_pwd_show);
            } else {
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pwdShowButton.setImageResource(R.drawable.account_login_fragment_pwd_show_hide);
            }
            // Moves the cursor back to the end of the text after the transformation change.
            pwdEdit.setSelection(pwdEdit.getText().length());
            break;
        case R.id.account_login_fragment_verification_img:
            // Tapping the image fetches a new picture code; the code already typed is left in
            // place.
            new PictureCodeTask().execute("");
            break;
        case R.id.account_login_fragment_register:
            startAccountPage("AccountRegisterFragment");
            break;
        case R.id.account_login_fragment_forget:
            startAccountPage("AccountForgetPasswordFragment");
            break;
        case R.id.account_login_fragment_qq:
            loginThirdParty(SHARE_MEDIA.QQ, PlatConstants.ANDROID_QQ);
            break;
        case R.id.account_login_fragment_weibo:
            loginThirdParty(SHARE_MEDIA.SINA, PlatConstants.ANDROID_SINA_WEIBO);
            break;
        default:
            break;
        }
    }

    private void startAccountPage(String pageTo) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra("PageFrom", TAG);
        intent.putExtra("PageTo", pageTo);
        startActivity(intent);
    }

    /**
     * IME action of the three inputs: the name field moves on, the others submit.
     */
    boolean handleEditorAction(int actionId, TextView v) {
        // Returning false lets the field's default action run, such as moving focus. A password or
        // code field whose action is not NEXT submits the login and consumes the event.
        if (v == nameEdit || actionId == EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        login();
        return true;
    }

    private void login() {
        // The name and code are trimmed but the password is not, so leading and trailing spaces
        // count as part of it.
        String name = nameEdit.getText().toString().trim();
        password = pwdEdit.getText().toString();
        String code = verificationCodeEdit.getText().toString().trim();
        // Checks stop at the first problem and show one toast. The code is required only while its
        // row is visible, which is after a failure asked for one.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastStatus(activity, "用户名不能为空", ToastStatus.ERROR);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastStatus(activity, "密码不能为空", ToastStatus.ERROR);
        } else if (verificationLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
            ToastUtils.showToastStatus(activity, "验证码不能为空", ToastStatus.ERROR);
        } else {
            showProgressDialog();
            // This fragment is the callback, so the result comes back through onSuccess or
            // onFailure.
            new UserRegisterTask(name, password, code, activity, this).execute("");
        }
    }

    @Override
    public void onSuccess(UserRegisterResultEntity result) {
        // 绑定用户名后重新登录要用密码
        result.getOwnerEntity().setUserPwd(password);
        // The password is set before routeAfterLogin stores the owner, so the stored record
        // includes it. On true a binding page is open and only the progress dialog is closed. On
        // false, message 2 reports the finished login.
        if (routeAfterLogin(activity, result)) {
            dismissProgress();
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onFailure(UserRegisterResultEntity result, String msg) {
        if (result == null) {
            // A null result means no parsed reply came back; in that case no picture code is
            // requested.
            handler.obtainMessage(3, "网络请求失败,请重试").sendToTarget();
            return;
        }
        // 服务器要求图形验证码
        if (!TextUtils.isEmpty(result.getOwnerEntity().getValideCode())) {
            // A non-empty validation code means the server now wants a picture code. The row is
            // shown, any old code is cleared and a new image is fetched. From then on, login
            // refuses to submit without a code.
            verificationLayout.setVisibility(View.VISIBLE);
            verificationCodeEdit.setText("");
            new PictureCodeTask().execute("");
        }
        // The server message is reported for every non-null failure, including one that asks for a
        // picture code.
        handler.obtainMessage(4, result.getMessage()).sendToTarget();
    }

    void dismissProgress() {
        hideProgressDialog();
    }

    private void loginThirdParty(SHARE_MEDIA platform, int platformId) {
        // Stored first because the authorization callbacks run later and ThirdPartyLoginTask reads
        // this value.
        plantFromId = platformId;
        UMSocialService service = UMServiceFactory.getUMSocialService("http://app.carclub.example/apps/1.html", RequestType.SOCIAL);
        // A new OauthListener for each attempt means every tap starts again at the authorization
        // step.
        service.doOauthVerify(activity, platform, new OauthListener(service, platform));
    }

    /**
     * Stores the owner and its account state, fetches clubUserShow for the cookies, and opens the
     * binding page a state of NOPHPNE or NONAME asks for. Returns true only when it opened a page;
     * on false the caller goes to the main page.
     */
    public static boolean routeAfterLogin(Activity activity, UserRegisterResultEntity result) {
        OwnerEntity owner = result.getOwnerEntity();
        UserDao userDao = UserDao.getInstance();
        // An existing user is updated and a new one inserted, so every login writes the latest
        // owner data.
        if (userDao.isUserExists(owner)) {
            userDao.updateUser(owner);
        } else {
            userDao.insertUser(owner);
        }
        // Auto-login is cleared first and then set for this owner, in that order.
        userDao.clearAutoLogin();
        userDao.setAutoLogin(owner);
        MyApplication.getInstance2().setOwnerInfo(owner);
        AccountStatusEntity status = AccountStatusEntity.parse(owner.getUserState());
        AppPrefs2.setUserStatus(status);
        // Only the exact string "1" counts as phone-authenticated; null or any other value stores
        // false.
        AppPrefs2.setPhoneAuth("1".equals(owner.getIsphoneauth()));
        // The login check runs for every outcome, before the routing decision, and reports to
        // AccountLoginResultCallback for this activity.
        new CheckLoginTask(new AccountLoginResultCallback(activity)).execute("");
        // Any state other than the two binding states returns false here and leaves navigation to
        // the caller.
        if (status != AccountStatusEntity.NOPHPNE && status != AccountStatusEntity.NONAME) {
            return false;
        }
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra("PageFrom", TAG);
        // For example, a NOPHPNE state opens AccountBindingPhoneNumFragment and a NONAME state
        // opens AccountBindingUserNameFragment; the whole result travels along as UserInfo.
        intent.putExtra("PageTo", status == AccountStatusEntity.NOPHPNE
                ? "AccountBindingPhoneNumFragment" : "AccountBindingUserNameFragment");
        intent.putExtra("UserInfo", result);
        activity.startActivity(intent);
        return true;
    }

    public static boolean handleLogin(Activity activity, UserRegisterResultEntity result) {
        // Gives the same result as routeAfterLogin, with the same storage and navigation side
        // effects.
        return routeAfterLogin(activity, result);
    }

    /**
     * Authorization first (openid and token), then the platform profile (screen name), then the
     * club's third-party login.
     */
    private class OauthListener implements SocializeListeners.UMDataListener {
        private final UMSocialService service;
        private final SHARE_MEDIA platform;
        /**
         * This is false until the first successful reply. Because one listener gets both replies,
         * the flag tells the authorization reply apart from the profile reply.
         */
        private boolean authorized;

        OauthListener(UMSocialService service, SHARE_MEDIA platform) {
            this.service = service;
            this.platform = platform;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(int status, Map<String, Object> data) {
            // A status other than 200, or no data at either step, ends the flow with a toast and
            // no login request is made.
            if (status != 200 || data == null) {
                ToastUtils.showToastStatus(activity, "授权失败", ToastStatus.ERROR);
            } else if (!authorized) {
                authorized = true;
                // uid is used when the reply contains it; otherwise openid is read.
                openId = value(data, data.containsKey("uid") ? "uid" : "openid");
                token = value(data, "access_token");
                accessKey = value(data, "access_key");
                accessSecret = value(data, "access_secret");
                // Passing this same listener again means the profile reply arrives in onComplete
                // with authorized already true.
                service.getPlatformInfo(activity, platform, this);
            } else {
                // value turns a missing key into an empty string, so openName is never null.
                openName = value(data, "screen_name");
                showProgressDialog();
                new ThirdPartyLoginTask().execute("");
            }
        }

        private String value(Map<String, Object> data, String key) {
            Object value = data.get(key);
            // A missing key and a null value both become an empty string.
            return value == null ? "" : value.toString();
        }
    }

    private class ThirdPartyLoginTask extends AsyncTask<String, Integer, UserRegisterResultEntity> {
        @Override
        protected UserRegisterResultEntity doInBackground(String... params) {
            try {
                // Uses the fields set by OauthListener. An ApiException becomes a null result,
                // which onPostExecute reports as a network failure.
                return AccountRequestManager.getInstance().loginThirdParty(MyApplication.getAppContext(),
                        openId, plantFromId, token, 0, null);
            } catch (ApiException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserRegisterResultEntity result) {
            // Checks run in order: no result, then a server error code, then a LOGOUT state, then
            // routing. A LOGOUT state sends message 1 and stores nothing.
            if (result == null) {
                handler.obtainMessage(3, "网络请求失败,请重试").sendToTarget();
            } else if (result.getReturnCode() != 0) {
                handler.obtainMessage(4, result.getMessage()).sendToTarget();
            } else if (AccountStatusEntity.parse(result.getOwnerEntity().getUserState()) == AccountStatusEntity.LOGOUT) {
                // 第三方账号尚未注册
                handler.sendEmptyMessage(1);
            } else if (routeAfterLogin(activity, result)) {
                dismissProgress();
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    private class PictureCodeTask extends AsyncTask<String, Integer, PictureVerificationCodeResultEntity> {
        @Override
        protected PictureVerificationCodeResultEntity doInBackground(String... params) {
            try {
                return AccountRequestManager.getInstance().getPictureVerificationCode(
                        MyApplication.getAppContext(), null);
            } catch (ApiException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(PictureVerificationCodeResultEntity result) {
            // Skips the image when the fragment is detached, the request failed or the reply has
            // no code entity; the old image then stays on screen.
            if (isAdded() && result != null && result.getReturnCode() == 0
                    && result.getVerificationCodeEntity() != null) {
                ImageLoader2.getInstance().displayImage(
                        result.getVerificationCodeEntity().getVerificationCode(), verificationImage);
            }
        }
    }
}
