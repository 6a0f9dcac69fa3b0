// Part of the stand-in for the club's servers: forum-navigation endpoints (banners, favorite and hot clubs, brands/series, areas, themes) and the activity list.
package com.calbedor.stubserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class NavigationEndpoints {
    /** seed.json's "navigation" section. */
    static class Seed {
        List<Banner> banners = new ArrayList<Banner>();
        List<Integer> hotclubs = new ArrayList<Integer>();
        List<Integer> hotthemes = new ArrayList<Integer>();
        List<Brand> brands = new ArrayList<Brand>();
    }

    static class Banner {
        int tagtype;
        String tagname;
        int topicid;
        int bbsid;
        String originalpic;
        String targeturl;
    }

    static class Brand {
        int brandid;
        String brandname;
        String brandimg;
        String firstletter;
        List<Factory> factories = new ArrayList<Factory>();
    }

    static class Factory {
        int factoryid;
        String factoryname;
        List<Integer> series = new ArrayList<Integer>();
    }

    private final State state;

    NavigationEndpoints(State state) {
        this.state = state;
    }

    /** ClubBannerRequest: result[] tagtype, tagname, topicid, bbs, bbsname, bbsid, originalpic, targeturl. */
    void banners(Call call) throws IOException {
        List<Object> list = new ArrayList<Object>();
        for (Banner b : state.navigation.banners) {
            State.Club c = state.club(b.bbsid);
            list.add(Call.obj("tagtype", b.tagtype, "tagname", b.tagname, "topicid", b.topicid,
                    "bbs", c == null ? "" : c.bbs, "bbsname", c == null ? "" : c.bbsname, "bbsid", b.bbsid,
                    "originalpic", b.originalpic, "targeturl", b.targeturl));
        }
        call.ok(list);
    }

    /** FavoriteClubRequest: uc_ticket; result.list.bbslist.list[] id, name, type, time (the member's clubs). */
    void favoriteClubs(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", Call.obj());
            return;
        }
        List<Object> list = new ArrayList<Object>();
        for (int id : m.clubs) {
            State.Club c = state.club(id);
            if (c != null) {
                list.add(Call.obj("id", c.bbsid, "name", c.bbsname, "type", c.bbs, "time", ""));
            }
        }
        call.ok(Call.obj("list", Call.obj("bbslist", Call.obj("rowcount", list.size(), "list", list))));
    }

    /** HotClubRequest: result[] of the hot clubs. */
    void hotClubs(Call call) throws IOException {
        call.ok(clubs(state.navigation.hotclubs));
    }

    /** ClubBrandSeriesRequest: result[] firstletter, brandlist[] brandid, brandname, brandimg, fcactorylist[]. */
    void brands(Call call) throws IOException {
        Map<String, List<Object>> letters = new TreeMap<String, List<Object>>();
        for (Brand b : state.navigation.brands) {
            List<Object> factories = new ArrayList<Object>();
            for (Factory f : b.factories) {
                List<Object> series = new ArrayList<Object>();
                for (Map<String, Object> club : clubs(f.series)) {
                    series.add(Call.obj("bbsid", club.get("bbsid"), "bbsname", club.get("bbsname")));
                }
                factories.add(Call.obj("factoryid", f.factoryid, "factoryname", f.factoryname, "bbslist", series));
            }
            if (!letters.containsKey(b.firstletter)) {
                letters.put(b.firstletter, new ArrayList<Object>());
            }
            letters.get(b.firstletter).add(Call.obj("brandid", b.brandid, "brandname", b.brandname,
                    "brandimg", b.brandimg, "fcactorylist", factories));
        }
        List<Object> result = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> e : letters.entrySet()) {
            result.add(Call.obj("firstletter", e.getKey(), "brandlist", e.getValue()));
        }
        call.ok(result);
    }

    /** ClubAreaRequest: result.list[] of the area clubs (bbs "a") by first letter. */
    void areas(Call call) throws IOException {
        List<Object> list = new ArrayList<Object>(clubsOfType("a"));
        call.ok(Call.obj("rowcount", list.size(), "list", list));
    }

    /** HotThemeClubRequest: result[] of the hot theme clubs. */
    void hotThemes(Call call) throws IOException {
        call.ok(clubs(state.navigation.hotthemes));
    }

    /** ThemeClubRequest: timestamp; result.list[] of the theme clubs (bbs "o"). */
    void themes(Call call) throws IOException {
        List<Object> list = new ArrayList<Object>(clubsOfType("o"));
        call.ok(Call.obj("rowcount", list.size(), "list", list));
    }

    /** GsonActivityListRequest: pageindex, pagesize; one page of the activities, newest start first. */
    void activities(Call call) throws IOException {
        int size = Math.max(1, call.intParam("pagesize", 20));
        List<State.Activity> all = new ArrayList<State.Activity>(state.activities);
        Collections.sort(all, (a, b) -> b.date.compareTo(a.date));
        int count = Math.max(1, (all.size() + size - 1) / size);
        int index = Math.max(1, call.intParam("pageindex", 1));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<Object> list = new ArrayList<Object>();
        for (State.Activity a : all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size))) {
            State.Club c = state.club(a.bbsid);
            int partystate = now.compareTo(a.date) < 0 ? 2 : a.enddate != null && now.compareTo(a.enddate) <= 0 ? 1 : 3;
            list.add(Call.obj("topicid", a.id, "title", a.title, "bbs", c == null ? "" : c.bbs, "bbsid", a.bbsid,
                    "clubappimg", a.img, "summary", a.summary, "startdate", a.date, "joinnum", a.joinnum,
                    "city", a.city, "partytype", a.partytype, "partystate", partystate));
        }
        call.ok(Call.obj("pageindex", index, "pagecount", count, "rowcount", all.size(), "list", list));
    }

    private List<Map<String, Object>> clubs(List<Integer> ids) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int id : ids) {
            State.Club c = state.club(id);
            if (c != null) {
                list.add(Call.obj("bbsid", c.bbsid, "bbs", c.bbs, "bbsname", c.bbsname, "firstletter", c.firstletter));
            }
        }
        return list;
    }

    private List<Map<String, Object>> clubsOfType(String bbs) {
        List<Integer> ids = new ArrayList<Integer>();
        for (State.Club c : state.clubs) {
            if (c.bbs.equals(bbs)) {
                ids.add(c.bbsid);
            }
        }
        List<Map<String, Object>> list = clubs(ids);
        Collections.sort(list, (a, b) -> ((String) a.get("firstletter")).compareTo((String) b.get("firstletter")));
        return list;
    }
}
