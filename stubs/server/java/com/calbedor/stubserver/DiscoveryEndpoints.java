// Part of the stand-in for the club's servers: activity pages and participants, the points mall, its orders and login.
package com.calbedor.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DiscoveryEndpoints {
    static final String PARTY = "http://app.club.calbedor.com.cn/web/appparty/";
    static final String MALL = "http://mall.carsite.example/iframemall/";
    static final String GIFT = "http://www.forum.example/iframemall/";
    private static final char SEP = '\u32a3';

    private final State state;

    DiscoveryEndpoints(State state) {
        this.state = state;
        // Each activity is also a topic in its club, posted by its first participant (its page is found by id).
        for (State.Activity a : state.activities) {
            if (state.topic(a.id) == null) {
                State.Topic t = new State.Topic();
                List<Integer> who = state.partyMembers(a.id);
                t.topicid = a.id;
                t.bbsid = a.bbsid;
                t.memberid = who.isEmpty() ? 10001 : who.get(0);
                t.title = a.title;
                t.content = a.summary.isEmpty() ? a.title : a.summary;
                t.postdate = a.date;
                t.lastreplydate = a.date;
                state.activityTopics.put(t.topicid, t);
            }
        }
    }

    /** ActivityDetailsActivity: detail?topicid= ; the activity, its participants and the links the page sends to the app. */
    void activityPage(Call call) throws IOException {
        State.Activity a = state.activity(call.intParam("topicid", 0));
        if (a == null) {
            call.notFound();
            return;
        }
        State.Member me = state.memberByTicket(call.cookie("pcpopclub"));
        List<Integer> who = state.partyMembers(a.id);
        StringBuilder html = page(a.title).append("<p>").append(a.date).append(' ').append(esc(a.city)).append("</p><p>")
                .append(esc(a.summary)).append("</p><p>参与人 ").append(who.size()).append("</p><ul>");
        for (int id : who) {
            html.append("<li><a href=\"actionfrom:su").append(SEP).append(id).append("\">").append(esc(nickname(id)))
                    .append("</a></li>");
        }
        html.append("</ul>");
        if (me == null) {
            html.append("<p>未登录</p>");
        } else if (who.contains(me.memberid)) {
            html.append("<p>").append(esc(me.nickname)).append(" 已报名</p>");
        } else {
            html.append("<p><a href=\"").append(PARTY).append("join?topicid=").append(a.id).append("\">")
                    .append(esc(me.nickname)).append(" 报名</a></p>");
        }
        html.append("<p><a href=\"actionfrom:qr").append(SEP).append('0').append(SEP).append(esc(nickname(who.isEmpty() ? 0 : who.get(0))))
                .append(SEP).append("0\">回复</a> <button onclick=\"accessor.uploadFile()\">上传图片</button>")
                .append(" <a href=\"actionfrom:closeview").append(SEP).append("\">关闭</a></p>")
                .append("<script>function appUploadImg(n,d,s,w,h){document.getElementById('img').src=d;}</script>")
                .append("<img id=\"img\"/>");
        call.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The page's join link: the member of the pcpopclub cookie joins, then the page again. */
    void joinActivity(Call call) throws IOException {
        State.Activity a = state.activity(call.intParam("topicid", 0));
        State.Member me = state.memberByTicket(call.cookie("pcpopclub"));
        if (a != null && me != null && !state.partyMembers(a.id).contains(me.memberid)) {
            state.partyMembers(a.id).add(me.memberid);
            a.joinnum++;
        }
        activityPage(call);
    }

    /** ParticipantsListRequest: memberid, pageindex, pagesize, filter (the activity id); one page of its participants. */
    void participants(Call call) throws IOException {
        List<Integer> who = state.partyMembers(call.intParam("filter", 0));
        int size = Math.max(1, call.intParam("pagesize", 20));
        int index = Math.max(1, call.intParam("pageindex", 1));
        List<Object> list = new ArrayList<Object>();
        for (int id : who.subList(Math.min(who.size(), (index - 1) * size), Math.min(who.size(), index * size))) {
            State.Member m = state.member(id);
            // ParticipantsAdapter reads sex 0 as female, any other value as male.
            list.add(Call.obj("memberid", id, "name", nickname(id), "sex", m != null && m.sex == 2 ? 0 : 1));
        }
        call.ok(Call.obj("pageindex", index, "pagecount", (who.size() + size - 1) / size, "rowcount", who.size(), "list", list));
    }

    /** CreditHomeActivity: the mall home; the member's points and the gifts, each opening its own page. */
    void mallHome(Call call) throws IOException {
        State.Member me = state.memberByTicket(call.cookie("pcpopclub"));
        StringBuilder html = page("积分商城").append("<p>").append(me == null ? "未登录" : esc(me.nickname) + " 积分 " + me.integral)
                .append("</p><ul>");
        for (State.Gift g : state.mallgifts) {
            html.append("<li><a href=\"actionfrom").append(SEP).append(GIFT).append("gift?id=").append(g.id).append("\">")
                    .append(esc(g.name)).append(' ').append(g.credits).append("积分</a></li>");
        }
        call.send(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** OwnCreditActivity: one gift; append exchanges it for the member of the pcpopclub cookie. */
    void giftPage(Call call) throws IOException {
        State.Gift g = state.gift(call.intParam("id", 0));
        State.Member me = state.memberByTicket(call.cookie("pcpopclub"));
        if (g == null) {
            call.notFound();
            return;
        }
        StringBuilder html = page(g.name);
        if (call.path.endsWith("/append")) {
            if (me == null || me.integral < g.credits) {
                html.append("<p>兑换失败：").append(me == null ? "未登录" : "积分不足").append("</p>");
            } else {
                me.integral -= g.credits;
                state.mallorders.add(new State.Order(me.memberid, g.id,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                html.append("<p>兑换成功</p>");
            }
        } else {
            html.append("<p><a href=\"").append(GIFT).append("append?id=").append(g.id).append("\">兑换</a></p>");
        }
        html.append("<p>").append(g.credits).append("积分，").append(me == null ? "未登录" : "剩余积分 " + me.integral).append("</p>");
        call.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** MyOrderFragment: the orders of the member of the pcpopclub cookie (sent over HTTPS only). */
    void orders(Call call) throws IOException {
        State.Member me = state.memberByTicket(call.cookie("pcpopclub"));
        StringBuilder html = page("我的订单");
        if (me == null) {
            html.append("<p>未登录</p>");
        } else {
            html.append("<ul>");
            for (State.Order o : state.mallorders) {
                State.Gift g = state.gift(o.giftid);
                if (o.memberid == me.memberid && g != null) {
                    html.append("<li>").append(o.date).append(' ').append(esc(g.name)).append(' ').append(g.credits).append("积分</li>");
                }
            }
            html.append("</ul>");
        }
        call.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** DuiBaLoginRequest: uc_ticket, memberid; result.url is the mall home for that member. */
    void mallLogin(Call call) throws IOException {
        State.Member me = state.memberByTicket(call.param("uc_ticket"));
        int memberId = call.intParam("memberid", 0);
        if (me == null || (memberId != 0 && memberId != me.memberid)) {
            call.fail(1, "登录已失效，请重新登录", Call.obj());
            return;
        }
        call.ok(Call.obj("url", MALL + "GiftList?uid=" + me.memberid + "&credits=" + me.integral));
    }

    private String nickname(int memberid) {
        State.Member m = state.member(memberid);
        return m == null ? "会员" + memberid : m.nickname;
    }

    private static StringBuilder page(String title) {
        return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(title))
                .append("</title></head><body><h1>").append(esc(title)).append("</h1>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
