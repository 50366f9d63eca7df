// Stand-in for the app's backend (which cannot be had here): stock management over the station's parcels.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/**
 * newstage/getAll, stage/getSendInfo, stage/stageAll, stage/timepiece, and the status changes and
 * remarks of newstage/editPull and newstage/removePull that OutStock hands on.
 */
final class Stock {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String[] TYPE_NAMES = {"", "待出库", "已出库", "已退件", "问题件"};

    private Stock() {
    }

    static void register(Http.Routes routes) {
        routes.user("newstage/getAll", Stock::getAll);
        routes.user("stage/getSendInfo", Stock::sendInfo);
        routes.user("stage/timepiece", Stock::timepiece);
        routes.user("stage/stageAll", Stock::stageAll);
        routes.user("stage/refList", Stock::refList);
        routes.user("stage/refusedel", Stock::refuseDel);
        routes.user("stage/labeledit", Stock::labelEdit);
        routes.user("stage/refuseInfo", Stock::refuseInfo);
        routes.user("stage/labelList", Stock::labelList);
        routes.user("stage/labelInfo", Stock::labelInfo);
        routes.user("stage/labeldel", Stock::labelDel);
        // num photos about to be taken -> whether the station's paid photo quota still covers them
    }

    /** An interception rule: stock-in of a waybill (type 2) or of a company's parcels (type 1) is refused. */
    static final class Rule {
        String id, lid = "", ticketNo = "", eid = "", remarks = "";
        int type;
        long time;
    }

    /** Interception rules and their labels, per station. */
    private static final Map<Store.User, List<Rule>> RULES = new java.util.IdentityHashMap<>();
    private static final Map<Store.User, Map<String, String>> LABELS = new java.util.IdentityHashMap<>();
    private static int nextId = 1;

    private static List<Rule> rules(Store.User u) {
        return RULES.computeIfAbsent(u, k -> new ArrayList<>());
    }

    private static Map<String, String> ruleLabels(Store.User u) {
        return LABELS.computeIfAbsent(u, k -> new LinkedHashMap<>());
    }

    /** The express companies the server knows (its stageConfig), {eid, name, short_name}. */
    @SuppressWarnings("unchecked")
    static List<Object> companies(Store store) {
        Map<String, Object> list = (Map<String, Object>) store.stageConfig.get("list");
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) list.get("express")) {
            Map<String, Object> e = (Map<String, Object>) o;
            out.add(map("eid", e.get("eid"), "name", e.get("name"), "short_name", e.get("name")));
        }
        return out;
    }

    private static String companyName(Store store, String eid) {
        for (Object o : companies(store)) {
            @SuppressWarnings("unchecked") Map<String, Object> e = (Map<String, Object>) o;
            if (eid.equals(e.get("eid"))) return String.valueOf(e.get("name"));
        }
        return "";
    }

    /**
     * yid, create_time, type (1 SMS, 2 call) -> {info:{mobile, send_no, create_time, ticket_no,
     * content, send_state, hungupreason, failMessage, wxMessage}} from the parcel's newest SMS or
     * call record (Send); an error when none was sent.
     */
    private static Http.Reply sendInfo(Http.Req r) {
        Store.Parcel p = Store.parcel(r.session.user, r.str("yid"));
        if (p == null) return fail(400, "快件不存在");
        boolean call = r.integer("type", 1) == 2;
        Send.Rec rec = Send.lastRec(r.session.user, p.yid, call);
        if (rec == null) return fail(400, "该快件暂无" + (call ? "电话" : "短信") + "通知记录");
        List<Object> content = new ArrayList<>();
        content.add(map("content", call ? rec.callText : rec.smsText));
        return ok("获取成功", map("info", map("mobile", rec.mobile, "send_no", rec.sendNo, "create_time", rec.batch.time / 1000,
                "ticket_no", rec.ticketNo, "content", content, "send_state", call ? rec.callState : Send.state(rec),
                "hungupreason", call ? rec.hungupReason : "", "failMessage", rec.failMessage, "wxMessage", "")));
    }

    /** timestring "start-end" (days in stock) -> {total, list} of the parcels in stock that long. */
    private static Http.Reply timepiece(Http.Req r) {
        String[] parts = r.str("timestring").split("-");
        int from, to;
        try {
            from = Integer.parseInt(parts[0].trim());
            to = Integer.parseInt(parts[1].trim());
        } catch (RuntimeException e) {
            return fail(400, "时间范围错误");
        }
        Store.User u = r.session.user;
        List<Object> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = u.parcels.size() - 1; i >= 0; i--) {
            Store.Parcel p = u.parcels.get(i);
            long days = (now - p.inTime) / DAY_MS;
            if (p.outTime == 0 && days >= from && days <= to) list.add(stage(u, p));
        }
        return ok("获取成功", map("total", list.size(), "list", list));
    }

    /**
     * strack (the shelf scanned) and the yids scanned on it (the app sends them under a blank key, "a,b,") ->
     * pull_list: scanned parcels already marked out of stock; stage_list: the scanned parcels in
     * stock (the shelf's actual stock).
     */
    private static Http.Reply stageAll(Http.Req r) {
        Store.User u = r.session.user;
        Set<String> scanned = new LinkedHashSet<>();
        for (String y : (r.str("yid") + "," + r.str("")).split(",")) if (!y.trim().isEmpty()) scanned.add(y.trim());
        List<Object> pull = new ArrayList<>(), stage = new ArrayList<>();
        for (Store.Parcel p : u.parcels) {
            if (scanned.contains(p.yid) && p.outTime != 0) pull.add(stage(u, p));
            else if (scanned.contains(p.yid)) stage.add(stage(u, p));
        }
        return ok("获取成功", map("pull_total", pull.size(), "pull_list", pull, "stage_total", stage.size(),
                "stage_list", stage, "total", pull.size() + stage.size()));
    }

    private static Map<String, Object> rule(Http.Req r, Rule x) {
        return map("id", x.id, "lid", x.lid, "create_time", String.valueOf(x.time / 1000), "ticket_no", x.ticketNo,
                "eid", x.eid, "express", x.eid.isEmpty() ? "" : companyName(r.store, x.eid), "label", x.remarks,
                "type", x.type);
    }

    /** page, num, eid, lid -> {total, list, express, label}, newest first. */
    private static Http.Reply refList(Http.Req r) {
        Store.User u = r.session.user;
        String eid = r.str("eid"), lid = r.str("lid");
        List<Rule> hits = new ArrayList<>();
        List<Rule> all = rules(u);
        for (int i = all.size() - 1; i >= 0; i--) {
            Rule x = all.get(i);
            if (!eid.isEmpty() && !"0".equals(eid) && !eid.equals(x.eid)) continue;
            if (!lid.isEmpty() && !lid.equals(x.lid)) continue;
            hits.add(x);
        }
        int page = Math.max(1, r.integer("page", 1)), num = Math.max(1, r.integer("num", 10));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < hits.size() && i < page * num; i++) list.add(rule(r, hits.get(i)));
        List<Object> labels = new ArrayList<>();
        for (Map.Entry<String, String> e : ruleLabels(u).entrySet()) labels.add(map("title", e.getValue(), "lid", e.getKey()));
        return ok("获取成功", map("total", hits.size(), "list", list, "express", companies(r.store), "label", labels));
    }

    /** id ("id" or "id1,id2,") -> the rules are deleted. */
    private static Http.Reply refuseDel(Http.Req r) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : r.str("id").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        if (ids.isEmpty()) return fail(400, "请选择需要删除的条目");
        int before = rules(r.session.user).size();
        rules(r.session.user).removeIf(x -> ids.contains(x.id));
        if (rules(r.session.user).size() == before) return fail(400, "拦截记录不存在");
        return ok("删除成功", "");
    }

    /** remarks, lid, id -> the rule's note (and label) change. */
    private static Http.Reply labelEdit(Http.Req r) {
        for (Rule x : rules(r.session.user)) {
            if (x.id.equals(r.str("id"))) {
                x.remarks = r.str("remarks");
                if (!r.str("lid").isEmpty()) x.lid = r.str("lid");
                return ok("修改成功", "");
            }
        }
        return fail(400, "拦截记录不存在");
    }

    /**
     * By waybill: ticket_no ("a,b"), type=2, remarks. By company: eid, type=1, remarks. The old
     * screen: lid, eid, ticket_no. One rule per waybill (or one for the company).
     */
    private static Http.Reply refuseInfo(Http.Req r) {
        Store.User u = r.session.user;
        String eid = r.str("eid");
        List<String> tickets = new ArrayList<>();
        for (String t : r.str("ticket_no").split("[,\\s]+")) if (!t.isEmpty()) tickets.add(t);
        int type = r.integer("type", tickets.isEmpty() ? 1 : 2);
        if (type == 1 && tickets.isEmpty()) {
            if (eid.isEmpty()) return fail(400, "请选择快递公司");
            tickets.add("");
        } else if (tickets.isEmpty()) {
            return fail(400, "请输入运单号");
        }
        long now = System.currentTimeMillis();
        for (String t : tickets) {
            Rule x = new Rule();
            x.id = String.valueOf(nextId++);
            x.type = type;
            x.ticketNo = t;
            x.eid = eid;
            x.lid = r.str("lid");
            x.remarks = r.str("remarks");
            x.time = now;
            rules(u).add(x);
        }
        return ok("添加成功", "");
    }

    private static Http.Reply labelList(Http.Req r) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : ruleLabels(r.session.user).entrySet()) list.add(map("lid", e.getKey(), "title", e.getValue()));
        return ok("获取成功", map("total", list.size(), "list", list));
    }

    /** title -> a new label (at most 10, titles of at most 6 characters). */
    private static Http.Reply labelInfo(Http.Req r) {
        String title = r.str("title");
        if (title.isEmpty()) return fail(400, "请输入标签名称");
        if (title.length() > 6) return fail(400, "标签名称不能大于6个字");
        Map<String, String> labels = ruleLabels(r.session.user);
        if (labels.size() >= 10) return fail(400, "标签最多10个");
        labels.put(String.valueOf(nextId++), title);
        return ok("添加成功", "");
    }

    private static Http.Reply labelDel(Http.Req r) {
        if (ruleLabels(r.session.user).remove(r.str("lid")) == null) return fail(400, "标签不存在");
        return ok("删除成功", "");
    }

    /** 1 waiting, 2 picked up, 3 returned, 4 problem parcel. */
    static int state(Store.Parcel p) {
        if (p.outTime != 0) return p.returned ? 3 : 2;
        return p.problem ? 4 : 1;
    }

    /** A parcel with the fields of the app's PostStage. */
    static Map<String, Object> stage(Store.User u, Store.Parcel p) {
        int state = state(p);
        long days = (System.currentTimeMillis() - p.inTime) / DAY_MS;
        Map<String, Object> m = map("yid", p.yid, "ytime", String.valueOf(p.inTime / 1000),
                "update_time", String.valueOf((p.outTime != 0 ? p.outTime : p.inTime) / 1000),
                "eid", p.eid, "ename", p.ename, "mobile", p.mobile, "mtype", p.mtype, "ticket_no", p.waybill,
                "strack", p.strack, "strano", p.strano, "send_no", sendNo(p), "no_type", p.noType,
                "type", String.valueOf(state), "type_message", TYPE_NAMES[state], "is_send", String.valueOf(p.notice),
                "send_message", p.notice == 0 ? "未通知" : p.notice == 1 ? "已通知" : "通知失败",
                "url", p.photoUrl, "is_upload", p.photoUrl.isEmpty() ? 0 : 1, "is_third", String.valueOf(p.isThird),
                "remark", p.remark, "dayNum", String.valueOf(days), "label_name", p.label,
                "push_message", p.outReason);
        Store.SubAccount clerk = clerk(u, p.zid);
        m.put("zid_nickname", clerk == null ? "" : clerk.nickname);
        return m;
    }

    static String sendNo(Store.Parcel p) {
        return p.strack.isEmpty() ? p.strano : p.strack + "-" + p.strano;
    }

    private static Store.SubAccount clerk(Store.User u, String zid) {
        for (Store.SubAccount s : u.subs.values()) if (s.uid.equals(zid)) return s;
        return null;
    }

    /** The customer's name kept for the mobile, "" if none. */
    private static String name(Store.User u, String mobile) {
        for (Store.Customer c : u.customers.values()) {
            if (c.status != 0 && c.mobile.equals(mobile)) return c.nickName;
        }
        return "";
    }

    /**
     * page, num, search_end_time, status (0 all, 1-4 one state, 5 in stock), date_type or
     * out_date_type (1 today, 2 yesterday, 5 last 7 days, 6 last 30 days, 7 time_star..time_end or
     * out_time_star..out_time_end; others: any time), eid, zid, label_name and one search key ->
     * {total, list, count{all_num, unpull_num, qpull_num, tpull_num, pro_num}, express1, subList}.
     * The counts are over the same filters without the status.
     */
    private static Http.Reply getAll(Http.Req r) {
        Store.User u = r.session.user;
        int status = r.integer("status", 0);
        long before = r.integer("search_end_time", 0) * 1000L;
        boolean out = r.params.containsKey("out_date_type");
        long[] span = out ? span(r.integer("out_date_type", 0), r.str("out_time_star"), r.str("out_time_end"))
                : span(r.integer("date_type", 0), r.str("time_star"), r.str("time_end"));
        if (span == null) return fail(400, "时间格式错误");
        String eid = r.str("eid"), zid = r.str("zid"), label = r.str("label_name");
        List<Store.Parcel> hits = new ArrayList<>();
        int[] count = new int[5];
        for (int i = u.parcels.size() - 1; i >= 0; i--) {
            Store.Parcel p = u.parcels.get(i);
            if (before > 0 && p.inTime > before + 999) continue;
            long t = out ? p.outTime : p.inTime;
            if (out && t == 0) continue;
            if (t < span[0] || t >= span[1]) continue;
            if (!eid.isEmpty() && !"-1".equals(eid) && !"0".equals(eid) && !eid.equals(p.eid)) continue;
            if (!zid.isEmpty() && !"0".equals(zid) && !zid.equals(p.zid)) continue;
            if (!label.isEmpty() && !label.equals(p.label)) continue;
            if (!matches(r, u, p)) continue;
            int state = state(p);
            count[0]++;
            count[state]++;
            if (status == 0 || status == state || (status == 5 && p.outTime == 0)) hits.add(p);
        }
        int page = Math.max(1, r.integer("page", 1)), num = Math.max(1, r.integer("num", 10));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < hits.size() && i < page * num; i++) list.add(stage(u, hits.get(i)));
        return ok("获取成功", map("total", hits.size(), "list", list,
                "count", map("all_num", count[0], "unpull_num", count[1], "qpull_num", count[2],
                        "tpull_num", count[3], "pro_num", count[4]),
                "express1", expressOf(u), "subList", subs(u)));
    }

    /** The search key the app sent (at most one), matched against the parcel. */
    private static boolean matches(Http.Req r, Store.User u, Store.Parcel p) {
        String v;
        if (!(v = r.str("mobile")).isEmpty()) return p.mobile.equals(v);
        if (!(v = r.str("ticket_no")).isEmpty()) return p.waybill.equalsIgnoreCase(v);
        if (!(v = r.str("send_no")).isEmpty()) return sendNo(p).equals(v) || p.strano.equals(v);
        if (!(v = r.str("search_key")).isEmpty()) {
            return p.mobile.contains(v) || p.waybill.contains(v) || sendNo(p).contains(v);
        }
        if (!(v = r.str("mobile_four")).isEmpty()) return p.mobile.endsWith(v);
        if (!(v = r.str("ticket_four")).isEmpty()) return p.waybill.endsWith(v);
        if (!(v = r.str("send_no_like")).isEmpty()) return sendNo(p).contains(v);
        if (!(v = r.str("name")).isEmpty()) return name(u, p.mobile).contains(v);
        return true;
    }

    /** [from, to) in ms for a date type; null when a custom date does not parse. */
    private static long[] span(int type, String start, String end) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        switch (type) {
            case 1:
                return new long[]{today, Long.MAX_VALUE};
            case 2:
                return new long[]{today - DAY_MS, today};
            case 5:
                return new long[]{today - 6 * DAY_MS, Long.MAX_VALUE};
            case 6:
                return new long[]{today - 29 * DAY_MS, Long.MAX_VALUE};
            case 7:
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    f.setLenient(false);
                    return new long[]{f.parse(start).getTime(), f.parse(end).getTime() + DAY_MS};
                } catch (ParseException e) {
                    return null;
                }
            default:
                return new long[]{Long.MIN_VALUE, Long.MAX_VALUE};
        }
    }

    /** The companies of the station's parcels, {eid, name}. */
    private static List<Object> expressOf(Store.User u) {
        Map<String, String> seen = new LinkedHashMap<>();
        for (Store.Parcel p : u.parcels) if (!p.eid.isEmpty()) seen.put(p.eid, p.ename);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : seen.entrySet()) list.add(map("eid", e.getKey(), "name", e.getValue()));
        return list;
    }

    /** The station's staff accounts as the app's AccountList: zid, nickname, show_nickname, username. */
    static List<Object> subs(Store.User u) {
        List<Object> list = new ArrayList<>();
        for (Store.SubAccount s : u.subs.values()) {
            list.add(map("zid", s.uid, "nickname", s.nickname, "show_nickname", s.nickname, "username", s.username));
        }
        return list;
    }


    /** The station's parcel named by "yid" or "yid|create_time"; null if none. */
    static Store.Parcel find(Store.User u, String ref) {
        int bar = ref.indexOf('|');
        return Store.parcel(u, bar < 0 ? ref.trim() : ref.substring(0, bar).trim());
    }

    /**
     * type (2 picked up, 3 returned, 4 back in stock, 5 problem parcel), yid ("yid|create_time"
     * joined with commas), reason -> {update_time}.
     */
    static Http.Reply editPull(Http.Req r) {
        int type = r.integer("type", 0);
        if (type < 2 || type > 5) return fail(400, "状态错误");
        List<Store.Parcel> parcels = new ArrayList<>();
        for (String ref : r.str("yid").split(",")) {
            if (ref.trim().isEmpty()) continue;
            Store.Parcel p = find(r.session.user, ref);
            if (p == null) return fail(400, "快件不存在");
            parcels.add(p);
        }
        if (parcels.isEmpty()) return fail(400, "请选择快件");
        long now = System.currentTimeMillis();
        for (Store.Parcel p : parcels) {
            p.outTime = type == 2 || type == 3 ? now : 0;
            p.returned = type == 3;
            p.problem = type == 5;
            p.outReason = type == 3 ? r.str("reason") : "";
        }
        return ok(TYPE_NAMES[state(parcels.get(0))].replace("已", "") + "成功",
                map("update_time", String.valueOf(now / 1000)));
    }

    /**
     * type=2, remark, pos, and the parcel: by "yid" or, as the app sends it under a blank key,
     * by its create_time (seconds) -> {info:{yid, remark}, pos}.
     */
    static Http.Reply removePull(Http.Req r) {
        Store.User u = r.session.user;
        Store.Parcel p = Store.parcel(u, r.str("yid"));
        String ctime = r.str("");
        for (int i = 0; p == null && i < u.parcels.size(); i++) {
            if (String.valueOf(u.parcels.get(i).inTime / 1000).equals(ctime)) p = u.parcels.get(i);
        }
        if (p == null) return fail(400, "快件不存在");
        p.remark = r.str("remark");
        return ok("备注成功", map("info", map("yid", p.yid, "remark", p.remark), "pos", r.integer("pos", 0)));
    }
}
