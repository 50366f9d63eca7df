// Stand-in for the app's backend (which cannot be had here): message templates, signatures,
// third-party info, station collection and the pickup-code return channels.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.Store.Template;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/**
 * template/*, signtag/*, user/*ThirdTemp, stage/subList, collection/*. What a station applies for
 * (a template, a signature, third-party info, a collection channel) is recorded under review
 * (is_examine 2); only the operator (a test) approves or refuses it.
 */
public final class Collection {
    /** Review states of everything a station submits. */
    public static final int REFUSED = 0, APPROVED = 1, REVIEWING = 2;

    private Collection() {
    }

    /** A custom signature of a station. */
    public static final class Sign {
        public String sid, name = "", reason = "";
        public int isExamine = REVIEWING;
    }

    /** A third-party info entry (the station's own name, phone, hours and address for third-party templates). */
    public static final class ThirdInfo {
        public int id;
        public String title = "", tell = "", time = "", address = "", reason = "";
        public int isExamine = REVIEWING;
        public long updateTime;
    }

    /**
     * An application with the station's details: the station info for courier collection, or a
     * pickup-code return channel (cainiao, pdd, kuaishou, jd). isOpen "1" once the station turned
     * it on; isExamine is the review of the details or of the opening.
     */
    public static final class Application {
        public final Map<String, String> info = new LinkedHashMap<>();
        public String isOpen = "0", reason = "";
        public int isExamine = REVIEWING;
    }

    /** Collection for one courier: applied for (is_push), its review, days held, push delay, how items are signed. */
    public static final class Courier {
        public int isExamine = REVIEWING, collDay = 3, pushMinute = 0, signType = 1;
        public String reason = "";
    }

    /** What a station keeps in this area. */
    public static final class Data {
        public final List<Sign> signs = new ArrayList<>();
        public final List<ThirdInfo> thirdInfos = new ArrayList<>();
        /** The station info for courier collection (collection/editInfo), null until submitted. */
        public Application station;
        /** Couriers the station applied to collect for, by eid. */
        public final Map<String, Courier> couriers = new LinkedHashMap<>();
        /** Pickup-code return channels applied for, by name: cainiao, pdd, kuaishou, jd. */
        public final Map<String, Application> channels = new LinkedHashMap<>();
        /** "1" while the operator offers the PDD channel to the station (open_pdd), "0" once withdrawn. */
        public String openPdd = "1";
    }

    private static final Map<Store.User, Data> DATA = new WeakHashMap<>();
    private static int nextId = 7000;

    /** The system signatures (the operator's), by group. */
    private static final String[][] SYSTEM_SIGNS = {{"s1", "驿站通知"}, {"s2", "快递驿站"}, {"s3", "包裹通知"}};

    /** The third-party templates (the operator's, approved, given to every station by Store): title, content. */
    static final String[][] THIRD_TEMPLATES = {
            {"三方取件通知", "您的@~^#express#~^@包裹已到驿站，凭取件码@~^#number#~^@取件"},
            {"拼多多买家取件码", "您在拼多多购买的商品已到驿站，取件码@~^#number#~^@"},
    };

    /** The station's data in this area (callers hold the Store's lock). */
    public static Data data(Store.User user) {
        return DATA.computeIfAbsent(user, u -> new Data());
    }

    static void register(Http.Routes routes) {
        routes.user("template/index", Collection::templateIndex);
        routes.user("template/templateStick", Collection::templateStick);
        routes.user("template/delete", Collection::templateDelete);
        routes.user("template/templateInfo", Collection::templateInfo);
        routes.user("template/addTemplate", r -> saveTemplate(r, null));
        routes.user("template/change", r -> saveTemplate(r, template(r)));
        routes.user("signtag/tagList", Collection::tagList);
        routes.user("signtag/sysTagList", Collection::sysTagList);
        routes.user("signtag/addSigntag", r -> saveSign(r, null));
        routes.user("signtag/updateSigntag", r -> saveSign(r, sign(r)));
        routes.user("signtag/dellSigntag", Collection::delSign);
        routes.user("user/listThirdTemp", Collection::listThird);
        routes.user("user/saveThirdTemp", Collection::saveThird);
        routes.user("user/delThirdTemp", Collection::delThird);
        routes.user("stage/subList", Collection::subList);
        routes.user("upload/img", Collection::uploadImg);
        // the app posts to the host itself (an empty path), so the host ends in "/"
        routes.open("oss/put/", Collection::ossPut);
        routes.user("collection/collectionList", Collection::collectionList);
        routes.user("collection/changeStatus", Collection::changeStatus);
        routes.user("collection/collectionInfo", Collection::collectionInfo);
        routes.user("collection/userDataInfo", Collection::userDataInfo);
        routes.user("collection/editInfo", Collection::editInfo);
        routes.user("collection/getSignType", Collection::getSignType);
        routes.user("collection/setSignType", Collection::setSignType);
        routes.user("collection/changCollDay", Collection::changCollDay);
        routes.user("collection/changPushMinute", Collection::changPushMinute);
        for (String ch : new String[]{"cainiao", "pdd", "kuaishou", "jd"}) {
            routes.user("collection/" + ch + "Info", r -> channelInfo(r, ch, false));
            routes.user("collection/" + ch + "EditInfo", r -> channelEdit(r, ch));
            if (!ch.equals("kuaishou")) routes.user("collection/" + ch + "ChangeStatus", r -> channelStatus(r, ch));
        }
        routes.user("collection/cainiaoCollectionInfo", r -> channelInfo(r, "cainiao", true));
        routes.user("collection/pddCollectionInfo", r -> channelInfo(r, "pdd", true));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The zid of the account that made the request: the staff account, or the station itself. */
    private static String zid(Http.Req r) {
        return r.session.sub != null ? r.session.sub.uid : r.session.user.uid;
    }

    // ---- templates ----

    private static Template template(Http.Req r) {
        return Store.template(r.session.user, r.str("tid"));
    }

    /** The name of a signature the station may use (its own or a system one), or null. */
    private static String signName(Http.Req r, String sid) {
        for (Sign s : data(r.session.user).signs) if (s.sid.equals(sid)) return s.name;
        for (String[] s : SYSTEM_SIGNS) if (s[0].equals(sid)) return s[1];
        return null;
    }

    /** Stored content with the send markers turned back into the tags the app shows. */
    static String shown(String content) {
        return content.replace("@~^#number#~^@", "{货号}").replace("@~^#waybill#~^@", "{运单号}")
                .replace("@~^#express#~^@", "{快递公司}");
    }

    private static Map<String, Object> templateJson(Http.Req r, Template t, boolean withSign) {
        String sign = t.sid.isEmpty() ? "" : signName(r, t.sid);
        String content = shown(t.content);
        String full = t.type == 1 && withSign && sign != null && !sign.isEmpty() ? "【" + sign + "】" + content : content;
        int first = t.type == 2 ? 55 : 70;
        return map("tid", t.tid, "sid", t.sid, "signtag", sign == null ? "" : sign, "title", t.title,
                "content", full, "type", t.type, "is_examine", t.isExamine, "reason", t.reason,
                "reorder", t.reorder, "len", full.length(), "num", full.length() > first ? 2 : 1,
                "is_sys", t.type == 3 ? 1 : 0, "is_deft", 0, "create_time", t.createTime,
                "last_time", String.valueOf(t.lastTime));
    }

    /**
     * type (1 the station's SMS and voice templates, 3 third-party ones), order, page, num, title
     * (part of the title), zid (the account that made them) -> {template:[...], subList}.
     * Pinned templates first, then the newest.
     */
    private static Http.Reply templateIndex(Http.Req r) {
        int type = r.integer("type", 1);
        int page = Math.max(1, r.integer("page", 1));
        int num = Math.max(1, r.integer("num", 6));
        String title = r.str("title");
        String zid = r.str("zid");
        List<Template> found = new ArrayList<>();
        for (Template t : r.session.user.templates) {
            if (type == 3 ? t.type != 3 : t.type == 3) continue;
            if (!title.isEmpty() && !t.title.contains(title)) continue;
            // the operator's third-party templates belong to no account of the station
            if (t.type != 3 && !zid.isEmpty() && !zid.equals("0") && !zid.equals(t.zid)) continue;
            found.add(t);
        }
        found.sort((a, b) -> a.reorder != b.reorder ? b.reorder - a.reorder : Long.compare(b.createTime, a.createTime));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < found.size() && i < page * num; i++) list.add(templateJson(r, found.get(i), true));
        return ok("获取成功", map("template", list, "subList", Stock.subs(r.session.user)));
    }

    /** tid, stype (1 pin, 2 unpin). */
    private static Http.Reply templateStick(Http.Req r) {
        Template t = template(r);
        if (t == null) return fail(201, "模板不存在");
        int stype = r.integer("stype", 0);
        if (stype != 1 && stype != 2) return fail(201, "参数错误");
        t.reorder = stype == 1 ? 1 : 0;
        return ok(stype == 1 ? "置顶成功" : "取消置顶成功", "");
    }

    private static Http.Reply templateDelete(Http.Req r) {
        Template t = template(r);
        if (t == null || t.type == 3) return fail(201, "模板不存在");
        r.session.user.templates.remove(t);
        return ok("删除成功", "");
    }

    /** tid -> {template} with the content as the app edits it (no signature in front). */
    private static Http.Reply templateInfo(Http.Req r) {
        Template t = template(r);
        if (t == null) return fail(201, "模板不存在");
        return ok("获取成功", map("template", templateJson(r, t, false)));
    }

    /**
     * title, [sid], type ("1" SMS, "2" voice), content, [tid]: a new or changed template goes
     * (back) under review. An SMS template needs a signature the station may use.
     */
    private static Http.Reply saveTemplate(Http.Req r, Template t) {
        if (t == null && !r.str("tid").isEmpty()) return fail(201, "模板不存在");
        if (t != null && t.type == 3) return fail(201, "三方模板不能修改");
        String title = r.str("title"), content = r.str("content"), sid = r.str("sid");
        int type = r.integer("type", 0);
        if (title.isEmpty()) return fail(201, "请输入模板名称");
        if (content.isEmpty()) return fail(201, "请输入模板内容");
        if (type != 1 && type != 2) return fail(201, "模板类型错误");
        if (type == 1 && signName(r, sid) == null) return fail(201, "签名不存在，请重新选择签名");
        if (t == null) {
            t = r.store.addTemplate(r.session.user, type, title, content);
            t.zid = zid(r);
            t.createTime = now();
        }
        t.title = title;
        t.content = content;
        t.type = type;
        t.sid = type == 1 ? sid : "";
        t.signtag = type == 1 ? signName(r, sid) : "";
        t.isExamine = REVIEWING;
        t.reason = "";
        t.lastTime = now();
        return ok("提交成功，等待审核", "");
    }

    // ---- signatures ----

    private static Sign sign(Http.Req r) {
        for (Sign s : data(r.session.user).signs) if (s.sid.equals(r.str("sid"))) return s;
        return null;
    }

    /** type=1 -> {list:[{sid,name,is_examine,reason}]}. */
    private static Http.Reply tagList(Http.Req r) {
        List<Object> list = new ArrayList<>();
        for (Sign s : data(r.session.user).signs) {
            list.add(map("sid", s.sid, "name", s.name, "is_examine", String.valueOf(s.isExamine), "reason", s.reason));
        }
        return ok("获取成功", map("list", list));
    }

    /** -> {group:[{name, list:[{sid,name}]}]}: the system signatures. */
    private static Http.Reply sysTagList(Http.Req r) {
        List<Object> items = new ArrayList<>();
        for (String[] s : SYSTEM_SIGNS) items.add(map("sid", s[0], "name", s[1]));
        List<Object> group = new ArrayList<>();
        group.add(map("name", "系统签名", "list", items));
        return ok("获取成功", map("group", group));
    }

    /** name (3-8 characters), [sid] -> {sid}; the new name goes under review. */
    private static Http.Reply saveSign(Http.Req r, Sign s) {
        if (s == null && !r.str("sid").isEmpty()) return fail(201, "签名不存在");
        String name = r.str("name");
        if (name.length() < 3 || name.length() > 8) return fail(201, "请输入3~8个字符的签名");
        for (Sign o : data(r.session.user).signs) {
            if (o != s && o.name.equals(name)) return fail(201, "签名已存在");
        }
        if (s == null) {
            s = new Sign();
            s.sid = String.valueOf(++nextId);
            data(r.session.user).signs.add(s);
        }
        s.name = name;
        s.isExamine = REVIEWING;
        s.reason = "";
        return ok("提交成功，等待审核", map("sid", s.sid));
    }

    private static Http.Reply delSign(Http.Req r) {
        Sign s = sign(r);
        if (s == null) return fail(201, "签名不存在");
        for (Template t : r.session.user.templates) {
            if (t.sid.equals(s.sid)) return fail(201, "该签名正在被模板使用，不能删除");
        }
        data(r.session.user).signs.remove(s);
        return ok("删除成功", "");
    }

    // ---- third-party info ----

    private static ThirdInfo third(Http.Req r) {
        int id = r.integer("third_template_id", -1);
        for (ThirdInfo t : data(r.session.user).thirdInfos) if (t.id == id) return t;
        return null;
    }

    /** entry (2 manage: all, 1 select: all as well; the app picks only approved ones) -> {list}. */
    private static Http.Reply listThird(Http.Req r) {
        List<Object> list = new ArrayList<>();
        for (ThirdInfo t : data(r.session.user).thirdInfos) {
            list.add(map("id", t.id, "title", t.title, "third_tell", t.tell, "third_time", t.time,
                    "third_address", t.address, "is_examine", t.isExamine, "reason", t.reason));
        }
        return ok("获取成功", map("list", list));
    }

    /** [third_template_id], title, third_tell, third_time ("HH:mm-HH:mm"), third_address. */
    private static Http.Reply saveThird(Http.Req r) {
        ThirdInfo t = null;
        if (!r.str("third_template_id").isEmpty()) {
            t = third(r);
            if (t == null) return fail(201, "信息不存在");
            if (t.isExamine == REVIEWING) return fail(201, "审核中，不能修改");
        }
        String title = r.str("title"), tell = r.str("third_tell"), time = r.str("third_time"),
                address = r.str("third_address");
        if (title.isEmpty() || tell.isEmpty() || time.isEmpty() || address.isEmpty()) return fail(201, "请填写完整信息");
        if (!time.matches("\\d{1,2}:\\d{2}-\\d{1,2}:\\d{2}")) return fail(201, "时间格式错误");
        if (address.length() > 20) return fail(201, "取件地址不能超过20个字");
        if (t == null) {
            t = new ThirdInfo();
            t.id = ++nextId;
            data(r.session.user).thirdInfos.add(t);
        }
        t.title = title;
        t.tell = tell;
        t.time = time;
        t.address = address;
        t.isExamine = REVIEWING;
        t.reason = "";
        t.updateTime = now();
        return ok("提交成功，等待审核", "");
    }

    private static Http.Reply delThird(Http.Req r) {
        ThirdInfo t = third(r);
        if (t == null) return fail(201, "信息不存在");
        data(r.session.user).thirdInfos.remove(t);
        return ok("删除成功", "");
    }


    // ---- courier collection ----

    /** Only the station's main account may change collection. */
    private static Http.Reply mainOnly(Http.Req r) {
        return r.session.sub != null ? fail(201, "子账号无权进行此操作！") : null;
    }

    /** The couriers of the server's configuration: {eid, name}. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> expressList(Http.Req r) {
        Map<String, Object> list = (Map<String, Object>) r.store.stageConfig.get("list");
        return (List<Map<String, Object>>) list.get("express");
    }

    private static String expressName(Http.Req r, String eid) {
        for (Map<String, Object> e : expressList(r)) if (eid.equals(e.get("eid"))) return (String) e.get("name");
        return null;
    }

    /**
     * -> {show_data ("1" once the station info was submitted), list:[{eid, ename, logo, coll_label,
     * coll_day, is_open ("1": the courier takes collection), is_examine, is_push ("1" applied),
     * push_minute, special_examine_result}]}.
     */
    private static Http.Reply collectionList(Http.Req r) {
        Data d = data(r.session.user);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> e : expressList(r)) {
            String eid = (String) e.get("eid");
            Courier c = d.couriers.get(eid);
            list.add(map("eid", eid, "ename", e.get("name"), "logo", "",
                    "coll_label", c == null ? "" : "代收" + c.collDay + "天", "coll_day", c == null ? "" : String.valueOf(c.collDay),
                    "is_open", "1", "is_examine", c == null ? "" : String.valueOf(c.isExamine),
                    "is_push", c == null ? "0" : "1", "push_minute", c == null ? "0" : String.valueOf(c.pushMinute),
                    "special_examine_result", ""));
        }
        return ok("获取成功", map("show_data", d.station == null ? "0" : "1", "list", list));
    }

    /** type (1 apply, 0 close), eid: applying needs the station info; it goes under review. */
    private static Http.Reply changeStatus(Http.Req r) {
        Http.Reply denied = mainOnly(r);
        if (denied != null) return denied;
        Data d = data(r.session.user);
        String eid = r.str("eid");
        if (expressName(r, eid) == null) return fail(201, "快递公司不存在");
        int type = r.integer("type", -1);
        if (type == 1) {
            if (d.station == null) return fail(201, "请先提交驿站信息");
            if (d.couriers.containsKey(eid)) return fail(201, "已提交申请，请勿重复提交");
            d.couriers.put(eid, new Courier());
            return ok("信息审核中", "");
        }
        if (type == 0) {
            if (d.couriers.remove(eid) == null) return fail(201, "未开通代收");
            return ok("已关闭代收", "");
        }
        return fail(201, "参数错误");
    }

    private static Map<String, Object> stationJson(Application a, Courier c) {
        Map<String, Object> info = new LinkedHashMap<>(a.info);
        info.put("is_examine", String.valueOf(c != null ? c.isExamine : a.isExamine));
        info.put("reason", c != null ? c.reason : a.reason);
        info.put("is_push", c != null ? 1 : 0);
        return info;
    }

    /** eid -> {info}: the station info with the review of the courier's application (of the info itself when not applied). */
    private static Http.Reply collectionInfo(Http.Req r) {
        Data d = data(r.session.user);
        if (d.station == null) return ok("暂无信息", "");
        return ok("获取成功", map("info", stationJson(d.station, d.couriers.get(r.str("eid")))));
    }

    private static Http.Reply userDataInfo(Http.Req r) {
        Data d = data(r.session.user);
        if (d.station == null) return ok("暂无信息", "");
        return ok("获取成功", map("info", stationJson(d.station, null)));
    }

    private static final String[] STATION_FIELDS = {"stage_name", "name", "tell", "city_address", "address",
            "mt_url", "sz_url", "sf_url", "time", "province", "city", "city_code", "district", "district_code",
            "town", "town_code", "longitude", "latitude"};

    /** The station info with photos: goes (back) under review; refused while under review. */
    private static Http.Reply editInfo(Http.Req r) {
        Http.Reply denied = mainOnly(r);
        if (denied != null) return denied;
        Data d = data(r.session.user);
        if (d.station != null && d.station.isExamine == REVIEWING) return fail(201, "信息审核中，请勿重复提交");
        for (String k : new String[]{"stage_name", "name", "tell", "address", "mt_url", "sz_url", "sf_url", "time"}) {
            if (r.str(k).isEmpty()) return fail(201, "请填写完整信息");
        }
        if (!r.str("time").matches("\\d{2}:\\d{2}-\\d{2}:\\d{2}")) return fail(201, "营业时间格式错误");
        Application a = d.station == null ? new Application() : d.station;
        for (String k : STATION_FIELDS) if (r.params.containsKey(k)) a.info.put(k, r.str(k));
        a.isExamine = REVIEWING;
        a.reason = "";
        d.station = a;
        return ok("提交成功", "");
    }

    private static Courier courier(Http.Req r) {
        return data(r.session.user).couriers.get(r.str("eid"));
    }

    private static Http.Reply getSignType(Http.Req r) {
        Courier c = courier(r);
        if (c == null) return fail(201, "未开通代收");
        return ok("获取成功", map("sign_type", String.valueOf(c.signType)));
    }

    /** sign_type (1 station sign, 2 held sign), eid. */
    private static Http.Reply setSignType(Http.Req r) {
        Courier c = courier(r);
        if (c == null) return fail(201, "未开通代收");
        int t = r.integer("sign_type", 0);
        if (t != 1 && t != 2) return fail(201, "参数错误");
        c.signType = t;
        return ok("设置成功", "");
    }

    /** eid, day: how many days an item is held. */
    private static Http.Reply changCollDay(Http.Req r) {
        Courier c = courier(r);
        if (c == null) return fail(201, "未开通代收");
        int day = r.integer("day", 0);
        if (day < 1 || day > 8) return fail(201, "天数超出范围");
        c.collDay = day;
        return ok("修改成功", "");
    }

    /** push_minute (0-240), eid. */
    private static Http.Reply changPushMinute(Http.Req r) {
        Courier c = courier(r);
        if (c == null) return fail(201, "未开通代收");
        int m = r.integer("push_minute", -1);
        if (m < 0 || m > 240) return fail(201, "延迟代收时间不能超过240分钟");
        c.pushMinute = m;
        return ok("修改成功", "");
    }

    // ---- pickup-code return channels ----

    private static final String[] CHANNEL_FIELDS = {"stage_name", "name", "tell", "time", "city_address", "address",
            "province", "city", "district", "province_code", "city_code", "district_code", "town", "town_code",
            "longitude", "latitude"};

    /**
     * -> {info} of the channel application, or no data when the station never applied; the
     * *CollectionInfo status (always) answers a channel never applied for as not open.
     */
    private static Http.Reply channelInfo(Http.Req r, String ch, boolean status) {
        Application a = data(r.session.user).channels.get(ch);
        if (a == null && !status) return ok("暂无信息", "");
        if (a == null) return ok("获取成功", map("info", map("is_open", "0", "is_examine", "", "reason", "",
                "open_pdd", data(r.session.user).openPdd)));
        Map<String, Object> info = new LinkedHashMap<>(a.info);
        info.put("is_open", a.isOpen);
        info.put("is_examine", String.valueOf(a.isExamine));
        info.put("reason", a.reason);
        info.put("open_pdd", data(r.session.user).openPdd);
        return ok("获取成功", map("info", info));
    }

    /** The details of a channel application; they go (back) under review. */
    private static Http.Reply channelEdit(Http.Req r, String ch) {
        Http.Reply denied = mainOnly(r);
        if (denied != null) return denied;
        for (String k : new String[]{"stage_name", "name", "tell", "time", "address"}) {
            if (r.str(k).isEmpty()) return fail(201, "请填写完整信息");
        }
        if (!r.str("time").matches("\\d{2}:\\d{2}-\\d{2}:\\d{2}")) return fail(201, "营业时间格式错误");
        Data d = data(r.session.user);
        Application a = d.channels.get(ch);
        if (a != null && a.isExamine == REVIEWING && "1".equals(a.isOpen)) return fail(201, "信息审核中，请勿重复提交");
        if (a == null) d.channels.put(ch, a = new Application());
        // Kuaishou has no status request, and the JD form sends none: their application is the request to open it
        if (ch.equals("kuaishou") || ch.equals("jd")) a.isOpen = "1";
        for (String k : CHANNEL_FIELDS) if (!r.str(k).isEmpty()) a.info.put(k, r.str(k));
        a.isExamine = REVIEWING;
        a.reason = "";
        return ok("提交成功", "");
    }

    /** type 1 turns the channel on (under review), 0 off. */
    private static Http.Reply channelStatus(Http.Req r, String ch) {
        Http.Reply denied = mainOnly(r);
        if (denied != null) return denied;
        Application a = data(r.session.user).channels.get(ch);
        if (a == null) return fail(201, "请先填写驿站信息");
        int type = r.integer("type", -1);
        if (type == 1) {
            a.isOpen = "1";
            a.isExamine = REVIEWING;
            return ok("已提交开通申请，等待审核", "");
        }
        if (type == 0) {
            a.isOpen = "0";
            return ok("已关闭", "");
        }
        return fail(201, "参数错误");
    }

    // ---- photo upload (an OSS-style form post) ----

    /** Policies handed out by upload/img: key (dir + savefile) -> the station it is for. */
    private static final Map<String, Store.User> POLICIES = new LinkedHashMap<>();
    /** Files stored through oss/put, by key. */
    public static final Map<String, byte[]> FILES = new LinkedHashMap<>();

    /**
     * name, size, type (image/jpeg), stype (1 ID front, 2 ID back, 3 door photo) -> {config}: where
     * and under which key the app posts the file (this server's oss/put).
     */
    private static Http.Reply uploadImg(Http.Req r) {
        if (!r.str("type").startsWith("image/")) return fail(201, "只能上传图片");
        int stype = r.integer("stype", 0);
        if (stype < 1 || stype > 3) return fail(201, "参数错误");
        if (r.integer("size", 0) <= 0) return fail(201, "文件为空");
        String dir = "collection/" + r.session.user.uid + "/";
        String savefile = (stype == 3 ? "door" : stype == 1 ? "front" : "back") + "_" + (++nextId) + ".jpg";
        String policy = Long.toHexString(Double.doubleToLongBits(Math.random()));
        POLICIES.put(dir + savefile + "|" + policy, r.session.user);
        return ok("获取成功", map("config", map("accessid", "stand-in", "callback", "", "dir", dir,
                "host", "https://oss.station.example/api/mobile/oss/put/", "policy", policy, "savefile", savefile,
                "signature", policy, "expire", now() + 600)));
    }

    /** OSSAccessKeyId, policy, signature, key, file: stores the file under the key of a policy handed out. */
    private static Http.Reply ossPut(Http.Req r) {
        String k = r.str("key") + "|" + r.str("policy");
        Http.Upload file = r.files.get("file");
        if (!POLICIES.containsKey(k)) return Http.raw(map("code", 403, "status", "fail", "message", "签名无效"));
        if (file == null || file.bytes.length == 0) return Http.raw(map("code", 201, "status", "fail", "message", "文件为空"));
        POLICIES.remove(k);
        FILES.put(r.str("key"), file.bytes);
        return Http.raw(map("code", 200, "status", "ok", "message", "上传成功"));
    }

    // ---- accounts ----

    /** -> {subList:[{zid,nickname,username,show_nickname}]}: the station's staff accounts. */
    private static Http.Reply subList(Http.Req r) {
        return ok("获取成功", map("subList", Stock.subs(r.session.user)));
    }
}
