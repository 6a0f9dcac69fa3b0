/*
 * Routes every URL the WebView tries to open and keeps the owning WebViewActivity in step with
 * page loading. Links starting with tel: go to the dialer. Links starting with tmast: are left to
 * the WebView. Links starting with actionfrom are decoded, split into fields and dispatched on
 * their first field to native screens or sharing. Any other URL is loaded back into the same view.
 * The page callbacks share the activity's loadFailed flag: onPageStarted clears it,
 * onReceivedError sets it, and onPageFinished reads it to choose the error layout state and
 * refresh the back and forward buttons.
 */
package com.calbedor.autoclub.business.common.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;
import com.calbedor.autoclub.business.club.bean.ShareEntity;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.activity.LocationActivity;
import com.calbedor.autoclub.business.discovery.ui.activity.ActivityDetailsActivity;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity;
import com.calbedor.autoclub.common.data.FavoritesManager;
import com.calbedor.autoclub.common.util.PhoneCallUtils;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles page loading and the actionfrom links of WebViewActivity.
 */
class WebViewActivityClient extends WebViewClient {

    /**
     * The owning activity; this client reads and writes its currentUrl, loadFailed, navigation
     * buttons and errorLayout directly rather than through methods.
     */
    final WebViewActivity activity;

    WebViewActivityClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the link is handled, so it never tries to load the tel:
        // URL itself.
        if (url.startsWith("tel:")){
            PhoneCallUtils.dial(activity, url);
            return true;
        }else if (url.startsWith("tmast:")){
            // leave tmast: links to the WebView
            return false;
        }else if (url.startsWith("actionfrom")){
            try {
                // The URL is decoded twice, so fields that were percent-encoded twice come out
                // plain, e.g. "%2541" becomes "%41" and then "A". If decoding throws, the URL is
                // split in whatever state it reached.
                url=URLDecoder.decode(url,"utf-8");
                url=URLDecoder.decode(url,"utf-8");
            }catch (Exception e){
                e.printStackTrace();
            }
            // the fields of an actionfrom link are separated by U+32A3
            String data[]=url.split("\u32a3");
            Intent intent;
            // The first field still carries the "actionfrom:" prefix, so cases match the whole
            // token; an unknown action matches no case and the method still returns true, so
            // nothing is loaded.
            switch (data[0]){
                case "actionfrom:openlbs":
                    //点击地理位置
                    UmengTracker.trackEventWithParam("v101_club_topicPage", "论坛-帖子最终页-点击地理位置");
                    try {
                    // Expects data[1] as a comma-separated pair of numbers and data[2] and data[3]
                    // as text; a missing field or non-numeric coordinate is caught below, and then
                    // the location screen is simply not opened.
                    String geoPoint[]=data[1].split(",");
                    PoiInfoEntitiy poiInfoEntitiy=new PoiInfoEntitiy(data[2],data[3],Double.valueOf(geoPoint[0]),Double.valueOf(geoPoint[1]));
                    intent = new Intent();
                    intent.setClass(activity, LocationActivity.class);
                    intent.putExtra("vicinity_info_entity", poiInfoEntitiy);
                    activity.startActivity(intent);
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case "actionfrom:clickshare":
                    //点击分享
                    UmengTracker.trackEventWithParam("v101_club_topicPage", "论坛-帖子最终页-点击帖子内容中分享按钮");
                    // Passing null leaves the choice of what to share to WebViewActivity.share.
                    activity.share(null);
                    break;
                case "actionfrom:showshare":
                    //分享到第三方
                    UmengTracker.trackEventWithParam("v101_club_topicPage", "论坛-帖子最终页-点击帖子内容中分享按钮");
                    ShareEntity shareEntity=new ShareEntity();
                    // Only a link with exactly eight fields fills the entity: share type ids,
                    // title, content, image URL, share URL, content type id and JS callback name.
                    // Any other count shares a default ShareEntity.
                    if (data.length==8){
                        List<ShareEntity.ShareType> shareList=shareEntity.getShareTypes();
                        // The default share types are cleared so that only the listed ids remain.
                        // Empty entries and ids that getShareTypeById does not know are skipped,
                        // e.g. "1,,2" yields types 1 and 2. Each non-empty entry must parse as an
                        // integer.
                        shareList.clear();
                        String sharTypes=data[1];
                        String temp[]=sharTypes.split(",");
                        for (int i=0;i<temp.length;i++){
                            if (!TextUtils.isEmpty(temp[i])&&ShareEntity.ShareType.getShareTypeById(Integer.parseInt(temp[i]))!=null) {
                                shareList.add(ShareEntity.ShareType.getShareTypeById(Integer.parseInt(temp[i])));
                            }
                        }
                        shareEntity.setShareTypes(shareList);
                        shareEntity.setTitle(data[2]);
                        shareEntity.setContent(data[3]);
                        shareEntity.setImageUrl(data[4]);
                        shareEntity.setShareUrl(data[5]);
                        shareEntity.setContentType(ShareEntity.ContentType.getShareTypeById(Integer.parseInt(data[6])));
                        shareEntity.setJsCallbackFunc(data[7]);
                    }
                    activity.share(shareEntity);
                    break;
                case "actionfrom:openbbs":
                    UmengTracker.trackEventWithParam("v101_club_topicPage", "论坛-帖子最终页-点击论坛链接");
                    ClubEntity clubEntity=new ClubEntity();
                    // data[1] is mapped to a type id and stored as a string, and data[2] must be
                    // an integer forum id. The club is saved as a favorite before ClubActivity
                    // opens.
                    clubEntity.setBbsType(""+ClubEntity.bbsToTypeId(data[1]));
                    clubEntity.setBbsId(Integer.parseInt(data[2]));
                    clubEntity.setBbsName(data[3]);
                    FavoritesManager.getInstance().saveFavorite(clubEntity, FavoritesDBEntity.DbSaveTypeEnum.eTopicClub);
                    intent = new Intent();
                    intent.setClass(activity, ClubActivity.class);
                    intent.putExtra("PageTo", "ClubFragment");
                    intent.putExtra("PageFrom", "TopicFragment");
                    intent.putExtra("clubentity", clubEntity);
                    intent.putExtra("IsBack",true);
                    activity.startActivity(intent);
                    break;
                case "actionfrom:opennew":
                    String topicullrl = data[1];
                    Pattern p = Pattern.compile("http://forum.example/bbs/thread-(o|c|a)-\\d*-\\d*-1.html");
                    Matcher m = p.matcher(topicullrl);
                    if (m != null && m.matches()) {
                        // The text between "/thread-" (indexOf plus 8) and ".html" is split on
                        // dashes, e.g. "thread-c-12-3456-1.html" gives [c, 12, 3456, 1]. From
                        // this, d[0] is the forum type, d[1] the forum id and d[2] the topic id.
                        String d[]=topicullrl.substring(topicullrl.indexOf("/thread")+8, topicullrl.indexOf(".html")).split("-");
                        if (d!=null&&d.length==4) {
                            TopicEntity topic = new TopicEntity();
                            topic.setTopicid(Integer.parseInt(d[2]));
                            topic.setBbs(d[0]);
                            topic.setBbsId(d[1]);
                            intent = new Intent();
                            intent.setClass(activity, ClubActivity.class);
                            intent.putExtra("PageTo", "TopicFragment");
                            intent.putExtra("PageFrom", "TopicFragment");
                            intent.putExtra("topicentity", topic);
                            activity.startActivity(intent);
                        }
                    } else {
                        // URLs that do not match the thread pattern open in a new WebViewActivity
                        // of the no-footer page type.
                        intent = new Intent();
                        intent.setClass(activity, WebViewActivity.class);
                        intent.putExtra("PageTo", "WebViewActivity");
                        intent.putExtra("PageFrom", "TopicFragment");
                        intent.putExtra("PageUrl", topicullrl);
                        intent.putExtra("PageType", "WebViewActivity_Nofooter");
                        activity.startActivity(intent);
                    }
                    break;
                case "actionfrom:clubapp":
                    intent = new Intent();
                    intent.setClass(activity, ActivityDetailsActivity.class);
                    // data[1] is handed on as the details page URL, with an empty title.
                    intent.putExtra("activity_url", data[1]);
                    intent.putExtra("activity_title", "");
                    activity.startActivity(intent);
                    break;

            }
        }else{
            // Ordinary URLs are loaded into the same view by hand, which is why the method still
            // returns true.
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Clearing loadFailed here keeps an error from an earlier load from marking this one as
        // failed.
        activity.currentUrl = url;
        activity.loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Both buttons are null-checked, so layouts without navigation buttons still work.
        if (activity.backButton != null) {
            activity.backButton.setEnabled(view.canGoBack());
        }
        if (activity.forwardButton != null) {
            activity.forwardButton.setEnabled(view.canGoForward());
        }
        // The two error type codes belong to errorLayout. On success it is also hidden.
        if (activity.loadFailed) {
            activity.errorLayout.setErrorType(1);
        } else {
            activity.errorLayout.setErrorType(4);
            activity.errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the flag is set here; onPageFinished later turns it into the error layout state.
        activity.loadFailed = true;
    }
}
