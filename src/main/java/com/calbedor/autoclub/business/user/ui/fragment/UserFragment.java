/*
 * Shows a community user's profile header (avatar, sex, level, area, name) plus friend and
 * private-letter entries, either for the logged-in user or for the member id passed in the
 * arguments. onCreate reads the arguments and registers with EventBus. onCreateView inflates and
 * injects the views and takes an error layout from the host activity. loadData and loadNetData
 * fill userInfoEntity through ClubReplyDataService, and fillUI renders it or falls back to the
 * copy stored by MyApplication. Clicks open the friends list or private letters, and any posted
 * CommonEntity makes onEventMainThread recheck the unread-letter count kept in AppPrefs2.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.UserMoreInfoResultEntity;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.business.user.request.ClubReplyDataService;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.business.user.ui.activity.UserPrivateLetterActivity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.UserDao;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 社区个人信息
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    public final static String TAG = "UserFragment";
    public final static String ERRORLAYOUT_RES_ID = "ERRORLAYOUT_RES_ID";

    /**
     * Null or empty means the page shows the logged-in user. Otherwise it must be a decimal
     * integer string, because loadUserInfoData and onClick pass it to Integer.valueOf, which
     * throws NumberFormatException on anything else.
     */
    private String memberId;// 当前所见到的用户
    /**
     * Logged-in user id as text, e.g. id 1024 becomes "1024", so that it can be compared with
     * memberId through equals.
     */
    private String ownMemberId;// 自己
    private View mRootView;
    private AHErrorLayout mErrorLayout;
    /**
     * 0 means no error layout. Any other value is looked up in the host activity's view tree, not
     * in this fragment's own layout.
     */
    private int mErrorLayoutResId;
    /**
     * Holds the last fetched profile. Null after a failed or empty fetch, which fillUI takes as
     * the cue to read the locally stored copy.
     */
    private UserMoreInfoResultEntity userInfoEntity;

    @ViewInject(R.id.user_info_img_user)
    private RemoteImageView user_info_img_user;
    @ViewInject(R.id.user_info_tv_sex)
    private TextView user_info_tv_sex;
    @ViewInject(R.id.user_info_tv_level)
    private TextView user_info_tv_level;
    @ViewInject(R.id.user_info_tv_areaname)
    private TextView user_info_tv_areaname;
    @ViewInject(R.id.user_info_tv_userName)
    private TextView user_info_tv_userName;
    @ViewInject(R.id.user_info_friends)
    private View mFriendLayout;
    @ViewInject(R.id.user_info_private_letter)
    private View mLetterLayout;
    @ViewInject(R.id.user_info_private_letter_red_point)
    private ImageView mLetterRedPoint;

    /**
     * @param memberId
     *            当前所见到的用户
     * @param resId
     *            错误布局控件ID
     */
    public static UserFragment newInstance(String memberId, int resId) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        // The "USER_ID" key is repeated as a literal in onCreate; both must stay identical, or
        // memberId comes back null.
        args.putString("USER_ID", memberId);
        args.putInt(ERRORLAYOUT_RES_ID, resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openThread = true;
        isShowErrorLayout = true;
        ownMemberId = MyApplication.getInstance().getLoginUser().getUserId() + "";
        if (getArguments() != null) {
            memberId = getArguments().getString("USER_ID");
            mErrorLayoutResId = getArguments().getInt(ERRORLAYOUT_RES_ID, 0);
        }
        // Paired with unregister in onDestroy. Between the two calls, every posted CommonEntity
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_userinfo_header, null);
        ViewUtils.inject(this, mRootView);
        // The two entries stay visible only when memberId equals the logged-in id string. A null
        // memberId also fails equals, so it hides them too.
        if (!ownMemberId.equals(memberId)) {
            mFriendLayout.setVisibility(View.GONE);
            mLetterLayout.setVisibility(View.GONE);
        }
        if (mErrorLayoutResId != 0) {
            // If the activity has no view with this id, mErrorLayout stays null, and the null
            // checks below skip every error-layout update.
            mErrorLayout = (AHErrorLayout) getActivity().findViewById(mErrorLayoutResId);
        }
        return mRootView;
    }

    @Override
    public void fillStaticUIData() {
        if (mErrorLayout != null) {
            mErrorLayout.setOnLayoutClickListener(new UserFragmentReloadListener(this));
        }
    }

    @Override
    public void loadData() throws ApiException {
        // Without a memberId the logged-in user is read with useCache true. loadNetData
        // passes cacheResult true instead.
        loadUserInfoData(TextUtils.isEmpty(memberId), false);
        if (TextUtils.isEmpty(memberId)) {
            // LOAD_NET_DATA is sent only when the page shows the logged-in user.
            _handler.sendEmptyMessage(LOAD_NET_DATA);
        }
    }

    @Override
    public void loadNetData() throws ApiException {
        loadUserInfoData(false, true);
    }

    /**
     * 加载用户信息
     * 
     * @throws ApiException
     */
    private void loadUserInfoData(boolean useCache, boolean cacheResult) throws ApiException {
        int currentUserId = MyApplication.getInstance().getLoginUser().getUserId();
        String ticket = MyApplication.getInstance().getLoginUser().getKey();
        // Falls back to the logged-in id when memberId is empty. For example, memberId "57"
        // requests member 57, with the logged-in user's key sent as the ticket.
        int userMemberId = TextUtils.isEmpty(memberId) ? currentUserId : Integer.valueOf(memberId);
        userInfoEntity = ClubReplyDataService.getInstance().getUserMoreInfo(getActivity(), userMemberId, ticket, useCache, cacheResult);
    }

    @Override
    public void fillUI() {
        if (isAdded()) {// 确保Fragment已附加到Activity
            // A failed or empty fetch falls back to the profile kept by MyApplication, which may
            // itself be null.
            if (userInfoEntity == null) {
                loadLocalLastUser();
            }
            refreshUI();
        }
    }

    /**
     * 刷新界面
     */
    private void refreshUI() {
        if (userInfoEntity != null) {
            user_info_tv_sex.setText(userInfoEntity.getSex());
            // The grade gets a prefix, e.g. grade 5 shows "LV5".
            user_info_tv_level.setText("LV" + userInfoEntity.getGrade());
            user_info_tv_areaname.setText(formatAreaName(userInfoEntity.getAreaName()));
            user_info_tv_userName.setText(userInfoEntity.getMemberName());
            user_info_img_user.setImageUrl(userInfoEntity.getMinPic());
            // Writes the fetched grade back to the local user store, keyed by the member id of
            // whichever member is shown.
            UserDao.getInstance().updateUserLevel(userInfoEntity.getGrade(), userInfoEntity.getMemberId());
            if (mErrorLayout != null) {
                mErrorLayout.setVisibility(View.GONE);
            }
        } else {
            if (mErrorLayout != null) {
                // Error type 1 is shown when neither the fetch nor the local copy produced a
                // profile.
                mErrorLayout.setErrorType(1);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 读取本地最新用户信息
     */
    private void loadLocalLastUser() {
        userInfoEntity = MyApplication.getInstance().getUserMoreInfo();
    }

    @Override
    @OnClick({ R.id.user_info_friends, R.id.user_info_private_letter })
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.user_info_friends:// 我的好友
                UmengEventTracker.trackEvent("v101_userCenter","个人中心-我的好友");
                intent.setClass(getActivity(), UserActivity.class);
                intent.putExtra("PageTo", UserFriendsFragment.TAG);
                // The friends page gets the login key only when memberId equals the logged-in id;
                // the int is compared after unboxing. For any other member it gets an empty
                // string.
                intent.putExtra("USER_AUTHORIZATION", MyApplication.getInstance().getLoginUser().getUserId() == Integer.valueOf(memberId) ? MyApplication.getInstance()
                        .getLoginUser().getKey() : "");
                intent.putExtra("USER_ID", memberId);
                startActivity(intent);
                break;
            case R.id.user_info_private_letter:// 私信
                UmengEventTracker.trackEvent("v101_userCenter","个人中心-私信");
                intent.setClass(getActivity(), UserPrivateLetterActivity.class);
                intent.putExtra("USER_AUTHORIZATION", "");
                intent.putExtra("USER_ID", memberId);
                getActivity().startActivity(intent);
                // The count is cleared before the post, so onEventMainThread reads 0 and hides the
                // red point.
                AppPrefs2.setPrivateLetterCount(0);
                CommonEntity commonEntity = new CommonEntity<List<NewMessageEntity>>();
                // The posted entity carries no data. It only acts as a signal to the registered
                // subscribers.
                EventBus.getDefault().post(commonEntity);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(CommonEntity<List<NewMessageEntity>> messageList) {
        // The event payload is ignored and the red point follows the count stored in AppPrefs2, so
        // any CommonEntity post refreshes it. EventBus runs onEventMainThread on the main thread,
        // which is where the view change has to happen.
        boolean hasNewMessage = AppPrefs2.getPrivateLetterCount() > 0;
        if (hasNewMessage) {
            mLetterRedPoint.setVisibility(View.VISIBLE);
        } else {
            mLetterRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private String formatAreaName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Collapses a doubled area name: "Beijing Beijing" becomes "Beijing". "Hebei
            // Shijiazhuang" or a three-part name is returned unchanged, and null or empty input
            // comes back as it was.
            String[] areaNames = name.split(" ");
            if (areaNames != null && areaNames.length == 2 && areaNames[0].equals(areaNames[1])) {
                name = areaNames[0];
            }
        }
        return name;
    }
}
