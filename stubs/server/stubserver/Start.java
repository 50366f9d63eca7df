// Stand-in for the app's backend (which cannot be had here): the message centre, verification, web and WeChat calls.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/** message/*, and the calls of the verification, web and WeChat screens. */
public final class Start {
    private Start() {
    }

    /** message/setting type -> the notice switch it flips. */
    private static final Map<Integer, String> NOTICE_SWITCH = new LinkedHashMap<>();

    static {
        NOTICE_SWITCH.put(1, "system_switch");
        NOTICE_SWITCH.put(3, "examine_switch");
        NOTICE_SWITCH.put(4, "reply_switch");
        NOTICE_SWITCH.put(5, "activity_switch");
    }

    static void register(Http.Routes routes) {
        routes.user("message/list", Start::messageList);
        routes.user("message/readnotice", Start::readNotice);
        routes.user("message/syslist", r -> messagePage(r, 1));
        routes.user("message/txList", r -> messagePage(r, 6));
        routes.user("message/setting", Start::messageSetting);
        routes.user("userAuth/all", Start::authAll);
        routes.user("userAuth/newAuthPage", Start::authPage);
        routes.user("userAuth/createAlipayAuth", Start::createAlipayAuth);
        routes.user("userAuth/queryAlipayAuth", Start::queryAlipayAuth);
        routes.user("userAuth/set", Start::authSet);
        routes.user("userAuth/getH5AuthUrl", Start::h5AuthUrl);
        routes.user("userAuth/getVolcAuthConfig", Start::volcAuthConfig);
        routes.user("userAuth/uploadVolcAuthToken", Start::uploadVolcAuthToken);
        routes.user("user/getBill", Start::bill);
        routes.user("welfare/taskCompleted", Start::taskCompleted);
        routes.user("relevant/illegalityInfo", Start::article);
        routes.user("user/getWx", Start::weChat);
        routes.user("user/createCode", Start::createCode);
    }

    /** SMS reward of a watch-to-earn task by task id; a task not listed rewards DEFAULT_REWARD. */
    public static final Map<String, Integer> TASK_REWARD = new LinkedHashMap<>();
    /** The day since the station's registration from which a task can be completed (the new-user rewards); others any day. */
    public static final Map<String, Integer> TASK_DAY = new LinkedHashMap<>();
    static final int DEFAULT_REWARD = 5;

    /** task_id, is_new_welfare -> {reward}: once per task and station, the SMS are added to the balance. */
    private static Http.Reply taskCompleted(Http.Req r) {
        String task = r.str("task_id");
        if (task.isEmpty()) return fail(400, "任务不存在");
        List<String> done = r.session.user.tasksDone;
        if (done.contains(task)) return fail(400, "任务已完成");
        if (Welfare.day(r.session.user) < TASK_DAY.getOrDefault(task, 1)) return fail(400, "未到领取时间");
        int reward = TASK_REWARD.getOrDefault(task, DEFAULT_REWARD);
        done.add(task);
        r.session.user.smsAmount += reward;
        return ok("任务完成", map("reward", reward));
    }

    /** The server's articles by id: the ids config "relevant" names, and the id the template screen falls back to. */
    private static final Map<String, String[]> ARTICLES = new LinkedHashMap<>();

    static {
        String[] illegality = {"短信模板违规说明", "<p>短信模板不得含有以下内容：</p><p>1. 营销、广告、诱导点击的链接；</p>"
                + "<p>2. 违法、虚假、诈骗信息；</p><p>3. 与取件无关的内容。</p>"};
        ARTICLES.put("illegality", illegality);
        ARTICLES.put("MDAwMDAwMDAwMLOHc54", illegality);
        ARTICLES.put("privacy", new String[]{"隐私政策", "<p>本应用处理账号、手机号和运单号，仅用于提供驿站服务。</p>"});
        ARTICLES.put("express", new String[]{"快递公司说明", "<p>入库时请选择正确的快递公司。</p>"});
        ARTICLES.put("web_introduce", new String[]{"功能介绍", "<p>入库、出库、通知与库存管理。</p>"});
        ARTICLES.put("coll_agree", new String[]{"代收服务协议", "<p>代收点应妥善保管代收包裹。</p>"});
        ARTICLES.put("collection", new String[]{"代收说明", "<p>代收包裹需登记取件码。</p>"});
    }

    /** id -> {info:{title, content (HTML), create_time, reid}}. */
    private static Http.Reply article(Http.Req r) {
        String[] a = ARTICLES.get(r.str("id"));
        if (a == null) return fail(400, "内容不存在");
        return ok("获取成功", map("info", map("title", a[0], "content", a[1], "create_time", "1700000000",
                "reid", r.str("id"))));
    }

    /** The station's WeChat notice account (followers, and followers who bound their mobile) and its queue QR code. */
    public static final class WeChat {
        public int followers, boundMobiles;
        /** The queue-pickup QR code, "" until user/createCode makes it. */
        public String queueQrUrl = "";
        public long lastTime;
    }

    private static final Map<Store.User, WeChat> WECHAT = new WeakHashMap<>();

    public static WeChat weChat(Store.User u) {
        return WECHAT.computeIfAbsent(u, k -> new WeChat());
    }

    /** -> {uid, url (the station's follow QR image), ulen, mlen, last_time, money, stage_name, type}. */
    private static Http.Reply weChat(Http.Req r) {
        Store.User u = r.session.user;
        WeChat w = weChat(u);
        @SuppressWarnings("unchecked")
        Map<String, Object> wechat = (Map<String, Object>) r.store.config.get("wechat");
        Object money = wechat == null ? "0" : wechat.getOrDefault("wx_first_money", "0");
        return ok("获取成功", map("uid", u.uid, "url", "https://station.example/Public/qrcode/wx_" + u.uid + ".png",
                "ulen", w.followers, "mlen", w.boundMobiles, "last_time", String.valueOf(w.lastTime / 1000),
                "money", String.valueOf(money), "stage_name", u.profile.getOrDefault("stage_name", ""), "type", 1));
    }

    /** -> {url, stage_name}: the station's queue-pickup QR code, made once, and the station's name. */
    private static Http.Reply createCode(Http.Req r) {
        WeChat w = weChat(r.session.user);
        if (w.queueQrUrl.isEmpty()) {
            w.queueQrUrl = "https://station.example/Public/qrcode/bdq_" + r.session.user.uid + ".png";
            w.lastTime = System.currentTimeMillis();
        }
        return ok("获取成功", map("url", w.queueQrUrl, "stage_name", r.session.user.profile.getOrDefault("stage_name", "")));
    }

    /** A station's QR-code poster: type 0 none, 2 generated, 1 generated and a printed copy requested. */
    public static final class Poster {
        public int type;
        public String name = "", mobile = "", address = "";
    }

    private static final Map<Store.User, Poster> POSTERS = new WeakHashMap<>();

    public static Poster poster(Store.User u) {
        return POSTERS.computeIfAbsent(u, k -> new Poster());
    }

    /** stype 1: -> {type} (no data before any request); stype 2 with type 2 generates, with type 1 (name, mobile, address) requests the printed poster. */
    private static Http.Reply bill(Http.Req r) {
        Poster p = poster(r.session.user);
        if (r.integer("stype", 0) == 1) return ok("获取成功", p.type == 0 ? null : map("type", String.valueOf(p.type)));
        if (r.integer("stype", 0) != 2) return fail(400, "参数错误");
        int type = r.integer("type", 0);
        if (type == 2) {
            if (p.type == 0) p.type = 2;
            return ok("生成成功", map("type", String.valueOf(p.type)));
        }
        if (type != 1) return fail(400, "参数错误");
        if (p.type == 1) return fail(400, "海报已领取");
        if (r.str("name").length() < 2 || r.str("mobile").length() != 11 || r.str("address").isEmpty()) {
            return fail(400, "请填写完整的收货信息");
        }
        p.type = 1;
        p.name = r.str("name");
        p.mobile = r.str("mobile");
        p.address = r.str("address");
        return ok("申请成功，海报将寄到您填写的地址", null);
    }

    /** A station's verification: examine status -1 none, 0 under review, 1 approved, 2 rejected. */
    public static final class Verify {
        public int businessStatus = -1, realNameStatus = -1;
        public String businessReason = "", realNameReason = "";
        /** The uploaded photos by part name (station_outside_pic, id_avatar_pic, ...), as their file names. */
        public final Map<String, String> photos = new LinkedHashMap<>();
        /** Alipay certification requests: out_register_id -> processing|success|failed. */
        public final Map<String, String> alipay = new LinkedHashMap<>();
        /** Face-check tokens reported by the other real-name channel. */
        public final List<String> volcTokens = new ArrayList<>();
    }

    private static final Map<Store.User, Verify> VERIFY = new WeakHashMap<>();

    /** The station's verification record (lock the store while using it). */
    public static Verify verify(Store.User u) {
        return VERIFY.computeIfAbsent(u, k -> new Verify());
    }

    /** What the reviewer (a test) decides: the submitted part passes or fails. */
    public static void review(Store.User u, boolean business, boolean pass, String reason) {
        Verify v = verify(u);
        if (business) {
            v.businessStatus = pass ? 1 : 2;
            v.businessReason = reason;
        } else {
            v.realNameStatus = pass ? 1 : 2;
            v.realNameReason = reason;
            for (Map.Entry<String, String> e : v.alipay.entrySet()) e.setValue(pass ? "success" : "failed");
        }
    }

    private static final String[] BUSINESS_PICS = {"station_outside_pic", "station_inside_pic", "station_inside_pic2",
            "station_business_license_pic", "station_filing_certificate_pic"};
    private static final String[] ID_PICS = {"id_avatar_pic", "id_nation_pic", "hold_id_pic"};

    private static String photoUrl(Http.Req r, Verify v, String key) {
        String name = v.photos.get(key);
        return name == null ? "" : "https://station.example/uploads/" + r.session.user.uid + "/" + name;
    }

    /** -> {business:{examine_status, examine_reason, station_*_pic}, real_name:{examine_status, examine_reason, id_*_pic, hold_id_pic, id_name, id_num}}. */
    private static Http.Reply authAll(Http.Req r) {
        Verify v = verify(r.session.user);
        Map<String, Object> business = map("examine_status", v.businessStatus, "examine_reason", v.businessReason);
        for (String k : BUSINESS_PICS) business.put(k, photoUrl(r, v, k));
        Map<String, Object> realName = map("examine_status", v.realNameStatus, "examine_reason", v.realNameReason,
                "id_name", r.session.user.idName, "id_num", r.session.user.idNum);
        for (String k : ID_PICS) realName.put(k, photoUrl(r, v, k));
        return ok("获取成功", map("business", business, "real_name", realName));
    }

    /** -> {auth_methods, force_method, real_name:{examine_status, examine_reason, id_name, id_num}}. */
    private static Http.Reply authPage(Http.Req r) {
        Verify v = verify(r.session.user);
        return ok("获取成功", map("auth_methods", Arrays.asList("alipay", "volc"), "force_method", "",
                "real_name", map("examine_status", v.realNameStatus, "examine_reason", v.realNameReason,
                        "id_name", r.session.user.idName, "id_num", r.session.user.idNum)));
    }

    /** -> {out_register_id, url}: a certification request, processing until the reviewer decides. */
    private static Http.Reply createAlipayAuth(Http.Req r) {
        Verify v = verify(r.session.user);
        if (v.realNameStatus == 0 || v.realNameStatus == 1) return fail(400, "实名认证已提交");
        String id = "AR" + r.session.user.uid + "_" + (v.alipay.size() + 1);
        v.alipay.put(id, "processing");
        return ok("获取成功", map("out_register_id", id,
                "url", "alipays://platformapi/startapp?appId=20000067&out_register_id=" + id));
    }

    /** out_register_id -> {status}. */
    private static Http.Reply queryAlipayAuth(Http.Req r) {
        String status = verify(r.session.user).alipay.get(r.str("out_register_id"));
        if (status == null) return fail(400, "认证记录不存在");
        return ok("获取成功", map("status", status));
    }

    /** Multipart: type 2 with the station photos, or type 1 with the ID photos (and id_num, id_name when read): under review. */
    private static Http.Reply authSet(Http.Req r) {
        Verify v = verify(r.session.user);
        int type = r.integer("type", 0);
        if (type == 2) {
            if (v.businessStatus == 0 || v.businessStatus == 1) return fail(400, "经营认证审核中或已通过");
            int n = 0;
            for (String k : BUSINESS_PICS) n += keep(r, v, k);
            if (n == 0 || (v.businessStatus == -1 && n < 4)) return fail(400, "请上传完整的认证照片");
            v.businessStatus = 0;
            v.businessReason = "";
        } else if (type == 1) {
            if (v.realNameStatus == 0 || v.realNameStatus == 1) return fail(400, "实名认证审核中或已通过");
            int n = 0;
            for (String k : ID_PICS) n += keep(r, v, k);
            if (n == 0 || (v.realNameStatus == -1 && n < 3)) return fail(400, "请上传完整的身份证照片");
            if (!r.str("id_name").isEmpty()) r.session.user.idName = r.str("id_name");
            if (!r.str("id_num").isEmpty()) r.session.user.idNum = r.str("id_num");
            v.realNameStatus = 0;
            v.realNameReason = "";
        } else {
            return fail(400, "认证类型错误");
        }
        return ok("提交成功，请等待审核", null);
    }

    private static int keep(Http.Req r, Verify v, String key) {
        Http.Upload up = r.files.get(key);
        if (up == null || up.bytes.length == 0) return 0;
        v.photos.put(key, up.filename);
        return 1;
    }

    /** -> {url}: the face-check page of the other real-name channel. */
    private static Http.Reply h5AuthUrl(Http.Req r) {
        Verify v = verify(r.session.user);
        if (v.realNameStatus == 0 || v.realNameStatus == 1) return fail(400, "实名认证已提交");
        return ok("获取成功", map("url", "https://station.example/Public/vues/auth/face.html?uid=" + r.session.user.uid));
    }

    /** -> {is_need_id_pic, sts:{AccessKeyId, SecretAccessKey, SessionToken, CurrentTime, ExpiredTime}}. */
    private static Http.Reply volcAuthConfig(Http.Req r) {
        long now = System.currentTimeMillis() / 1000;
        return ok("获取成功", map("is_need_id_pic", verify(r.session.user).realNameStatus == -1,
                "sts", map("AccessKeyId", "AK" + r.session.user.uid, "SecretAccessKey", "", "SessionToken",
                        r.token, "CurrentTime", String.valueOf(now), "ExpiredTime", String.valueOf(now + 900))));
    }

    /** token -> {success_message, remaining_message}: the face check is recorded and goes to review. */
    private static Http.Reply uploadVolcAuthToken(Http.Req r) {
        Verify v = verify(r.session.user);
        if (r.str("token").isEmpty()) return fail(400, "认证结果为空");
        if (v.realNameStatus == 0 || v.realNameStatus == 1) return fail(400, "实名认证已提交");
        v.volcTokens.add(r.str("token"));
        v.realNameStatus = 0;
        int left = Math.max(0, 3 - v.volcTokens.size());
        return ok("提交成功", map("success_message", "认证信息已提交，请等待审核", "remaining_message", "今日还可认证" + left + "次"));
    }

    /** Adds a message of type (1 system, 3 template, 4 sending, 5 activity, 6 reminder, 7-9 collection) to the station. */
    public static Store.Message message(Store.User u, int type, String title, String content) {
        Store.Message m = new Store.Message();
        m.type = type;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis();
        u.messages.add(m);
        return m;
    }

    /**
     * -> {views:[{type, last_content, update_time (s), number (unread)}]}, one view per type the message centre shows
     * (1, 3-9; last_content "" while it has no messages) and per other type that has messages.
     */
    private static Http.Reply messageList(Http.Req r) {
        Map<Integer, Map<String, Object>> views = new LinkedHashMap<>();
        for (int t : new int[]{1, 3, 4, 5, 6, 7, 8, 9}) {
            views.put(t, map("type", t, "last_content", "", "update_time", "", "number", 0));
        }
        for (Store.Message m : r.session.user.messages) {
            Map<String, Object> v = views.computeIfAbsent(m.type, t -> map("type", t, "number", 0));
            v.put("last_content", m.content);
            v.put("update_time", String.valueOf(m.time / 1000));
            if (!m.read) v.put("number", (Integer) v.get("number") + 1);
        }
        return ok("获取成功", map("message", "", "views", new ArrayList<>(views.values())));
    }

    /** type -> marks every message of that type read. */
    private static Http.Reply readNotice(Http.Req r) {
        int type = r.integer("type", -1);
        if (type < 0) return fail(400, "类型错误");
        for (Store.Message m : r.session.user.messages) if (m.type == type) m.read = true;
        return ok("操作成功", null);
    }

    /** page, num -> {list:[{title, description, notice_time (s)}]}, newest first. */
    private static Http.Reply messagePage(Http.Req r, int type) {
        int page = Math.max(1, r.integer("page", 1));
        int num = Math.max(1, r.integer("num", 10));
        List<Store.Message> all = new ArrayList<>();
        for (Store.Message m : r.session.user.messages) if (m.type == type) all.add(0, m);
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) {
            Store.Message m = all.get(i);
            list.add(map("title", m.title, "description", m.content, "notice_time", String.valueOf(m.time / 1000)));
        }
        return ok("获取成功", map("list", list));
    }

    /** type (1 system, 3 template review, 4 customer reply, 5 activity), status 0/1. */
    private static Http.Reply messageSetting(Http.Req r) {
        String key = NOTICE_SWITCH.get(r.integer("type", -1));
        int status = r.integer("status", -1);
        if (key == null || (status != 0 && status != 1)) return fail(400, "参数错误");
        r.session.user.notice.put(key, status);
        return ok("设置成功", null);
    }
}
