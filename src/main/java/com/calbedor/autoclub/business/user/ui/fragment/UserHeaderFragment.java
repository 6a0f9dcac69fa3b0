/*
 * Shows the header of a user center page: the level, name and avatar of one user, plus entry
 * points to that user's info, post replies, favorites, private letters and friends. onCreate reads
 * the shown user id and the owner's id and registers with EventBus. loadData and loadNetData store
 * the fetched entity in the shared userInfo field, and fillUI reads that field, falling back to
 * the application's cached copy when it is null. Taps start other activities and log analytics
 * events, and EventBus posts toggle the private letter red dot.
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
import com.calbedor.autoclub.business.user.request.UserRequestManager;
import com.calbedor.autoclub.business.user.privateletter.PrivateLetterUserActivity;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.business.user.ui.activity.UserInfoActivity;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.database.UserDatabase;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserHeaderFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "UserFragment";

    /**
     * Argument key under which newInstance stores the error layout resource id.
     */
    public static final String ERROR_LAYOUT_RES_ID_KEY = "ERRORLAYOUT_RES_ID";
    @ViewInject(R.id.user_info_my_posts_red_point)
    public View myPostsRedPoint;
    @ViewInject(R.id.user_info_tv_level)
    private TextView levelText;
    @ViewInject(R.id.user_info_header_info)
    private View headerInfo;
    @ViewInject(R.id.user_info_tv_userName)
    private TextView userNameText;
    @ViewInject(R.id.user_info_img_user)
    private RemoteImageView userImage;
    @ViewInject(R.id.user_info_private_letter_red_point)
    private ImageView privateLetterRedPoint;
    @ViewInject(R.id.user_info_post_reply)
    private View postReplyView;
    @ViewInject(R.id.user_info_my_favorites)
    private View myFavoritesView;
    @ViewInject(R.id.user_info_private_letter)
    private View privateLetterView;
    @ViewInject(R.id.user_info_friends)
    private View friendsView;
    /**
     * Id of the profile being shown, taken from the arguments; when null or empty, loadUserInfo
     * uses the owner's own id.
     */
    private String userId;
    /**
     * Owner's id as a String, so it can be compared with the String userId.
     */
    private String currentUserId;
    private View rootView;
    /**
     * Written by loadUserInfo or loadCachedUserInfo and read by bindUserInfo; null means there is
     * nothing to bind.
     */
    private UserMoreInfoResultEntity userInfo;

    /**
     * The uid is stored under "USER_ID", which onCreate reads back into userId.
     */
    public static UserHeaderFragment newInstance(String uid, int errorLayoutResID) {
        UserHeaderFragment f = new UserHeaderFragment();
        Bundle args = new Bundle();
        args.putString("USER_ID", uid);
        args.putInt(ERROR_LAYOUT_RES_ID_KEY, errorLayoutResID);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openThread = true;
        isShowErrorLayout = true;
        currentUserId = MyApplication.getInstance().getOwner().getUserId() + "";
        if (getArguments() != null) {
            userId = getArguments().getString("USER_ID");
        }
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // CommonEntity posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_userinfo_header_new, null);
        ViewUtils.inject(this, rootView);
        // 判断进入的是否是当前用户,如果是的话要显示全部信息.如果不是的话,就隐藏好友/私信
        if (!currentUserId.equals(userId)) {
            friendsView.setVisibility(View.GONE);
            privateLetterView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void fillStaticUIData() {
    }

    @Override
    public void loadData() throws ApiException {
        // autoSelect is true only when no explicit user id was given. LOAD_NET_DATA is sent only in
        // that same case.
        loadUserInfo(TextUtils.isEmpty(userId), false);
        if (TextUtils.isEmpty(userId)) {
            _handler.sendEmptyMessage(LOAD_NET_DATA);
        }
    }

    @Override
    public void loadNetData() throws ApiException {
        // Passes isLoadNetData true so the request manager is asked for network data rather than
        // the local path.
        loadUserInfo(false, true);
    }

    /**
     * Picks the profile id: the owner's id by default, replaced by the parsed argument when one is
     * present. Integer.valueOf throws NumberFormatException for a non-numeric argument. The
     * authorization key is always the owner's, whichever profile is requested.
     */
    private void loadUserInfo(boolean autoSelect, boolean isLoadNetData) throws ApiException {
        int userId = MyApplication.getInstance().getOwner().getUserId();
        if (!TextUtils.isEmpty(this.userId)) {
            userId = Integer.valueOf(this.userId);
        }
        String authorization = MyApplication.getInstance().getOwner().getKey();
        userInfo = UserRequestManager.getInstance().getUserMoreInfo(getActivity(), userId, authorization, autoSelect,
                isLoadNetData);
    }

    @Override
    public void fillUI() {
        // Views are touched only while the fragment is attached.
        if (isAdded()) {
            if (userInfo == null) {
                loadCachedUserInfo();
            }
            // Binding is posted to the root view with a 50 ms delay rather than done directly.
            rootView.postDelayed(new Runnable() {
                public void run() {
                    bindUserInfo();
                }
            }, 50);
        }
    }

    /**
     * With grade 3 the level shows "LV3". The grade is also saved to UserDatabase under memberId,
     * so the stored level follows each bind. Nothing happens while userInfo is null.
     */
    final void bindUserInfo() {
        if (userInfo != null) {
            levelText.setText("LV" + userInfo.getGrade());
            userNameText.setText(userInfo.getMemberName());
            userImage.setImageUrl(userInfo.getMinPic());
            UserDatabase.getInstance().updateUserLevel(userInfo.getGrade(), userInfo.getMemberId());
        }
    }

    private void loadCachedUserInfo() {
        userInfo = MyApplication.getInstance().getUserMoreInfo();
    }

    @Override
    @OnClick({ R.id.user_info_header_info, R.id.user_info_post_reply_layout, R.id.user_info_my_favorites_layout,
            R.id.user_info_private_letter_layout, R.id.user_info_friends })
    public void onClick(View v) {
        // One Intent is built per tap; each case sets its target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.user_info_header_info: // 跳转到个人信息页
            intent.setClass(getActivity(), UserInfoActivity.class);
            getActivity().startActivity(intent);
            UmengTracker.trackEventWithParam("v101_userCenter", "个人中心-个人资料");
            break;
        case R.id.user_info_post_reply_layout: // 跳转到帖子回复页
            // Tapping post replies clears its red dot before opening the page.
            myPostsRedPoint.setVisibility(View.GONE);
            UmengTracker.trackEventWithParam("v101_userCenter", "个人中心-论坛回复");
            intent.setClass(getActivity(), UserActivity.class);
            intent.putExtra("PageTo", "UserPostsFragementMain");
            intent.putExtra("PageType", 1);
            getActivity().startActivity(intent);
            break;
        case R.id.user_info_my_favorites_layout: // 跳转到我的收藏页
            UmengTracker.trackEventWithParam("v101_userCenter", "个人中心-我的收藏");
            intent.setClass(getActivity(), UserActivity.class);
            intent.putExtra("PageTo", "FavoriteFragement");
            getActivity().startActivity(intent);
            break;
        case R.id.user_info_private_letter_layout: // 跳转到私信页
            UmengTracker.trackEventWithParam("v101_userCenter", "个人中心-私信");
            intent.setClass(getActivity(), PrivateLetterUserActivity.class);
            getActivity().startActivity(intent);
            // Resets the stored count to 0, then posts an empty CommonEntity. This fragment's own
            // onEventMainThread reads the count back as 0 and hides the red dot.
            AppPreferences.setPrivateLetterCount(0);
            CommonEntity<List<NewMessageEntity>> sEvent = new CommonEntity<List<NewMessageEntity>>();
            EventBus.getDefault().post(sEvent);
            break;
        case R.id.user_info_friends: // 跳转到我的好友页
            UmengTracker.trackEventWithParam("v101_userCenter", "个人中心-我的好友");
            intent.setClass(getActivity(), UserActivity.class);
            intent.putExtra("PageTo", "UserFriendsFragment");
            // The owner's key is passed only when userId parses to the owner's id; otherwise an
            // empty string is sent. The friends entry is visible only when the ids match.
            intent.putExtra("USER_AUTHORIZATION", (MyApplication.getInstance().getOwner().getUserId() == Integer
                    .valueOf(userId).intValue() ? MyApplication.getInstance().getOwner().getKey() : ""));
            intent.putExtra("USER_ID", userId);
            getActivity().startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Ignores the event payload and decides from the stored count. For example, a count of 2 shows
     * the dot and a count of 0 hides it.
     */
    public void onEventMainThread(CommonEntity<List<NewMessageEntity>> sEvent) {
        boolean hasPrivateLetter = AppPreferences.getPrivateLetterCount() > 0;
        if (hasPrivateLetter) {
            privateLetterRedPoint.setVisibility(View.VISIBLE);
        } else {
            privateLetterRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Collapses a string of exactly two identical space-separated words. For example, "Beijing
     * Beijing" becomes "Beijing", while "a b c" and "a b" are returned unchanged.
     */
    private String removeRepeatedWord(final String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] sps = str.split(" ");
            if (sps != null && sps.length == 2) {
                if (sps[0].equals(sps[1])) {
                    return sps[0];
                }
            }
        }
        return str;
    }
}
