/*
 * Handles navigation and load events from a TopicFragment's WebView. shouldOverrideUrlLoading
 * decodes each URL twice and acts on its start. "actionfrom" links are split on U+32A3 into an
 * action name and arguments that open topics, image viewers, user pages, forums, maps, web pages
 * or replies. "callplayer:" links start video playback, and any other URL is loaded again in the
 * same WebView. onPageFinished completes a page change (pending floor jump, page controls,
 * next-page prefetch) and hides the error layout; onReceivedError shows it. Both read and write
 * TopicFragment state directly, including targetFloor, needReload and isLoading.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.BrowseLargeActivity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.activity.LocationActivity;
import com.calbedor.autoclub.business.club.ui.activity.VideoViewPlayingActivity;
import com.calbedor.autoclub.business.common.ui.activity.WebViewActivity;
import com.calbedor.autoclub.business.discovery.ui.activity.ActivityDetailsActivity;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity;
import com.calbedor.autoclub.common.data.FavoritesManager;
import com.calbedor.autoclub.common.util.NetworkUtil;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TopicWebViewClient extends WebViewClient {
    final TopicFragment fragment;

    TopicWebViewClient(TopicFragment fragment) {
        this.fragment = fragment;
    }

    // 拦截页面内链接：处理 actionfrom/callplayer 动作，其余链接在当前 WebView 中加载
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The undecoded URL is kept for the plain-link reload at the end.
        String rawUrl = url;
        try {
            // Decoding twice turns doubly percent-encoded arguments into plain text, e.g. "%2541"
            // becomes "%41" and then "A"; it also turns '+' into a space. If decoding throws, the
            // exception is printed and url keeps the value it had reached.
            url = URLDecoder.decode(url, "utf-8");
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url.startsWith("actionfrom")) {
            // Element 0 is the action name and the rest are its arguments; a missing argument
            // makes the indexed reads throw ArrayIndexOutOfBoundsException, and only openlbs
            // catches that.
            String actionto[] = url.split("\u32a3");
            switch (actionto[0]) {
                case "actionfrom:opentopic":
                    Gson gson = new Gson();
                    // actionto[1] holds JSON for a TopicBean with the topic, page, floor, forum
                    // and owner.
                    TopicFragment.TopicBean topicBean = gson.fromJson(actionto[1], TopicFragment.TopicBean.class);
                    // For the topic already shown, the same page scrolls at once through
                    // JavaScript. Another page is loaded, and targetFloor is stored so that
                    // onPageFinished schedules the scroll.
                    if (fragment.topicId == topicBean.getTopicId()) {
                        if (fragment.currentPage == topicBean.getPageIndex()) {
                            view.loadUrl("javascript:reposition(" + topicBean.getFloor() + ")");
                        } else {
                            fragment.loadUrlForPage(topicBean.getPageIndex());
                            fragment.targetFloor = topicBean.getFloor();
                        }
                    } else {
                        // A different topic opens in a new ClubActivity showing TopicFragment,
                        // with the target page, floor and owner as extras.
                        TopicEntity topicEntity = new TopicEntity();
                        topicEntity.setBbs(topicBean.getBbs());
                        topicEntity.setBbsId("" + topicBean.getBbsId());
                        topicEntity.setTopicid(topicBean.getTopicId());
                        topicEntity.setTopicTitle(topicBean.getTitle());
                        Intent topicIntent = new Intent();
                        topicIntent.setClass(fragment.getActivity(), ClubActivity.class);
                        topicIntent.putExtra("PageTo",
                                "TopicFragment");
                        topicIntent.putExtra("topicentity", topicEntity);
                        topicIntent.putExtra("Page", topicBean.getPageIndex());
                        topicIntent.putExtra("Floor", topicBean.getFloor());
                        topicIntent.putExtra("Owner", topicBean.getOwner());
                        fragment.getActivity().startActivity(topicIntent);
                    }

                    break;
                case "actionfrom:clickshare":
                    UmengEventTracker.trackEvent("v101_club_topicPage",
                            "论坛-帖子最终页-点击帖子内容中分享按钮");
                    fragment.share();
                    break;
                case "actionfrom:sp2":
                    UmengEventTracker.trackEvent("v101_club_topicPage",
                            "论坛-帖子最终页-读图模式");
                    Intent loadlargeIntent = new Intent();
                    loadlargeIntent.setClass(fragment.getActivity(),
                            BrowseLargeActivity.class);
                    loadlargeIntent.putExtra("PageFrom",
                            "TopicFragment");
                    loadlargeIntent.putExtra("PageTo",
                            "TopicImageFragment");
                    // Unlike "sp" below, this sets SINGLE_PIC_KEY, so TopicImageFragment shows
                    // only actionto[1] instead of loading the topic's whole image list.
                    loadlargeIntent.putExtra(TopicImageFragment.SINGLE_PIC_KEY, true);
                    loadlargeIntent.putExtra(TopicImageFragment.SELECT_IMAGE_KEY,
                            actionto[1]);
                    loadlargeIntent.putExtra("TopicId",
                            fragment.topicId);
                    loadlargeIntent.putExtra("TopicTitle",
                            fragment.topicTitle);
                    loadlargeIntent.putExtra("BbsId",
                            fragment.bbsId);
                    loadlargeIntent.putExtra("Bbs",
                            fragment.bbs);

                    fragment.getActivity().startActivity(loadlargeIntent);
                    break;
                case "actionfrom:qr":
                    UmengEventTracker.trackEvent("v101_club_topicPage",
                            "论坛-帖子最终页-回复某楼");
                    // Arguments are [1] reply id, [2] name and [3] floor, which must parse as an
                    // int.
                    fragment.replyFloor = Integer.parseInt(actionto[3]);
                    fragment.replyName = actionto[2];
                    fragment.replyId = actionto[1];
                    fragment.gotoReply(fragment.replyId);

                    break;
                case "actionfrom:sp":
                    UmengEventTracker.trackEvent("v101_club_topicPage",
                            "论坛-帖子最终页-读图模式");
                    Intent loadIntent = new Intent();

                    loadIntent.setClass(fragment.getActivity(),
                            BrowseLargeActivity.class);
                    loadIntent.putExtra("PageFrom",
                            "TopicFragment");
                    loadIntent.putExtra("PageTo",
                            "TopicImageFragment");
                    loadIntent.putExtra(TopicImageFragment.SELECT_IMAGE_KEY,
                            actionto[1]);
                    loadIntent.putExtra("TopicId",
                            fragment.topicId);
                    loadIntent.putExtra("TopicTitle",
                            fragment.topicTitle);
                    loadIntent.putExtra("BbsId",
                            fragment.bbsId);
                    loadIntent.putExtra("Bbs",
                            fragment.bbs);

                    fragment.getActivity().startActivity(loadIntent);
                    break;
                case "actionfrom:su":
                    UmengEventTracker.trackEvent("v101_club_topicPage",
                            "论坛-帖子最终页-点击头像名称进入他人主页");
                    Intent userIntent = new Intent();
                    userIntent.setClass(fragment.getActivity(), UserActivity.class);
                    userIntent.putExtra("PageFrom",
                            "TopicFragment");
                    userIntent.putExtra("PageTo",
                            "UserInfoFragment");
                    userIntent.putExtra("USER_ID", actionto[1]);
                    fragment.getActivity().startActivity(userIntent);

                    break;
                case "actionfrom:openbbs":
                    UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-点击论坛链接");
                    ClubEntity clubentity = new ClubEntity();
                    // Arguments are [1] bbs (also converted to a type id), [2] a numeric bbs id and
                    // [3] the name.
                    clubentity.setBbsType(actionto[1]);
                    clubentity.setTypeId(ClubEntity.bbsToTypeId(actionto[1]));
                    clubentity.setBbsId(Integer.parseInt(actionto[2]));
                    clubentity.setBbsName(actionto[3]);


                    // The forum is stored in favorites as eTopicClub before it opens.
                    FavoritesManager.getInstance().saveFavorite(clubentity,
                            FavoritesDBEntity.DbSaveTypeEnum.eTopicClub);

                    Intent clubIntent = new Intent();
                    clubIntent.setClass(fragment.getActivity(),
                            ClubActivity.class);
                    clubIntent.putExtra("PageTo",
                            "ClubFragment");
                    clubIntent.putExtra("PageFrom",
                            "TopicFragment");
                    clubIntent.putExtra("clubentity", clubentity);
                    clubIntent.putExtra("IsBack", true);
                    fragment.getActivity().startActivity(clubIntent);
                    break;
                case "actionfrom:openlbs":
                    UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-点击地理位置");
                    try {
                    // actionto[1] holds two comma-separated numbers; the second is passed to
                    // PoiInfoEntitiy before the first, e.g. "116.4,39.9" gives 39.9 then 116.4. A
                    // missing part or a non-numeric value is caught and printed, and no map opens.
                    String[] LatLon = actionto[1].split(",");
                    PoiInfoEntitiy poiInfoEnttiy = new PoiInfoEntitiy(actionto[2], actionto[3], Double.valueOf(LatLon[1]), Double.valueOf(LatLon[0]));
                    Intent map = new Intent();
                    map.setClass(fragment.getActivity(), LocationActivity.class);
                    map.putExtra("vicinity_info_entity", poiInfoEnttiy);
                    fragment.startActivity(map);
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case "actionfrom:opennew":
                    String weburl = actionto[1];
                    //正则
                    Pattern pattern = Pattern.compile("http://club.forum.example/bbs/thread-(o|c|a)-\\d*-\\d*-1.html");
                    Matcher matcher = pattern.matcher(weburl);
                    if (matcher != null && matcher.matches()) {

                        // Worked example: for ".../bbs/thread-c-123-456-1.html",
                        // indexOf("/thread")+8 skips "/thread-", the substring up to ".html" is
                        // "c-123-456-1", and splitting gives bbs "c", bbsId "123" and topic id
                        // 456. An empty topic digit run makes parseInt throw
                        // NumberFormatException.
                        String keystrings = weburl.substring(weburl.indexOf("/thread") + 8, weburl.indexOf(".html"));
                        String[] keys = keystrings.split("-");
                        if (keys != null && keys.length == 4) {
                            TopicEntity topicEntity = new TopicEntity();
                            topicEntity.setTopicid(Integer.parseInt(keys[2]));
                            topicEntity.setBbs(keys[0]);
                            topicEntity.setBbsId(keys[1]);


                            Intent topicIntent = new Intent();
                            topicIntent.setClass(fragment.getActivity(),
                                    ClubActivity.class);
                            topicIntent.putExtra("PageTo",
                                    "TopicFragment");
                            topicIntent.putExtra("PageFrom",
                                    "TopicFragment");
                            topicIntent.putExtra("topicentity", topicEntity);
                            fragment.getActivity().startActivity(topicIntent);
                        }
                    } else {
                        // URLs that do not match the thread pattern open in WebViewActivity
                        // without a footer.
                        Intent webViewIntent = new Intent();
                        webViewIntent.setClass(fragment.getActivity(), WebViewActivity.class);
                        webViewIntent.putExtra("PageTo", "WebViewActivity");
                        webViewIntent.putExtra("PageFrom", "TopicFragment");
                        webViewIntent.putExtra("PageUrl", weburl);
                        webViewIntent.putExtra("PageType", "WebViewActivity_Nofooter");

                        fragment.getActivity().startActivity(webViewIntent);
                    }
                    break;

                case "actionfrom:clubapp":
                    Intent appIntent = new Intent();
                    appIntent.setClass(fragment.getActivity(), ActivityDetailsActivity.class);
                    appIntent.putExtra("activity_url", actionto[1]);
                    appIntent.putExtra("activity_title", "");
                    fragment.startActivity(appIntent);
                    break;

                // Unknown actions are ignored, and the link is still reported as handled.
                default:
                    break;
            }
        } else if (url.startsWith("callplayer:")) {
            String urls[] = url.split("\u32a3");
            // A callplayer link needs a second part, the video URL; otherwise nothing happens.
            if (urls != null && urls.length >= 2) {
                Intent intent = new Intent(fragment.getActivity(), VideoViewPlayingActivity.class);
                intent.putExtra("playVideoUrl", urls[1]);
                fragment.getActivity().startActivity(intent);
            }
        } else {
            view.loadUrl(rawUrl);
        }
        // Returning true for every URL means the WebView never navigates by itself; even plain
        // links go through the loadUrl call above.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    // 点击超级链接，webview.loadURL之后，页面加载完毕调用
    @Override
    public void onPageFinished(WebView view, String url) {

        // -1 means no floor jump is pending; RepositionRunnable resets the value after it runs 500
        // ms later.
        if (fragment.targetFloor != -1) {
            // 判断是否往下加载某楼，如果是，延迟加载，引导到该楼
            fragment._handler.postDelayed(new RepositionRunnable(this,view), 500);

        }
        // The page title is copied into topicTitle after each load; the image-viewer intents above
        // pass it on.
        fragment.topicTitle = view.getTitle();
        // needReload is consumed once, so the page controls and prefetch are updated only for a
        // load that set it, using lastPage, pageSize and currentPage.
        if (fragment.needReload) {
            fragment.needReload = false;
            // 预加载下一页
            int nextPage = fragment.currentPage;

            fragment.prefetchNextPage(nextPage);

            fragment.pagePicker.setPageCount(fragment.lastPage
                    , fragment.pageSize);
            fragment.pagePicker.setCurrentPage(fragment.currentPage);
            fragment.updatePageButtons(fragment.currentPage);

        }
        // onReceivedError sets isLoading to true, so a later onPageFinished keeps the error layout
        // visible until a retry resets isLoading to false.
        if (!fragment.isLoading) {
            fragment.errorLayout.setVisibility(View.GONE);
            fragment.isLoading = true;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // The network toast appears only when offline; the error layout is shown for every load
        // error.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToastWithStatus(fragment.getActivity(),
                    MyApplication.getAppContext().getString(R.string.network_error_info), AHToastTips.ToastStatus.ERROR);
        }
        fragment.getErrorLayout().setErrorType(AHErrorLayout.TYPE_ERROR);
        fragment.getErrorLayout().setVisibility(View.VISIBLE);
        fragment.isLoading = true;
    }
}
