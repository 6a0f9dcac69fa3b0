// Part of the stand-in for the club's servers: the me tab's endpoints (a member's topics and the replies to them, favorites, joined activities, friends, feedback, the network log, uploads, profile changes, provinces and cities).
package com.calbedor.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class UserEndpoints {
    static final String UPLOAD_URL = "http://app.example/upload/";

    private final State state;

    UserEndpoints(State state) {
        this.state = state;
    }

    /** OwnerTopicListRequest: memberid, pageindex, pagesize; the member's topics, newest first. */
    void userTopics(Call call) throws IOException {
        List<State.Topic> all = new ArrayList<State.Topic>();
        for (State.Topic t : state.topics) {
            if (t.memberid == call.intParam("memberid", 0)) {
                all.add(t);
            }
        }
        Collections.sort(all, (a, b) -> b.postdate.compareTo(a.postdate));
        List<Object> list = new ArrayList<Object>();
        for (State.Topic t : page(call, all)) {
            State.Club c = state.club(t.bbsid);
            list.add(Call.obj("topicid", t.topicid, "title", t.title, "topictype", !t.refinetime.isEmpty() ? "精"
                    : t.ispoll ? "票" : t.ispic ? "图" : "空", "bbsid", String.valueOf(t.bbsid), "bbsname", c == null ? ""
                    : c.bbsname, "bbstype", c == null ? "" : c.bbs, "replycount", t.replies.size(), "postdate", t.postdate,
                    "refinetime", t.refinetime, "lastreplydate", t.lastreplydate, "post_membername", name(t.memberid),
                    "viewcount", String.valueOf(t.viewcount)));
        }
        call.ok(paged(call, all.size(), list));
    }

    /** OwnerClubReplyListRequest: uc_ticket, pageindex, pagesize; others' replies to the member's topics, newest first. */
    void userReplies(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        if (m == null) {
            call.fail(1, "用户信息校验失败", "");
            return;
        }
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (State.Topic t : state.topics) {
            for (int i = 0; t.memberid == m.memberid && i < t.replies.size(); i++) {
                State.Reply r = t.replies.get(i);
                State.Member from = state.member(r.memberid);
                State.Club c = state.club(t.bbsid);
                if (r.memberid != m.memberid) {
                    all.add(Call.obj("topicid", t.topicid, "title", t.title, "replyid", t.topicid * 1000 + i + 1,
                            "replymemberid", r.memberid, "replymembername", name(r.memberid), "replymemberpic",
                            from == null ? "" : AccountEndpoints.avatar(from, 60), "replycontent", r.content, "replytime",
                            r.date, "replytype", 1, "bbsid", t.bbsid, "bbs", c == null ? "" : c.bbs, "seriesname",
                            from == null ? "" : from.carname, "bereplymemberid", m.memberid, "bereplymembername",
                            m.nickname, "bereplycontent", t.title, "floor", i + 1, "currentpage", i / 20 + 1, "isnew", false,
                            "isdelreply", 0, "isdelposts", 0, "isbusiauth", 0));
                }
            }
        }
        Collections.sort(all, (a, b) -> ((String) b.get("replytime")).compareTo((String) a.get("replytime")));
        call.ok(paged(call, all.size(), new ArrayList<Object>(page(call, all))));
    }

    /** FavoriteClubRequest / FavoriteTopicRequest: authorization, type (1 topics, 2 clubs), pageindex, pagesize; newest first. */
    void favorites(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("authorization"));
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", "");
            return;
        }
        boolean topics = call.intParam("type", 1) == 1;
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (String key : m.collections) {
            String[] p = key.split("-");
            State.Topic t = p[0].equals("1") ? state.topic(Integer.parseInt(p[1])) : null;
            State.Club c = p[0].matches("[234]") ? state.club(Integer.parseInt(p[1])) : null;
            if (topics && t != null) {
                State.Club tc = state.club(t.bbsid);
                all.add(0, Call.obj("id", t.topicid, "name", t.title, "type", "1", "time", t.postdate, "bbsid",
                        String.valueOf(t.bbsid), "bbstype", tc == null ? "" : tc.bbs, "viewcount", String.valueOf(t.viewcount),
                        "replycount", t.replies.size(), "post_memberid", t.memberid, "post_membername", name(t.memberid),
                        "postdate", t.postdate, "lastreplydate", t.lastreplydate, "topictype", t.refinetime.isEmpty() ? "空" : "精"));
            } else if (!topics && c != null) {
                all.add(0, Call.obj("id", c.bbsid, "name", c.bbsname, "type", c.bbs, "time", ""));
            }
        }
        Map<String, Object> pageOf = paged(call, all.size(), new ArrayList<Object>(page(call, all)));
        pageOf.put("returncode", 0);
        call.ok(Call.obj("list", Call.obj(topics ? "topiclist" : "bbslist", pageOf)));
    }

    /** UserActivityRequest: memberid, pageindex, pagesize; the activities the member joined, newest first. */
    void myActivities(Call call) throws IOException {
        List<Integer> ids = state.joinedactivities.get(call.param("memberid"));
        List<State.Activity> all = new ArrayList<State.Activity>();
        for (State.Activity a : state.activities) {
            if (ids != null && ids.contains(a.id)) {
                all.add(a);
            }
        }
        Collections.sort(all, (a, b) -> b.date.compareTo(a.date));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        List<Object> list = new ArrayList<Object>();
        for (State.Activity a : page(call, all)) {
            State.Club c = state.club(a.bbsid);
            list.add(Call.obj("topicid", a.id, "title", a.title, "bbs", c == null ? "" : c.bbs, "bbsid", a.bbsid,
                    "clubappimg", a.img, "summary", a.summary, "startdate", a.date, "joinnum", a.joinnum, "city", a.city,
                    "partytype", a.partytype, "partystate", now.compareTo(a.date) < 0 ? 2 : a.enddate != null && now.compareTo(a.enddate) <= 0 ? 1 : 3));
        }
        call.ok(paged(call, all.size(), list));
    }

    /** MyFriendRequest: uc_ticket, pageindex, pagesize; the member's friends. */
    void friends(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        if (m == null) {
            call.fail(1, "用户信息校验失败", "");
            return;
        }
        List<Integer> all = state.friends.containsKey("" + m.memberid) ? state.friends.get("" + m.memberid)
                : Collections.<Integer>emptyList();
        List<Object> list = new ArrayList<Object>();
        for (Integer id : page(call, all)) {
            State.Member f = state.member(id);
            if (f != null) {
                list.add(Call.obj("UserId", f.memberid, "NickName", f.nickname, "Sex", f.sex, "Level", f.level,
                        "ProvinceName", f.province, "CityName", f.city, "HeadImageUrl120", AccountEndpoints.avatar(f, 120),
                        "HeadImageUrl50", AccountEndpoints.avatar(f, 50), "HeadImageUrl30", AccountEndpoints.avatar(f, 30)));
            }
        }
        call.ok(paged(call, all.size(), list));
    }

    /** NetErrorRequest: deviceid, netmode, mobiletype, memberid, membername, exceptionmsg; kept in the state. */
    void logAdd(Call call) throws IOException {
        if (call.param("exceptionmsg").isEmpty()) {
            call.fail(1, "日志为空", "");
            return;
        }
        state.netLogs.add(Call.obj("deviceid", call.param("deviceid"), "memberid", call.param("memberid"),
                "netmode", call.param("netmode"), "exceptionmsg", call.param("exceptionmsg")));
        call.ok("");
    }

    /** FeedbackListRequest: deviceid, memberid; each feedback and its answer as rows, oldest first. */
    void feedbackList(Call call) throws IOException {
        List<Object> list = new ArrayList<Object>();
        int id = 0;
        for (State.Feedback f : feedbackOf(call)) {
            list.add(Call.obj("id", ++id, "content", f.content, "createtime", f.date, "images", f.images, "isreply", "false"));
            if (f.reply != null && !f.reply.isEmpty()) {
                list.add(Call.obj("id", ++id, "content", f.reply, "createtime", f.replydate, "images", "", "isreply", "true"));
            }
        }
        call.ok(list);
    }

    /** FeedbackRequest: content, contact, deviceid, memberid, images. */
    void feedbackAdd(Call call) throws IOException {
        if (call.param("content").trim().isEmpty()) {
            call.fail(1, "反馈内容不能为空", "");
            return;
        }
        State.Feedback f = new State.Feedback();
        f.content = call.param("content");
        f.images = call.param("images");
        f.contact = call.param("contact");
        f.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        feedbackOf(call).add(f);
        call.ok("");
    }

    /** ImageUploader: multipart with the picture in "upimg"; answers the picture's address as plain text. */
    void pictureUpload(Call call) throws IOException {
        byte[] picture = Call.multipart(call).get("upimg");
        if (picture == null || picture.length == 0) {
            call.fail(1, "没有图片", "");
            return;
        }
        String name = Call.md5(picture) + ".jpg";
        state.uploads.put(name, picture);
        call.text(UPLOAD_URL + name);
    }

    /** Uploaded pictures: /upload/{md5}.jpg. */
    void uploadedPicture(Call call) throws IOException {
        byte[] picture = state.uploads.get(call.path.substring(call.path.lastIndexOf('/') + 1));
        if (picture == null) {
            call.notFound();
            return;
        }
        call.send(200, "image/jpeg", picture);
    }

    /** UploadJobManager: multipart with authorization (session key) and the picture in "image"; the member's new avatar. */
    void headerUpload(Call call) throws IOException {
        Map<String, byte[]> parts = Call.multipart(call);
        State.Member m = state.memberByTicket(parts.containsKey("authorization")
                ? new String(parts.get("authorization"), StandardCharsets.UTF_8) : "");
        if (m == null || !parts.containsKey("image")) {
            call.fail(1, m == null ? "登录已失效，请重新登录" : "没有图片", "");
            return;
        }
        m.avatars.add(parts.get("image"));
        call.ok("");
    }

    /** ModifyUserInfoRequest: authorization, userId, sex or provinceId and cityId. */
    void profileUpdate(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("authorization"));
        if (m == null || m.memberid != call.intParam("userId", 0)) {
            call.fail(1, "登录已失效，请重新登录", "");
            return;
        }
        if (!call.param("sex").isEmpty()) {
            m.sex = call.intParam("sex", m.sex);
        }
        if (!call.param("provinceId").isEmpty()) {
            for (State.Province p : state.provinces) {
                for (State.City c : p.CityList) {
                    if (p.ProvinceId.equals(call.param("provinceId")) && c.CityId.equals(call.param("cityId"))) {
                        m.province = p.ProvinceName;
                        m.city = c.CityName;
                        call.ok("");
                        return;
                    }
                }
            }
            call.fail(2, "地区不存在", "");
            return;
        }
        call.ok("");
    }

    /** GetAreaRequest: the provinces and their cities. */
    void provinces(Call call) throws IOException {
        call.ok(Call.obj("ProvinceList", state.provinces));
    }

    private List<State.Feedback> feedbackOf(Call call) {
        State.Member m = state.member(call.intParam("memberid", 0));
        if (m != null) {
            return m.feedback;
        }
        if (!state.deviceFeedback.containsKey(call.param("deviceid"))) {
            state.deviceFeedback.put(call.param("deviceid"), new ArrayList<State.Feedback>());
        }
        return state.deviceFeedback.get(call.param("deviceid"));
    }

    private String name(int memberid) {
        State.Member m = state.member(memberid);
        return m == null ? "会员" + memberid : m.nickname;
    }

    private static <T> List<T> page(Call call, List<T> all) {
        int size = Math.max(1, call.intParam("pagesize", 20));
        int index = Math.max(1, call.intParam("pageindex", 1));
        return all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size));
    }

    private static Map<String, Object> paged(Call call, int rows, List<Object> list) {
        int size = Math.max(1, call.intParam("pagesize", 20));
        return Call.obj("pageindex", Math.max(1, call.intParam("pageindex", 1)), "pagecount", (rows + size - 1) / size,
                "rowcount", rows, "list", list);
    }
}
