// Part of the stand-in for the club's servers: account endpoints (login with picture code, session checks, member info, avatars).
package com.calbedor.stubserver;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class AccountEndpoints {
    static final String CODE_PICTURE_URL = "http://accountapi.example/applogin/validatecodeimage";
    static final String AVATAR_URL = "http://images.example/avatar/";

    private final State state;

    AccountEndpoints(State state) {
        this.state = state;
    }

    /** LoginRequest: name (GB2312 URL-encoded), pwd (md5 hex), deviceToken, valideCode, infoclub. */
    void login(Call call) throws IOException {
        String login = decodeGb2312(call.param("name")).trim();
        String device = call.param("deviceToken");
        String failKey = login.toLowerCase(Locale.ROOT);
        State.Member m = state.memberByLogin(login);
        if (needsCode(m, failKey)) {
            String code = state.pictureCodes.remove(device);
            String typed = call.param("valideCode").trim();
            if (code == null || !code.equals(typed)) {
                call.fail(typed.isEmpty() ? 2 : 3, typed.isEmpty() ? "请输入验证码" : "验证码错误", codeResult(device));
                return;
            }
        }
        if (m == null || !passwordMatches(m, call.param("pwd"))) {
            Integer failures = state.loginFailures.get(failKey);
            state.loginFailures.put(failKey, failures == null ? 1 : failures + 1);
            call.fail(1, "用户名或密码错误", needsCode(m, failKey) ? codeResult(device) : Call.obj());
            return;
        }
        state.loginFailures.remove(failKey);
        Map<String, Object> owner = owner(m, state.newSession(m));
        if (call.intParam("infoclub", 0) == 1) {
            owner.put("clubList", clubList(m));
        }
        call.ok(owner);
    }

    /** PictureVerificationCodeRequest: deviceToken; a new code, answered with its picture's URL. */
    void pictureCode(Call call) throws IOException {
        String url = (String) codeResult(call.param("deviceToken")).get("valideCode");
        call.ok(Call.obj("validecode", url));
    }

    /** The picture of the code a device must type (URL from login or getvalidatecode). */
    void pictureCodeImage(Call call) throws IOException {
        String device = call.param("devicetoken");
        String code = state.pictureCode(device);
        if (code == null) {
            call.notFound();
            return;
        }
        call.png(Pictures.code(code, (device + code).hashCode()));
    }

    /** GetClubUserShowRequest: uc_ticket; result.clubusershow, the clubUserShow cookie value. */
    void clubUserShow(Call call) throws IOException {
        State.Member m = sessionMember(call);
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", Call.obj());
            return;
        }
        call.ok(Call.obj("clubusershow", clubUserShow(m)));
    }

    /** UserInfoRequest: memberid; result.memberinfo, whose sex the me page shows as it comes. */
    void memberInfo(Call call) throws IOException {
        State.Member m = state.member(call.intParam("memberid", 0));
        if (m == null) {
            call.fail(1, "用户不存在", Call.obj());
            return;
        }
        call.ok(Call.obj("memberinfo", Call.obj("memberid", m.memberid, "membername", m.nickname, "sex", m.sex == 1 ? "男" : m.sex == 2 ? "女" : "保密",
                "minpic", avatar(m, 60), "maxpic", avatar(m, 160), "areaname", area(m),
                "provincename", m.province, "cityname", m.city, "mycarname", m.carname, "grade", m.level, "regtime", m.regtime)));
    }

    /** MoreInfoRequest: memberid; the flat profile with unread counts. */
    void moreInfo(Call call) throws IOException {
        State.Member m = state.member(call.intParam("memberid", 0));
        if (m == null) {
            call.fail(1, "用户不存在", Call.obj());
            return;
        }
        List<Object> unread = new ArrayList<Object>();
        int total = 0;
        for (Map.Entry<String, Integer> e : m.unread.entrySet()) {
            unread.add(Call.obj("typeid", Integer.parseInt(e.getKey()), "count", e.getValue()));
            total += e.getValue();
        }
        int auth = m.mobile.isEmpty() ? 0 : 1;
        call.ok(Call.obj("memberid", m.memberid, "membername", m.nickname, "sex", m.sex == 1 ? "男" : m.sex == 2 ? "女" : "保密", "regtime", m.regtime,
                "minpic", avatar(m, 60), "maxpic", avatar(m, 160), "areaname", area(m), "mycarname", m.carname,
                "iscarowner", m.carowner ? 1 : 0, "isapprovebrand", m.carowner ? 1 : 0, "isallowpost", 1,
                "isauth", auth, "integral", m.integral, "authority", 0, "stampcount", m.stamps, "medalsnum", m.medals,
                "medalslist", new ArrayList<Object>(), "unreadnum", Call.obj("total", total, "list", unread)));
    }

    /** Bind status (no URL in the code; served on ApiUrls.memberIdUrl): uc_ticket; memberid and userstate. */
    void bindStatus(Call call) throws IOException {
        State.Member m = sessionMember(call);
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", Call.obj("userstate", -1));
            return;
        }
        call.ok(Call.obj("memberid", m.memberid, "userstate", State.userState(m),
                "isphoneauth", m.mobile.isEmpty() ? "0" : "1"));
    }

    /** Avatar pictures: /avatar/{memberid}_{size}.png; the n-th uploaded one {memberid}_{size}_{n}.png (without n the last). */
    void avatarImage(Call call) throws IOException {
        String[] parts = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".png", "").split("_");
        State.Member m = null;
        int size = 0;
        int n = 0;
        try {
            m = state.member(Integer.parseInt(parts[0]));
            size = parts.length > 1 ? Integer.parseInt(parts[1]) : 120;
            n = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
        } catch (NumberFormatException e) {
            // not an avatar path
        }
        if (m == null || size < 16 || size > 400 || n < 0 || n > m.avatars.size()) {
            call.notFound();
            return;
        }
        if (!m.avatars.isEmpty()) {
            call.send(200, "image/jpeg", m.avatars.get((n == 0 ? m.avatars.size() : n) - 1));
            return;
        }
        call.png(Pictures.avatar(m.memberid, size));
    }

    private Map<String, Object> owner(State.Member m, String ticket) throws IOException {
        return Call.obj("memberid", m.memberid, "userid", m.memberid, "loginName", m.name,
                "userName", m.nickname, "nickname", m.nickname, "key", ticket, "pcpopclub", ticket,
                "clubUserShow", clubUserShow(m), "userstate", State.userState(m), "sex", m.sex,
                "levle", m.level, "minpic", avatar(m, 60), "areaname", area(m),
                "isphoneauth", m.mobile.isEmpty() ? "0" : "1", "mobilephone", m.mobile, "email", m.email,
                "regtime", m.regtime, "iscarowner", m.carowner ? "1" : "0");
    }

    private List<Object> clubList(State.Member m) {
        List<Object> list = new ArrayList<Object>();
        for (int id : m.clubs) {
            State.Club c = state.club(id);
            if (c != null) {
                list.add(Call.obj("bbsid", c.bbsid, "bbs", c.bbs, "bbsname", c.bbsname, "firstletter", c.firstletter));
            }
        }
        return list;
    }

    private boolean needsCode(State.Member m, String failKey) {
        Integer failures = state.loginFailures.get(failKey);
        return (m != null && m.needcode) || (failures != null && failures >= state.codeAfterFailures);
    }

    /** Makes a new code for the device; the result holding its picture's URL. */
    private Map<String, Object> codeResult(String device) throws UnsupportedEncodingException {
        state.newPictureCode(device);
        return Call.obj("valideCode", CODE_PICTURE_URL + "?devicetoken=" + URLEncoder.encode(device, "UTF-8")
                + "&n=" + state.random.nextInt(1000000));
    }

    private State.Member sessionMember(Call call) {
        String ticket = call.param("uc_ticket");
        return state.memberByTicket(ticket.isEmpty() ? call.cookie("pcpopclub") : ticket);
    }

    static String clubUserShow(State.Member m) throws UnsupportedEncodingException {
        return URLEncoder.encode(m.memberid + "|" + m.level + "|" + m.nickname, "UTF-8");
    }

    static String avatar(State.Member m, int size) {
        return AVATAR_URL + m.memberid + "_" + size + (m.avatars.isEmpty() ? "" : "_" + m.avatars.size()) + ".png";
    }

    static String area(State.Member m) {
        return m.province.equals(m.city) ? m.province : m.province + " " + m.city;
    }

    /** The md5 a login sends against the member's password (a registered member keeps only its md5). */
    static boolean passwordMatches(State.Member m, String md5) {
        return md5.equalsIgnoreCase(m.password == null ? m.pwdmd5 : md5Chars(m.password));
    }

    /** As the app's CryptoUtils.md5Chars: each char cut to a byte, lower-case hex. */
    private static String md5Chars(String text) {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) text.charAt(i);
        }
        return Call.md5(bytes);
    }

    private static String decodeGb2312(String value) {
        try {
            return URLDecoder.decode(value, "GB2312");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return value;
        }
    }
}
