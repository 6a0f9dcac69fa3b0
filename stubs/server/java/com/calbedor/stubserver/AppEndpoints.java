// Part of the stand-in for the club's servers: app endpoints (update check, new-message counts, push registration, server time).
package com.calbedor.stubserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class AppEndpoints {
    private final State state;

    AppEndpoints(State state) {
        this.state = state;
    }

    /** UpdateCheckRequest: the app's version from _v (or autohomeua's 4th field) against the newest. */
    void updateCheck(Call call) throws IOException {
        String current = call.param("_v");
        if (current.isEmpty()) {
            String[] ua = call.param("autohomeua").split("\t");
            current = ua.length > 3 ? ua[3] : "";
        }
        State.Version v = state.version;
        boolean newer = compareVersions(v.appversion, current) > 0;
        boolean force = newer && compareVersions(current, v.forcebelow) < 0;
        call.ok(Call.obj("isupdate", newer ? 1 : 0, "forceupdate", force ? 1 : 0, "appversion", v.appversion,
                "title", v.title, "prompt", v.prompt, "url", v.url));
    }

    /** UserNewMessageCountRequest: typeids, memberid, uc_ticket; counts and the type 9/10 dates. */
    void newMessageCount(Call call) throws IOException {
        int memberId = call.intParam("memberid", 0);
        State.Member m = state.memberByTicket(call.param("uc_ticket"));
        if (memberId != 0 && (m == null || m.memberid != memberId)) {
            call.fail(1, "登录已失效，请重新登录", Call.obj());
            return;
        }
        List<Object> list = new ArrayList<Object>();
        Map<String, Object> result = Call.obj("list", list);
        for (String type : call.param("typeids").split(",")) {
            type = type.trim();
            if (type.equals("9")) {
                String last = "";
                for (State.Activity a : state.activities) {
                    last = a.date.compareTo(last) > 0 ? a.date : last;
                }
                if (!last.isEmpty()) {
                    result.put("lastpartdate", last);
                }
            } else if (type.equals("10")) {
                String last = "";
                for (State.Feedback f : m == null ? Collections.<State.Feedback>emptyList() : m.feedback) {
                    last = f.replydate != null && f.replydate.compareTo(last) > 0 ? f.replydate : last;
                }
                if (!last.isEmpty()) {
                    result.put("lastfeedbackdate", last);
                }
            } else if (type.matches("\\d+")) {
                Integer count = m == null ? null : m.unread.get(type);
                list.add(Call.obj("typeid", Integer.parseInt(type), "count", count == null ? 0 : count));
            }
        }
        call.ok(result);
    }

    /** RegisterDeviceRequest: appId, deviceType, deviceToken, DeviceId, c, userId; the device's push settings. */
    void pushRegister(Call call) throws IOException {
        if (!call.param("appId").equals(state.push.appId)) {
            call.fail(1, "appId 无效", Call.obj());
            return;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        State.Device d = state.devices.get(call.param("DeviceId"));
        if (d == null) {
            d = new State.Device();
            d.deviceId = call.param("DeviceId");
            d.allowSystem = state.push.AllowSystem;
            d.allowPerson = state.push.AllowPerson;
            d.startTime = state.push.StartTime;
            d.endTime = state.push.EndTime;
            d.createTime = now;
            state.devices.put(d.deviceId, d);
        }
        d.appId = call.param("appId");
        d.token = call.param("deviceToken");
        d.channel = call.param("c");
        d.userId = call.intParam("userId", 0);
        d.updateTime = now;
        call.ok(Call.obj("list", Collections.singletonList(Call.obj("Userid", d.userId, "AppId", d.appId,
                "DeviceType", call.param("deviceType"), "DeviceToken", d.token, "AllowSystem", d.allowSystem,
                "AllowPerson", d.allowPerson, "StartTime", d.startTime, "EndTime", d.endTime,
                "CreateTime", d.createTime, "UpdateTime", d.updateTime))));
    }

    /** …/api/system/timestamp: the server's clock in seconds, bare. */
    void timestamp(Call call) throws IOException {
        call.text(String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** Dotted versions compared part by part as numbers ("1.10" > "1.9"); a missing part counts 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
