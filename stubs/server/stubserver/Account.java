// Stand-in for the app's backend (which cannot be had here): login, verification codes, passwords, profile.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.Http.fail;
import static stubserver.Http.ok;

/** The auth/*, linyu/* and user/password endpoints, and the login answer (bean HttpUserResult). */
final class Account {
    private Account() {
    }

    /** Profile fields auth/smsimprove takes (and user/info gives back). */
    static final String[] PROFILE = {"stage_name", "name", "tell", "city_address", "address", "province",
            "province_code", "city", "city_code", "district", "district_code", "town", "town_code",
            "longitude", "latitude"};

    static void register(Http.Routes routes) {
        routes.open("linyu/smslogin", r -> sendCode(r, "login", false));
        routes.open("linyu/forgot", r -> sendCode(r, "forgot", true));
        routes.open("auth/login", Account::login);
        routes.open("auth/smslogin", Account::smsLogin);
        routes.open("auth/subLogin", Account::subLogin);
        routes.open("auth/forgot", Account::forgot);
        routes.open("auth/logout", Account::logout);
        routes.user("auth/smsimprove", Account::improve);
        routes.user("user/password", Account::password);
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** mobile (+ time, signtrue: the signature is not checked, its secret is not in the app) -> {time}. */
    private static Http.Reply sendCode(Http.Req r, String purpose, boolean mustExist) {
        String mobile = r.str("mobile");
        if (!isMobile(mobile)) return fail(400, "请输入正确手机号码");
        if (mustExist && r.store.user(mobile) == null) return fail(400, "该手机号未注册");
        r.store.sendCode(mobile, purpose);
        return ok("发送成功", Defaults.map("time", 60));
    }

    /** mobile, password, device, umtoken, brand, ip. */
    private static Http.Reply login(Http.Req r) {
        String mobile = r.str("mobile");
        String password = r.params.getOrDefault("password", "");
        if (!isMobile(mobile)) return fail(400, "请输入正确手机号码");
        Store.User u = r.store.user(mobile);
        if (u == null || u.password == null || !u.password.equals(password)) return fail(400, "手机号或密码错误");
        return loggedIn(r, u, null);
    }

    /** mobile, code, device, umtoken, brand, ip. A new mobile gets a new account with an empty profile. */
    private static Http.Reply smsLogin(Http.Req r) {
        String mobile = r.str("mobile");
        if (!isMobile(mobile)) return fail(400, "请输入正确手机号码");
        if (r.str("code").isEmpty()) return fail(400, "请输入验证码");
        if (!r.store.useCode(mobile, "login", r.str("code"))) return fail(400, "验证码错误或已过期");
        Store.User u = r.store.user(mobile);
        if (u == null) u = r.store.createUser(mobile);
        return loggedIn(r, u, null);
    }

    /** account = "<number>@<station mobile>", password, device, umtoken, brand, ip. */
    private static Http.Reply subLogin(Http.Req r) {
        String account = r.str("account");
        int at = account.lastIndexOf('@');
        Store.User u = at < 0 ? null : r.store.user(account.substring(at + 1));
        Store.SubAccount sub = u == null ? null : u.subs.get(account.substring(0, at));
        if (sub == null || !sub.password.equals(r.params.getOrDefault("password", ""))) {
            return fail(400, "编号、手机号或密码错误");
        }
        return loggedIn(r, u, sub);
    }

    private static Http.Reply loggedIn(Http.Req r, Store.User u, Store.SubAccount sub) {
        if (!r.str("umtoken").isEmpty()) u.umtoken = r.str("umtoken");
        return ok("登录成功", userResult(r.store.login(u, sub)));
    }

    /** mobile, deviceid, code (from linyu/forgot), password. */
    private static Http.Reply forgot(Http.Req r) {
        String mobile = r.str("mobile");
        String password = r.params.getOrDefault("password", "");
        if (!isMobile(mobile)) return fail(400, "请输入正确手机号码");
        Store.User u = r.store.user(mobile);
        if (u == null) return fail(400, "该手机号未注册");
        if (password.length() < 6) return fail(400, "请输入长度最低为6位的密码");
        if (!r.store.useCode(mobile, "forgot", r.str("code"))) return fail(400, "验证码错误或已过期");
        u.password = password;
        return ok("修改成功", null);
    }

    /** No params; ends the token's session if it has one. */
    private static Http.Reply logout(Http.Req r) {
        if (r.session != null) r.store.sessions.remove(r.session.token);
        return ok("退出成功", null);
    }

    /** The fields of PROFILE, mobile, password (the app sends the mobile's last 6 digits) -> {is_show_anti_fraud_tips}. */
    private static Http.Reply improve(Http.Req r) {
        Store.User u = r.session.user;
        if (r.session.sub != null) return fail(400, "子账号不能完善驿站信息");
        if (!r.str("mobile").isEmpty() && !r.str("mobile").equals(u.mobile)) return fail(400, "手机号与登录账号不一致");
        for (String k : new String[]{"stage_name", "name", "tell", "address"}) {
            if (r.str(k).isEmpty()) return fail(400, "请填写完整的驿站信息");
        }
        String password = r.params.getOrDefault("password", "");
        if (!password.isEmpty() && password.length() < 6) return fail(400, "密码长度不能少于6位");
        boolean first = !u.profileComplete();
        for (String k : PROFILE) {
            if (r.params.containsKey(k)) u.profile.put(k, r.str(k));
        }
        // the first password of an account made by an SMS login; an existing one stays
        if (!password.isEmpty() && u.password == null) u.password = password;
        return ok("信息填写成功", Defaults.map("is_show_anti_fraud_tips", first ? 1 : 0));
    }

    /** old (or code from linyu/forgot), password; changes the password of the logged-in account. */
    private static Http.Reply password(Http.Req r) {
        Store.Session s = r.session;
        String password = r.params.getOrDefault("password", "");
        if (password.length() < 6) return fail(400, "请输入长度最低为6位的密码");
        String current = s.sub != null ? s.sub.password : s.user.password;
        if (r.params.containsKey("old")) {
            if (current == null || !current.equals(r.params.get("old"))) return fail(400, "原密码错误");
        } else if (!r.store.useCode(s.user.mobile, "forgot", r.str("code"))) {
            return fail(400, "验证码错误或已过期");
        }
        if (s.sub != null) s.sub.password = password;
        else s.user.password = password;
        return ok("修改成功", null);
    }

    /** The login answer, also given by user/info: {uid, token, accountType (1 station, 2 staff), last_no_type, info, notice_setting}. */
    static Map<String, Object> userResult(Store.Session s) {
        Store.User u = s.user;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("mobile", u.mobile);
        info.put("avatar", u.avatar);
        for (String k : PROFILE) info.put(k, u.profile.getOrDefault(k, ""));
        if (s.sub != null) info.put("name", s.sub.nickname);
        info.put("id_name", u.idName);
        info.put("id_num", u.idNum);
        info.put("qrcode", Print.qrcode(u));
        info.put("invite_code", u.inviteCode);
        // the app's invite page (on its activity host) with the station's invite code
        info.put("invite_friend_url", "http://activity.example/Public/activity/invite.html?invite_code=" + u.inviteCode);
        info.put("bdq_level", u.bdqLevel);
        info.put("is_receive", u.isReceive);
        info.put("picture_num", u.pictureNum);
        info.putAll(u.switches);
        info.put("sms_amount", String.valueOf(u.smsAmount));
        info.put("sms_consume", String.valueOf(u.smsConsume));
        info.put("call_amount", String.valueOf(u.callAmount));
        info.put("call_consume", String.valueOf(u.callConsume));
        info.put("score", String.valueOf(u.score));
        info.put("account", String.format("%d.%02d", u.walletCents / 100, u.walletCents % 100));
        return Defaults.map("uid", s.sub != null ? s.sub.uid : u.uid, "token", s.token,
                "accountType", s.sub == null ? 1 : 2, "last_no_type", u.lastNoType,
                "info", info, "notice_setting", new LinkedHashMap<>(u.notice));
    }
}
