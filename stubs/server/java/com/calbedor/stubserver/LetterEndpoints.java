// Part of the stand-in for the club's servers: private letters (conversation list, dialogue, send, delete, pictures) and the app's package file.
package com.calbedor.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class LetterEndpoints {
    static final String PICTURE_URL = "http://img.pictures.example/letter/";
    private final State state;

    LetterEndpoints(State state) {
        this.state = state;
    }

    /** The member of the session key sent as authorization or uc_ticket; answers a failure when none. */
    private State.Member member(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("authorization"));
        m = m != null ? m : state.memberByTicket(call.param("uc_ticket"));
        if (m == null) {
            call.fail(100, "登录已失效，请重新登录", Call.obj());
        }
        return m;
    }

    private static String text(State.Letter l) {
        return l.content.isEmpty() && !l.images.isEmpty() ? "[图片]" : l.content;
    }

    /** getuserprivateletterlist: pageindex, pagesize; one row a correspondent, newest first, with the unread counts. */
    void letterList(Call call) throws IOException {
        State.Member m = member(call);
        if (m == null) {
            return;
        }
        Map<Integer, State.Letter> last = new LinkedHashMap<Integer, State.Letter>();
        Map<Integer, Integer> unread = new LinkedHashMap<Integer, Integer>();
        int newcount = 0;
        List<State.Letter> mine = state.lettersOf(m.memberid, 0);
        for (int i = mine.size() - 1; i >= 0; i--) {
            State.Letter l = mine.get(i);
            int other = l.from == m.memberid ? l.to : l.from;
            if (!last.containsKey(other)) {
                last.put(other, l);
                unread.put(other, 0);
            }
            if (l.to == m.memberid && !l.read) {
                unread.put(other, unread.get(other) + 1);
                newcount++;
            }
        }
        List<Object> rows = new ArrayList<Object>();
        // The other version's list (app.club.example) reads ISO dates.
        boolean iso = call.host.equals("app.club.example");
        for (Map.Entry<Integer, State.Letter> e : last.entrySet()) {
            rows.add(Call.obj("userid", e.getKey(), "username", state.memberName(e.getKey()),
                    "unread", unread.get(e.getKey()), "userphoto", photo(e.getKey()),
                    "lastmsg", text(e.getValue()), "lastpostdate", iso ? e.getValue().date.replace(' ', 'T') : e.getValue().date, "isbusinessauth", 0));
        }
        Map<String, Object> result = page(rows, call);
        result.put("newcount", newcount);
        call.ok(result);
    }

    /** Page pageindex (from 1) of pagesize rows, with pagecount and rowcount. */
    private static Map<String, Object> page(List<Object> rows, Call call) {
        int size = Math.max(1, call.intParam("pagesize", 20));
        int index = Math.max(1, call.intParam("pageindex", 1));
        List<Object> list = rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size));
        return Call.obj("pagecount", (rows.size() + size - 1) / size, "rowcount", rows.size(), "list", new ArrayList<Object>(list));
    }

    /**
     * getdialogueprivateletterlist: targetid, messageid, type (0 letters after messageid, 1 before it), pageindex and
     * pagesize counted from the newest; newest first. The target's letters become read; isimage=1 adds pictures and userlist.
     */
    void dialogue(Call call) throws IOException {
        State.Member m = member(call);
        if (m == null) {
            return;
        }
        int target = call.intParam("targetid", 0);
        int anchor = call.intParam("messageid", 0);
        boolean older = call.intParam("type", 0) == 1;
        boolean images = call.param("isimage").equals("1");
        if (state.memberName(target) == null) {
            call.fail(2, "用户不存在", Call.obj());
            return;
        }
        List<State.Letter> letters = new ArrayList<State.Letter>();
        for (State.Letter l : state.lettersOf(m.memberid, target)) {
            if (anchor == 0 || (older ? l.letterid < anchor : l.letterid > anchor)) {
                letters.add(l);
            }
        }
        int size = Math.max(1, call.intParam("pagesize", 20));
        int index = Math.max(1, call.intParam("pageindex", 1));
        int end = Math.max(0, letters.size() - (index - 1) * size);
        List<Object> list = new ArrayList<Object>();
        for (State.Letter l : letters.subList(Math.max(0, end - size), end)) {
            Map<String, Object> row = Call.obj("userid", l.from, "content", l.content, "lastpostdate", l.date,
                    "letterid", l.letterid, "ext1", "");
            if (images) {
                List<Object> pictures = new ArrayList<Object>();
                for (String url : l.images) {
                    pictures.add(Call.obj("imageurl", url));
                }
                row.put("imagelist", pictures);
            }
            list.add(0, row);
        }
        for (State.Letter l : state.lettersOf(m.memberid, target)) {
            l.read |= l.to == m.memberid;
        }
        state.recountLetters();
        Map<String, Object> result = Call.obj("pagecount", (letters.size() + size - 1) / size, "rowcount", letters.size(),
                "list", list);
        if (images) {
            result.put("userlist", Arrays.asList(user(m.memberid), user(target)));
        }
        call.ok(result);
    }

    private Map<String, Object> user(int id) {
        return Call.obj("userid", id, "username", state.memberName(id), "userphoto", photo(id));
    }

    /** A member's avatar; correspondents have none. */
    private String photo(int id) {
        return state.member(id) == null ? "" : AccountEndpoints.AVATAR_URL + id + "_60.png";
    }

    /** sendprivateletter: acceptmemberid, lettercontent (gb2312 URL-encoded once more) or imglist (picture URLs). */
    void send(Call call) throws IOException {
        State.Member m = member(call);
        if (m == null) {
            return;
        }
        int to = call.intParam("acceptmemberid", 0);
        String content = URLDecoder.decode(call.param("lettercontent"), "GB2312").trim();
        String images = call.param("imglist").trim();
        if (state.memberName(to) == null || to == m.memberid) {
            call.fail(2, "收信人不存在", Call.obj());
            return;
        }
        if (content.isEmpty() && images.isEmpty()) {
            call.fail(3, "私信内容不能为空", Call.obj());
            return;
        }
        State.Letter l = new State.Letter();
        l.letterid = ++state.lastLetterId;
        l.from = m.memberid;
        l.to = to;
        l.content = content;
        l.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (!images.isEmpty()) {
            l.images.addAll(Arrays.asList(images.split(",")));
        }
        state.letters.add(l);
        state.recountLetters();
        call.ok(Call.obj("letterid", l.letterid));
    }

    /** privateletterdeletebyids: letterid "12,15"; the member's own copies of those letters go. */
    void deleteByIds(Call call) throws IOException {
        State.Member m = member(call);
        if (m == null) {
            return;
        }
        List<String> ids = Arrays.asList(call.param("letterid").replace(" ", "").split(","));
        int deleted = 0;
        for (State.Letter l : state.lettersOf(m.memberid, 0)) {
            if (ids.contains(String.valueOf(l.letterid))) {
                l.hiddenFor.add(m.memberid);
                deleted++;
            }
        }
        if (deleted == 0) {
            call.fail(4, "私信不存在", Call.obj());
            return;
        }
        state.recountLetters();
        call.ok(Call.obj());
    }

    /** privateletterdelete: targetUserId; the member's whole conversation with that user goes. */
    void deleteConversation(Call call) throws IOException {
        State.Member m = member(call);
        if (m == null) {
            return;
        }
        int target = call.intParam("targetUserId", 0);
        List<State.Letter> letters = state.lettersOf(m.memberid, target);
        if (target == 0 || letters.isEmpty()) {
            call.fail(4, "会话不存在", Call.obj());
            return;
        }
        for (State.Letter l : letters) {
            l.hiddenFor.add(m.memberid);
        }
        state.recountLetters();
        call.ok(Call.obj());
    }

    /** PrivateLetterFastUpImgs: multipart with the fields and the picture "image"; result is the picture's URL. */
    void uploadPicture(Call call) throws IOException {
        Map<String, byte[]> parts = Call.multipart(call);
        byte[] image = parts.get("image");
        State.Member m = parts.containsKey("authorization")
                ? state.memberByTicket(new String(parts.get("authorization"), StandardCharsets.UTF_8)) : null;
        if (m == null) {
            call.fail(100, "登录已失效，请重新登录", "");
        } else if (image == null || image.length == 0) {
            call.fail(5, "图片不能为空", "");
        } else {
            String ext = parts.containsKey("ext") ? new String(parts.get("ext"), StandardCharsets.UTF_8) : "jpg";
            String name = m.memberid + "_" + (state.letterPictures.size() + 1) + "." + ext.replaceAll("\\W", "");
            state.letterPictures.put(name, image);
            call.ok(PICTURE_URL + name);
        }
    }

    /** /letter/{name}: an uploaded picture. */
    void picture(Call call) throws IOException {
        byte[] image = state.letterPictures.get(call.path.substring(call.path.lastIndexOf('/') + 1));
        if (image == null) {
            call.notFound();
        } else {
            call.send(200, "image/jpeg", image);
        }
    }

    /** /download/autoclub-{version}.apk: the newest version's package, an archive naming the version. */
    void packageFile(Call call) throws IOException {
        if (!call.path.endsWith("/autoclub-" + state.version.appversion + ".apk")) {
            call.notFound();
            return;
        }
        // An Android package must contain an AndroidManifest.xml and compiled code before Android
        // will install it. This archive holds only META-INF/version.txt, with the version name and
        // prompt. So it has the name and content type of a package, but Android would reject it as
        // an install.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
            zip.write(("versionName=" + state.version.appversion + "\n" + state.version.prompt + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        call.send(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }
}
