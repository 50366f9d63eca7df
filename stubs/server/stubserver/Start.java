// Stand-in for the app's backend (which cannot be had here): the message centre, verification, web and WeChat calls.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    /** -> {views:[{type, last_content, update_time (s), number (unread)}]}, one view per type that has messages. */
    private static Http.Reply messageList(Http.Req r) {
        Map<Integer, Map<String, Object>> views = new LinkedHashMap<>();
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
