// Stand-in for the app's backend (which cannot be had here): putting parcels into stock by scanning.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/**
 * Scan-in (newstage/index, stage/editInfo), the express companies and their open flags, shelves,
 * label names, stock check, claims and scan-to-notify lookups, over the station's parcels.
 */
final class InStock {
    /** Per station: label names, the 代收 (bds) switch and the shelves it has added. */
    private static final class Area {
        final List<Map<String, Object>> labels = new ArrayList<>();
        int bdsOpen;
        /** Shelves as {strack1, strack2}; the newest last. */
        final List<String[]> shelves = new ArrayList<>();

        Area() {
            for (int i = 1; i <= 4; i++) {
                labels.add(map("label_id", i, "name", "标签" + i, "checked", 0));
            }
        }
    }

    private static final Map<Store.User, Area> AREAS = new HashMap<>();

    private InStock() {
    }

    static void register(Http.Routes routes) {
        routes.user("express/index", InStock::expressIndex);
        routes.user("open/postback", InStock::postback);
        routes.user("newstage/index", InStock::stockIn);
        // the older scan-in screen's submit: the same entry under its first path
        routes.user("stage/index", InStock::stockIn);
        routes.user("stage/judgeSheet", InStock::judgeSheet);
        // the older screen's waybill photo: the same upload as the pickup hand-over's
        routes.user("upload/srmiandan", OutStock::uploadWaybillPhoto);
        routes.user("stage/editInfo", InStock::editInfo);
        routes.user("stage/bdsandlabels", InStock::bdsAndLabels);
        routes.user("stage/editjrkbdsopen", InStock::editBds);
        routes.user("stage/lastshelf", InStock::lastShelf);
        routes.user("open/scanGetPrivate", InStock::privacyMobile);
        routes.user("open/clickGetPrivate", InStock::privacyMobile);
        routes.user("stage/shelf", InStock::shelves);
        routes.user("stage/labels", InStock::labels);
        routes.user("stage/stageInfo", InStock::stageInfo);
        routes.user("stage/claimStage", InStock::claimStage);
        routes.user("stage/removeClaim", InStock::removeClaim);
        routes.user("stage/scanSendMessage", InStock::scanSendMessage);
        routes.user("stage/editlabel", InStock::editLabel);
        routes.user("stage/addshelfno", InStock::addShelf);
        routes.user("stage/delshelf", InStock::deleteShelf);
    }

    private static Area area(Store.User user) {
        return AREAS.computeIfAbsent(user, u -> new Area());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> companies(Store store) {
        Map<String, Object> list = (Map<String, Object>) store.stageConfig.get("list");
        return (List<Map<String, Object>>) list.get("express");
    }

    private static String companyName(Store store, String eid) {
        for (Map<String, Object> e : companies(store)) if (eid.equals(e.get("eid"))) return (String) e.get("name");
        return "";
    }

    /** The company whose waybill rule matches ("0" for 自动识别 or none sent), else eid itself. */
    @SuppressWarnings("unchecked")
    static String recognise(Store store, String eid, String waybill) {
        if (!eid.isEmpty() && !eid.equals("0") && !eid.equals("-1")) return eid;
        Map<String, Object> list = (Map<String, Object>) store.stageConfig.get("list");
        for (Map<String, Object> rule : (List<Map<String, Object>>) list.get("express_rule")) {
            if (waybill.matches((String) rule.get("rule"))) return (String) rule.get("eid");
        }
        return "0";
    }

    /** The station's parcel in stock with this waybill, or null. */
    static Store.Parcel inStock(Store.User user, String waybill) {
        for (Store.Parcel p : user.parcels) if (p.outTime == 0 && p.waybill.equalsIgnoreCase(waybill)) return p;
        return null;
    }

    /** A customer of the station on the blacklist with this mobile, or null. */
    private static Store.Customer blacklisted(Store.User user, String mobile) {
        for (Store.Customer c : user.customers.values()) {
            if (c.status == 1 && (c.blacklistAuth == 1 || "黑名单".equals(c.groupName)) && c.mobile.equals(mobile)) return c;
        }
        return null;
    }

    /** The parcel as the app's PostStage; type is its stock state: 1 in stock, 2 taken out, 3 sent back. */
    static Map<String, Object> stage(Store.Parcel p) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return map("yid", p.yid, "eid", p.eid, "ename", p.ename, "mobile", p.mobile, "ticket_no", p.waybill,
                "no_type", p.noType, "mtype", p.mtype, "strack", p.strack, "strano", p.strano,
                "send_no", p.strack.isEmpty() ? p.strano : p.strack + "-" + p.strano, "url", p.photoUrl,
                "remark", p.remark, "label_name", p.label, "ytime", f.format(new Date(p.inTime)),
                "is_send", String.valueOf(p.notice),
                "type", p.outTime == 0 ? "1" : p.outReason.isEmpty() ? "2" : "3");
    }

    /** -> {list:[{eid,name}], express:[{eid,ename}]}: the companies the server knows. */
    private static Http.Reply expressIndex(Http.Req r) {
        List<Object> list = new ArrayList<>();
        List<Object> express = new ArrayList<>();
        for (Map<String, Object> e : companies(r.store)) {
            list.add(map("eid", e.get("eid"), "name", e.get("name")));
            express.add(map("eid", e.get("eid"), "ename", e.get("name")));
        }
        return ok("获取成功", map("list", list, "express", express));
    }

    /** -> the pickup-code return channels turned on, and the postback state per company: none is opened for a new station. */
    private static Http.Reply postback(Http.Req r) {
        List<Object> list = new ArrayList<>();
        String stageName = r.session.user.profile.getOrDefault("stage_name", "");
        for (Map<String, Object> e : companies(r.store)) {
            list.add(map("eid", e.get("eid"), "name", e.get("name"), "stage_name", stageName, "is_open", 0,
                    "stationcode", ""));
        }
        return ok("获取成功", map("cainiao_open", channelOpen(r, "cainiao"), "pdd_open", channelOpen(r, "pdd"),
                "kuaishou_open", channelOpen(r, "kuaishou"), "jd_open", channelOpen(r, "jd"), "list", list));
    }

    /** 1 once the station turned on that pickup-code return channel (Collection's applications). */
    private static int channelOpen(Http.Req r, String channel) {
        Collection.Application a = Collection.data(r.session.user).channels.get(channel);
        return a != null && "1".equals(a.isOpen) ? 1 : 0;
    }

    /**
     * ticket_no, mobile, mtype, eid, no_type, strack, strano, is_third, over_refuse, label_id -> a new parcel in stock
     * {yid, eid, ename, type 0, info}; type 1 with the stored parcel when the waybill is already in
     * stock; is_refuse 3 when the mobile is on the blacklist and the user has not confirmed it yet
     * (over_refuse 3).
     */
    private static Http.Reply stockIn(Http.Req r) {
        Store.User user = r.session.user;
        String waybill = r.str("ticket_no").toUpperCase(Locale.ROOT);
        String mobile = r.str("mobile");
        if (waybill.length() < 7 || waybill.length() > 24) return fail(400, "请输入长度在7~24范围内的运单号");
        if (mobile.isEmpty()) return fail(400, "请输入联系方式");
        Store.Parcel old = inStock(user, waybill);
        if (old != null) {
            return ok("该运单号已入库，取件码" + stage(old).get("send_no"), map("type", 1, "yid", old.yid,
                    "eid", old.eid, "ename", old.ename, "info", stage(old)));
        }
        Store.Customer black = blacklisted(user, mobile);
        if (black != null && r.integer("over_refuse", 0) != 3) {
            return ok("该客户为黑名单", map("is_refuse", 3, "refuse_reason",
                    black.remark.isEmpty() ? "无" : "备注原因：" + black.remark));
        }
        String eid = recognise(r.store, r.str("eid"), waybill);
        Store.Parcel p = r.store.addParcel(user, waybill, mobile);
        p.eid = eid;
        p.ename = companyName(r.store, eid);
        p.strack = r.str("strack");
        p.strano = r.str("strano");
        p.noType = r.integer("no_type", 1);
        p.mtype = r.integer("mtype", 0);
        p.isThird = r.integer("is_third", 0);
        for (Map<String, Object> l : area(user).labels) {
            if (l.get("label_id").equals(r.integer("label_id", 0))) p.label = (String) l.get("name");
        }
        return ok("入库成功", map("type", 0, "yid", p.yid, "eid", p.eid, "ename", p.ename, "is_refuse", 0,
                "no_coll_sign", 0, "info", stage(p)));
    }

    /**
     * yid, type 1 -> the entry is revoked (taken off the station's stock); type 2 with mobile,
     * mtype, ticket_no, strack, strano, eid, over_refuse -> the entry changed; 416 when the new
     * mobile is blacklisted and not confirmed.
     */
    private static Http.Reply editInfo(Http.Req r) {
        Store.User user = r.session.user;
        Store.Parcel p = Store.parcel(user, r.str("yid"));
        if (p == null) return fail(400, "该快递不存在");
        int type = r.integer("type", 0);
        if (type == 1) {
            user.parcels.remove(p);
            return ok("撤销成功", map("yid", p.yid, "eid", p.eid, "ename", p.ename));
        }
        if (type != 2) return fail(400, "参数错误");
        String mobile = r.params.containsKey("mobile") ? r.str("mobile") : p.mobile;
        Store.Customer black = blacklisted(user, mobile);
        if (black != null && !mobile.equals(p.mobile) && r.integer("over_refuse", 0) != 3 && r.integer("over_refuse", 0) != 1) {
            return fail(416, "该客户为黑名单" + (black.remark.isEmpty() ? "" : "，备注原因：" + black.remark));
        }
        p.mobile = mobile;
        if (r.params.containsKey("ticket_no") && !r.str("ticket_no").isEmpty()) {
            p.waybill = r.str("ticket_no").toUpperCase(Locale.ROOT);
        }
        if (r.params.containsKey("mtype")) p.mtype = r.integer("mtype", p.mtype);
        if (r.params.containsKey("strack")) p.strack = r.str("strack");
        if (r.params.containsKey("strano")) p.strano = r.str("strano");
        if (r.params.containsKey("eid") && !r.str("eid").isEmpty()) {
            p.eid = r.str("eid");
            p.ename = companyName(r.store, p.eid);
        }
        return ok("修改成功", map("yid", p.yid, "eid", p.eid, "ename", p.ename));
    }

    /**
     * -> {jrkbds_open, labels:[{label_id,name,checked}], last_label}: last_label is the label the station's last
     * scanned-in parcel was given, else 不标记 (label_id 0, the scan-in screens' own default).
     */
    private static Http.Reply bdsAndLabels(Http.Req r) {
        Area a = area(r.session.user);
        List<Store.Parcel> parcels = r.session.user.parcels;
        String last = parcels.isEmpty() ? "" : parcels.get(parcels.size() - 1).label;
        Map<String, Object> lastLabel = map("label_id", 0, "name", "不标记");
        for (Map<String, Object> l : a.labels) {
            if (l.get("name").equals(last)) lastLabel = map("label_id", l.get("label_id"), "name", last);
        }
        return ok("获取成功", map("jrkbds_open", a.bdsOpen, "labels", a.labels, "last_label", lastLabel));
    }

    /** -> {labels:[{label_id,name,checked}]}: the station's label names. */
    private static Http.Reply labels(Http.Req r) {
        return ok("获取成功", map("labels", area(r.session.user).labels));
    }

    /** label_id, label_name -> the label renamed. */
    private static Http.Reply editLabel(Http.Req r) {
        String name = r.str("label_name");
        if (name.isEmpty()) return fail(400, "快递标签不可为空");
        int id = r.integer("label_id", -1);
        for (Map<String, Object> l : area(r.session.user).labels) {
            if (l.get("label_id").equals(id)) {
                l.put("name", name);
                return ok("修改标签成功", "");
            }
        }
        return fail(400, "标签不存在");
    }

    /** jrkbds_open 0/1 -> saved. */
    private static Http.Reply editBds(Http.Req r) {
        area(r.session.user).bdsOpen = r.integer("jrkbds_open", 0) == 1 ? 1 : 0;
        return ok("设置成功", "");
    }

    /** strack1, strack2 -> {strack1, strack2, strano}: the highest number on that shelf now in stock. */
    private static Http.Reply lastShelf(Http.Req r) {
        String strack1 = r.str("strack1"), strack2 = r.str("strack2");
        String shelf = strack1 + strack2;
        if (shelf.endsWith("-")) shelf = shelf.substring(0, shelf.length() - 1);
        String strano = "";
        int best = -1;
        for (Store.Parcel p : r.session.user.parcels) {
            if (p.outTime != 0 || !p.strack.equals(shelf)) continue;
            try {
                int n = Integer.parseInt(p.strano);
                if (n > best) {
                    best = n;
                    strano = p.strano;
                }
            } catch (NumberFormatException ignored) {
                // a code that is no number does not count
            }
        }
        return ok("获取成功", map("strack1", strack1, "strack2", strack2, "strano", strano));
    }

    /**
     * ticket_no, express, type -> {code, message, data{mobile, ticket_no, is_private, is_pdd, stype}}:
     * the server holds no courier's privacy numbers, so no waybill is a privacy order here.
     */
    private static Http.Reply privacyMobile(Http.Req r) {
        return ok("未查询到隐私号码", map("mobile", "", "ticket_no", r.str("ticket_no"), "is_private", 0,
                "is_pdd", 0, "stype", 0));
    }

    /**
     * ticket_no, open_cainiao, open_pdd -> {mobile, stype, is_third, is_pdd}: the platform a waybill
     * was ordered on and the mobile it gives; this server knows no platform orders, so none.
     */
    private static Http.Reply judgeSheet(Http.Req r) {
        if (r.str("ticket_no").isEmpty()) return fail(400, "请输入运单号");
        return ok("获取成功", map("mobile", "", "stype", "0", "is_third", "0", "is_pdd", "0", "type", 0));
    }

    private static Map<String, Object> shelf(String strack1, String strack2) {
        return map("strack1", strack1, "strack2", strack2, "shelf", strack1 + strack2);
    }

    private static int indexOf(List<String[]> shelves, String strack1, String strack2) {
        for (int i = 0; i < shelves.size(); i++) {
            if (shelves.get(i)[0].equals(strack1) && shelves.get(i)[1].equals(strack2)) return i;
        }
        return -1;
    }

    /**
     * -> {info: the shelves parcels in stock stand on now, history: the shelves the station has
     * added, newest first}.
     */
    private static Http.Reply shelves(Http.Req r) {
        Area a = area(r.session.user);
        List<Object> info = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Store.Parcel p : r.session.user.parcels) {
            if (p.outTime != 0 || p.strack.isEmpty() || seen.contains(p.strack)) continue;
            seen.add(p.strack);
            String[] parts = p.strack.split("-", 2);
            info.add(map("strack1", parts[0], "strack2", parts.length > 1 ? parts[1] : "", "shelf", p.strack));
        }
        List<Object> history = new ArrayList<>();
        for (int i = a.shelves.size() - 1; i >= 0; i--) history.add(shelf(a.shelves.get(i)[0], a.shelves.get(i)[1]));
        return ok("获取成功", map("info", info, "history", history));
    }

    /** strack1, strack2 (either may be "") -> the shelf added to the station's list. */
    private static Http.Reply addShelf(Http.Req r) {
        String strack1 = r.str("strack1"), strack2 = r.str("strack2");
        if (strack1.isEmpty() && strack2.isEmpty()) return fail(400, "请选择货架号");
        Area a = area(r.session.user);
        if (indexOf(a.shelves, strack1, strack2) >= 0) return fail(400, "货架号已存在");
        a.shelves.add(new String[]{strack1, strack2});
        return ok("添加成功", "");
    }

    /** strack1, strack2 -> the shelf taken off the station's list. */
    private static Http.Reply deleteShelf(Http.Req r) {
        Area a = area(r.session.user);
        int i = indexOf(a.shelves, r.str("strack1"), r.str("strack2"));
        if (i < 0) return fail(400, "货架号不存在");
        a.shelves.remove(i);
        return ok("删除成功", "");
    }

    /**
     * 盘库: ticket_no, strack (optional) -> {yid, info} for the parcel in stock; with strack the
     * parcel is recorded as standing on that shelf now.
     */
    private static Http.Reply stageInfo(Http.Req r) {
        Store.Parcel p = inStock(r.session.user, r.str("ticket_no"));
        if (p == null) return fail(400, "该运单号未入库或已出库");
        if (!r.str("strack").isEmpty()) p.strack = r.str("strack");
        return ok("盘库成功", map("yid", p.yid, "info", stage(p)));
    }

    /**
     * 认领: type, ticket_no; type 2 adds no_type, strack, strano -> the parcel taken into the
     * station's stock without a mobile yet {yid, info}; a waybill already in stock is refused.
     * With no_type 4 the number is the waybill's last four characters.
     */
    private static Http.Reply claimStage(Http.Req r) {
        Store.User user = r.session.user;
        String waybill = r.str("ticket_no").toUpperCase(Locale.ROOT);
        if (waybill.length() < 7 || waybill.length() > 24) return fail(400, "请输入长度在7~24范围内的运单号");
        if (inStock(user, waybill) != null) return fail(401, "该快递已入库，无需认领");
        Store.Parcel p = r.store.addParcel(user, waybill, "");
        p.eid = recognise(r.store, "", waybill);
        p.ename = companyName(r.store, p.eid);
        if (r.integer("type", 1) == 2) {
            p.noType = r.integer("no_type", 1);
            String strack = r.str("strack");
            p.strack = strack.endsWith("-") ? strack.substring(0, strack.length() - 1) : strack;
            p.strano = p.noType == 4 ? waybill.substring(waybill.length() - 4) : r.str("strano");
        }
        return ok("认领成功", map("yid", p.yid, "info", stage(p)));
    }

    /** yid -> the claimed parcel taken off the station's stock again. */
    private static Http.Reply removeClaim(Http.Req r) {
        Store.Parcel p = Store.parcel(r.session.user, r.str("yid"));
        if (p == null) return fail(401, "该快递不存在");
        r.session.user.parcels.remove(p);
        return ok("撤销成功", map("yid", p.yid));
    }

    /** 扫码通知: ticket_no -> {info} of the parcel in stock, else only a message. */
    private static Http.Reply scanSendMessage(Http.Req r) {
        Store.Parcel p = inStock(r.session.user, r.str("ticket_no"));
        if (p == null) return ok("此快递未入库或已出库", map());
        Map<String, Object> info = stage(p);
        info.put("is_third", String.valueOf(p.isThird)); // the notify list sorts rows by is_third
        return ok("获取成功", map("yid", p.yid, "info", info));
    }
}
