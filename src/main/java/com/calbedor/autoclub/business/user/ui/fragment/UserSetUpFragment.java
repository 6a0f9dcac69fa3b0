/*
 * Settings page of the user center. onCreateView inflates the layout, injects the views and click
 * handlers, registers the fragment on the event bus and sets the feedback red point once.
 * LoadDataBegin, loadData and fillUI override BaseFragment hooks: they show a placeholder, measure
 * the image and cache directories into mCacheSize, and then display the formatted size. Clicks
 * clear the cache or log out after a confirm dialog, upload saved network errors, check for
 * updates, or open the feedback and about pages in UserActivity. logoutForClearData wipes the
 * stored login state, and onDestroy unregisters from the bus.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.business.user.request.NetErrorRequest;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.NetErrorEntity;
import com.calbedor.autoclub.common.data.UpdateCheckTask;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.FavoritesDb;
import com.calbedor.autoclub.common.database.PrivateLetterSessionDao;
import com.calbedor.autoclub.common.database.UserDao;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.calbedor.autoclub.common.util.DeviceInfo;
import com.calbedor.autoclub.common.util.DialogUtil;
import com.calbedor.autoclub.common.util.FileSizeCalculator;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.NetErrorReporter;
import com.calbedor.autoclub.common.util.NetworkUtil;
import com.calbedor.autoclub.common.util.StorageUtils2.StorageDirs;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class UserSetUpFragment extends BaseFragment implements View.OnClickListener
{

    private View                mRootView;

    Activity                    mActivity;

    // 退出确认在Dialog处理
    @ViewInject(R.id.user_userinfo_logout)
    TextView                    user_userinfo_logout;

    @ViewInject(R.id.user_setup_rlayout_clearcache)
    RelativeLayout              user_setup_rlayout_clearcache;

    @ViewInject(R.id.user_setup_rlayout_checkversion)
    RelativeLayout              user_setup_rlayout_checkversion;

    @ViewInject(R.id.owner_setup_tv_neterror)
    TextView                    owner_setup_tv_netlog;

    @ViewInject(R.id.user_setup_tv_about)
    TextView                    user_setup_tv_about;
    @ViewInject(R.id.owner_setup_tv_suggestion)
    TextView                    owner_setup_tv_suggestion;

    @ViewInject(R.id.user_setup_tv_push)
    TextView                    user_setup_tv_push;

    @ViewInject(R.id.user_setup_tv_cache_info)
    TextView                    user_setup_tv_cache_info;

    @ViewInject(R.id.user_setup_tv_checkversion_info)
    TextView                    user_setup_tv_checkversion_info;

    /**
     * Shown or hidden from the saved feedback red-point flag each time onEventMainThread runs.
     */
    @ViewInject(R.id.owner_setup_iv_red_point)
    ImageView                   mSettingRedPoint;

    /**
     * Written by loadData and read by fillUI; volatile so a write made on one thread is seen on
     * another. An empty string means the size could not be computed, and fillUI then shows empty
     * text.
     */
    private volatile String     mCacheSize              = "";
    public static final String  TAG                     = "UserSetUpFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated with a null parent, so layout params from the container are not
        // applied to the root.
        mRootView = inflater.inflate(R.layout.user_setup_fragement, null);
        // Injection must come before any use of the @ViewInject fields, including the
        // onEventMainThread call below.
        ViewUtils.inject(this, mRootView);
        super.openThread = true;
        mActivity = this.getActivity();
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Called directly with null to set the red point once at start; the handler never reads
        // its argument, so null is accepted.
        onEventMainThread(null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getActivity() is null when the fragment is detached, so the page-view event is recorded
        // only while attached.
        if (this.getActivity() != null)
        {
            StatsHelper.recordEvent(this.getActivity(), "chezhu_setting_page_pv", "UserSetUpFragment");
        }

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

    }

    @Override
    public void LoadDataBegin()
    {
        // 缓存信息在此处显示
        user_setup_tv_cache_info.setText("正在计算");

    }

    @Override
    public void loadData() throws ApiException
    {
        try
        {
            // Any exception from the size calculation yields an empty size instead of failing the
            // load; no ApiException comes from this body.
            mCacheSize = calculateCacheSize();
        } catch (Exception e)
        {
            mCacheSize = "";
        }

    }

    @Override
    public void fillUI()
    {
        user_setup_tv_cache_info.setText(mCacheSize);
    }

    // 计算缓存的大小
    private String calculateCacheSize() throws Exception
    {
        // Sums the sizes of the image and cache directories, skipping any whose path is empty, and
        // formats the total. For example, sizes of 3000 and 2000 pass 5000 to formatFileSize.
        long imgSize = 0;
        long cacheSize = 0;
        if (!TextUtils.isEmpty(StorageDirs.getImgDir().getPath()))
        {
            imgSize = FileSizeCalculator.getInstance().getDirSize(new File(StorageDirs.getImgDir().getPath()));
        }
        if (!TextUtils.isEmpty(StorageDirs.getCacheDir().getPath()))
        {
            cacheSize = FileSizeCalculator.getInstance().getDirSize(new File(StorageDirs.getCacheDir().getPath()));
        }
        long totalSize = imgSize + cacheSize;

        DebugLog.debugWithTag("OwnerSetUpFragment", "imgSize = " + imgSize + ", cacheSize = " + cacheSize);

        String fileSize = FileSizeCalculator.getInstance().formatFileSize(totalSize);

        return fileSize;
    }

    @Override
    @OnClick({ R.id.user_setup_rlayout_clearcache, R.id.owner_setup_tv_neterror, R.id.owner_setup_tv_suggestion, R.id.user_setup_rlayout_checkversion, R.id.user_setup_tv_about,
            R.id.user_userinfo_logout, R.id.owner_setup_tv_neterror, R.id.user_setup_tv_push })
    public void onClick(View v)
    {
        // A new Intent is built on every click, but only the feedback and about branches use it.
        Intent intent = new Intent();
        switch (v.getId())
        {
        case R.id.user_setup_rlayout_clearcache:
            clearCache();
            UmengEventTracker.trackEvent("v101_userCenter_setting", "个人中心-设置-清除缓存");
            break;
        case R.id.owner_setup_tv_neterror:
            uploadNetErrorLog();
            break;
        case R.id.owner_setup_tv_suggestion:
            intent.setClass(getActivity(), UserActivity.class);
            // The PageTo extra carries the name of the page that UserActivity is asked to show.
            intent.putExtra("PageTo", "UserQualityFragment");
            getActivity().startActivity(intent);
            UmengEventTracker.trackEvent("v101_userCenter_setting", "个人中心-设置-意见反馈");
            break;
        case R.id.user_setup_rlayout_checkversion:
            new UpdateCheckTask(getActivity(), MyApplication.getInstance2().getVersionName()).execute(new String[] { "2" });
            UmengEventTracker.trackEvent("v101_userCenter_setting", "个人中心-设置-检查更新");
            break;
        case R.id.user_setup_tv_about:
            intent.setClass(getActivity(), UserActivity.class);
            intent.putExtra("PageTo", "UserSetUpAboutFragment");
            // This branch starts the activity through the fragment, while the feedback branch
            // calls the activity's startActivity; both open UserActivity.
            startActivity(intent);
            UmengEventTracker.trackEvent("v101_userCenter_setting", "个人中心-设置-关于");
            break;
        case R.id.user_userinfo_logout:
            logout();
            UmengEventTracker.trackEvent("v101_userCenter_setting", "个人中心-设置-退出登录");
            break;
        default:
            break;
        }
    }

    private void logout()
    {
        // Logging out happens only when the user confirms, in UserSetUpLogoutConfirmListener,
        // which receives this fragment.
        DialogUtil.showConfirmDialog(getActivity(), "退出登录", "确定要退出登录吗?", new UserSetUpLogoutConfirmListener(this));
    }

    /**
     * EventBus calls this on the main thread for posted CommonEntity events. Only the saved flag
     * decides the red point, so any event simply refreshes it.
     */
    public void onEventMainThread(CommonEntity<List<NewMessageEntity>> event)
    {

        if (AppPrefs2.getFeedBackRedPoint())
        {
            mSettingRedPoint.setVisibility(View.VISIBLE);
        } else
        {
            mSettingRedPoint.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the logged-in state: the owner info, the auto-login record, the synced favorites,
     * three cached HTTP responses keyed by request name, the history, and all letter sessions. A
     * SQLException from the session delete is only logged, and the earlier steps are not undone.
     */
    final void logoutForClearData()
    {
        MyApplication app = MyApplication.getInstance2();

        app.setOwnerInfo((OwnerEntity) null);
        UserDao.getInstance().clearAutoLogin();
        FavoritesDb.getInstance().deleteSynced();
        HttpCacheDb db = HttpCacheDb.getInstance();
        db.deleteByUrl("UserInfoRequest");
        db.deleteByUrl("FavoriteClubRequest");
        db.deleteByUrl("FavoriteTopicRequest");

        FavoritesDb.getInstance().deleteHistory();// 删除历史列表
        try
        {
            PrivateLetterSessionDao.getInstance().deleteAllSessions();// 删除私信
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

    }

    private void uploadNetErrorLog()
    {
        List<NetErrorEntity> errors = NetErrorReporter.getSavedErrors();
        // A null or empty error list ends with a toast, and nothing is sent.
        if (errors != null && errors.size() > 0)
        {
            String udid = DeviceInfo.getInstance(getActivity()).getDeviceInfoHash();

            String mac = NetworkUtil.getMacAddress();

            String model = Build.MODEL;

            // The saved errors are sent as a JSON array, together with the device hash, the MAC
            // address and the model.
            String params = new Gson().toJson(errors);

            String userId = "";
            String nick = "";
            // Without a session key, userId and nick stay empty strings.
            if (MyApplication.getInstance2().hasSessionKey())
            {
                userId = MyApplication.getInstance2().getUserMoreInfo().getMemberId();
                nick = MyApplication.getInstance2().getUserMoreInfo().getMemberName();
            }
            NetErrorRequest request = new NetErrorRequest(getActivity(), udid, mac, model, userId, nick, params);
            // The upload task receives this fragment and the built request, and it is started
            // right away.
            UserSetUpLogUploadTask task = new UserSetUpLogUploadTask(this, request);
            task.execute();
        } else
        {
            ToastUtils.showToast(getActivity(), "暂无日志可上传");
        }
    }

    /*
     * 清除缓存
     */
    private void clearCache()
    {
        // The cache is cleared only when the user confirms, in UserSetUpClearCacheConfirmListener.
        DialogUtil.showConfirmDialog(getActivity(), "提示", "确定清除缓存吗?", new UserSetUpClearCacheConfirmListener(this));
    }

    @Override
    public void onDestroy()
    {
        // Unregisters before super.onDestroy, matching the register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
