// Part of the stand-in for the club's servers: sign-up endpoints (country list, SMS codes, register, third-party sign-in, register and binding, phone and user name binding, password change by SMS code, login codes, push unregistering).
package com.calbedor.stubserver;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An SMS code here is six random digits from state.random, kept per mobile in state.smsCodes and
 * printed to standard output. A later sendSms for the same mobile replaces it, and codeMatches
 * removes it once it matches, so each code works once. register and oauthRegister check the code
 * before the name, so a taken name still uses up a valid code. Third-party accounts live in
 * state.openAccounts under "platformid:openid": oauthRegister and bindOpenPlatform set them, and
 * oauthLogin reads them. changePassword stores the sent hash lowercased in pwdmd5 and clears the
 * plain password. The HTML reset page stores Call.md5 of the typed password instead.
 */
class SignUpEndpoints {
    private final State state;

    SignUpEndpoints(State state) {
        this.state = state;
    }

    /** GetCountriesRequest: result.list of countrycode, countryname, phonelength. */
    void countries(Call call) throws IOException {
        List<Object> list = new ArrayList<Object>();
        for (State.Country c : state.countries) {
            list.add(Call.obj("countrycode", c.countrycode, "countryname", c.countryname, "phonelength", c.phonelength));
        }
        call.ok(Call.obj("list", list));
    }

    /**
     * SmsVerificationCodeRequest: mobile, type (1 register and 3 bind want a new mobile, 10 password change a
     * bound one), countrycode (absent for 86). The code "sent" is kept for the mobile and printed, as the phone
     * would show it.
     */
    void sendCode(Call call) throws IOException {
        String mobile = call.param("mobile");
        int country = call.intParam("countrycode", 86);
        State.Country c = state.country(country);
        State.Member m = state.memberByLogin(mobile);
        if (c == null) {
            call.fail(1, "不支持的国家或地区", Call.obj());
        } else if (!mobile.matches("[0-9]+") || mobile.length() != c.phonelength) {
            call.fail(2, "手机号码格式不正确", Call.obj());
        } else if (call.intParam("type", 1) == 10 && (m == null || !mobile.equals(m.mobile))) {
            call.fail(4, "该手机号未绑定账号", Call.obj());
        } else if (call.intParam("type", 1) != 10 && m != null) {
            call.fail(3, "该手机号已被使用", Call.obj());
        } else {
            sendSms(country, mobile);
            call.ok(Call.obj());
        }
    }

    /** RegisterRequest: nickname (URL-encoded), userpwd (md5), mobile, sex, validcode. */
    void register(Call call) throws IOException {
        String name = decode(call.param("nickname")).trim();
        String mobile = call.param("mobile");
        if (!checkCode(call, mobile, call.param("validcode")) || !checkNewName(call, name)) {
            return;
        }
        State.Member m = state.newMember(name, mobile, call.intParam("sex", 0));
        m.pwdmd5 = call.param("userpwd").toLowerCase(Locale.ROOT);
        call.ok(Call.obj("NickName", m.nickname, "UserId", m.memberid, "MemberId", m.memberid, "Sex", m.sex,
                "MobilePhone", m.mobile, "PcpopClub", state.newSession(m), "UserState", State.userState(m)));
    }

    /** ThirdPartyLoginRequest: openid, plantFormId, token; an openid bound to no member gets UserState -1. */
    void oauthLogin(Call call) throws IOException {
        State.Member m = state.member(state.openMember(call.param("plantFormId"), call.param("openid")));
        if (m == null) {
            call.ok(Call.obj("UserName", "", "UserId", 0, "Sex", 0, "HeadImage", "", "PcpopClub", "", "UserState", -1));
            return;
        }
        call.ok(Call.obj("UserName", m.nickname, "UserId", m.memberid, "Sex", m.sex,
                "HeadImage", AccountEndpoints.avatar(m, 60), "PcpopClub", state.newSession(m),
                "UserState", State.userState(m)));
    }

    /** ThirdPartyRegisterRequest: token, openid, username (URL-encoded), validcode, mobile, platformid. */
    void oauthRegister(Call call) throws IOException {
        String name = decode(call.param("username")).trim();
        String mobile = call.param("mobile");
        String platform = call.param("platformid");
        String openId = call.param("openid");
        if (openId.isEmpty() || call.param("token").isEmpty()) {
            call.fail(4, "授权信息无效", Call.obj());
            return;
        }
        if (state.member(state.openMember(platform, openId)) != null) {
            call.fail(5, "该账号已注册", Call.obj());
            return;
        }
        if (!checkCode(call, mobile, call.param("validcode")) || !checkNewName(call, name)) {
            return;
        }
        State.Member m = state.newMember(name, mobile, 0);
        state.openAccounts.put(platform + ":" + openId, m.memberid);
        String ticket = state.newSession(m);
        call.ok(Call.obj("memberid", m.memberid, "userid", m.memberid, "loginName", m.name, "userName", m.nickname,
                "nickname", m.nickname, "key", ticket, "pcpopclub", ticket, "userstate", State.userState(m),
                "sex", m.sex, "mobilephone", m.mobile, "minpic", AccountEndpoints.avatar(m, 60)));
    }

    /** ThirdPartyBindRequest: logincode (URL-encoded), userPwd (md5), platformid, openId; binds to that member. */
    void bindOpenPlatform(Call call) throws IOException {
        State.Member m = state.memberByLogin(decode(call.param("logincode")).trim());
        if (m == null || !AccountEndpoints.passwordMatches(m, call.param("userPwd"))) {
            call.fail(1, "用户名或密码错误", Call.obj());
            return;
        }
        if (call.param("openId").isEmpty()) {
            call.fail(4, "授权信息无效", Call.obj());
            return;
        }
        state.openAccounts.put(call.param("platformid") + ":" + call.param("openId"), m.memberid);
        call.ok(Call.obj("NickName", m.nickname, "UserId", m.memberid, "Sex", m.sex, "MobilePhone", m.mobile,
                "PcpopClub", state.newSession(m), "UserState", State.userState(m)));
    }

    /** BindMobileRequest: memberid, mobile, validcode, validcodetype 3. */
    void bindMobile(Call call) throws IOException {
        State.Member m = state.member(call.intParam("memberid", 0));
        String mobile = call.param("mobile");
        if (m == null) {
            call.fail(1, "用户不存在", Call.obj());
        } else if (call.intParam("validcodetype", -1) != 3) {
            call.fail(6, "验证码类型错误", Call.obj());
        } else if (checkCode(call, mobile, call.param("validcode"))) {
            m.mobile = mobile;
            call.ok(Call.obj());
        }
    }

    /** ModifyPasswordRequest: mobile (bound), validcode, newpassword (md5). */
    void changePassword(Call call) throws IOException {
        String mobile = call.param("mobile");
        State.Member m = state.memberByLogin(mobile);
        if (m == null || !mobile.equals(m.mobile)) {
            call.fail(4, "该手机号未绑定账号", Call.obj());
        } else if (checkCode(call, mobile, call.param("validcode"))) {
            m.password = null;
            m.pwdmd5 = call.param("newpassword").toLowerCase(Locale.ROOT);
            call.ok(Call.obj());
        }
    }

    /** BindingUserNameRequest: username, uc_ticket. */
    void bindName(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        String name = call.param("username").trim();
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", Call.obj());
        } else if (!m.name.isEmpty()) {
            call.fail(7, "已设置过用户名", Call.obj());
        } else if (name.isEmpty() || state.memberByLogin(name) != null) {
            call.fail(8, "数据重复（被占用）", Call.obj());
        } else {
            m.name = name;
            call.ok(Call.obj());
        }
    }

    /** CreateLoginCodeRequest: uc_ticket; result.code, a one-time code for the next login. */
    void createLoginCode(Call call) throws IOException {
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        if (m == null) {
            call.fail(1, "登录已失效，请重新登录", Call.obj());
            return;
        }
        call.ok(Call.obj("code", Call.md5(m.memberid + ":" + state.random.nextLong())));
    }

    /** UnregisterDeviceRequest: appId, DeviceId; forgets the device's push registration. */
    void pushUnregister(Call call) throws IOException {
        if (!call.param("appId").equals(state.push.appId)) {
            call.fail(1, "appId 无效", Call.obj());
        } else if (state.devices.remove(call.param("DeviceId")) == null) {
            call.fail(2, "设备未注册", Call.obj());
        } else {
            call.ok(Call.obj());
        }
    }

    /**
     * The forgotten-password page (…/PassWord, opened in a WebView): a code to a bound mobile
     * (/PassWord/SendCode), then a new password with it (/PassWord/Reset).
     */
    void passwordPage(Call call) throws IOException {
        String mobile = call.param("mobile").replaceAll("[^0-9]", "");
        State.Member m = mobile.isEmpty() ? null : state.memberByLogin(mobile);
        boolean bound = m != null && mobile.equals(m.mobile);
        String note = "";
        if (call.path.endsWith("/sendcode")) {
            note = bound ? "验证码已发送" : "该手机号未绑定账号";
            if (bound) {
                sendSms(86, mobile);
            }
        } else if (call.path.endsWith("/reset")) {
            String pwd = call.param("newpwd");
            if (!bound || !codeMatches(mobile, call.param("validcode"))) {
                note = "验证码错误";
            } else if (pwd.length() < 6) {
                note = "密码至少6位";
            } else {
                m.password = null;
                m.pwdmd5 = Call.md5(pwd);
                note = "密码已重置，请返回登录";
            }
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>找回密码</title></head><body><h3>找回密码</h3>"
                + "<p id=\"note\">" + note + "</p>"
                + "<form action=\"/PassWord/SendCode\" method=\"get\"><input name=\"mobile\" value=\"" + mobile
                + "\" placeholder=\"手机号\"><button>获取验证码</button></form>"
                + "<form action=\"/PassWord/Reset\" method=\"post\"><input type=\"hidden\" name=\"mobile\" value=\""
                + mobile + "\"><input name=\"validcode\" placeholder=\"验证码\"><input type=\"password\" name=\"newpwd\" "
                + "placeholder=\"新密码\"><button>重置密码</button></form></body></html>";
        call.send(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Makes a code for the mobile, keeps it and prints it, as the phone would show it. */
    private void sendSms(int country, String mobile) {
        String code = String.format(Locale.ROOT, "%06d", state.random.nextInt(1000000));
        state.smsCodes.put(mobile, code);
        System.out.println("stubserver: SMS to +" + country + " " + mobile + ": 验证码 " + code);
    }

    /** The code last sent to the mobile must match; it is used up when it does. */
    private boolean codeMatches(String mobile, String code) {
        String sent = state.smsCodes.get(mobile);
        return sent != null && sent.equals(code.trim()) && state.smsCodes.remove(mobile) != null;
    }

    private boolean checkCode(Call call, String mobile, String code) throws IOException {
        if (!codeMatches(mobile, code)) {
            call.fail(9, "验证码错误", Call.obj());
            return false;
        }
        return true;
    }

    private boolean checkNewName(Call call, String name) throws IOException {
        if (name.isEmpty() || state.memberByLogin(name) != null) {
            call.fail(8, "用户名已存在", Call.obj());
            return false;
        }
        return true;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return value;
        }
    }
}
