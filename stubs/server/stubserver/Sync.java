// Stand-in for the app's backend (which cannot be had here): upload records of stock entries and signing for parcels taken out.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/** Datasync/dataList, Datasync/sendAgain, Datasync/getExpress, stage/subList and signfor/*. */
final class Sync {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private Sync() {
    }

    static void register(Http.Routes routes) {
        routes.user("Datasync/dataList", Sync::dataList);
        routes.user("Datasync/sendAgain", Sync::sendAgain);
        routes.user("Datasync/getExpress", r -> ok("获取成功", map("express", express(r.session.user))));
        routes.user("signfor/unsignlists", Sync::unsignLists);
        routes.user("signfor/dataList", Sync::signDataList);
        routes.user("signfor/unsigndetail", Sync::unsignDetail);
        routes.user("signfor/batchgroupsign", Sync::batchGroupSign);
        routes.user("signfor/batchSign", Sync::batchSign);
        routes.user("signfor/getTime", r -> ok("获取成功", map("txtime",
                r.session.user.signRemindTime.isEmpty() ? "09:00:00" : r.session.user.signRemindTime)));
        routes.user("signfor/addTime", Sync::addTime);
    }

    /**
     * page, num, type (push status of the tab), date_type, eid ("0" all), stype (1 all, 2 uploaded,
     * 3 not uploaded, 4 failed) -> {total, subList, express, list:[{time, total, list:[StageInfo]}]},
     * the station's stock entries by the day they came in ("yyyyMMdd", as the list's headers find a row's day from its
     * create_time in seconds), newest first.
     */
    private static Http.Reply dataList(Http.Req r) {
        Store.User u = r.session.user;
        int type = r.integer("type", 2);
        int stype = r.integer("stype", 1);
        Predicate<Long> when = dateFilter(r.str("date_type"));
        String eid = r.str("eid");
        List<Store.Parcel> rows = new ArrayList<>();
        for (int i = u.parcels.size() - 1; i >= 0; i--) {
            Store.Parcel p = u.parcels.get(i);
            if (p.pushStatus != type || !when.test(p.inTime)) continue;
            if (eid != null && !eid.isEmpty() && !"0".equals(eid) && !eid.equals(p.eid)) continue;
            if (stype == 2 && p.pushStatus != 1 || stype == 3 && p.pushStatus != 0 || stype == 4 && p.pushStatus != 2) continue;
            rows.add(p);
        }
        Map<String, List<Object>> byDay = new LinkedHashMap<>();
        Map<String, Integer> dayTotals = new LinkedHashMap<>();
        for (Store.Parcel p : rows) dayTotals.merge(compactDay(p.inTime), 1, Integer::sum);
        for (Store.Parcel p : page(rows, r)) {
            byDay.computeIfAbsent(compactDay(p.inTime), k -> new ArrayList<>()).add(stageInfo(p));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byDay.entrySet()) {
            list.add(map("time", e.getKey(), "total", String.valueOf(dayTotals.get(e.getKey())), "list", e.getValue()));
        }
        return ok("获取成功", map("total", rows.size(), "subList", Stock.subs(u), "express", express(u), "list", list));
    }

    /** yid ("a,b,"), type -> the failed entries among them are uploaded again (status uploading). */
    private static Http.Reply sendAgain(Http.Req r) {
        int n = 0;
        for (String yid : ids(r.str("yid"))) {
            Store.Parcel p = Store.parcel(r.session.user, yid);
            if (p != null && p.pushStatus == 2) {
                p.pushStatus = 0;
                p.pushReason = "";
                n++;
            }
        }
        if (n == 0) return fail(400, "没有可重新上传的记录");
        return ok("已重新上传" + n + "条", "");
    }

    /** date_type, eid, zid -> {ban, total, express, subList, list:[groups of unsigned parcels by company and day]}. */
    private static Http.Reply unsignLists(Http.Req r) {
        Store.User u = r.session.user;
        Predicate<Long> when = dateFilter(r.str("date_type"));
        String eid = r.str("eid");
        Map<String, List<Store.Parcel>> groups = new LinkedHashMap<>();
        for (int i = u.parcels.size() - 1; i >= 0; i--) {
            Store.Parcel p = u.parcels.get(i);
            if (p.outTime == 0 || p.signStatus == 1 || !when.test(p.outTime)) continue;
            if (eid != null && !eid.isEmpty() && !"0".equals(eid) && !eid.equals(p.eid)) continue;
            groups.computeIfAbsent(p.eid + "|" + day(p.outTime), k -> new ArrayList<>()).add(p);
        }
        List<Object> list = new ArrayList<>();
        int total = 0;
        for (List<Store.Parcel> g : groups.values()) {
            Store.Parcel p = g.get(0);
            String d = day(p.outTime);
            list.add(map("eid", p.eid, "ename", p.ename, "elogo", "", "nums", String.valueOf(g.size()),
                    "create_time", d, "coll_day", d.substring(8), "create_month", d.substring(0, 7), "create_d", d));
            total += g.size();
        }
        return ok("获取成功", map("ban", ban(r.store), "total", String.valueOf(total), "express", express(u),
                "subList", Stock.subs(u), "list", list));
    }

    /** page, num, date_type, eid, zid, signfor (1 signed, 2 failed) -> {ban, total, express, subList, list:[rows]}. */
    private static Http.Reply signDataList(Http.Req r) {
        Store.User u = r.session.user;
        int signfor = r.integer("signfor", 1);
        Predicate<Long> when = dateFilter(r.str("date_type"));
        String eid = r.str("eid");
        List<Store.Parcel> rows = new ArrayList<>();
        for (int i = u.parcels.size() - 1; i >= 0; i--) {
            Store.Parcel p = u.parcels.get(i);
            if (p.outTime == 0 || p.signStatus != signfor || !when.test(p.outTime)) continue;
            if (eid != null && !eid.isEmpty() && !"0".equals(eid) && !eid.equals(p.eid)) continue;
            rows.add(p);
        }
        List<Object> list = new ArrayList<>();
        for (Store.Parcel p : page(rows, r)) {
            list.add(map("create_time", time(p.outTime), "dayNum", String.valueOf((p.outTime - p.inTime) / DAY_MS),
                    "eid", p.eid, "ename", p.ename, "logo", "", "mobile", p.mobile, "yid", p.yid,
                    "ticket_no", p.waybill, "send_no", sendNo(p), "remark", p.remark,
                    "push_status", String.valueOf(p.signStatus), "push_message", p.signStatus == 1 ? "签收成功" : "签收失败",
                    "push_reason", p.signStatus == 1 ? "" : "快递公司未受理", "reason", ""));
        }
        return ok("获取成功", map("ban", ban(r.store), "total", rows.size(), "express", express(u),
                "subList", Stock.subs(u), "list", list));
    }

    /** create_month, coll_day, create_d, eid, page, num -> {ban, total, now_page, total_page, lists:[unsigned parcels of the group]}. */
    private static Http.Reply unsignDetail(Http.Req r) {
        List<Store.Parcel> rows = group(r.session.user, r.str("eid"), r.str("create_d"));
        int num = Math.max(1, r.integer("num", 10));
        List<Object> lists = new ArrayList<>();
        for (Store.Parcel p : page(rows, r)) {
            lists.add(map("create_time", time(p.outTime), "eid", p.eid, "elogo", "", "ename", p.ename,
                    "mobile", p.mobile, "send_no", sendNo(p), "ticket_no", p.waybill, "yid", p.yid));
        }
        return ok("获取成功", map("ban", ban(r.store), "lists", lists, "now_page", r.integer("page", 1),
                "total", rows.size(), "total_page", (rows.size() + num - 1) / num));
    }

    /** batch_data: JSON [{eid, create_d, create_month, coll_day}] -> signs every unsigned parcel of those groups. */
    private static Http.Reply batchGroupSign(Http.Req r) {
        if (banned(r.store)) return fail(400, "当前时段不可手动签收");
        JsonElement data;
        try {
            data = JsonParser.parseString(r.str("batch_data") == null ? "" : r.str("batch_data"));
        } catch (RuntimeException e) {
            return fail(400, "参数错误");
        }
        int n = 0;
        if (data.isJsonArray()) {
            for (JsonElement e : (JsonArray) data) {
                JsonObject g = e.getAsJsonObject();
                for (Store.Parcel p : group(r.session.user, str(g, "eid"), str(g, "create_d"))) {
                    p.signStatus = 1;
                    n++;
                }
            }
        }
        if (n == 0) return fail(400, "请选择需要签收的记录");
        return ok("签收成功" + n + "件", "");
    }

    /** yid ("a,b") -> signs those parcels that were taken out. */
    private static Http.Reply batchSign(Http.Req r) {
        if (banned(r.store)) return fail(400, "当前时段不可手动签收");
        int n = 0;
        for (String yid : ids(r.str("yid"))) {
            Store.Parcel p = Store.parcel(r.session.user, yid);
            if (p != null && p.outTime != 0 && p.signStatus != 1) {
                p.signStatus = 1;
                n++;
            }
        }
        if (n == 0) return fail(400, "请选择需要签收的记录");
        return ok("签收成功" + n + "件", "");
    }

    /** txtime "HH:mm:00". */
    private static Http.Reply addTime(Http.Req r) {
        String t = r.str("txtime");
        if (t == null || !t.matches("([01]\\d|2[0-3]):[0-5]\\d:00")) return fail(400, "提醒时间格式错误");
        r.session.user.signRemindTime = t;
        return ok("设置成功", "");
    }

    /** The station's parcels taken out on day d ("yyyy-MM-dd") of company eid and not yet signed. */
    private static List<Store.Parcel> group(Store.User u, String eid, String d) {
        List<Store.Parcel> rows = new ArrayList<>();
        for (Store.Parcel p : u.parcels) {
            if (p.outTime != 0 && p.signStatus != 1 && p.eid.equals(eid) && day(p.outTime).equals(d)) rows.add(p);
        }
        return rows;
    }

    private static Map<String, Object> stageInfo(Store.Parcel p) {
        Map<String, Object> m = map("yid", p.yid, "eid", p.eid, "ename", p.ename, "mtype", p.mtype, "mobile", p.mobile,
                "ticket_no", p.waybill, "no_type", p.noType, "send_no", sendNo(p), "strack", p.strack, "strano", p.strano,
                "create_time", String.valueOf(p.inTime / 1000), "update_time", time(p.inTime), "remark", p.remark, "logo", "",
                "push_status", String.valueOf(p.pushStatus), "push_reason", p.pushReason);
        m.put("push_message", new String[]{"上传中", "上传成功", "上传失败", "无法上传"}[p.pushStatus]);
        return m;
    }

    private static String sendNo(Store.Parcel p) {
        return p.strack.isEmpty() ? p.strano : p.strack + "-" + p.strano;
    }

    /** The companies of the station's parcels (ExpressBean: eid, ename). */
    private static List<Object> express(Store.User u) {
        List<Object> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Store.Parcel p : u.parcels) {
            if (!p.eid.isEmpty() && seen.add(p.eid)) list.add(map("eid", p.eid, "ename", p.ename));
        }
        return list;
    }

    /** The manual-sign ban window in whole hours, {start, end}; 0/0 when none is set. */
    private static Map<String, Object> ban(Store s) {
        return map("start", s.signBanStart, "end", s.signBanEnd);
    }

    private static boolean banned(Store s) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return s.signBanStart < hour && hour < s.signBanEnd;
    }

    /** date_type: 1 today, 2 yesterday, 7 within a month, anything else all. */
    private static Predicate<Long> dateFilter(String dateType) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        if ("1".equals(dateType)) return t -> t >= today;
        if ("2".equals(dateType)) return t -> t >= today - DAY_MS && t < today;
        if ("7".equals(dateType)) return t -> t >= today - 30 * DAY_MS;
        return t -> true;
    }

    private static List<Store.Parcel> page(List<Store.Parcel> rows, Http.Req r) {
        int num = Math.max(1, r.integer("num", 10));
        int from = (Math.max(1, r.integer("page", 1)) - 1) * num;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + num));
    }

    private static List<String> ids(String s) {
        List<String> ids = new ArrayList<>();
        if (s == null) return ids;
        for (String id : s.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(t);
    }

    private static String compactDay(long t) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(t);
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(t);
    }
}
