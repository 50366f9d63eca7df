// Stand-in for the app's backend (which cannot be had here): the station's customers and their groups.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/**
 * The customer/* endpoints. Each station has the system groups 手机通讯录, 白名单 and 黑名单 and
 * its own groups (Store.User.customerGroups); gid "0" is "no group". A deleted customer keeps its row with
 * status 0, so customer/fbyCusList can report it in a delta sync.
 */
final class Customers {
    static final String[] SYSTEM_GROUPS = {"手机通讯录", "白名单", "黑名单"};
    private static int nextId = 1000;

    private Customers() {
    }

    static void register(Http.Routes routes) {
        routes.user("customer/fbyIndex", Customers::index);
        routes.user("customer/addGroup", Customers::addGroup);
        routes.user("customer/changeGroup", Customers::changeGroup);
        routes.user("customer/fbyCustomerList", Customers::list);
        routes.user("customer/customerInfo", Customers::info);
        routes.user("customer/fbyAddCustomer", Customers::add);
        routes.user("customer/fbyChange", Customers::change);
        routes.user("customer/delgroup", Customers::deleteSome);
        routes.user("customer/dellCustomer", Customers::deleteOne);
        routes.user("customer/updategroup", Customers::moveSome);
        routes.user("customer/batchimport", Customers::batchImport);
        routes.user("user/change", Customers::changeProfile);
        routes.user("subAccount/list", Customers::subList);
        routes.user("subAccount/changePass", r -> sub(r, s -> {
            if (r.params.getOrDefault("password", "").length() < 6) return "请输入长度最低为6位的密码";
            s.password = r.params.get("password");
            return null;
        }));
        routes.user("subAccount/changeNickname", r -> sub(r, s -> {
            if (r.str("nickname").isEmpty()) return "请输入新昵称";
            s.nickname = r.str("nickname");
            return null;
        }));
        routes.user("subAccount/changeSharing", r -> sub(r, s -> {
            s.tempSharing = "1".equals(r.str("temp_sharing")) ? "1" : "0";
            s.stageSharing = "1".equals(r.str("stage_sharing")) ? "1" : "0";
            s.sendSharing = "1".equals(r.str("send_sharing")) ? "1" : "0";
            return null;
        }));
        routes.user("subAccount/deleteSub", r -> sub(r, s -> {
            r.session.user.subs.remove(s.username);
            r.store.sessions.values().removeIf(x -> x.sub == s);
            return null;
        }));
    }

    /** num, page -> {total (text), list:[{uid, username (the login account number@station mobile), nickname, stage_sharing, temp_sharing, send_sharing}]}: the station's staff. */
    private static Http.Reply subList(Http.Req r) {
        if (r.session.sub != null) return fail(400, "子账号无权查看");
        List<Store.SubAccount> all = new ArrayList<>(r.session.user.subs.values());
        int num = Math.max(1, r.integer("num", 10)), page = Math.max(1, r.integer("page", 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < all.size() && i < page * num; i++) {
            Store.SubAccount s = all.get(i);
            list.add(map("uid", s.uid, "username", s.username + "@" + r.session.user.mobile, "nickname", s.nickname, "stage_sharing", s.stageSharing,
                    "temp_sharing", s.tempSharing, "send_sharing", s.sendSharing));
        }
        return ok("获取成功", map("total", String.valueOf(all.size()), "list", list));
    }

    /** uid (a staff account of this station) and a change that answers an error text or null. */
    private static Http.Reply sub(Http.Req r, java.util.function.Function<Store.SubAccount, String> change) {
        if (r.session.sub != null) return fail(400, "子账号无权操作");
        for (Store.SubAccount s : r.session.user.subs.values()) {
            if (s.uid.equals(r.str("uid"))) {
                String bad = change.apply(s);
                return bad == null ? ok("操作成功", null) : fail(400, bad);
            }
        }
        return fail(400, "员工账号不存在");
    }

    /**
     * The station profile (PersonalInfoActivity): stage_name, name, tell, city_address, address and,
     * when a region was picked, province, city, city_code, district, district_code, town, town_code,
     * longitude, latitude. Only the main account may change it.
     */
    private static Http.Reply changeProfile(Http.Req r) {
        if (r.session.sub != null) return fail(400, "子账号不能修改驿站信息");
        if (r.str("stage_name").length() < 4) return fail(400, "请输入正确的驿站名称");
        if (r.str("name").length() < 2) return fail(400, "请输入正确的联系人姓名");
        if (!Account.isMobile(r.str("tell"))) return fail(400, "请输入正确的手机号");
        if (r.str("city_address").isEmpty()) return fail(400, "请选择驿站所在地区");
        if (r.str("address").length() < 5) return fail(400, "请输入正确的详细地址");
        for (String k : Account.PROFILE) {
            if (r.params.containsKey(k)) r.session.user.profile.put(k, r.str(k));
        }
        return ok("信息修改成功", null);
    }

    /** The station's groups, gid -> title, the system groups first (added when missing). */
    static Map<String, String> groups(Store.User u) {
        if (!u.customerGroups.containsValue("黑名单")) {
            Map<String, String> own = new LinkedHashMap<>(u.customerGroups);
            u.customerGroups.clear();
            for (String title : SYSTEM_GROUPS) u.customerGroups.put(String.valueOf(++nextId), title);
            u.customerGroups.putAll(own);
        }
        return u.customerGroups;
    }

    /** The gid of the station's group with this title, or null. */
    static String gid(Store.User u, String title) {
        for (Map.Entry<String, String> e : groups(u).entrySet()) if (e.getValue().equals(title)) return e.getKey();
        return null;
    }

    static boolean isPhone(String s) {
        return s.matches("1\\d{10}") || s.matches("0\\d{2,3}-?\\d{7,8}");
    }

    private static List<Store.Customer> live(Store.User u) {
        List<Store.Customer> out = new ArrayList<>();
        for (Store.Customer c : u.customers.values()) if (c.status == 1) out.add(c);
        return out;
    }

    private static Store.Customer byMobile(Store.User u, String mobile) {
        for (Store.Customer c : live(u)) if (c.mobile.equals(mobile)) return c;
        return null;
    }

    private static Store.Customer byCid(Store.User u, String cid) {
        Store.Customer c = u.customers.get(cid);
        return c == null || c.status != 1 ? null : c;
    }

    /** Puts the customer into group gid ("0" or unknown: no group) and stamps the change. */
    private static void place(Http.Req r, Store.Customer c, String gid) {
        String title = groups(r.session.user).get(gid);
        c.gid = title == null ? "0" : gid;
        c.groupName = title == null ? "" : title;
        if (!"黑名单".equals(c.groupName)) c.blacklistAuth = 0;
        c.rev = r.store.nextRev();
    }

    private static void remove(Http.Req r, Store.Customer c) {
        c.status = 0;
        c.rev = r.store.nextRev();
    }

    /** {} -> {total1 (grouped customers), total2 (ungrouped), list:[{gid, number, title}]}. */
    private static Http.Reply index(Http.Req r) {
        Store.User u = r.session.user;
        Map<String, Integer> counts = new LinkedHashMap<>();
        int ungrouped = 0, grouped = 0;
        for (Store.Customer c : live(u)) {
            if ("0".equals(c.gid) || c.gid.isEmpty()) ungrouped++;
            else {
                grouped++;
                counts.merge(c.gid, 1, Integer::sum);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : groups(u).entrySet()) {
            list.add(map("gid", e.getKey(), "number", String.valueOf(counts.getOrDefault(e.getKey(), 0)),
                    "title", e.getValue()));
        }
        return ok("获取成功", map("total1", String.valueOf(grouped), "total2", String.valueOf(ungrouped), "list", list));
    }

    /** title (2-10 characters, not taken) -> message. */
    private static Http.Reply addGroup(Http.Req r) {
        String title = r.str("title");
        if (title.length() < 2 || title.length() > 10) return fail(400, "请输入长度在2~10之间的分组名称");
        if (gid(r.session.user, title) != null || "未分组".equals(title)) return fail(400, "分组名称已存在");
        groups(r.session.user).put(String.valueOf(++nextId), title);
        return ok("添加成功", null);
    }

    /** gid (an own group), title -> message; the group's customers take the new name. */
    private static Http.Reply changeGroup(Http.Req r) {
        Store.User u = r.session.user;
        String gid = r.str("gid"), title = r.str("title");
        String old = groups(u).get(gid);
        if (old == null) return fail(400, "分组不存在");
        for (String s : SYSTEM_GROUPS) if (s.equals(old)) return fail(400, "该分组不能修改");
        if (title.length() < 2 || title.length() > 10) return fail(400, "请输入长度在2~10之间的分组名称");
        String other = gid(u, title);
        if (other != null && !other.equals(gid)) return fail(400, "分组名称已存在");
        groups(u).put(gid, title);
        for (Store.Customer c : live(u)) if (gid.equals(c.gid)) place(r, c, gid);
        return ok("修改成功", null);
    }

    private static Map<String, Object> row(Store.Customer c) {
        return map("cid", c.cid, "group_id", c.gid, "group_name", c.groupName, "mobile", c.mobile,
                "nick_name", c.nickName, "remark", c.remark, "blacklist_auth", c.blacklistAuth);
    }

    /**
     * gid (absent: all groups), num, page (from 1), search_key (in the name or the mobile) ->
     * {total, list}, newest first.
     */
    private static Http.Reply list(Http.Req r) {
        String gid = r.params.containsKey("gid") ? r.str("gid") : null;
        String key = r.params.getOrDefault("search_key", "");
        List<Store.Customer> found = new ArrayList<>();
        for (Store.Customer c : live(r.session.user)) {
            if (gid != null && !gid.equals(c.gid.isEmpty() ? "0" : c.gid)) continue;
            if (!key.isEmpty() && !c.nickName.contains(key) && !c.mobile.contains(key)) continue;
            found.add(0, c);
        }
        int num = Math.max(1, r.integer("num", 10)), page = Math.max(1, r.integer("page", 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < found.size() && i < page * num; i++) list.add(row(found.get(i)));
        return ok("获取成功", map("total", found.size(), "list", list));
    }

    /** cid -> {customer:{cid, group_name, mobile, nick_name, remark}}. */
    private static Http.Reply info(Http.Req r) {
        Store.Customer c = byCid(r.session.user, r.str("cid"));
        if (c == null) return fail(400, "客户不存在");
        return ok("获取成功", map("customer", map("cid", c.cid, "group_name", c.groupName, "mobile", c.mobile,
                "nick_name", c.nickName, "remark", c.remark)));
    }

    /** A failure whose data names the customer that already has the mobile (the app offers to overwrite it). */
    private static Http.Reply taken(Store.Customer c) {
        return new Http.Reply(400, "该手机号已是客户(" + c.nickName + ")，是否覆盖？", map("cid", c.cid), false);
    }

    private static String checkFields(Http.Req r) {
        if (!isPhone(r.str("mobile"))) return "请输入手机号";
        if (r.str("nick_name").isEmpty()) return "请输入姓名";
        return null;
    }

    /** gid (0: none), mobile, nick_name, remark, blacklist_auth -> {cid}; a taken mobile -> fail with {cid}. */
    private static Http.Reply add(Http.Req r) {
        String bad = checkFields(r);
        if (bad != null) return fail(400, bad);
        Store.User u = r.session.user;
        Store.Customer same = byMobile(u, r.str("mobile"));
        if (same != null) return taken(same);
        Store.Customer c = new Store.Customer();
        c.cid = String.valueOf(++nextId);
        fill(r, c);
        u.customers.put(c.cid, c);
        return ok("添加成功", map("cid", c.cid));
    }

    private static void fill(Http.Req r, Store.Customer c) {
        c.mobile = r.str("mobile");
        c.nickName = r.str("nick_name");
        c.remark = r.str("remark");
        c.blacklistAuth = r.integer("blacklist_auth", 0);
        place(r, c, r.str("gid"));
    }

    /**
     * cid, mobile, nick_name, remark, blacklist_auth, gid, delCid (a customer to drop, when this
     * edit overwrites another customer) -> message; a mobile of another customer -> fail with {cid}.
     */
    private static Http.Reply change(Http.Req r) {
        String bad = checkFields(r);
        if (bad != null) return fail(400, bad);
        Store.User u = r.session.user;
        Store.Customer c = byCid(u, r.str("cid"));
        if (c == null) return fail(400, "客户不存在");
        Store.Customer dropped = r.str("delCid").isEmpty() ? null : byCid(u, r.str("delCid"));
        Store.Customer same = byMobile(u, r.str("mobile"));
        if (same != null && same != c && same != dropped) return taken(same);
        if (dropped != null && dropped != c) remove(r, dropped);
        fill(r, c);
        return ok("修改成功", null);
    }

    private static List<Store.Customer> ids(Http.Req r) {
        List<Store.Customer> out = new ArrayList<>();
        for (String id : r.str("ids").split(",")) {
            Store.Customer c = byCid(r.session.user, id.trim());
            if (c != null) out.add(c);
        }
        return out;
    }

    /** gid, ids ("12,15") -> message: deletes those customers. */
    private static Http.Reply deleteSome(Http.Req r) {
        List<Store.Customer> list = ids(r);
        if (list.isEmpty()) return fail(400, "请先选择要删除的客户");
        for (Store.Customer c : list) remove(r, c);
        return ok("删除成功", null);
    }

    /** cid, mobile -> message. */
    private static Http.Reply deleteOne(Http.Req r) {
        Store.Customer c = byCid(r.session.user, r.str("cid"));
        if (c == null) return fail(400, "客户不存在");
        remove(r, c);
        return ok("删除成功", null);
    }

    /** gid (the target group, 0: none), ids -> message. */
    private static Http.Reply moveSome(Http.Req r) {
        String gid = r.str("gid");
        if (!"0".equals(gid) && !groups(r.session.user).containsKey(gid)) return fail(400, "分组不存在");
        List<Store.Customer> list = ids(r);
        if (list.isEmpty()) return fail(400, "请先选择要分组的客户");
        for (Store.Customer c : list) place(r, c, gid);
        return ok("分组成功", null);
    }

    /** customer ("name,phone;name,phone"), gid -> message: each valid phone is added or moved into the group. */
    private static Http.Reply batchImport(Http.Req r) {
        Store.User u = r.session.user;
        int n = 0;
        for (String pair : r.params.getOrDefault("customer", "").split(";")) {
            int comma = pair.lastIndexOf(',');
            if (comma < 0) continue;
            String name = pair.substring(0, comma).trim();
            String phone = pair.substring(comma + 1).replaceAll("[\\s-]", "").replaceFirst("^\\+86", "");
            if (!isPhone(phone)) continue;
            Store.Customer c = byMobile(u, phone);
            if (c == null) {
                c = new Store.Customer();
                c.cid = String.valueOf(++nextId);
                c.mobile = phone;
                u.customers.put(c.cid, c);
            }
            if (!name.isEmpty()) c.nickName = name;
            place(r, c, r.str("gid"));
            n++;
        }
        if (n == 0) return fail(400, "未获取到通讯录数据");
        return ok("上传成功", null);
    }
}
