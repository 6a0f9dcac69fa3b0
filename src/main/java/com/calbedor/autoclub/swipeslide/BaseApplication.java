/*
 * A base Application that holds a static reference to itself and a list of live activities in the
 * order they were added, where the last entry is treated as the top. SwipeSlideActivity adds and
 * removes itself in this list. SlideUtils reads it to find the activity beneath the top one.
 */
package com.calbedor.autoclub.swipeslide;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public abstract class BaseApplication extends Application {
    /** 存储打开的 Activity */
    protected ArrayList<Activity> activities = new ArrayList<Activity>();
    /** 保存当前 Application 实例 */
    protected static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until the Application's onCreate has run.
        instance = this;
    }

    /**
     * 添加 Activity 对象至 Stack
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 移除 Activity 对象从 Stack
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 清空所有 Activity
     */
    public void clearActivities() {
        activities.clear();
    }

    /**
     * 最前面 Activity 实例停止
     */
    public void finishTopActivity() {
        int count = activities.size();
        // Acts only when at least two activities are tracked, so the last remaining one is never
        // finished here.
        if (count > 1) {
            Activity activity = activities.get(count - 1);
            activities.remove(activity);
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
    }

    /**
     * @return 当前应用的Application实例
     */
    public static BaseApplication getInstance() {
        return instance;
    }
}
