// Part of the stand-in for the club's servers: brands, series and specs for following a car, the followed cars,
// the owner verification, and the reviews web pages.
package com.calbedor.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class CarEndpoints {
    private final State state;

    CarEndpoints(State state) {
        this.state = state;
    }

    /** ClubBrandRequest: result[] firstletter, branditems[] id, name, logo. */
    void brandList(Call call) throws IOException {
        Map<String, List<Object>> letters = new TreeMap<String, List<Object>>();
        for (NavigationEndpoints.Brand b : state.navigation.brands) {
            letters.computeIfAbsent(b.firstletter, k -> new ArrayList<Object>())
                    .add(Call.obj("id", b.brandid, "name", b.brandname, "logo", b.brandimg));
        }
        List<Object> result = new ArrayList<Object>();
        letters.forEach((letter, items) -> result.add(Call.obj("firstletter", letter, "branditems", items)));
        call.ok(result);
    }

    /** ClubFactorySeriesRequest: brandid; result.fctlist[] id, name, logo, serieslist[] (prices from the specs). */
    void seriesList(Call call) throws IOException {
        NavigationEndpoints.Brand b = brand(call.intParam("brandid", 0));
        if (b == null) {
            call.fail(1, "品牌不存在", Call.obj());
            return;
        }
        List<Object> factories = new ArrayList<Object>();
        for (NavigationEndpoints.Factory f : b.factories) {
            List<Object> series = new ArrayList<Object>();
            for (int id : f.series) {
                List<State.Spec> specs = specs(id);
                String min = "", max = "";
                for (State.Spec s : specs) {
                    min = min.isEmpty() || Double.parseDouble(s.minprice) < Double.parseDouble(min) ? s.minprice : min;
                    max = max.isEmpty() || Double.parseDouble(s.maxprice) > Double.parseDouble(max) ? s.maxprice : max;
                }
                series.add(Call.obj("id", id, "name", seriesName(id), "logo", "", "levelid", 0, "levelname", "",
                        "minprice", min, "maxprice", max, "seriesorders", series.size(), "seriesState", specs.isEmpty() ? 0 : 1));
            }
            factories.add(Call.obj("id", f.factoryid, "name", f.factoryname, "logo", "", "serieslist", series));
        }
        call.ok(Call.obj("fctlist", factories));
    }

    /** ClubSpecRequest: seriesid; result.specitems[] id, name, state, minprice, maxprice. */
    void specList(Call call) throws IOException {
        List<Object> items = new ArrayList<Object>();
        for (State.Spec s : specs(call.intParam("seriesid", 0))) {
            items.add(Call.obj("id", s.specid, "name", s.name, "state", s.state, "minprice", s.minprice, "maxprice", s.maxprice));
        }
        call.ok(Call.obj("specitems", items));
    }

    /** FocusCarRequest (POST): uc_ticket, brandid, seriesid, specid (0 = the whole series); result.success. */
    void addCar(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        int series = call.intParam("seriesid", 0), spec = call.intParam("specid", 0);
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", Call.obj());
            return;
        }
        if (seriesName(series).isEmpty() || (spec != 0 && spec(spec) == null)) {
            call.fail(2, "车型不存在", Call.obj());
            return;
        }
        synchronized (state) {
            for (State.Car c : state.cars) {
                if (c.memberid == m.memberid && c.seriesid == series && c.specid == spec) {
                    call.fail(3, "已关注该车", Call.obj());
                    return;
                }
            }
            State.Car car = new State.Car();
            for (State.Car c : state.cars) {
                car.carnum = Math.max(car.carnum, c.carnum);
            }
            car.carnum++;
            car.memberid = m.memberid;
            car.brandid = call.intParam("brandid", 0);
            car.seriesid = series;
            car.specid = spec;
            state.cars.add(car);
            call.ok(Call.obj("success", 1, "carid", car.carnum));
        }
    }

    /** FocusCarCancelRequest (POST): uc_ticket, carnum; result.success. */
    void deleteCar(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        int carnum = call.intParam("carnum", 0);
        synchronized (state) {
            if (m != null && state.cars.removeIf(c -> c.carnum == carnum && c.memberid == m.memberid)) {
                call.ok(Call.obj("success", 1));
            } else {
                call.fail(m == null ? 1 : 2, m == null ? "登录已失效，请重新登录" : "未关注该车", Call.obj());
            }
        }
    }

    /** OwnerCarListRequest: memberid, pageindex, pagesize; result pageindex, pagecount, rowcount, list[] (newest first). */
    void carList(Call call) throws IOException {
        List<State.Car> all = new ArrayList<State.Car>();
        synchronized (state) {
            for (State.Car c : state.cars) {
                if (c.memberid == call.intParam("memberid", 0)) {
                    all.add(0, c);
                }
            }
        }
        int size = Math.max(1, call.intParam("pagesize", 20)), index = Math.max(1, call.intParam("pageindex", 1));
        List<Object> list = new ArrayList<Object>();
        for (State.Car c : all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size))) {
            NavigationEndpoints.Brand b = brand(c.brandid);
            State.Spec s = spec(c.specid);
            list.add(Call.obj("carnum", c.carnum, "brandid", c.brandid, "brandname", b == null ? "" : b.brandname,
                    "seriesid", c.seriesid, "seriesname", seriesName(c.seriesid), "specid", c.specid,
                    "specname", s == null ? "" : s.name, "carimg", "", "isfavorite", 1, "isdriving", 0, "isverified", c.isverified));
        }
        call.ok(Call.obj("pageindex", index, "pagecount", Math.max(1, (all.size() + size - 1) / size),
                "rowcount", all.size(), "list", list));
    }

    /** AllowApplyRequest (ApiUrls.IS_ALLOW_APPLY): memberid, brandid, seriesid, specid; returncode 0 when the member may apply. */
    void allowApply(Call call) throws IOException {
        int member = call.intParam("memberid", 0), series = call.intParam("seriesid", 0);
        synchronized (state) {
            State.Car car = null;
            for (State.Car c : state.cars) {
                car = car == null && c.memberid == member && c.seriesid == series ? c : car;
            }
            for (State.CarApply a : state.carapplies) {
                if (a.memberid == member && a.seriesid == series) {
                    call.fail(2, "该车的认证申请正在审核中", "");
                    return;
                }
            }
            if (car == null) {
                call.fail(1, "请先关注该车", "");
            } else if (car.isverified == 1) {
                call.fail(3, "该车已通过认证", "");
            } else {
                call.ok("");
            }
        }
    }

    /** CarVerifyApplyRequest (ApiUrls.ADD_CAR_OWNER_APPLY, POST): uc_ticket, brandid, seriesid, specid, cartype, styletype, datainfo. */
    void addApply(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", "");
            return;
        }
        State.CarApply a = new State.CarApply();
        a.memberid = m.memberid;
        a.brandid = call.intParam("brandid", 0);
        a.seriesid = call.intParam("seriesid", 0);
        a.specid = call.intParam("specid", 0);
        a.cartype = call.intParam("cartype", 1);
        a.styletype = call.intParam("styletype", 1);
        a.datainfo = call.param("datainfo");
        synchronized (state) {
            state.carapplies.add(a);
        }
        call.ok("");
    }

    /** SerieClubsRequest: memberid; result.list[] bbsseriesid, bbsseriesname (the clubs of the followed series). */
    void carClubs(Call call) throws IOException {
        List<Object> list = new ArrayList<Object>();
        List<Integer> seen = new ArrayList<Integer>();
        synchronized (state) {
            for (State.Car c : state.cars) {
                State.Club club = state.club(c.seriesid);
                if (c.memberid == call.intParam("memberid", 0) && club != null && !seen.contains(c.seriesid)) {
                    seen.add(c.seriesid);
                    list.add(Call.obj("bbsseriesid", club.bbsid, "bbsseriesname", club.bbsname));
                }
            }
        }
        call.ok(Call.obj("list", list));
    }

    /** ClubTopicListRequest: memberid, bbsid (0 = all), pageindex, pagesize; the member's topics, newest first. */
    void carClubTopics(Call call) throws IOException {
        int bbsid = call.intParam("bbsid", 0), size = Math.max(1, call.intParam("pagesize", 20));
        int index = Math.max(1, call.intParam("pageindex", 1));
        List<State.Topic> all = new ArrayList<State.Topic>();
        for (State.Topic t : state.topics) {
            if (t.memberid == call.intParam("memberid", 0) && (bbsid == 0 || t.bbsid == bbsid)) {
                all.add(t);
            }
        }
        all.sort((a, b) -> b.postdate.compareTo(a.postdate));
        List<Object> list = new ArrayList<Object>();
        for (State.Topic t : all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size))) {
            State.Club c = state.club(t.bbsid);
            list.add(Call.obj("bbs", c == null ? "" : c.bbs, "bbsname", c == null ? "" : c.bbsname, "bbsid", "" + t.bbsid,
                    "topicid", t.topicid, "title", t.title, "tdate", t.postdate, "tlastdate", t.lastreplydate));
        }
        call.ok(Call.obj("rowcount", all.size(), "pageindex", index, "pagecount", Math.max(1, (all.size() + size - 1) / size), "list", list));
    }

    /** BrandSeriesRequest (reviews series pick): st; result.rowcount, list[] brandid, brandname, brandlogo, brandfirstletter, FctList[]. */
    void reviewBrands(Call call) throws IOException {
        List<NavigationEndpoints.Brand> brands = new ArrayList<NavigationEndpoints.Brand>(state.navigation.brands);
        brands.sort((a, b) -> a.firstletter.compareTo(b.firstletter));
        List<Object> list = new ArrayList<Object>();
        for (NavigationEndpoints.Brand b : brands) {
            List<Object> factories = new ArrayList<Object>();
            for (NavigationEndpoints.Factory f : b.factories) {
                List<Object> series = new ArrayList<Object>();
                for (int id : f.series) {
                    series.add(Call.obj("seriesid", id, "seriesname", seriesName(id)));
                }
                factories.add(Call.obj("fctid", f.factoryid, "fctname", f.factoryname, "serieslist", series));
            }
            list.add(Call.obj("brandid", b.brandid, "brandname", b.brandname, "brandlogo", b.brandimg,
                    "brandfirstletter", b.firstletter, "FctList", factories));
        }
        call.ok(Call.obj("rowcount", "" + list.size(), "list", list));
    }

    /** The reviews pages: /m/ lists the reviewed series, /m/{seriesid} a series' reviews with its average score. */
    void reviewPage(Call call) throws IOException {
        String id = call.path.substring(call.path.indexOf("/m/") + 3).replace("/", "");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (id.isEmpty()) {
            html.append("口碑</title></head><body><h1>车主口碑</h1><ul>");
            List<Integer> seen = new ArrayList<Integer>();
            for (State.Review r : state.reviews) {
                if (!seen.contains(r.seriesid)) {
                    seen.add(r.seriesid);
                    html.append("<li><a href=\"http://app.reviews.example/m/").append(r.seriesid).append("\">")
                            .append(esc(seriesName(r.seriesid))).append("口碑</a> (").append(reviews(r.seriesid).size()).append(")</li>");
                }
            }
            html.append("</ul>");
        } else {
            int series = Integer.parseInt(id.replaceAll("\\D", "0"));
            List<State.Review> list = reviews(series);
            double sum = 0;
            for (State.Review r : list) {
                sum += r.score;
            }
            html.append(esc(seriesName(series))).append("口碑</title></head><body><h1>").append(esc(seriesName(series)))
                    .append("口碑</h1><p>").append(list.size()).append("篇口碑")
                    .append(list.isEmpty() ? "" : String.format("，平均%.1f分", sum / list.size())).append("</p>");
            for (State.Review r : list) {
                State.Member m = state.member(r.memberid);
                html.append("<div class=\"review\"><h2>").append(esc(r.title)).append("</h2><p>")
                        .append(esc(m == null ? "" : m.nickname)).append(" ").append(esc(r.spec)).append(" ").append(r.score)
                        .append("分 ").append(r.date).append("</p><p>").append(esc(r.content)).append("</p></div>");
            }
            html.append("<p><a href=\"tel:4008000000\">经销商电话</a> <a href=\"http://app.k.carsite.example/m/\">口碑首页</a></p>");
        }
        call.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The banners' web pages: /activity/{id}, one activity with its club and a contact number. */
    void activityPage(Call call) throws IOException {
        String id = call.path.substring(call.path.lastIndexOf('/') + 1);
        State.Activity a = null;
        for (State.Activity x : state.activities) {
            a = ("" + x.id).equals(id) ? x : a;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (a == null) {
            html.append("活动</title></head><body><p>活动不存在</p>");
        } else {
            State.Club c = state.club(a.bbsid);
            html.append(esc(a.title)).append("</title></head><body><h1>").append(esc(a.title)).append("</h1><p>")
                    .append(esc(a.city)).append(" ").append(a.date).append(" 已报名").append(a.joinnum).append("人</p><p>")
                    .append(esc(a.summary)).append("</p><p>").append(esc(c == null ? "" : c.bbsname))
                    .append("</p><p><a href=\"tel:4008000000\">咨询电话</a> <a href=\"http://app.club.example/activity/")
                    .append(a.id + 1).append("\">下一个活动</a></p>");
        }
        call.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private NavigationEndpoints.Brand brand(int id) {
        for (NavigationEndpoints.Brand b : state.navigation.brands) {
            if (b.brandid == id) {
                return b;
            }
        }
        return null;
    }

    /** A series is named after its club ("速腾论坛" → "速腾"); "" when there is none. */
    private String seriesName(int id) {
        State.Club c = state.club(id);
        return c == null || !"c".equals(c.bbs) ? "" : c.bbsname.replace("论坛", "");
    }

    private List<State.Spec> specs(int series) {
        List<State.Spec> list = new ArrayList<State.Spec>();
        for (State.Spec s : state.carspecs) {
            if (s.seriesid == series) {
                list.add(s);
            }
        }
        return list;
    }

    private State.Spec spec(int id) {
        for (State.Spec s : state.carspecs) {
            if (s.specid == id) {
                return s;
            }
        }
        return null;
    }

    private List<State.Review> reviews(int series) {
        List<State.Review> list = new ArrayList<State.Review>();
        for (State.Review r : state.reviews) {
            if (r.seriesid == series) {
                list.add(r);
            }
        }
        return list;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
