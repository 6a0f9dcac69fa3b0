/*
 * Application subclass that sets up process-wide services and holds shared state for the app. In
 * onCreate it installs the crash handler and publishes the static instance and context. It then
 * creates a single-thread executor, stores the version code in preferences and reads the channel
 * from manifest metadata. After that it fills the topic icon table and records screen size and
 * version. The signed-in owner and a derived profile are loaded lazily and cached. Activities can
 * be tracked in one flat list or in titled groups so that they can be finished together.
 */
package com.calbedor.autoclub;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.account.bean.UserMoreInfoResultEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.UserDao;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.util.ImageLoader2;
import com.calbedor.autoclub.swipeslide.BaseApplication;
import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends BaseApplication {

    static final String TAG = "MyApplication";

    private static MyApplication instance2;
    private static Context appContext;

    public static float density = 2.0F;

    /**
     * Pixel sizes from the display metrics, refreshed in onCreate and on every getScreenWidth
     * call; screenHeight has no getter and keeps the value from the last refresh.
     */
    public int screenWidth;
    public int screenHeight;

    public int mainTabIndex;

    /**
     * A single thread runs submitted tasks one at a time in submission order; the field is null
     * until onCreate.
     */
    private ExecutorService executor;

    //可访问的host列表
    private List<String> allowedHosts;

    /**
     * The public counters and flags below are not updated by any method of this class.
     */
    public int activityCount = 0;

    public int resumedCount = 0;

    public boolean isAppVisible = true;

    public long launchTime = 0;

    public String extraKey;
    public String extraValue;

    /**
     * Separate from the isLoggedIn() method, which ignores this field and asks UserDao instead.
     */
    public boolean isLoggedIn = false;

    public boolean isNetworkReady = false;

    private String deviceId = null;

    public int extraCount = 0;

    // 1 on large screens (set by the splash), read by nobody yet
    public int deviceType;

    // the user's own VIP flag shown in private letters; never set, so 0
    public int vipFlag;

    /**
     * Cache filled by getOwnerInfo; storing null through setOwnerInfo makes the next read reload
     * from UserDao.
     */
    private OwnerEntity ownerInfo;
    /**
     * Built once by getUserMoreInfo and then kept until setUserMoreInfo replaces it.
     */
    private UserMoreInfoResultEntity userMoreInfo;

    /**
     * 保证整个程序在退出时能全部退出
     */
    private List<Activity> activityStack = new ArrayList<Activity>();

    /**
     * Insertion-ordered map from group title to its activities; a list may hold the same activity
     * more than once.
     */
    private Map<String, List<Activity>> activityGroups = new LinkedHashMap<String, List<Activity>>();
    public HashMap<String, Integer> topicIconMap = new HashMap<String, Integer>();
    /**
     * Both fields refer to the same map object, so entries written through either name appear
     * under both; reassigning one field does not change the other.
     */
    public HashMap<String, Integer> topicIcons = topicIconMap;

    private String umengChannel = null;
    private String channelOverride = null;

    /**
     * Version values stay 0 and null until loadVersionInfo succeeds; the getters retry while they
     * are unset.
     */
    private int versionCode;
    private String versionName;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns null before onCreate has run; the lock guards only this read.
     */
    public static synchronized MyApplication getInstance2() {
        return instance2;
    }

    /**
     * Hides BaseApplication.getInstance so that callers reach this class's members.
     */
    public static MyApplication getInstance() {
        // Returns BaseApplication's instance cast to this class; a null value stays null.
        return (MyApplication) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化百度地图SDK
        SDKInitializer.initialize(this);

		// Installed before the remaining setup so that an uncaught exception in later steps
		// reaches CrashHandler.
		CrashHandler.getInstance().init(getApplicationContext());
		MyApplication.instance2 = this;
		MyApplication.appContext = getApplicationContext();
		executor = Executors.newSingleThreadExecutor();
		// Any exception in this block, such as missing metadata or an unknown package, skips the
		// rest of the block. In that case umengChannel stays null and initStatistics does not run,
		// but onCreate continues.
		try {
			// getInstance2 is already this, because instance2 is assigned just above.
			AppPrefs2.setVersionCode(getInstance2()
					.getPackageManager()
					.getPackageInfo(getInstance2().getPackageName(), 0).versionCode);
			ApplicationInfo info = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
			// getString yields null when the channel is stored as a number. For example, a value
			// of 1001 falls through to getInt and becomes "1001"; a missing key gives 0, which
			// becomes null.
			String name = info.metaData.getString("UMENG_CHANNEL");
			if (name == null || (name != null && name.equals(""))) {
				name = String.valueOf(info.metaData.getInt("UMENG_CHANNEL"));
				if ("0".equals(name)) {
					name = null;
				}
			}
			umengChannel = name;
			initStatistics();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageLoader2.init(getApplicationContext()); // 初始化imageLoader

        initTopicIcons();
        initScreenSize();
        loadVersionInfo();

        initDisplayMetrics();

    }

    private void initDisplayMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only the preferences are written here; the fields are set by initScreenSize, and the
        // static density keeps its initial value.
        AppPrefs2.setScreenWidth(dm.widthPixels);
        AppPrefs2.setScreenHeight(dm.heightPixels);
        AppPrefs2.setScreenDensity(dm.density);
    }

    private void initStatistics() {
        StatsHelper.initStats(getApplicationContext());

    }

    public boolean isLoggedIn() {
        return UserDao.getInstance().hasAutoLoginUser();
    }

    /**
     * Clears the table first so that a repeated call does not keep stale keys; the last two keys
     * share the same no-image drawable.
     */
    private void initTopicIcons() {
        topicIconMap.clear();
        topicIconMap.put("荐", R.drawable.topic_icon_jian);
        topicIconMap.put("精", R.drawable.topic_icon_jing);
        topicIconMap.put("视", R.drawable.topic_icon_shi);
        topicIconMap.put("图", R.drawable.topic_icon_tu);
        topicIconMap.put("官", R.drawable.topic_icon_guan);
        topicIconMap.put("票", R.drawable.topic_icon_piao);

        topicIconMap.put("商", R.drawable.topic_icon_shang);
        topicIconMap.put("问", R.drawable.topic_icon_wen);
        topicIconMap.put("购", R.drawable.topic_icon_gou);

        topicIconMap.put("空", R.drawable.topic_icon_no_img);
        topicIconMap.put("活", R.drawable.topic_icon_no_img);
    }

    public boolean isPostAllowed() {
        return AppPrefs2.isAllowPost();
    }

    public boolean isAuthenticated() {
        return AppPrefs2.isPhoneAuth();
    }

    /**
     * Compares the top activity of the first task returned by getRunningTasks(1) with this app's
     * package. It expects at least one task, because get(0) on an empty list throws.
     */
    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) MyApplication.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> task = am.getRunningTasks(1);
        ComponentName topActivity = task.get(0).topActivity;
        if (!TextUtils.isEmpty(topActivity.getPackageName())
                && topActivity.getPackageName().equals(
                MyApplication.getAppContext().getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Builds the default list on the first call only; the live list is returned, so changes made
     * by callers persist.
     */
    public List<String> getAllowedHosts() {
        if (allowedHosts == null) {
            allowedHosts = new ArrayList<String>();
            allowedHosts.add("calbedor.com.cn");
            allowedHosts.add("qichecdn.com");
            allowedHosts.add("autoimg.cn");
            allowedHosts.add("youku.com");
            allowedHosts.add("ykimg.com");
            allowedHosts.add("about:blank");
        }
        return allowedHosts;
    }

    /**
     * A null or empty argument is ignored and the previous list stays. Otherwise "about:blank" is
     * appended to the caller's own list, so ["a.com"] becomes ["a.com", "about:blank"], and
     * passing that list again adds a second entry.
     */
    public void setAllowedHosts(List<String> allowedHosts) {
        if (allowedHosts != null && allowedHosts.size() != 0) {
            allowedHosts.add("about:blank");
            this.allowedHosts = allowedHosts;
        }
    }

    public void setOwnerInfo(OwnerEntity ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    /**
     * While UserDao returns null, every call queries it again.
     */
    public OwnerEntity getOwnerInfo() {
        if (ownerInfo == null) {
            ownerInfo = UserDao.getInstance().getAutoLoginUser();
        }
        return ownerInfo;
    }

    /**
     * These three aliases all go through getOwnerInfo and share its lazy load and cache.
     */
    public OwnerEntity getOwner() { return getOwnerInfo(); }

    public OwnerEntity getLoginUser() { return getOwnerInfo(); }

    public OwnerEntity getUserInfo() { return getOwnerInfo(); }

    /**
     * Needs a non-null owner from getOwnerInfo, since getKey is called on the result directly.
     */
    public boolean hasSessionKey() {
        return !TextUtils.isEmpty(getOwnerInfo().getKey());
    }

    public UserMoreInfoResultEntity getUserMoreInfo() {
        // Nothing is built without a session key, and null is returned when no profile has been
        // set.
        if (userMoreInfo == null && hasSessionKey()) {

            userMoreInfo = new UserMoreInfoResultEntity();

            userMoreInfo.setMemberId(getOwnerInfo().getMemberId() + "");
            userMoreInfo
                    .setIsAllowPost((AppPrefs2.isAllowPost()) ? 0 : 1);
            userMoreInfo.setIsAuth(AppPrefs2.getAuthStatus());
            // Sex codes other than 0, 1 and 2 leave the sex unset.
            switch (getOwnerInfo().getSex()) {
                case 0:
                    userMoreInfo.setSex(getString(R.string.user_sex_secret));
                    break;
                case 1:
                    userMoreInfo.setSex(getString(R.string.user_sex_male));
                    break;
                case 2:
                    userMoreInfo.setSex(getString(R.string.user_sex_female));
                    break;
            }
            // An empty area name leaves the area unset.
            if (!TextUtils.isEmpty(getOwnerInfo().getAreaname())) {
                userMoreInfo.setAreaName(getOwnerInfo().getAreaname());
            }
            userMoreInfo.setMemberName(getOwnerInfo().getNickname());
            userMoreInfo.setGrade(getOwnerInfo().getLevle());
            userMoreInfo.setMinPic(getOwnerInfo().getMinpic());
        }
        return userMoreInfo;
    }

    public void setUserMoreInfo(UserMoreInfoResultEntity userMoreInfo) {
        this.userMoreInfo = userMoreInfo;
    }

    /**
     * 加入到管理数组中
     *
     */
    public void addActivity2(Activity activity) {
        // No duplicate check is made; an activity added twice is finished twice by
        // finishAllActivities.
        activityStack.add(activity);
    }

    /**
     * 结束管理数组中的全部activity并清空
     */
    public void finishAllActivities() {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            activity.finish();
        }
        // Cleared only after every tracked activity has had finish called.
        activityStack.clear();
    }

    /**
     * Drops the references to tracked activities when the main screen goes away. The executor is
     * kept: the exit report is still queued on it.
     */
    public void releaseResources() {
        activityStack.clear();
        activityGroups.clear();
        // The two local collections are emptied without calling finish on their activities;
        // clearActivities comes from BaseApplication.
        clearActivities();
    }

    /**
     * A focusable popup of the given width and wrapped height that closes on a touch outside it.
     */
    public static PopupWindow createPopupWindow(View contentView, int width) {
        PopupWindow window = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches dismiss the popup, which older
        // platform versions require.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        return window;
    }

    public String normalizeImageHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.replaceAll("club0.autoimg.cn|club1.autoimg.cn",
                    "img.calbedor.com.cn");
        }
        return url;
    }

    public void addActivityToGroup(String groupTitle, Activity activity) {
        // The first activity for a title creates that title's list; later ones are appended,
        // duplicates included.
        if (!activityGroups.containsKey(groupTitle)) {
            List<Activity> activityList = new ArrayList<Activity>();
            activityList.add(activity);
            activityGroups.put(groupTitle, activityList);
        } else {
            List<Activity> activityList = activityGroups.get(groupTitle);
            activityList.add(activity);
        }
    }

    /**
     * An unknown title does nothing; a known group is finished in list order and then removed from
     * the map.
     */
    public void finishActivityGroup(String groupTitle) {
        List<Activity> activityList = activityGroups.get(groupTitle);
        if (activityList != null) {
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                activity.finish();
            }
            activityGroups.remove(groupTitle);
        }
    }

    public void removeActivityFromGroup(String groupTitle, Activity activity) {
        List<Activity> activityList = activityGroups.get(groupTitle);
        if (activityList != null && activityList.size() > 0) {
            // Removes only the first matching entry, and the title stays in the map even when its
            // list becomes empty.
            activityList.remove(activity);
        }
    }

    public String getUmengChannel() {
        return umengChannel;
    }

    public int getScreenWidth() {
        // Metrics are read again on each call, so a changed display size is picked up and
        // screenHeight is refreshed too.
        initScreenSize();
        return screenWidth;
    }

    private void initScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public int getVersionCode() {
        // A failed load leaves the code at 0, so the next call tries again.
        if (versionCode <= 0) {
            loadVersionInfo();
        }
        return versionCode;
    }

    public String getAppVersion() { return getVersionName(); }

    public String getVersionName() {
        // A null or empty name triggers a reload.
        if (TextUtils.isEmpty(versionName)) {
            loadVersionInfo();
        }
        return versionName;
    }

    private void loadVersionInfo() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            this.versionCode = pi.versionCode;
            this.versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until onCreate creates the executor.
     */
    public ExecutorService getExecutor() {
        return executor;
    }

}
