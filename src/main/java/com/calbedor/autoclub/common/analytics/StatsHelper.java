/*
 * Wraps a statistics agent. initStats configures and starts the agent with a context, and the
 * three record methods forward user events and page start and end marks to it. Each record method
 * first checks a switch stored in AppPrefs2 and does nothing when the switch is off, so reporting
 * can be turned off without changing any callers. recordPageEnter maps to onPageStart and
 * recordPageLeave to onPageEnd, so a page visit is marked by a pair of calls with the same pageId.
 */
package com.calbedor.autoclub.common.analytics;

import android.content.Context;

import com.calbedor.autoclub.common.database.AppPrefs2;

public class StatsHelper {
	
	//超级导航
	public static final String SUPER_NAVIGATION_PAGE_PV = "chezhu_super_navigation_page_pv";
	//选车列表
	public static final String SELECTION_LIST_PAGE_PV = "chezhu_selection_list_page_pv";
	//论坛列表
	public static final String CLUB_LIST_PAGE_PV = "chezhu_club_list_page_pv";
	//论坛发帖
	public static final String CLUB_POST_TOPIC_PAGE_PV = "chezhu_club_post_topic_page_pv";
	//论坛详情
	public static final String CLUB_DETAIL_PAGE_PV = "chezhu_club_detail_page_pv";
	//活动列表
	public static final String ACTIVITY_LIST_PAGE_PV = "chezhu_activity_list_page_pv";
	//用户中心
	public static final String USER_CENTER_PAGE_PV = "chezhu_user_center_page_pv";
	//活动详情
	public static final String ACTIVITY_DETAIL_PAGE_PV = "chezhu_activity_detail_page_pv";
	//我的页
	public static final String MY_CENTER_PAGE_PV = "chezhu_my_center_page_pv";
	//我的好友
	public static final String MY_FRIEND_PAGE_PV = "chezhu_my_friend_page_pv";
	//消息列表
	public static final String MESSAGE_LIST_PAGE_PV = "chezhu_message_list_page_pv";
	//消息详情
	public static final String MESSAGE_DETAIL_PAGE_PV = "chezhu_message_detail_page_pv";
	//我的车库
	public static final String MY_CAR_PAGE_PV = "chezhu_my_car_page_pv";
	//我的话题
	public static final String MY_TOPIC_PAGE_PV = "chezhu_my_topic_page_pv";
	//我的收藏
	public static final String MY_COLLECTION_PAGE_PV = "chezhu_my_collection_page_pv";
	//我的草稿箱
	public static final String MY_DRAFT_PAGE_PV = "chezhu_my_draft_page_pv";
	//我的活动
	public static final String MY_ACTIVITY_PAGE_PV = "chezhu_my_activity_page_pv";
	//我的商店
	public static final String MY_STORE_PAGE_PV = "chezhu_my_store_page_pv";
	//设置
	public static final String SETTING_PAGE_PV = "chezhu_setting_page_pv";
	//反馈列表
	public static final String FEEDBACK_LIST_PAGE_PV = "chezhu_feedback_list_page_pv";
	//发表反馈
	public static final String POST_FEEDBACK_PAGE_PV = "chezhu_post_feedback_page_pv";
	//日志设置
	public static final String LOG_SETTING_PAGE_PV = "chezhu_log_setting_page_pv";
	//关于页面
	public static final String ABOUT_PAGE_PV = "chezhu_about_page_pv";

	/**
	 * 初始化统计设置
	 *
	 */
	public static void initStats(Context context){

		// Debug mode is off and the collection URL is fixed here. Both go to init, which is called
		// before setSendMode, start and upload, so the agent is configured before any other call
		// reaches it.
		boolean debug = false;
		String spiderUrl = "http://app.stats.example/";

		com.calbedor.stats.StatsAgent.init(debug,spiderUrl);
		com.calbedor.stats.StatsAgent.setSendMode(context, 1);
		
		// The agent is started and then asked to upload immediately, within the same
		// initialisation call.
		com.calbedor.stats.StatsAgent.start(context);
		com.calbedor.stats.StatsAgent.upload(context);
		
	}
	
	 /**
     * 用户行为统计
     * @param context
     * @param eventId
     * @param label
     */
    public static void recordEvent(Context context, String eventId, String label) {
    	// The switch is read on every call rather than once at init, so turning it on or off takes
    	// effect from the next event.
    	if (AppPrefs2.isOpenAutohomeStatistics()) {
    		com.calbedor.stats.StatsAgent.onEvent(context, eventId, label);
		}
    }
	/**
	 * 离开页面
	 * @param context
	 * @param pageId
	 * @param label
	 */
	public static void recordPageLeave(Context context, String pageId ,String label){
		// Gated by the same switch as recordEvent. If the switch changes between enter and leave,
		// only one half of the pair is reported.
		if (AppPrefs2.isOpenAutohomeStatistics()) {
			com.calbedor.stats.StatsAgent.onPageEnd(context, pageId, label);
		}
	}

	/**
	 * 进入页面
	 * @param context
	 * @param pageId
	 * @param label
	 */
	public static void recordPageEnter(Context context, String pageId ,String label){
		if (AppPrefs2.isOpenAutohomeStatistics()) {
			com.calbedor.stats.StatsAgent.onPageStart(context, pageId, label);
		}
	}

}
