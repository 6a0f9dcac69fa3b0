package com.calbedor.autoclub.common.analytics;

import android.content.Context;

import com.calbedor.statistics.StatisticsAgent;
import com.calbedor.autoclub.common.database.AppPreferences;

/**
 * Statistics reporter class
 * Handles statistics tracking and reporting
 */
public class StatsReporter {
    // Page view constants
    public static final String SELECTION_LIST_PAGE_PV = "chezhu_selection_list_page_pv";

    /**
     * Every value has the form chezhu_<page>_page_pv; for example, ABOUT_PAGE_PV is
     * chezhu_about_page_pv.
     */
    public static final String SUPER_NAVIGATION_PAGE_PV = "chezhu_super_navigation_page_pv";

    public static final String CLUB_LIST_PAGE_PV = "chezhu_club_list_page_pv";

    public static final String CLUB_POST_TOPIC_PAGE_PV = "chezhu_club_post_topic_page_pv";

    public static final String CLUB_DETAIL_PAGE_PV = "chezhu_club_detail_page_pv";

    public static final String ACTIVITY_LIST_PAGE_PV = "chezhu_activity_list_page_pv";

    public static final String USER_CENTER_PAGE_PV = "chezhu_user_center_page_pv";

    public static final String ACTIVITY_DETAIL_PAGE_PV = "chezhu_activity_detail_page_pv";

    public static final String MY_CENTER_PAGE_PV = "chezhu_my_center_page_pv";

    public static final String MY_FRIEND_PAGE_PV = "chezhu_my_friend_page_pv";

    public static final String MESSAGE_LIST_PAGE_PV = "chezhu_message_list_page_pv";

    public static final String MESSAGE_DETAIL_PAGE_PV = "chezhu_message_detail_page_pv";

    public static final String MY_CAR_PAGE_PV = "chezhu_my_car_page_pv";

    public static final String MY_TOPIC_PAGE_PV = "chezhu_my_topic_page_pv";

    public static final String MY_COLLECTION_PAGE_PV = "chezhu_my_collection_page_pv";

    public static final String MY_DRAFT_PAGE_PV = "chezhu_my_draft_page_pv";

    public static final String MY_ACTIVITY_PAGE_PV = "chezhu_my_activity_page_pv";

    public static final String MY_STORE_PAGE_PV = "chezhu_my_store_page_pv";

    public static final String SETTING_PAGE_PV = "chezhu_setting_page_pv";

    public static final String FEEDBACK_LIST_PAGE_PV = "chezhu_feedback_list_page_pv";

    public static final String POST_FEEDBACK_PAGE_PV = "chezhu_post_feedback_page_pv";

    public static final String LOG_SETTING_PAGE_PV = "chezhu_log_setting_page_pv";

    public static final String ABOUT_PAGE_PV = "chezhu_about_page_pv";

    /**
     * Initialize statistics tracking
     * @param context Application context
     */
    public static void initStats(Context context) {
        // Sets up the agent in a fixed sequence: init, report mode 1, register, then onAppStart.
        // Unlike the record methods, this does not check the statistics switch, so it runs even
        // when statistics are off.
        StatisticsAgent.init(false, "http://app.stats.example/");
        StatisticsAgent.setReportMode(context, 1);
        StatisticsAgent.register(context);
        StatisticsAgent.onAppStart(context);
    }

    /**
     * Record the start of a page view
     * @param context Calling context
     * @param statsType Statistics type
     * @param pageName Page name
     */
    public static void recordPageStart(Context context, String statsType, String pageName) {
        // The switch is read on every call. If it changes between a page start and its end, one of
        // the pair is recorded without the other.
        if (AppPreferences.isAutohomeStatisticsOpen()) {
            StatisticsAgent.onPageStart(context, statsType, pageName);
        }
    }

    /**
     * Record the end of a page view
     * @param context Calling context
     * @param statsType Statistics type
     * @param pageName Page name
     */
    public static void recordPageEnd(Context context, String statsType, String pageName) {
        if (AppPreferences.isAutohomeStatisticsOpen()) {
            StatisticsAgent.onPageEnd(context, statsType, pageName);
        }
    }

    /**
     * Record an event
     * @param context Calling context
     * @param pageName Page name
     * @param action Action performed
     */
    public static void recordEvent(Context context, String pageName, String action) {
        // Uses the same gate as the page calls. With statistics off, events are dropped, not
        // queued.
        if (AppPreferences.isAutohomeStatisticsOpen()) {
            StatisticsAgent.onEvent(context, pageName, action);
        }
    }

}
