// Stand-in for the app's backend (which cannot be had here): taking parcels out of stock.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/**
 * newstage/changePull, stage/changePullInfo, collection/expressNewList, newstage/editPull,
 * newstage/removePull, user/setPull, stage/yinfo, bdqlist/bdqList, newstage/changePullNum,
 * picture/checkNum, bdqlist/ticketDetail, upload/ymiandan (+ the form post to oss/ymiandan): out-stock by waybill, last four digits of the mobile or pickup
 * code (send_no = strack-strano), returns with a reason, merged out-stock, undo, remarks, shelf moves
 * and pickup marks, over the station's parcels. An out-stock that a paid photo would follow is
 * refused with code 421 when the station has no photos left.
 */
final class OutStock {
    /** Return reasons the server offers for every express company: {reason code, title}. */
    private static final String[][] REJECTION = {{"11", "客户拒收"}, {"12", "包裹破损"}, {"13", "地址错误"}};
    private static final String[][] RETURNBACK = {{"21", "超时未取退回"}, {"22", "快递员取回"}};

    private OutStock() {
    }

    static void register(Http.Routes routes) {
        routes.user("collection/expressNewList", OutStock::reasons);
        routes.user("newstage/changePull", OutStock::changePull);
        routes.user("stage/changePullInfo", OutStock::changePullInfo);
        routes.user("newstage/editPull", OutStock::editPull);
        routes.user("newstage/removePull", OutStock::removePull);
        routes.user("user/setPull", OutStock::setPull);
        routes.user("stage/yinfo", OutStock::yinfo);
        routes.user("bdqlist/bdqList", OutStock::bdqList);
        routes.user("newstage/changePullNum", OutStock::changePullNum);
        routes.user("picture/checkNum", OutStock::checkPictureNum);
        routes.user("bdqlist/ticketDetail", OutStock::ticketDetail);
        routes.user("upload/ymiandan", OutStock::uploadWaybillPhoto);
        // the app's upload client takes config.host as its base URL, which must end in "/"
        routes.open("oss/ymiandan/", OutStock::ossWaybillPhoto);
    }

    /** The app's PostStage for a parcel; type "1" in stock, "2" out, "3" returned out. */
    static Map<String, Object> stage(Store.Parcel p) {
        String type = p.outTime == 0 ? "1" : p.outReason.isEmpty() ? "2" : "3";
        String typeMessage = p.outTime == 0 ? "待出库" : p.outReason.isEmpty() ? "已出库" : "退件出库";
        long days = (System.currentTimeMillis() - p.inTime) / (24L * 60 * 60 * 1000);
        return map("yid", p.yid, "eid", p.eid, "ename", p.ename, "mobile", p.mobile, "ticket_no", p.waybill,
                "send_no", sendNo(p), "strack", p.strack, "strano", p.strano, "type", type,
                "type_message", typeMessage, "mtype", p.mtype, "no_type", p.noType,
                "is_send", String.valueOf(p.notice), "create_time", String.valueOf(p.inTime / 1000),
                "update_time", String.valueOf((p.outTime == 0 ? p.inTime : p.outTime) / 1000),
                "url", p.photoUrl, "is_upload", p.photoUrl.isEmpty() ? 0 : 1, "remark", p.remark,
                "dayNum", String.valueOf(days), "label_name", p.label);
    }

    /** The pickup code: shelf and number joined by "-". */
    static String sendNo(Store.Parcel p) {
        if (p.strack.isEmpty()) return p.strano;
        return p.strano.isEmpty() ? p.strack : p.strack + "-" + p.strano;
    }

    private static List<Object> stages(List<Store.Parcel> parcels) {
        List<Object> list = new ArrayList<>();
        for (Store.Parcel p : parcels) list.add(stage(p));
        return list;
    }

    /** The station's in-stock parcels matching the one search key sent. */
    private static List<Store.Parcel> search(Http.Req r) {
        String ticket = r.str("ticket_no"), four = r.str("mobile_four"), sendNo = r.str("send_no");
        List<Store.Parcel> found = new ArrayList<>();
        for (Store.Parcel p : r.session.user.parcels) {
            if (p.outTime != 0) continue;
            if (!ticket.isEmpty() ? ticket.equalsIgnoreCase(p.waybill)
                    : !four.isEmpty() ? p.mobile.length() >= 4 && p.mobile.endsWith(four)
                    : !sendNo.isEmpty() && sendNo.equalsIgnoreCase(sendNo(p))) {
                found.add(p);
            }
        }
        return found;
    }

    private static boolean hasKey(Http.Req r) {
        return !r.str("ticket_no").isEmpty() || !r.str("mobile_four").isEmpty() || !r.str("send_no").isEmpty();
    }

    /** "yid" or "yid|create_time" -> the parcel, or null. */
    private static Store.Parcel byYid(Http.Req r, String key) {
        String yid = key.contains("|") ? key.substring(0, key.indexOf('|')) : key;
        return Store.parcel(r.session.user, yid.trim());
    }

    /** Takes the parcel out; a return (type 2) keeps the reason title (or code) it left for. */
    private static void takeOut(Store.Parcel p, int type, String reason) {
        p.outTime = System.currentTimeMillis();
        p.outReason = type == 2 ? (reason.isEmpty() ? "退件" : reasonTitle(reason)) : "";
    }

    private static String reasonTitle(String code) {
        for (String[][] set : new String[][][]{REJECTION, RETURNBACK}) {
            for (String[] x : set) if (x[0].equals(code)) return x[1];
        }
        return code;
    }

    /** -> {list:[{eid, ename, reason_list:{rejection:[{reason,title}], returnback:[...]}}]} for the companies in stock. */
    private static Http.Reply reasons(Http.Req r) {
        List<Object> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Store.Parcel p : r.session.user.parcels) {
            if (p.eid.isEmpty() || seen.contains(p.eid)) continue;
            seen.add(p.eid);
            list.add(map("eid", p.eid, "ename", p.ename, "reason_list",
                    map("rejection", reasonList(REJECTION), "returnback", reasonList(RETURNBACK))));
        }
        return ok("获取成功", map("list", list));
    }

    private static List<Object> reasonList(String[][] set) {
        List<Object> l = new ArrayList<>();
        for (String[] x : set) l.add(map("reason", x[0], "title", x[1]));
        return l;
    }

    /**
     * type (1 pickup, 2 return), stype (1 search by one key, 2 the chosen yid [+ t, reason], 3 merged
     * "y|t,y|t") -> {type 1 (taken out: info), 2 (several match: list to choose from), 3 (taken out,
     * the same mobile has more in stock: info, list, similar_list)}; stype 3 -> {type, info{type, update_time}}.
     */
    private static Http.Reply changePull(Http.Req r) {
        int type = r.integer("type", 1);
        int stype = r.integer("stype", 1);
        String reason = r.str("reason");
        Store.User u = r.session.user;
        if (stype == 3) {
            long now = 0;
            int n = 0;
            for (String key : r.str("yid").split(",")) {
                Store.Parcel p = byYid(r, key);
                if (p == null || p.outTime != 0) continue;
                takeOut(p, type, reason);
                now = p.outTime;
                n++;
            }
            if (n == 0) return fail(201, "没有需要出库的快递");
            return ok("出库成功", map("type", 1, "info", map("type", "2", "update_time", String.valueOf(now / 1000))));
        }
        List<Store.Parcel> out = new ArrayList<>();
        if (stype == 2) {
            Store.Parcel p = byYid(r, r.str("yid"));
            if (p == null) return fail(201, "未找到该快递");
            if (p.outTime != 0) return fail(201, "该快递已出库");
            out.add(p);
        } else {
            if (!hasKey(r)) return fail(201, "请输入查询条件");
            List<Store.Parcel> found = search(r);
            if (found.isEmpty()) return fail(201, "未找到在库快递");
            if (found.size() > 1) {
                return ok("请选择出库的快递", map("type", 2, "info", new ArrayList<>(), "list", stages(found),
                        "similar_list", new ArrayList<>()));
            }
            out.add(found.get(0));
        }
        Store.Parcel p = out.get(0);
        if (photoUsedUp(r)) return fail(421, PHOTO_USED_UP);
        takeOut(p, type, reason);
        // The same customer's other parcels still in stock, unless the station turned the prompt off.
        List<Store.Parcel> same = new ArrayList<>();
        List<Store.Parcel> similar = new ArrayList<>();
        if (type == 1 && r.integer("is_similar_ver", 0) == 1 && !"1".equals(u.switches.get("pull_switch"))) {
            for (Store.Parcel o : u.parcels) {
                if (o == p || o.outTime != 0 || o.mobile.isEmpty()) continue;
                if (o.mobile.equals(p.mobile)) same.add(o);
                else if (p.mobile.length() >= 4 && o.mobile.endsWith(p.mobile.substring(p.mobile.length() - 4))) similar.add(o);
            }
        }
        return ok("出库成功", map("type", same.isEmpty() ? 1 : 3, "info", stages(out), "list", stages(same),
                "similar_list", stages(same.isEmpty() ? new ArrayList<>() : similar)));
    }

    /** One search key -> {type 1, info:[the parcel]} or {type 2, list:[the candidates]}; nothing is taken out. */
    private static Http.Reply changePullInfo(Http.Req r) {
        if (!hasKey(r)) return fail(201, "请输入查询条件");
        List<Store.Parcel> found = search(r);
        if (found.isEmpty()) return fail(201, "未找到在库快递");
        if (found.size() > 1) return ok("获取成功", map("type", 2, "info", new ArrayList<>(), "list", stages(found)));
        return ok("获取成功", map("type", 1, "info", stages(found), "list", new ArrayList<>()));
    }

    /**
     * type 4: back to waiting (undo the out-stock, or a problem parcel) for yid "y|t,y|t"; type 1:
     * move ylist [{strack, yid, yt}] to their new shelf; type 2: pickup hand-over, take out yid "y|t,y|t".
     */
    private static Http.Reply editPull(Http.Req r) {
        int type = r.integer("type", 0);
        if (type == 4) {
            List<Store.Parcel> back = new ArrayList<>();
            for (String key : r.str("yid").split(",")) {
                Store.Parcel p = byYid(r, key);
                if (p == null) return fail(201, "未找到该快递");
                if (p.outTime == 0 && !p.problem) return fail(201, "该快递未出库");
                back.add(p);
            }
            for (Store.Parcel p : back) {
                p.outTime = 0;
                p.outReason = "";
                p.returned = false;
                p.problem = false;
            }
            return ok("撤销成功", "");
        }
        if (type == 1) {
            com.google.gson.JsonArray list;
            try {
                list = com.google.gson.JsonParser.parseString(r.str("ylist")).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail(201, "参数错误");
            }
            List<Store.Parcel> moved = new ArrayList<>();
            List<String> shelves = new ArrayList<>();
            for (com.google.gson.JsonElement e : list) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                Store.Parcel p = Store.parcel(r.session.user, o.has("yid") ? o.get("yid").getAsString() : "");
                if (p == null || p.outTime != 0) return fail(201, "快递不在库");
                moved.add(p);
                shelves.add(o.has("strack") ? o.get("strack").getAsString() : "");
            }
            if (moved.isEmpty()) return fail(201, "没有需要移库的快递");
            for (int i = 0; i < moved.size(); i++) moved.get(i).strack = shelves.get(i);
            return ok("移库成功", "");
        }
        if (type == 2) {
            int n = 0;
            for (String key : r.str("yid").split(",")) {
                Store.Parcel p = byYid(r, key);
                if (p == null || p.outTime != 0) continue;
                takeOut(p, 1, "");
                if (!r.str("reason").isEmpty()) p.remark = r.str("reason");
                n++;
            }
            return n == 0 ? fail(201, "没有可出库的快递") : ok("出库成功", "");
        }
        return Stock.editPull(r);
    }

    /** type 1: undo {yid, t}; type 2: remark {yid, remark} -> {info: the parcel}. */
    private static Http.Reply removePull(Http.Req r) {
        Store.Parcel p = byYid(r, r.str("yid"));
        if (p == null) return fail(201, "未找到该快递");
        int type = r.integer("type", 0);
        if (type == 1) {
            if (p.outTime == 0) return fail(201, "该快递未出库");
            p.outTime = 0;
            p.outReason = "";
            return ok("撤销成功", map("yid", p.yid, "eid", p.eid, "ename", p.ename, "info", stage(p)));
        }
        if (type == 2) {
            p.remark = r.params.getOrDefault("remark", "");
            return ok("修改成功", map("yid", p.yid, "eid", p.eid, "ename", p.ename, "info", stage(p)));
        }
        return Stock.removePull(r);
    }

    /** type 1 turns the merge prompt off, 0 on (the pull_switch setting). */
    private static Http.Reply setPull(Http.Req r) {
        r.session.user.switches.put("pull_switch", r.integer("type", 0) == 1 ? "1" : "0");
        return ok("设置成功", "");
    }

    /** {ticket_no, strack} -> {info: the in-stock parcel} (a shelf move looks the parcel up first). */
    private static Http.Reply yinfo(Http.Req r) {
        String ticket = r.str("ticket_no");
        for (Store.Parcel p : r.session.user.parcels) {
            if (p.outTime == 0 && p.waybill.equalsIgnoreCase(ticket)) {
                return ok("获取成功", map("yid", p.yid, "eid", p.eid, "ename", p.ename, "info", stage(p)));
            }
        }
        return fail(201, "此快递未入库或已出库");
    }

    /**
     * {page, num} -> {ids, list:[{id, mobile, count, create_time, update_time, ename, ...}]}: the
     * customers who asked for their parcels and still have some in stock, newest first.
     */
    private static Http.Reply bdqList(Http.Req r) {
        int page = Math.max(1, r.integer("page", 1));
        int num = Math.max(1, r.integer("num", 10));
        Store.User u = r.session.user;
        List<Map.Entry<String, Long>> asked = new ArrayList<>(u.pickupRequests.entrySet());
        asked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Object> rows = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        int index = 0;
        for (Map.Entry<String, Long> e : asked) {
            int count = 0;
            Store.Parcel last = null;
            for (Store.Parcel p : u.parcels) {
                if (p.outTime == 0 && p.mobile.equals(e.getKey())) {
                    count++;
                    last = p;
                }
            }
            if (count == 0) continue;
            index++;
            if (index <= (page - 1) * num || index > page * num) continue;
            String id = String.valueOf(e.getKey().hashCode() & 0x7fffffff);
            ids.add(id);
            String t = String.valueOf(e.getValue() / 1000);
            rows.add(map("id", id, "mobile", e.getKey(), "count", count, "create_time", t, "update_time", t,
                    "ename", last.ename, "is_push_bdq", "1", "receive_state", "0", "send_no", sendNo(last),
                    "ticket_no", last.waybill, "zid", u.uid));
        }
        return ok("获取成功", map("ids", String.join(",", ids), "list", rows));
    }

    /**
     * Speed out-stock: {ticket_no, type 1, is_open_auto_shoot, pull_switch} -> {type 1, yid, eid,
     * info:[the parcel], list:[]}; the parcel is taken out. A waybill already out with a photo
     * answers code 415 (photo exists: overwrite?) with its yid.
     */
    private static Http.Reply changePullNum(Http.Req r) {
        String ticket = r.str("ticket_no");
        if (ticket.isEmpty()) return fail(201, "请输入运单号");
        Store.Parcel found = null;
        for (Store.Parcel p : r.session.user.parcels) {
            if (p.waybill.equalsIgnoreCase(ticket) && (found == null || p.outTime == 0)) found = p;
        }
        if (found == null) return fail(201, "未找到该快递");
        if (found.outTime != 0) {
            if (r.integer("is_open_auto_shoot", 0) == 1 && !found.photoUrl.isEmpty()) {
                return new Http.Reply(415, "此面单已上传，是否覆盖", map("type", 1, "yid", found.yid, "eid", found.eid), false);
            }
            return fail(201, "该快递已出库");
        }
        if (photoUsedUp(r)) return fail(421, PHOTO_USED_UP);
        takeOut(found, 1, "");
        List<Store.Parcel> one = new ArrayList<>();
        one.add(found);
        return ok("标记成功", map("type", 1, "yid", found.yid, "eid", found.eid, "rid", "",
                "info", stages(one), "list", new ArrayList<>()));
    }

    private static final String PHOTO_USED_UP = "拍照次数已用完，请及时充值";

    /**
     * An out-stock with is_charge_picture=1 and auto-photo on (is_open_auto_shoot=1) is followed by
     * a paid photo; with none of the station's photos left it is refused (421) and nothing goes out.
     * The photo itself is charged when it reaches the OSS callback (Oss), not here.
     */
    private static boolean photoUsedUp(Http.Req r) {
        return r.integer("is_charge_picture", 0) == 1 && r.integer("is_open_auto_shoot", 0) == 1
                && r.session.user.pictureNum <= 0;
    }

    /** {num} -> {is_picture_enough}: whether the station's paid photo count still covers num photos. */
    private static Http.Reply checkPictureNum(Http.Req r) {
        return ok("获取成功", map("is_picture_enough", r.session.user.pictureNum >= Math.max(1, r.integer("num", 1))));
    }

    /** {mobile} -> {total, list:[the customer's in-stock parcels], count, express, subList} (the pickup hand-over list). */
    private static Http.Reply ticketDetail(Http.Req r) {
        String mobile = r.str("mobile");
        if (mobile.isEmpty()) return fail(201, "请选择取件人");
        List<Store.Parcel> in = new ArrayList<>();
        for (Store.Parcel p : r.session.user.parcels) {
            if (p.outTime == 0 && p.mobile.equals(mobile)) in.add(p);
        }
        return ok("获取成功", map("total", in.size(), "list", stages(in), "count", map(),
                "express", new ArrayList<>(), "subList", Stock.subs(r.session.user)));
    }

    /** Policies handed out by upload/ymiandan: "dir+savefile|policy" -> the parcel the photo is for. */
    private static final Map<String, Store.Parcel> PHOTO_POLICIES = new java.util.LinkedHashMap<>();
    private static int nextPhoto = 0;

    /**
     * The waybill photo of a parcel: name, size, type (image/jpeg), stype 3, yid -> {config}: where
     * (this server's oss/ymiandan) and under which key the app posts the file.
     */
    static Http.Reply uploadWaybillPhoto(Http.Req r) {
        if (!r.str("type").startsWith("image/")) return fail(201, "只能上传图片");
        if (r.integer("size", 0) <= 0) return fail(201, "文件为空");
        Store.Parcel p = byYid(r, r.str("yid"));
        if (p == null) return fail(201, "未找到该快递");
        String dir = "miandan/" + r.session.user.uid + "/";
        String savefile = p.yid + "_" + (++nextPhoto) + ".jpg";
        // The policy here is random hex that is only matched back by ossWaybillPhoto, and the
        // signature is the same string. OSS instead takes a Base64 JSON policy document with an
        // expiration and conditions, with the signature computed from it using the secret key.
        String policy = Long.toHexString(Double.doubleToLongBits(Math.random()));
        PHOTO_POLICIES.put(dir + savefile + "|" + policy, p);
        return ok("获取成功", map("config", map("accessid", "stand-in", "callback", "", "dir", dir,
                "host", "https://oss.station.example/api/mobile/oss/ymiandan/", "policy", policy, "savefile", savefile,
                "signature", policy, "expire", System.currentTimeMillis() / 1000 + 600)));
    }

    /** OSSAccessKeyId, policy, signature, key, file: keeps the photo and gives the parcel its url. */
    private static Http.Reply ossWaybillPhoto(Http.Req r) {
        // A photo is accepted only when its key and policy pair was handed out earlier, and each
        // pair works once. The signature and OSSAccessKeyId fields are ignored, and the expire
        // value is never checked. OSS, by contrast, verifies the signature against the policy and
        // refuses a post once the policy has expired.
        String k = r.str("key") + "|" + r.str("policy");
        Http.Upload file = r.files.get("file");
        Store.Parcel p = PHOTO_POLICIES.get(k);
        if (p == null) return Http.raw(map("code", 403, "status", "fail", "message", "签名无效"));
        if (file == null || file.bytes.length == 0) return Http.raw(map("code", 201, "status", "fail", "message", "文件为空"));
        PHOTO_POLICIES.remove(k);
        Collection.FILES.put(r.str("key"), file.bytes);
        p.photoUrl = "https://oss.station.example/" + r.str("key");
        return Http.raw(map("code", 200, "status", "ok", "message", "上传成功"));
    }
}
