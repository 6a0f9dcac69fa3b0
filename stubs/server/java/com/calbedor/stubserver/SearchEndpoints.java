// Part of the stand-in for the club's servers: search (topic and club suggestions, topic search by offset, club search by page).
package com.calbedor.stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Topics are matched by title and clubs by bbsname, case-insensitively against the trimmed query,
 * so a null or blank query finds nothing. Matching topics are sorted by topicid, highest first,
 * while clubs keep their order in State.clubs. The page size comes from "size", else "pagesize",
 * else the handler's fallback, and is never below 1.
 */
class SearchEndpoints {
    private final State state;

    SearchEndpoints(State state) {
        this.state = state;
    }

    /** SearchTopicSuggestRequest: q, size; hitlist[].data.showText, the titles holding q. */
    void topicSuggest(Call call) throws IOException {
        List<Object> hits = new ArrayList<Object>();
        List<String> seen = new ArrayList<String>();
        for (State.Topic t : topics(call.param("q"))) {
            if (hits.size() < size(call, 10) && !seen.contains(t.title)) {
                seen.add(t.title);
                hits.add(Call.obj("data", Call.obj("showText", t.title)));
            }
        }
        call.ok(Call.obj("hitlist", hits));
    }

    /** SearchClubSuggestRequest: q, size; hitlist[].data.bbsname, the clubs whose name holds q. */
    void clubSuggest(Call call) throws IOException {
        List<Object> hits = new ArrayList<Object>();
        for (State.Club c : clubs(call.param("q"))) {
            if (hits.size() < size(call, 10)) {
                hits.add(Call.obj("data", Call.obj("bbsname", c.bbsname)));
            }
        }
        call.ok(Call.obj("hitlist", hits));
    }

    /** SearchTopicRequest: q, offset (hits already shown), size; rowcount and the hits from offset on, newest first. */
    void topicSearch(Call call) throws IOException {
        List<State.Topic> found = topics(call.param("q"));
        int from = Math.min(found.size(), Math.max(0, call.intParam("offset", 0)));
        List<Object> hits = new ArrayList<Object>();
        for (State.Topic t : found.subList(from, Math.min(found.size(), from + size(call, 20)))) {
            State.Club club = state.club(t.bbsid);
            hits.add(Call.obj("data", Call.obj("id", t.topicid, "title", t.title, "bbsName",
                    club == null ? "" : club.bbsname, "bbsId", t.bbsid, "replyCount", t.replies.size(), "date", t.postdate)));
        }
        call.ok(Call.obj("rowcount", found.size(), "hitlist", hits));
    }

    /** SearchClubRequest: keyword, pageindex, pagesize; rowcount and the page's clubs with their topic counts. */
    void clubSearch(Call call) throws IOException {
        List<State.Club> found = clubs(call.param("keyword"));
        int size = size(call, 20);
        int from = Math.min(found.size(), (Math.max(1, call.intParam("pageindex", 1)) - 1) * size);
        List<Object> list = new ArrayList<Object>();
        for (State.Club c : found.subList(from, Math.min(found.size(), from + size))) {
            int count = 0;
            for (State.Topic t : state.topics) {
                count += t.bbsid == c.bbsid ? 1 : 0;
            }
            list.add(Call.obj("bbsid", c.bbsid, "bbsname", c.bbsname, "bbs", c.bbs, "bbsurl", "", "topiccount", count));
        }
        call.ok(Call.obj("rowcount", found.size(), "list", list));
    }

    private static int size(Call call, int fallback) {
        return Math.max(1, call.intParam("size", call.intParam("pagesize", fallback)));
    }

    private List<State.Topic> topics(String q) {
        List<State.Topic> found = new ArrayList<State.Topic>();
        for (State.Topic t : state.topics) {
            if (holds(t.title, q)) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparing((State.Topic t) -> t.topicid).reversed());
        return found;
    }

    private List<State.Club> clubs(String q) {
        List<State.Club> found = new ArrayList<State.Club>();
        for (State.Club c : state.clubs) {
            if (holds(c.bbsname, q)) {
                found.add(c);
            }
        }
        return found;
    }

    private static boolean holds(String text, String q) {
        return q != null && !q.trim().isEmpty() && text.toLowerCase(Locale.ROOT).contains(q.trim().toLowerCase(Locale.ROOT));
    }
}
