// Part of the stand-in for the club's servers: club endpoints (featured categories and topics, a club's topic list, topic pages, club favorites).
package com.calbedor.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ClubEndpoints {
    static final int REPLIES_PER_PAGE = 20;
    static final String PICTURE_DOMAIN = "http://club0.images.example/";
    static final String ACTIVITY_URL = "http://app.club.example/activity/";

    private final State state;

    ClubEndpoints(State state) {
        this.state = state;
    }

    /** JingXuanCategoryRequest: the featured categories; the list's hash goes back as the _etag header. */
    void jingxuanClasses(Call call) throws IOException {
        List<Object> list = new ArrayList<Object>();
        StringBuilder tag = new StringBuilder();
        for (State.JingXuanClass c : state.jingxuanclasses) {
            list.add(Call.obj("classid", c.classid, "classname", c.classname));
            tag.append(c.classid).append(c.classname);
        }
        call.exchange.getResponseHeaders().add("_etag", Call.md5(tag.toString()));
        call.ok(list);
    }

    /** JingXuanTopicListRequest: pageindex, pagesize, classid (0 all); the featured topics, newest first. */
    void jingxuanTopics(Call call) throws IOException {
        int classid = call.intParam("classid", 0);
        List<State.Topic> found = new ArrayList<State.Topic>();
        for (State.Topic t : state.topics) {
            if (t.jingxuan != 0 && (classid == 0 || t.jingxuan == classid)) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparing((State.Topic t) -> t.topicid).reversed());
        List<Object> list = new ArrayList<Object>();
        Map<String, Object> result = page(call, found.size(), list);
        for (State.Topic t : found.subList(Math.min(found.size(), ((int) result.get("pageindex") - 1) * size(call)),
                Math.min(found.size(), (int) result.get("pageindex") * size(call)))) {
            Map<String, Object> item = item(t);
            String classname = "";
            for (State.JingXuanClass c : state.jingxuanclasses) {
                classname = c.classid == t.jingxuan ? c.classname : classname;
            }
            item.put("classname", classname);
            item.put("longtitle", t.title);
            int sort = 0;
            for (State.Topic o : found) {
                sort += o.jingxuan == t.jingxuan && o.topicid <= t.topicid ? 1 : 0;
            }
            item.put("sort", String.valueOf(sort));
            item.put("H240180", AccountEndpoints.AVATAR_URL + t.memberid + "_240.png");
            list.add(item);
        }
        call.ok(result);
    }

    /** TopicListRequest: pageindex, pagesize, orderby (topicid-, lastpostdata-, refinetime-), bbsid, refine, ispoll. */
    void topicList(Call call) throws IOException {
        int bbsid = call.intParam("bbsid", 0);
        boolean refine = call.intParam("refine", 0) == 1;
        boolean poll = call.intParam("ispoll", 0) == 1;
        List<State.Topic> found = new ArrayList<State.Topic>();
        for (State.Topic t : state.topics) {
            if (t.bbsid == bbsid && (!refine || !t.refinetime.isEmpty()) && (!poll || t.ispoll)) {
                found.add(t);
            }
        }
        String orderby = call.param("orderby");
        if (orderby.startsWith("lastpostdata")) {
            found.sort(Comparator.comparing((State.Topic t) -> t.lastreplydate).reversed());
        } else if (orderby.startsWith("refinetime")) {
            found.sort(Comparator.comparing((State.Topic t) -> t.refinetime).reversed());
        } else {
            found.sort(Comparator.comparing((State.Topic t) -> t.topicid).reversed());
        }
        List<Object> list = new ArrayList<Object>();
        Map<String, Object> result = page(call, found.size(), list);
        for (State.Topic t : found.subList(Math.min(found.size(), ((int) result.get("pageindex") - 1) * size(call)),
                Math.min(found.size(), (int) result.get("pageindex") * size(call)))) {
            list.add(item(t));
        }
        call.ok(result);
    }

    /** TopicReplyCountRequest: topicid, isown (1 only the author's replies); result.replycount. */
    void pageInfo(Call call) throws IOException {
        State.Topic t = state.topic(call.intParam("topicid", 0));
        if (t == null) {
            call.fail(1, "帖子不存在", Call.obj());
            return;
        }
        call.ok(Call.obj("replycount", replies(t, call.intParam("isown", 0) == 1).size()));
    }

    /** The topic page: /app/detail/{topicid}-{width}-{owner}-{page}.html, the topic and a page of its replies. */
    void topicPage(Call call) throws IOException {
        String[] parts = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".html", "").split("-");
        State.Topic t = null;
        int page = 1;
        boolean own = false;
        try {
            t = state.topic(Integer.parseInt(parts[0]));
            own = parts.length > 2 && parts[2].equals("1");
            page = Math.max(1, parts.length > 3 ? Integer.parseInt(parts[3]) : 1);
        } catch (NumberFormatException e) {
            // not a topic path
        }
        if (t == null) {
            call.notFound();
            return;
        }
        State.Club club = state.club(t.bbsid);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(t.title)).append("</title></head><body><h1>").append(esc(t.title)).append("</h1>");
        if (club != null) {
            // TopicWebViewClient splits the link at U+32A3: actionfrom:openbbs, bbs, bbsid, name.
            html.append("<p><a href=\"actionfrom:openbbs\u32a3").append(club.bbs).append("\u32a3").append(club.bbsid)
                    .append("\u32a3").append(esc(club.bbsname)).append("\">").append(esc(club.bbsname)).append("</a></p>");
        }
        if (state.activity(t.topicid) != null) {
            html.append("<p><a href=\"actionfrom:clubapp\u32a3").append(DiscoveryEndpoints.PARTY).append("detail?topicid=")
                    .append(t.topicid).append("\">活动详情</a></p>");
        }
        List<State.Reply> replies = replies(t, own);
        if (page == 1) {
            html.append("<div class=\"floor\" id=\"f0\"><b>").append(link("su", esc(nickname(t.memberid)), t.memberid))
                    .append("</b> ").append(t.postdate).append("<p>").append(esc(t.content)).append("</p>");
            for (String pic : pictures(t)) {
                html.append("<p>").append(link("sp", "<img src=\"" + pic + "\">", pic)).append(" ")
                        .append(link("sp2", "单张", pic)).append("</p>");
            }
            State.TopicExtra extra = state.topicExtra(t.topicid);
            if (extra != null && !extra.place.isEmpty()) {
                html.append("<p>").append(link("openlbs", esc(extra.place), extra.lat + "," + extra.lon, esc(extra.place),
                        esc(extra.addr))).append("</p>");
            }
            if (extra != null && !extra.video.isEmpty()) {
                html.append("<p><a href=\"callplayer:\u32a3").append(extra.video).append("\">视频</a></p>");
            }
            html.append("<p>").append(link("clickshare", "分享")).append("</p></div>");
        }
        for (int i = (page - 1) * REPLIES_PER_PAGE; i < Math.min(replies.size(), page * REPLIES_PER_PAGE); i++) {
            State.Reply r = replies.get(i);
            // the reply's id is its floor; qr: reply id, name, floor
            html.append("<div class=\"floor\" id=\"f").append(i + 1).append("\"><b>").append(i + 1).append("楼 ")
                    .append(link("su", esc(nickname(r.memberid)), r.memberid)).append("</b> ").append(r.date).append("<p>")
                    .append(esc(r.content)).append("</p>").append(link("qr", "回复", i + 1, esc(nickname(r.memberid)), i + 1))
                    .append("</div>");
        }
        State.Topic next = null;
        for (State.Topic o : state.topics) {
            next = o.bbsid == t.bbsid && o.topicid < t.topicid && (next == null || o.topicid > next.topicid) ? o : next;
        }
        if (next != null && club != null) {
            String bean = new com.google.gson.Gson().toJson(Call.obj("bbs", club.bbs, "bbsid", club.bbsid, "topicid", next.topicid, "floor", 0,
                    "pageindex", 1, "title", next.title, "owner", 0));
            html.append("<p>").append(link("opentopic", "下一主题：" + esc(next.title), esc(bean))).append("</p>");
        }
        for (State.Activity a : state.activities) {
            if (a.bbsid == t.bbsid) {
                html.append("<p>").append(link("clubapp", "本论坛活动", ACTIVITY_URL + a.id)).append("</p>");
            }
        }
        html.append("<script>function reposition(f){location.hash='f'+f;}")
                .append("function fn_reply_finish(){location.reload();}function fn_reply_finish2(){location.reload();}</script>");
        t.viewcount++;
        call.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** TopicImageRequest: /web/dutu/{topicid}, the topic's pictures (rowcount, picdomain, picitems). */
    void topicPictures(Call call) throws IOException {
        State.Topic t = null;
        try {
            t = state.topic(Integer.parseInt(call.path.substring(call.path.lastIndexOf('/') + 1)));
        } catch (NumberFormatException e) {
            // not a topic id
        }
        if (t == null) {
            call.fail(1, "帖子不存在", Call.obj());
            return;
        }
        List<Object> items = new ArrayList<Object>();
        for (String pic : pictures(t)) {
            items.add(pic.substring(PICTURE_DOMAIN.length()));
        }
        call.ok(Call.obj("rowcount", items.size(), "picdomain", PICTURE_DOMAIN, "picitems", items));
    }

    /** A topic's picture /topic/{topicid}/{topicid}_{n}.png: one colour a picture. */
    void topicPicture(Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        State.Topic t = null;
        int n = 0;
        try {
            t = state.topic(Integer.parseInt(name.substring(0, name.indexOf('_'))));
            n = Integer.parseInt(name.substring(name.indexOf('_') + 1).replace(".png", ""));
        } catch (RuntimeException e) {
            // not a picture name
        }
        if (t == null || n < 1 || n > pictures(t).size()) {
            call.notFound();
            return;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((t.topicid * 7 + n) % 12 / 12f, 0.5f, 0.8f));
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        call.png(out.toByteArray());
    }

    /** A picture topic has three pictures. */
    private static List<String> pictures(State.Topic t) {
        List<String> list = new ArrayList<String>();
        for (int n = 1; t.ispic && n <= 3; n++) {
            list.add(PICTURE_DOMAIN + "topic/" + t.topicid + "/" + t.topicid + "_" + n + ".png");
        }
        return list;
    }

    /** A link the topic page's client takes: actionfrom:{action} and its arguments split by U+32A3. */
    private static String link(String action, String text, Object... args) {
        StringBuilder href = new StringBuilder("actionfrom:").append(action);
        for (Object a : args) {
            href.append('\u32a3').append(a);
        }
        return "<a href=\"" + href + "\">" + text + "</a>";
    }

    /** MergeClubListRequest: the clubs merged into another, result[bbs, bbsid, newbbsid]. */
    void mergeList(Call call) throws IOException {
        List<Object> list = new ArrayList<Object>();
        for (State.Club c : state.clubs) {
            if (c.newbbsid != 0) {
                list.add(Call.obj("bbs", c.bbs, "bbsid", String.valueOf(c.bbsid), "newbbsid", c.newbbsid));
            }
        }
        call.ok(list);
    }

    /** CollectExistRequest: typeid, memberid, objid; result "true" or "false". */
    void collectionExists(Call call) throws IOException {
        State.Member m = state.member(call.intParam("memberid", 0));
        if (m == null) {
            call.fail(1, "用户不存在", "");
            return;
        }
        call.ok(String.valueOf(m.collections.contains(call.param("typeid") + "-" + call.param("objid"))));
    }

    /** CollectRequest: authorization (session key), typeid, objid, objtitle, objurl. */
    void insertCollection(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("authorization"));
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", "");
            return;
        }
        String key = call.param("typeid") + "-" + call.param("objid");
        if (m.collections.contains(key)) {
            call.fail(2, "已经收藏过了", "");
            return;
        }
        m.collections.add(key);
        call.ok("");
    }

    /** CollectCancelRequest: memberid, typeid, objid. */
    void deleteCollection(Call call) throws IOException {
        State.Member m = state.member(call.intParam("memberid", 0));
        // typeid 8 (the favorites page's club cancel) is a club of any kind
        if (m == null || !(call.param("typeid").equals("8") ? m.collections.removeIf(k -> k.matches("[234]-" + call.param("objid")))
                : m.collections.remove(call.param("typeid") + "-" + call.param("objid")))) {
            call.fail(1, "没有这条收藏", "");
            return;
        }
        call.ok("");
    }

    private static int size(Call call) {
        return Math.max(1, call.intParam("pagesize", 20));
    }

    /** rowcount, pagecount, pageindex and the list the caller fills with the page's topics. */
    private static Map<String, Object> page(Call call, int rows, List<Object> list) {
        return Call.obj("rowcount", rows, "pagecount", (rows + size(call) - 1) / size(call),
                "pageindex", Math.max(1, call.intParam("pageindex", 1)), "list", list);
    }

    private Map<String, Object> item(State.Topic t) {
        State.Club club = state.club(t.bbsid);
        String type = !t.refinetime.isEmpty() ? "精" : t.ispoll ? "票" : t.ispic ? "图" : "空";
        return Call.obj("topicid", t.topicid, "title", t.title, "post_memberid", String.valueOf(t.memberid),
                "post_membername", nickname(t.memberid), "postdate", t.postdate, "lastreplydate", t.lastreplydate,
                "replycount", t.replies.size(), "viewcount", String.valueOf(t.viewcount), "ispic", t.ispic ? 1 : 0,
                "ispoll", t.ispoll ? 1 : 0, "isRefine", t.refinetime.isEmpty() ? 0 : 1, "refinetime", t.refinetime,
                "topictype", type, "bbsid", String.valueOf(t.bbsid), "bbs", club == null ? "" : club.bbs,
                "bbsname", club == null ? "" : club.bbsname);
    }

    private static List<State.Reply> replies(State.Topic t, boolean own) {
        List<State.Reply> list = new ArrayList<State.Reply>();
        for (State.Reply r : t.replies) {
            if (!own || r.memberid == t.memberid) {
                list.add(r);
            }
        }
        return list;
    }

    private String nickname(int memberid) {
        State.Member m = state.member(memberid);
        return m == null ? "会员" + memberid : m.nickname;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
