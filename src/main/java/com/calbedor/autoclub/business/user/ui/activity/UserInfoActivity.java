/*
 * Profile screen that shows the user's details and lets the owner change the avatar, sex, area and
 * password. `onCreate` injects views and `initViews` binds clicks. The base class's load cycle
 * then calls `loadData`, which fetches into `userInfo`, and `fillUI`, which fills the views and
 * builds the sex dialog. Edits are carried out by helper classes in this package, which read the
 * package-visible fields `avatarView`, `areaView` and `userInfo` directly. The area choice comes
 * back through `onActivityResult` under `areaRequestCode` and is sent to the server, and the
 * screen updates only after the server succeeds.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.UserMoreInfoResultEntity;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.common.ui.activity.PhotoPicker;
import com.calbedor.autoclub.business.user.bean.AreaEntity;
import com.calbedor.autoclub.business.user.task.UserInfoUpdateTask;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserInfoActivity extends BaseFragmentActivityWithSwipeSlide implements View.OnClickListener {

    @ViewInject(R.id.titlebar_layout)
    private TitleBarLayout titleBar;

    private AHErrorLayout errorLayout;
    private TextView usernameView;
    TextView sexView;
    /**
     * Package-visible because `AreaUpdateCallback` rewrites it after a successful area change.
     */
    TextView areaView;
    private TextView regTimeView;
    private TextView integralView;
    private TextView stampCountView;
    private TextView medalsNumView;
    /**
     * Package-visible so that `AvatarSelectListener` can show the freshly picked local file.
     */
    RemoteImageView avatarView;

    private ViewGroup avatarLayout;
    private ViewGroup sexLayout;
    private ViewGroup areaLayout;
    private ViewGroup pwdLayout;

    private PhotoPicker photoPicker;

    /**
     * Null until a load succeeds. `AreaUpdateCallback` also updates its area name in place.
     */
    UserMoreInfoResultEntity userInfo;
    private String userIdText;

    private int otherRequestCode = 1;
    /**
     * Matches the request code used when opening the area chooser, and is the only code whose
     * result is acted on below.
     */
    private int areaRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openThreadInActivity = true;
        setContentView(R.layout.user_info_layout);
        // Fills the `@ViewInject` fields, so `titleBar` must be injected here before `initViews`
        // binds its clicks.
        ViewUtils.inject(this);
        initViews();
    }

    void initViews() {
        titleBar.bindClicks(this, "onClick");

        errorLayout = (AHErrorLayout) findViewById(R.id.user_info_errorlayout);
        errorLayout.setErrorType(2);
        // Tapping the error view runs the whole load cycle again.
        errorLayout.setOnLayoutClickListener(new UserInfoReloadListener(this));

        avatarView = (RemoteImageView) findViewById(R.id.user_info_layout_avatar);
        usernameView = (TextView) findViewById(R.id.user_info_layout_username);
        sexView = (TextView) findViewById(R.id.user_info_layout_sex);
        areaView = (TextView) findViewById(R.id.user_info_layout_area);
        regTimeView = (TextView) findViewById(R.id.user_info_layout_time);
        integralView = (TextView) findViewById(R.id.user_info_layout_integral);
        stampCountView = (TextView) findViewById(R.id.user_info_layout_stampcount);
        medalsNumView = (TextView) findViewById(R.id.user_info_layout_medalsnum);

        avatarLayout = (ViewGroup) findViewById(R.id.user_info_layout_avatar_layout);
        sexLayout = (ViewGroup) findViewById(R.id.user_info_layout_sex_layout);
        areaLayout = (ViewGroup) findViewById(R.id.user_info_layout_area_layout);
        pwdLayout = (ViewGroup) findViewById(R.id.user_info_layout_pwd_layout);

        avatarLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        pwdLayout.setOnClickListener(this);

        photoPicker = new PhotoPicker(this);
        photoPicker.setAvatarMode(true);
        // Picked photos are routed to `AvatarSelectListener`. The picker's own activity results
        // reach it through `onActivityResult`.
        photoPicker.setOnPhotoPickedListener(new AvatarSelectListener(this));
    }

    @Override
    public void loadData() throws ApiException {
        super.loadData();
        loadUserInfo(false, true);
    }

    /**
     * Requests the user in userIdText when it is set, otherwise the owner, with the points, stamps
     * and medals. The result replaces userInfo, even when it is null.
     */
    private void loadUserInfo(boolean onlyNet, boolean loadPrivateUsername) throws ApiException {
        int userId = MyApplication.getInstance().getOwner().getUserId();
        int reqUserId = userId;
        if (!TextUtils.isEmpty(userIdText)) {
            // A `userIdText` that is not numeric makes `Integer.valueOf` throw
            // `NumberFormatException` out of the load.
            reqUserId = Integer.valueOf(userIdText);
        }
        userInfo = AccountRequestManager.getInstance().getMoreInfo(this, reqUserId, null);
    }

    @Override
    public void fillUI() {
        super.fillUI();
        // When nothing was loaded, the error layout stays visible with a different error type and
        // the fields stay empty.
        if (null != userInfo) {
            errorLayout.hide();
            avatarView.setImageUrl(userInfo.getMinPic());
            usernameView.setText(userInfo.getMemberName());
            sexView.setText(userInfo.getSex());
            areaView.setText(userInfo.getAreaName());
            try {
                // Keeps the first ten characters of the registration time. A shorter string
                // throws, the catch swallows it, and the field keeps its previous text.
                regTimeView.setText(userInfo.getRegTime().substring(0, 10));
            } catch (IndexOutOfBoundsException e) {
            }
            // Concatenating with an empty string turns each count into text before it is
            // displayed.
            integralView.setText(userInfo.getIntegral() + "");
            stampCountView.setText(userInfo.getStampCount() + "");
            medalsNumView.setText(userInfo.getMedalSnum() + "");
            // Rebuilds the dialog on each successful fill. Until then `sexDialog` is null, so the
            // sex row ignores taps.
            showSexDialog();
        } else {
            errorLayout.setErrorType(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the photo picker first so it can finish its own requests, and then
        // the area branch checks the request code.
        photoPicker.onActivityResult(requestCode, resultCode, data);
        if (requestCode == otherRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
            }
        } else if (areaRequestCode == requestCode && resultCode == RESULT_OK && data != null) {
            // Reads the same key that the area and city list listeners write their choice under.
            AreaEntity.ProvinceCityInfo provinceCityInfo =
                    (AreaEntity.ProvinceCityInfo) data.getSerializableExtra("KEY_RESULT_PROVINCE_CODE");
            if (provinceCityInfo != null) {
                // Sends only the province and city codes. The screen shows the new area only when
                // `AreaUpdateCallback` reports success.
                new UserInfoUpdateTask(this, provinceCityInfo.getProvinceCode(), provinceCityInfo.getCityCode(), new AreaUpdateCallback(this, provinceCityInfo)).execute();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                // The back button always returns `RESULT_OK`, whether or not anything was edited.
                setResult(RESULT_OK);
                UserInfoActivity.this.finish();
                break;
            case R.id.user_info_layout_avatar_layout:
                UmengTracker.trackEventWithParam("v130_userCenter_userInfo",
                        "\u4e2a\u4eba\u4e2d\u5fc3-\u4e2a\u4eba\u8d44\u6599-\u5934\u50cf");
                photoPicker.show();
                break;
            case R.id.user_info_layout_sex_layout:
                // Guards against taps that arrive before the first successful `fillUI` has created
                // the dialog.
                if (sexDialog != null) {
                    sexDialog.show();
                    UmengTracker.trackEventWithParam("v130_userCenter_userInfo",
                            "\u4e2a\u4eba\u4e2d\u5fc3-\u4e2a\u4eba\u8d44\u6599-\u6027\u522b");
                }
                break;
            case R.id.user_info_layout_area_layout:
                Intent intent = new Intent(this, UserChooseAreaActivity.class);
                if (null != userInfo) {
                    // The current area name is passed only once it has loaded; otherwise the extra
                    // is absent.
                    intent.putExtra("KEY_CHOOSED_AREA", userInfo.getAreaName());
                }
                startActivityForResult(intent, areaRequestCode);
                UmengTracker.trackEventWithParam("v130_userCenter_userInfo",
                        "\u4e2a\u4eba\u4e2d\u5fc3-\u4e2a\u4eba\u8d44\u6599-\u5730\u533a");
                break;
            case R.id.user_info_layout_pwd_layout:
                Intent pwdIntent = new Intent(this, UserModifyPwdActivity.class);
                if (null != userInfo) {
                    // The mobile number comes from the owner's info, not from `userInfo`. When
                    // `userInfo` is null the extra is absent and the password screen's `mobile` is
                    // null.
                    pwdIntent.putExtra(UserModifyPwdActivity.mobileExtraKey, MyApplication.getInstance2().getOwnerInfo().getMobilePhone());
                }
                startActivity(pwdIntent);
                UmengTracker.trackEventWithParam("v130_userCenter_userInfo",
                        "\u4e2a\u4eba\u4e2d\u5fc3-\u4e2a\u4eba\u8d44\u6599-\u4fee\u6539\u5bc6\u7801");
                break;
            default:
                break;
        }
    }

    /**
     * The first entry is compared with the user's sex to decide which check mark starts visible.
     */
    String[] sexOptions = new String[]{"男", "女", "取消"};
    Dialog sexDialog;

    void showSexDialog() {
        // Builds a new dialog each call, replacing any earlier one.
        sexDialog = new Dialog(this, R.style.DialogChooseSex);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_choose_sex, null);
        sexDialog.setContentView(contentView);

        Window window = sexDialog.getWindow();
        // Gravity at the bottom, zero decor padding and a full-width layout make the dialog span
        // the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final View maleAndSymbolView = contentView.findViewById(R.id.dialog_choose_sex_man_check);
        final View fullAndSymbolView = contentView.findViewById(R.id.dialog_choose_sex_woman_check);
        // Any value other than the first option, including an empty one, marks the second option
        // as selected.
        if (userInfo.getSex().equals(sexOptions[0])) {
            maleAndSymbolView.setVisibility(View.VISIBLE);
            fullAndSymbolView.setVisibility(View.INVISIBLE);
        } else {
            maleAndSymbolView.setVisibility(View.INVISIBLE);
            fullAndSymbolView.setVisibility(View.VISIBLE);
        }
        contentView.findViewById(R.id.dialog_choose_sex_man_layout).
                setOnClickListener(new UserInfoOptionOneClickListener(this, maleAndSymbolView, fullAndSymbolView));
        contentView.findViewById(R.id.dialog_choose_sex_woman_layout).
                setOnClickListener(new UserInfoOptionTwoClickListener(this, maleAndSymbolView, fullAndSymbolView));
        contentView.findViewById(R.id.dialog_choose_sex_cancel_layout).setOnClickListener(new UserInfoDismissClickListener(this));
    }
}
