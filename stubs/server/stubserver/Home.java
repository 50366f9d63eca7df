// Stand-in for the app's backend (which cannot be had here): the calls made when the home screen starts.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/** user/info, message/count, open/*, customer/fbyCusList, send/allMobileList, user/setToken, receive/package. */
final class Home {
    private Home() {
    }

    static void register(Http.Routes routes) {
        routes.user("user/info", r -> ok("获取成功", Account.userResult(r.session)));
        routes.user("message/count", Home::messageCount);
        routes.open("open/version", r -> ok("获取成功", map("version", r.store.configVersion)));
        routes.open("open/config", r -> ok("获取成功", map("version", r.store.configVersion, "config", r.store.config)));
        routes.open("open/banner", r -> ok("获取成功", r.store.banners));
        routes.open("open/stageversion", r -> ok("获取成功", map("version", r.store.stageVersion)));
        routes.open("open/stageConfig", r -> ok("获取成功", r.store.stageConfig));
        routes.open("open/checkupdate", Home::checkUpdate);
        routes.user("customer/fbyCusList", Home::customers);
        routes.user("send/allMobileList", Home::allMobiles);
        routes.user("user/setToken", Home::setToken);
        routes.user("receive/package", Home::receivePackage);
    }

    private static Http.Reply messageCount(Http.Req r) {
        int count = 0;
        for (Store.Message m : r.session.user.messages) if (!m.read) count++;
        return ok("获取成功", map("count", count));
    }

    /** GET version (the app's versionCode), type=2 -> raw UpdateInfo, no envelope. */
    private static Http.Reply checkUpdate(Http.Req r) {
        Store s = r.store;
        if (s.releaseVersionCode > 0) {
            return Http.raw(map("versionCode", s.releaseVersionCode, "mandatoryUpdate", s.releaseMandatory,
                    "version", s.releaseVersionName, "versionName", s.releaseVersionName,
                    "features", s.releaseFeatures, "updateUrl", s.releaseUrl));
        }
        // nothing newer published: the caller's own build is the latest
        return Http.raw(map("versionCode", r.integer("version", 0), "mandatoryUpdate", 0,
                "version", "", "versionName", "", "features", "", "updateUrl", ""));
    }

    /** time (0 = full sync) -> {time, list:[{cid, nick_name, remark, mobile, gid, group_name, blacklist_auth, status}]}. */
    private static Http.Reply customers(Http.Req r) {
        long since = since(r);
        long time = since;
        List<Object> list = new ArrayList<>();
        for (Store.Customer c : r.session.user.customers.values()) {
            time = Math.max(time, c.rev);
            if (since == 0 ? c.status == 1 : c.rev > since) {
                list.add(map("cid", c.cid, "nick_name", c.nickName, "remark", c.remark, "mobile", c.mobile,
                        "gid", c.gid, "group_name", c.groupName, "blacklist_auth", c.blacklistAuth,
                        "status", c.status));
            }
        }
        return ok("获取成功", map("time", time, "list", list));
    }

    /** time, type=1 -> {time, info:[{mobile}]}: the mobiles this station notified since time. */
    private static Http.Reply allMobiles(Http.Req r) {
        long since = since(r);
        long time = since;
        List<Object> info = new ArrayList<>();
        for (Map.Entry<String, Long> e : r.session.user.notifiedMobiles.entrySet()) {
            time = Math.max(time, e.getValue());
            if (e.getValue() > since) info.add(map("mobile", e.getKey()));
        }
        return ok("获取成功", map("time", time, "info", info));
    }

    private static long since(Http.Req r) {
        try {
            return Long.parseLong(r.str("time"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** umtoken = "<push registration id>_<mobile>". */
    private static Http.Reply setToken(Http.Req r) {
        r.session.user.umtoken = r.str("umtoken");
        return ok("设置成功", null);
    }

    /** The new-user gift: once per station, the SMS and call counts of config appInfo.novice_sms/novice_call. */
    private static Http.Reply receivePackage(Http.Req r) {
        Store.User u = r.session.user;
        if (u.isReceive == 1) return fail(400, "新人礼包已领取");
        @SuppressWarnings("unchecked")
        Map<String, Object> appInfo = (Map<String, Object>) r.store.config.get("appInfo");
        u.smsAmount += ((Number) appInfo.getOrDefault("novice_sms", 0)).intValue();
        u.callAmount += ((Number) appInfo.getOrDefault("novice_call", 0)).intValue();
        u.isReceive = 1;
        return ok("领取成功", null);
    }
}
