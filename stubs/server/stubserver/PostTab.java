// Stand-in for the app's backend (which cannot be had here): the post tab's start-up calls and its screens.
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static stubserver.Defaults.map;
import static stubserver.Http.ok;

/**
 * signfor/isPush, open/intercept, vip/scanInfo, vip/consumeScanFreeTimes, order/buyVip (paid through Money's pay/create),
 * user/setInStageAutoPhoto, user/setMobileTip, relevant/problem, open/customService.
 */
final class PostTab {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** Free scan-to-call uses a day for a station without VIP. */
    static final int FREE_SCANS_A_DAY = 10;

    private PostTab() {
    }

    static void register(Http.Routes routes) {
        routes.user("signfor/isPush", PostTab::isPush);
        routes.user("open/intercept", PostTab::intercept);
        routes.user("vip/scanInfo", PostTab::scanInfo);
        routes.user("vip/consumeScanFreeTimes", PostTab::consumeFree);
        routes.user("order/buyVip", PostTab::buyVip);
        routes.user("user/setInStageAutoPhoto", r -> setSwitch(r, "inStageAutoPhoto_switch"));
        routes.user("user/setMobileTip", r -> setSwitch(r, "mobileTip_switch"));
        routes.open("relevant/problem", r -> ok("获取成功", map("lists", r.store.problems)));
        routes.open("open/customService", r -> ok("获取成功", map("list", r.store.customService)));
        // The stock screens' own file answers these with all their filters; these stand in only
        // where no other file has registered them.
        fallback(routes, "newstage/getAll", PostTab::getAll);
        fallback(routes, "newstage/editPull", PostTab::editPull);
        fallback(routes, "stage/subList", r -> ok("获取成功", map("subList", new ArrayList<>())));
        fallback(routes, "collection/expressNewList", r -> ok("获取成功", map("list", new ArrayList<>())));
    }

    private static void fallback(Http.Routes routes, String path, Http.Handler h) {
        if (!routes.map.containsKey(path)) routes.user(path, h);
    }

    /**
     * -> {isPush, days}: the parcels taken out before today, whose pickups the station still has to
     * sign for with the couriers, and how many days ago the oldest of them left.
     */
    private static Http.Reply isPush(Http.Req r) {
        long today = startOfToday();
        int count = 0;
        long oldest = today;
        for (Store.Parcel p : r.session.user.parcels) {
            if (p.outTime != 0 && p.outTime < today) {
                count++;
                oldest = Math.min(oldest, p.outTime);
            }
        }
        int days = count == 0 ? 0 : (int) ((today - oldest + DAY_MS - 1) / DAY_MS);
        return ok("获取成功", map("isPush", count, "days", days));
    }

    /** -> {orgcode, list:[{eid, ticket_no, type, title}]}: the station's interception rules. */
    private static Http.Reply intercept(Http.Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Intercept i : r.session.user.intercepts) {
            list.add(map("eid", i.eid, "ticket_no", i.ticketNo, "type", i.type, "title", i.title));
        }
        return ok("获取成功", map("orgcode", r.session.user.uid, "list", list));
    }

    static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The free uses left today; a new day starts again from FREE_SCANS_A_DAY. */
    private static int freeLeft(Store.User u) {
        if (u.scanFreeDay != startOfToday()) {
            u.scanFreeDay = startOfToday();
            u.scanFreeUsed = 0;
        }
        return Math.max(0, FREE_SCANS_A_DAY - u.scanFreeUsed);
    }

    /**
     * type=1 -> {my_vip:{end_time, is_expired, is_forever, now_time, remaining_duration, vip_id,
     * vip_level} (null without VIP ever bought), today_free_times, total_times, use_times, vip_list}.
     */
    private static Http.Reply scanInfo(Http.Req r) {
        Store.User u = r.session.user;
        long now = System.currentTimeMillis();
        Object myVip = null;
        if (u.scanVipForever || u.scanVipEnd > 0) {
            boolean expired = !u.scanVipForever && u.scanVipEnd <= now;
            myVip = map("end_time", u.scanVipEnd / 1000, "is_expired", expired ? 1 : 0,
                    "is_forever", u.scanVipForever ? 1 : 0, "now_time", now / 1000,
                    "remaining_duration", expired || u.scanVipForever ? 0 : (u.scanVipEnd - now) / 1000,
                    "vip_id", 1, "vip_level", 1);
        }
        int left = freeLeft(u);
        return ok("获取成功", map("my_vip", myVip, "today_free_times", left, "total_times", FREE_SCANS_A_DAY,
                "use_times", u.scanFreeUsed, "vip_list", r.store.scanVipPackages));
    }

    /** type=1, token: one free use taken; refused when none is left today. */
    private static Http.Reply consumeFree(Http.Req r) {
        Store.User u = r.session.user;
        if (freeLeft(u) == 0) return Http.fail(400, "免费次数已经用完");
        u.scanFreeUsed++;
        return ok("使用成功", map("today_free_times", freeLeft(u)));
    }

    /** vip_id -> {orderid}: an unpaid order (Store.Order of kind "vip") for that package; paid through pay/create (Money). */
    private static Http.Reply buyVip(Http.Req r) {
        int vipId = r.integer("vip_id", 0);
        Map<String, Object> pack = vipPackage(r.store, String.valueOf(vipId));
        if (pack == null || !Integer.valueOf(1).equals(pack.get("status"))) return Http.fail(400, "该会员套餐不存在");
        long cents = new java.math.BigDecimal(String.valueOf(pack.get("price"))).movePointRight(2).longValue();
        return ok("下单成功", map("orderid", r.store.addOrder(r.session.user, "vip", String.valueOf(vipId), cents).orderid));
    }

    /** The package on sale with this id, or null. */
    static Map<String, Object> vipPackage(Store store, String vipId) {
        for (Map<String, Object> p : store.scanVipPackages) {
            if (String.valueOf(p.get("id")).equals(vipId)) return p;
        }
        return null;
    }

    /** A paid VIP order: the membership runs its package's duration from its end (or from now, once expired). */
    static void deliverVip(Store store, Store.Order o) {
        Map<String, Object> pack = vipPackage(store, o.itemId);
        if (pack == null) return;
        long from = Math.max(System.currentTimeMillis(), o.user.scanVipEnd);
        o.user.scanVipEnd = from + ((Number) pack.get("duration_time")).longValue() * 1000;
    }

    /** type 0/1 -> the station's switch set to it. */
    private static Http.Reply setSwitch(Http.Req r, String key) {
        String type = r.str("type");
        if (!"0".equals(type) && !"1".equals(type)) return Http.fail(400, "参数错误");
        r.session.user.switches.put(key, type);
        return ok("设置成功", null);
    }

    static List<Map<String, Object>> vipPackages() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map("id", 1, "level", 1, "name", "月卡", "title", "30天", "desc", "扫码拨号不限次数", "price", "9.9",
                "duration_time", 30 * 86400, "status", 1));
        list.add(map("id", 2, "level", 2, "name", "季卡", "title", "90天", "desc", "扫码拨号不限次数", "price", "26.9",
                "duration_time", 90 * 86400, "status", 1));
        list.add(map("id", 3, "level", 3, "name", "年卡", "title", "365天", "desc", "扫码拨号不限次数", "price", "99",
                "duration_time", 365 * 86400, "status", 1));
        return list;
    }

    static List<Map<String, Object>> problems() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map("groupName", "入库", "subLists", new ArrayList<>(List.of(
                map("title", "如何入库？", "content", "<p>首页点击“入库”，扫描运单号和手机号后提交。</p>"),
                map("title", "入库拍照收费吗？", "content", "<p>每拍一张照片扣除一次拍照次数。</p>")))));
        list.add(map("groupName", "通知", "subLists", new ArrayList<>(List.of(
                map("title", "短信发送失败怎么办？", "content", "<p>在发送记录中查看失败原因后重新发送。</p>")))));
        return list;
    }

    static List<Map<String, Object>> customService() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map("title", "在线客服", "tel", "4000000000", "wx", "station_service", "qq", "10000"));
        return list;
    }

    /**
     * page, num, status (0 all, 5 in stock), eid, zid and one search key (mobile, ticket_no, send_no,
     * search_key, mobile_four, ticket_four, send_no_like) -> {total, list:[PostStage]}, newest first.
     */
    private static Http.Reply getAll(Http.Req r) {
        Store.User u = r.session.user;
        int status = r.integer("status", 0);
        String eid = r.str("eid");
        List<Store.Parcel> hits = new ArrayList<>();
        for (int i = u.parcels.size() - 1; i >= 0; i--) {
            Store.Parcel p = u.parcels.get(i);
            if (status == 5 && p.outTime != 0) continue;
            if (!eid.isEmpty() && !eid.equals(p.eid)) continue;
            String sendNo = p.strack.isEmpty() ? p.strano : p.strack + "-" + p.strano;
            String v;
            boolean match = true;
            if (!(v = r.str("mobile")).isEmpty()) match = p.mobile.equals(v);
            else if (!(v = r.str("ticket_no")).isEmpty()) match = p.waybill.equalsIgnoreCase(v);
            else if (!(v = r.str("send_no")).isEmpty()) match = sendNo.equals(v);
            else if (!(v = r.str("search_key")).isEmpty()) match = p.mobile.contains(v) || p.waybill.contains(v) || sendNo.contains(v);
            else if (!(v = r.str("mobile_four")).isEmpty()) match = p.mobile.endsWith(v);
            else if (!(v = r.str("ticket_four")).isEmpty()) match = p.waybill.endsWith(v);
            else if (!(v = r.str("send_no_like")).isEmpty()) match = sendNo.contains(v);
            if (match) hits.add(p);
        }
        int page = Math.max(1, r.integer("page", 1)), num = Math.max(1, r.integer("num", 10));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < hits.size() && i < page * num; i++) {
            Store.Parcel p = hits.get(i);
            list.add(map("yid", p.yid, "eid", p.eid, "ename", p.ename, "mobile", p.mobile, "mtype", p.mtype,
                    "ticket_no", p.waybill, "strack", p.strack, "strano", p.strano,
                    "send_no", p.strack.isEmpty() ? p.strano : p.strack + "-" + p.strano,
                    "type", p.outTime == 0 ? "1" : p.outReason.isEmpty() ? "2" : "3",
                    "ytime", String.valueOf(p.inTime / 1000), "create_time", String.valueOf(p.inTime / 1000),
                    "update_time", String.valueOf((p.outTime != 0 ? p.outTime : p.inTime) / 1000),
                    "dayNum", String.valueOf((System.currentTimeMillis() - p.inTime) / DAY_MS),
                    "url", p.photoUrl, "remark", p.remark, "is_third", String.valueOf(p.isThird), "is_send", String.valueOf(p.notice),
                    "send_message", p.notice == 0 ? "未通知" : p.notice == 1 ? "通知成功" : "通知失败"));
        }
        return ok("获取成功", map("total", hits.size(), "list", list));
    }

    /** type (2 picked up, 3 returned, 4 back in stock), yid ("yid|create_time" joined with commas), reason. */
    private static Http.Reply editPull(Http.Req r) {
        int type = r.integer("type", 0);
        if (type < 2 || type > 4) return Http.fail(400, "状态错误");
        List<Store.Parcel> parcels = new ArrayList<>();
        for (String ref : r.str("yid").split(",")) {
            if (ref.trim().isEmpty()) continue;
            Store.Parcel p = Store.parcel(r.session.user, ref.split("\\|")[0].trim());
            if (p == null) return Http.fail(400, "快件不存在");
            parcels.add(p);
        }
        if (parcels.isEmpty()) return Http.fail(400, "请选择快件");
        long now = System.currentTimeMillis();
        for (Store.Parcel p : parcels) {
            p.outTime = type == 4 ? 0 : now;
            p.outReason = type == 3 ? r.str("reason") : "";
        }
        return ok(type == 4 ? "已改为待出库" : "出库成功", map("update_time", String.valueOf(now / 1000)));
    }
}
