// Part of the stand-in for the club's servers: publishing (video setting and token, video and picture uploads, new topics and replies, points) and the cloud album.
package com.calbedor.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each handler reads its parameters from a Call and answers through call.ok or call.fail, keeping
 * its data in the Seed taken from State.publish. A video upload takes two steps. First,
 * uploadToken records a token for the member and hands out a file key. Then videoUpload accepts
 * the multipart body only if its token was recorded, and stores the bytes under that key with
 * slashes turned into underscores. The file handler later serves those bytes by the last path
 * segment, after dropping a leading "500_". uploadImage stores the bytes and appends a Photo whose
 * id is one past the last photo's id (1 when there are none); albumCover and albumPhotos list
 * these newest first. addTopic and addReply refuse text holding any banned word. The points
 * handler credits each "typeid:objectid" key at most once.
 */
class PublishEndpoints {
    static final String FILES = "http://img.pictures.example/upload/";
    static final String VIDEO_UPLOAD = "http://app.forum.example/api/video/upload";

    /** seed.json's "publish" section. */
    static class Seed {
        int videoEnabled = 1;
        String videoDisabledTips = "";
        int videoRate = 500;
        int minSecond = 3;
        int maxSecond = 15;
        int videoW = 480;
        int videoH = 480;
        int topicPoints;
        int replyPoints;
        List<String> bannedWords = new ArrayList<String>();
        List<Photo> photos = new ArrayList<Photo>();
        // made by requests
        transient Map<String, byte[]> files = new HashMap<String, byte[]>();
        transient Map<String, Integer> tokens = new HashMap<String, Integer>();
        transient Set<String> credited = new HashSet<String>();
        transient int lastPk;
        transient int lastReplyId;
    }

    /** A picture of a member's cloud album; the pictures uploaded to the forum are added. */
    static class Photo {
        int memberid;
        long photoid;
        String date;
        String url;
        int w;
        int h;
        String title = "";
    }

    private final State state;
    private final Seed seed;

    PublishEndpoints(State state) {
        this.state = state;
        this.seed = state.publish;
    }

    /** UploadConfigureRequest: memberid; the video setting (result.enabled, disabled_tips, video_rate, min/max_second, video_h/w). */
    void uploadSetting(Call call) throws IOException {
        if (state.member(call.intParam("memberid", 0)) == null) {
            call.fail(1, "用户不存在", Call.obj());
            return;
        }
        call.ok(Call.obj("enabled", seed.videoEnabled, "disabled_tips", seed.videoDisabledTips, "video_rate", seed.videoRate,
                "min_second", seed.minSecond, "max_second", seed.maxSecond, "video_h", seed.videoH, "video_w", seed.videoW));
    }

    /** UploadTokenRequest: uc_ticket, pk (0 for a new video); the token the upload sends to upload_url. */
    void uploadToken(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", Call.obj());
            return;
        }
        int pk = call.intParam("pk", 0) > 0 ? call.intParam("pk", 0) : ++seed.lastPk;
        long now = System.currentTimeMillis() / 1000;
        String token = Call.md5(m.memberid + ":" + pk + ":" + now);
        seed.tokens.put(token, m.memberid);
        call.ok(Call.obj("pk", pk, "upload_mode", 1, "upload_url", VIDEO_UPLOAD, "file_key", "video/" + m.memberid + "_" + pk + ".mp4",
                "token", token, "sp", 1, "dead_line", now + 3600, "server_time", now));
    }

    /** The video upload (multipart: token, key, x:pk, x:duration, file); returncode 1 and result.video_url. */
    void videoUpload(Call call) throws IOException {
        Map<String, byte[]> parts = Call.multipart(call);
        String token = text(parts, "token");
        byte[] file = parts.get("file");
        if (!seed.tokens.containsKey(token) || file == null || file.length == 0) {
            call.fail(2, "视频上传失败：凭证无效或文件为空", Call.obj());
            return;
        }
        String name = text(parts, "key").replace('/', '_');
        seed.files.put(name, file);
        // this upload service answers success with returncode 1
        call.fail(1, "", Call.obj("video_url", FILES + name, "pk", text(parts, "x:pk"), "duration", text(parts, "x:duration")));
    }

    /** Picture upload (multipart: uc_ticket, album_id, upimg); result.url, also a new picture of the member's cloud album. */
    void uploadImage(Call call) throws IOException {
        Map<String, byte[]> parts = Call.multipart(call);
        State.Member m = state.memberByTicket(text(parts, "uc_ticket"));
        byte[] image = parts.get("upimg");
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", Call.obj());
            return;
        }
        if (image == null || image.length == 0) {
            call.fail(2, "图片为空", Call.obj());
            return;
        }
        Photo p = new Photo();
        p.memberid = m.memberid;
        p.photoid = seed.photos.isEmpty() ? 1 : seed.photos.get(seed.photos.size() - 1).photoid + 1;
        p.date = now();
        p.url = FILES + m.memberid + "_" + p.photoid + ".jpg";
        seed.photos.add(p);
        seed.files.put(m.memberid + "_" + p.photoid + ".jpg", image);
        call.ok(Call.obj("url", p.url));
    }

    /** Files uploaded above: /upload/{name}; the "500_" size the app asks for is the same file; a seeded cloud picture is drawn. */
    void file(Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        name = name.startsWith("500_") ? name.substring(4) : name;
        byte[] body = seed.files.get(name);
        Photo seeded = null;
        for (Photo p : seed.photos) {
            seeded = p.url.endsWith("/" + name) ? p : seeded;
        }
        if (body == null && seeded != null) {
            call.png(Pictures.avatar(seeded.memberid, 120));
        } else if (body == null) {
            call.notFound();
        } else {
            call.send(200, name.endsWith(".mp4") ? "video/mp4" : "image/jpeg", body);
        }
    }

    /** TopicPublisher: uc_ticket, bbsid, title, content, lbs, has_video; result.topicid of the new topic. */
    void addTopic(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        String refused = m == null ? "登录已失效，请重新登录" : state.club(call.intParam("bbsid", 0)) == null ? "论坛不存在"
                : call.param("title").trim().isEmpty() ? "标题不能为空" : banned(call.param("title") + call.param("content"));
        if (refused != null) {
            call.fail(1, refused, Call.obj());
            return;
        }
        State.Topic t = new State.Topic();
        for (State.Topic o : state.topics) {
            t.topicid = Math.max(t.topicid, o.topicid + 1);
        }
        t.bbsid = call.intParam("bbsid", 0);
        t.memberid = m.memberid;
        t.title = call.param("title");
        t.content = call.param("content");
        t.postdate = now();
        t.lastreplydate = t.postdate;
        t.ispic = t.content.contains("<img");
        // lbs: "longitude,latitude\u32a3name\u32a3address" (FileUploader.getLocationinfo), kept as the seed's places are
        String[] lbs = call.param("lbs").split("\u32a3", -1);
        if (lbs.length == 3 && lbs[0].contains(",")) {
            State.TopicExtra place = new State.TopicExtra();
            place.topicid = t.topicid;
            place.lon = Double.parseDouble(lbs[0].split(",")[0]);
            place.lat = Double.parseDouble(lbs[0].split(",")[1]);
            place.place = lbs[1];
            place.addr = lbs[2];
            state.topicextras.add(place);
        }
        state.topics.add(t);
        call.ok(Call.obj("topicid", t.topicid));
    }

    /** ReplyPublisher: uc_ticket, topicid, targetreplyid, content; result.replyid, the new floor, its page and the replyer (TopicFragment.notifyReplyResult). */
    void addReply(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        State.Topic t = state.topic(call.intParam("topicid", 0));
        String refused = m == null ? "登录已失效，请重新登录" : t == null ? "帖子不存在"
                : call.param("content").trim().isEmpty() ? "内容不能为空" : banned(call.param("content"));
        if (refused != null) {
            call.fail(1, refused, Call.obj());
            return;
        }
        State.Reply r = new State.Reply();
        r.memberid = m.memberid;
        r.date = now();
        r.content = call.param("content");
        t.replies.add(r);
        t.lastreplydate = r.date;
        int replyId = ++seed.lastReplyId;
        State.Club club = state.club(t.bbsid);
        call.ok(Call.obj("replyid", replyId, "topicid", t.topicid, "floor", t.replies.size(),
                "targetreplyid", call.param("targetreplyid"), "replydate", r.date, "bbs", club == null ? "" : club.bbs,
                "bbsid", t.bbsid, "replycount", t.replies.size(), "pageindex", (t.replies.size() - 1) / ClubEndpoints.REPLIES_PER_PAGE + 1,
                "replyer_info", Call.obj("id", m.memberid)));
    }

    /** UserIntegrationRequest: uc_ticket, typeid (1 topic, 2 reply), objectid; the points given once per own post. */
    void points(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", Call.obj());
            return;
        }
        int type = call.intParam("typeid", 0);
        String key = type + ":" + call.param("objectid");
        State.Topic t = type == 1 ? state.topic(call.intParam("objectid", 0)) : null;
        int points = 0;
        if ((type == 2 || (t != null && t.memberid == m.memberid)) && seed.credited.add(key)) {
            points = type == 1 ? seed.topicPoints : seed.replyPoints;
            m.integral += points;
        }
        call.ok(Call.obj("integral", points, "currentintegral", m.integral, "homeoil", 0, "currentHomeoil", 0));
    }

    /** CloudAlbumCoverRequest: memberid; the count of the member's cloud pictures and the newest one. */
    void albumCover(Call call) throws IOException {
        List<Photo> photos = photos(call.intParam("memberid", 0), 0);
        Photo newest = photos.isEmpty() ? null : photos.get(0);
        call.ok(Call.obj("total", photos.size(), "url_w120", newest == null ? "" : newest.url,
                "url_w400", newest == null ? "" : newest.url));
    }

    /** CloudAlbumPhotoListRequest: memberid, last_photoid (0 the newest); 20 pictures older than it, grouped by day. */
    void albumPhotos(Call call) throws IOException {
        List<Photo> photos = photos(call.intParam("memberid", 0), call.intParam("last_photoid", 0));
        Map<String, List<Object>> days = new LinkedHashMap<String, List<Object>>();
        for (Photo p : photos.subList(0, Math.min(20, photos.size()))) {
            String ymd = p.date.substring(0, 10);
            if (!days.containsKey(ymd)) {
                days.put(ymd, new ArrayList<Object>());
            }
            days.get(ymd).add(Call.obj("date", p.date, "photoid", p.photoid, "smallurl", p.url, "w", p.w, "h", p.h, "title", p.title));
        }
        List<Object> groups = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> e : days.entrySet()) {
            groups.add(Call.obj("ymd", e.getKey(), "photos", e.getValue()));
        }
        call.ok(Call.obj("order", "desc", "daycount", groups.size(), "groupby_day", groups));
    }

    /** The member's pictures, newest first, older than lastId when it is above 0. */
    private List<Photo> photos(int memberId, long lastId) {
        List<Photo> found = new ArrayList<Photo>();
        for (Photo p : seed.photos) {
            if (p.memberid == memberId && (lastId <= 0 || p.photoid < lastId)) {
                found.add(0, p);
            }
        }
        return found;
    }

    private String banned(String text) {
        for (String word : seed.bannedWords) {
            if (text.contains(word)) {
                return "内容含有违禁词“" + word + "”，发布失败";
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        return v == null ? "" : new String(v, StandardCharsets.UTF_8);
    }
}
