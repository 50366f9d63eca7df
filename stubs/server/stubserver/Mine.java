// Stand-in for the app's backend (which cannot be had here): the mine tab's avatar upload, wallet flow and consumption figures.
package stubserver;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/**
 * upload/yavatar and its OSS-style host oss/avatar (the file is kept and becomes the station's
 * avatar), order/moneyList (the station's wallet flow), order/buyNum (consumption statistics of a
 * date range) and record/conDetails (SMS and group-call messages sent per day, from the send records).
 */
public final class Mine {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /**
     * The OSS host handed out in the avatar config (the base-URL setting points it at this server).
     * It ends in "/": the app posts to the host itself, and its client takes only such a base.
     */
    static final String OSS_HOST = "https://oss.station.example/api/mobile/oss/avatar/";

    /** One change of a station's wallet: type "1" money spent, "0" money in; balance after it. */
    static final class Flow {
        String id, mtype = "", record = "", type;
        long changeCents, balanceCents, time;
        int sms, call;
    }

    private static final Map<Store.User, List<Flow>> FLOWS = new WeakHashMap<>();
    /** Avatar policies handed out: key (dir + savefile) + "|" + policy -> the station. */
    private static final Map<String, Store.User> POLICIES = new LinkedHashMap<>();
    /** Avatar files stored through oss/avatar, by key. */
    public static final Map<String, byte[]> FILES = new LinkedHashMap<>();
    private static int nextId;

    private Mine() {
    }

    static void register(Http.Routes routes) {
        routes.user("upload/yavatar", Mine::avatarConfig);
        routes.open("oss/avatar/", Mine::ossAvatar);
        routes.user("order/moneyList", Mine::moneyList);
        routes.user("order/buyNum", Mine::buyNum);
        routes.user("record/conDetails", Mine::conDetails);
    }

    /**
     * A change of the station's wallet by cents (negative spends), with what it was for (mtype,
     * record) and the SMS and calls it bought; the quota bought is added. Lock the store.
     */
    public static void flow(Store.User u, long cents, String mtype, String record, int sms, int call) {
        Flow f = new Flow();
        f.id = String.valueOf(++nextId);
        f.changeCents = cents;
        u.walletCents += cents;
        f.balanceCents = u.walletCents;
        f.type = cents < 0 ? "1" : "0";
        f.mtype = mtype;
        f.record = record;
        f.sms = sms;
        f.call = call;
        u.smsAmount += sms;
        u.callAmount += call;
        f.time = System.currentTimeMillis();
        FLOWS.computeIfAbsent(u, k -> new ArrayList<>()).add(0, f);
    }

    // ---- avatar ----

    /** name, size, type (image/*) -> {config}: where and under which key the app posts the avatar. */
    private static Http.Reply avatarConfig(Http.Req r) {
        if (!r.str("type").startsWith("image/")) return fail(201, "只能上传图片");
        if (r.integer("size", 0) <= 0) return fail(201, "文件为空");
        String dir = "avatar/" + r.session.user.uid + "/";
        String savefile = "avatar_" + (++nextId) + ".jpg";
        // The policy is a random hex value, and the signature at the next line is that same value.
        // OSS PostObject instead expects a Base64 JSON policy, with an expiration and conditions,
        // signed with the AccessKeySecret.
        String policy = Long.toHexString(Double.doubleToLongBits(Math.random()));
        POLICIES.put(dir + savefile + "|" + policy, r.session.user);
        return ok("获取成功", map("config", map("accessid", "stand-in", "callback", "", "dir", dir, "host", OSS_HOST,
                "policy", policy, "savefile", savefile, "signature", policy, "expire", System.currentTimeMillis() / 1000 + 600)));
    }

    /** OSSAccessKeyId, policy, signature, key, file: keeps the file; the station's avatar becomes its address (host/key, as the app writes it). */
    private static Http.Reply ossAvatar(Http.Req r) {
        // Only the key and policy pair is looked up. The accessid, signature and expire handed out
        // are never checked, and the pair is removed after one upload. OSS verifies the signature,
        // enforces the policy's expiration and conditions, and accepts a policy again until it
        // expires.
        String k = r.str("key") + "|" + r.str("policy");
        Http.Upload file = r.files.get("file");
        Store.User u = POLICIES.get(k);
        if (u == null) return Http.raw(map("code", 403, "status", "fail", "message", "签名无效"));
        if (file == null || file.bytes.length == 0) return Http.raw(map("code", 201, "status", "fail", "message", "文件为空"));
        POLICIES.remove(k);
        FILES.put(r.str("key"), file.bytes);
        u.avatar = OSS_HOST + "/" + r.str("key");
        return Http.raw(map("status", "ok"));
    }

    // ---- wallet flow and consumption ----

    private static String yuan(long cents) {
        return new BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
    }

    /** The start of the day "yyyy-MM-dd" in ms, or def when it is not a date. */
    private static long day(String s, long def) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(s).getTime();
        } catch (ParseException e) {
            return def;
        }
    }

    /** num, page (from 1), type (0 all, 1 spent, 2 money in), time_start, time_end (days, inclusive) -> {total, list}. */
    private static Http.Reply moneyList(Http.Req r) {
        long from = day(r.str("time_start"), 0), to = day(r.str("time_end"), Long.MAX_VALUE - DAY_MS) + DAY_MS;
        if (from >= to) return fail(400, "开始时间不能大于结束时间");
        int type = r.integer("type", 0), num = Math.max(1, r.integer("num", 10)), page = Math.max(1, r.integer("page", 1));
        List<Flow> hits = new ArrayList<>();
        for (Flow f : FLOWS.getOrDefault(r.session.user, new ArrayList<>())) {
            if (f.time < from || f.time >= to) continue;
            if (type == 1 && !"1".equals(f.type) || type == 2 && !"0".equals(f.type)) continue;
            hits.add(f);
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < hits.size() && i < page * num; i++) {
            Flow f = hits.get(i);
            list.add(map("id", f.id, "money", yuan(f.balanceCents), "change_money", yuan(Math.abs(f.changeCents)),
                    "create_time", String.valueOf(f.time / 1000), "mtype", f.mtype, "record", f.record, "type", f.type));
        }
        return ok("获取成功", map("total", String.valueOf(hits.size()), "list", list));
    }

    /**
     * Ftime, Ltime (days, inclusive) -> {Blist: what the range used and bought, Flist: the
     * station's quota held, score, all it has used, and its balance}.
     */
    private static Http.Reply buyNum(Http.Req r) {
        Store.User u = r.session.user;
        long from = day(r.str("Ftime"), 0), to = day(r.str("Ltime"), Long.MAX_VALUE - DAY_MS) + DAY_MS;
        int sms = 0, call = 0, buySms = 0, buyCall = 0;
        long spent = 0, buyCents = 0;
        for (Send.Batch b : Send.book(u).batches) {
            if (b.time < from || b.time >= to) continue;
            for (Send.Rec rec : b.recs) {
                if (rec.sendState == 3) continue;
                if (!rec.smsText.isEmpty()) sms++;
                if (!rec.callText.isEmpty()) call++;
            }
        }
        for (Flow f : FLOWS.getOrDefault(u, new ArrayList<>())) {
            if (f.time < from || f.time >= to || f.changeCents >= 0) continue;
            spent -= f.changeCents;
            if (f.sms > 0 || f.call > 0) {
                buyCents -= f.changeCents;
                buySms += f.sms;
                buyCall += f.call;
            }
        }
        return ok("获取成功", map(
                "Blist", map("PSmsNum", sms, "PCallNum", call, "PMoney", yuan(spent),
                        "buyMoney", yuan(buyCents), "buySmsNum", buySms, "buyCallNum", buyCall),
                "Flist", map("HSmsNum", u.smsAmount, "HCallNum", u.callAmount, "Score", String.valueOf(u.score),
                        "ASmsNum", u.smsConsume, "ACallNum", u.callConsume, "AMoney", (int) (u.walletCents / 100))));
    }

    /**
     * time_star, time_end (days, inclusive), zid (a staff account; none for all) -> {list: per day
     * the SMS, third-party SMS and calls sent and how many succeeded, newest first; subList: the
     * staff accounts}.
     */
    private static Http.Reply conDetails(Http.Req r) {
        Store.User u = r.session.user;
        long from = day(r.str("time_star"), 0), to = day(r.str("time_end"), Long.MAX_VALUE - DAY_MS) + DAY_MS;
        if (from >= to) return fail(400, "开始时间不能大于结束时间");
        String nickname = null;
        if (!r.str("zid").isEmpty()) {
            for (Store.SubAccount s : u.subs.values()) if (s.uid.equals(r.str("zid"))) nickname = s.nickname;
            if (nickname == null) return fail(400, "该账号不存在");
        }
        TreeMap<Long, int[]> days = new TreeMap<>();
        for (Send.Batch b : Send.book(u).batches) {
            if (b.time < from || b.time >= to || nickname != null && !nickname.equals(b.nickname)) continue;
            long d = day(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(b.time), b.time);
            int[] c = days.computeIfAbsent(d, k -> new int[6]);
            for (Send.Rec rec : b.recs) {
                boolean sent = rec.sendState != 3;
                if (!rec.smsText.isEmpty()) {
                    int i = rec.isThird == 1 ? 2 : 0;
                    c[i]++;
                    if (sent) c[i + 1]++;
                }
                if (!rec.callText.isEmpty()) {
                    c[4]++;
                    if (sent) c[5]++;
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, int[]> e : days.descendingMap().entrySet()) {
            int[] c = e.getValue();
            int all = c[0] + c[2] + c[4], success = c[1] + c[3] + c[5];
            list.add(map("time", e.getKey() / 1000, "all", all, "all_count", all, "all_success", success,
                    "sms", c[0], "success_sms", c[1], "third_sms", c[2], "success_third_sms", c[3],
                    "call", c[4], "success_call", c[5]));
        }
        return ok("获取成功", map("list", list, "subList", Stock.subs(u)));
    }
}
