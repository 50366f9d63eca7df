// Stand-in for the app's backend (which cannot be had here): points sign-in, the points shop and welfare tasks.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/**
 * score/weekSignList, score/signNew, score/shop, score/signExchange, welfare/taskList, welfare/useWelfare, and the
 * calendar page's score/sign, score/chkSign, score/monSign, score/rotation, score/exchange (tasks are completed through Start).
 */
final class Welfare {
    /** Points for a day's sign-in; the seventh day in a row gives double. */
    static final int SIGN_SCORE = 5;
    /** The points shop: gid, title, points, SMS messages given. */
    private static final Object[][] GIFTS = {{"1", "短信10条", 100, 10}, {"2", "短信50条", 450, 50}};
    /**
     * Welfare tasks: task id, type, title, SMS reward shown, jump type, callApi (1: opening the task's
     * screen completes it), the lists it is in (welfare/taskList type: 3 the welfare page, 1 the new-user page).
     */
    private static final Object[][] TASKS = {{"1", "addSubAccount", "添加子账号", 5, "1", 1, "1,3"},
            {"2", "followAccount", "关注公众号", 5, "0", 0, "3"}, {"3", "newUserTask", "新人福利", 5, "1", 1, "3"}};
    /**
     * New-user SMS rewards (welfare/useWelfare), claimed through welfare/taskCompleted: task id, title,
     * SMS, the day (from the station's registration, the first day 1) from which it can be claimed.
     */
    private static final Object[][] NEW_USER_REWARDS = {{"n1", "新人礼", 10, 1}, {"n2", "第3天", 20, 3}, {"n3", "第7天", 30, 7}};

    static {
        for (Object[] g : NEW_USER_REWARDS) {
            Start.TASK_REWARD.put((String) g[0], (Integer) g[2]);
            Start.TASK_DAY.put((String) g[0], (Integer) g[3]);
        }
    }

    private Welfare() {
    }

    static void register(Http.Routes routes) {
        routes.user("score/weekSignList", Welfare::weekSignList);
        routes.user("score/signNew", Welfare::signNew);
        routes.user("score/shop", Welfare::shop);
        routes.user("score/signExchange", Welfare::exchange);
        routes.user("welfare/taskList", Welfare::taskList);
        routes.user("welfare/useWelfare", Welfare::useWelfare);
        routes.user("score/sign", Welfare::sign);
        routes.user("score/chkSign", Welfare::checkSign);
        routes.user("score/monSign", Welfare::monthSign);
        routes.user("score/rotation", Welfare::rotation);
        routes.user("score/exchange", Welfare::exchanges);
    }

    /** -> {sign_info{days, is_signed, score, sms_amount, picture_num, list:[this week, Monday first]}}. */
    private static Http.Reply weekSignList(Http.Req r) {
        Store.User u = r.session.user;
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String d = day(c);
            list.add(map("sign_date", d.substring(5), "is_signed", u.signDays.contains(d) ? 1 : 0,
                    "is_double", i == 6 ? 1 : 0, "score", String.valueOf(i == 6 ? 2 * SIGN_SCORE : SIGN_SCORE)));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return ok("获取成功", map("sign_info", map("days", String.valueOf(streak(u)),
                "is_signed", u.signDays.contains(day(Calendar.getInstance())) ? 1 : 0, "score", String.valueOf(u.score),
                "sms_amount", String.valueOf(u.smsAmount), "picture_num", u.pictureNum, "list", list)));
    }

    /** Signs in for today -> {score, scoreChange}; a second sign-in the same day is refused. */
    private static Http.Reply signNew(Http.Req r) {
        Store.User u = r.session.user;
        String today = day(Calendar.getInstance());
        if (u.signDays.contains(today)) return fail(400, "今天已签到");
        u.signDays.add(today);
        int change = streak(u) % 7 == 0 ? 2 * SIGN_SCORE : SIGN_SCORE;
        u.score += change;
        return ok("签到成功", map("score", String.valueOf(u.score), "scoreChange", String.valueOf(change)));
    }

    /** -> {score, list:[{gid, title, cover, score, type}]}. */
    private static Http.Reply shop(Http.Req r) {
        List<Object> list = new ArrayList<>();
        for (Object[] g : GIFTS) list.add(map("gid", g[0], "title", g[1], "cover", "", "score", g[2], "type", "1"));
        return ok("获取成功", map("score", r.session.user.score, "list", list));
    }

    /** gid -> the gift's points are spent and its SMS messages added; refused when points are short. */
    private static Http.Reply exchange(Http.Req r) {
        Store.User u = r.session.user;
        for (Object[] g : GIFTS) {
            if (!g[0].equals(r.str("gid"))) continue;
            if (u.score < (int) g[2]) return fail(400, "积分不足");
            u.score -= (int) g[2];
            u.smsAmount += (int) g[3];
            EXCHANGES.computeIfAbsent(u, k -> new ArrayList<>()).add(0, new Object[]{g[1], g[2], System.currentTimeMillis() / 1000});
            return ok("兑换成功", "");
        }
        return fail(400, "礼品不存在");
    }

    /** type -> {list:[{taskId, taskType, title, desc, actionTitle, status (1 done), callApi, jumpType, jumpUrl}]}. */
    private static Http.Reply taskList(Http.Req r) {
        List<Object> list = new ArrayList<>();
        String type = r.str("type") == null ? "3" : r.str("type");
        for (Object[] t : TASKS) {
            if (!("," + t[6] + ",").contains("," + type + ",")) continue;
            boolean done = r.session.user.tasksDone.contains((String) t[0]);
            list.add(map("taskId", t[0], "taskType", t[1], "title", t[2], "desc", "短信+" + t[3] + "条",
                    "actionTitle", done ? "已完成" : "去完成", "status", done ? 1 : 0, "callApi", t[5], "jumpType", t[4], "jumpUrl", ""));
        }
        return ok("获取成功", map("list", list));
    }

    /**
     * -> {activity_info:{day (days since the account was made, from 1), score, picture_num, sms_amount,
     * total_text, next_text, list:[{task_id, title, desc, reward, is_receive (0 to claim, 1 claimed, 2 not
     * yet its day), action_title, jump_type}]}}.
     */
    private static Http.Reply useWelfare(Http.Req r) {
        Store.User u = r.session.user;
        List<Object> list = new ArrayList<>();
        int total = 0;
        String next = "";
        long day = day(u);
        for (Object[] g : NEW_USER_REWARDS) {
            boolean got = u.tasksDone.contains((String) g[0]);
            boolean early = !got && day < (int) g[3];
            total += (int) g[2];
            if (!got && next.isEmpty()) next = "可领取" + g[2] + "条短信";
            list.add(map("task_id", g[0], "title", g[1], "desc", "短信" + g[2] + "条", "reward", String.valueOf(g[2]),
                    "is_receive", got ? 1 : early ? 2 : 0, "action_title", got ? "已领取" : early ? "第" + g[3] + "天可领" : "领取",
                    "jump_type", "0"));
        }
        return ok("获取成功", map("activity_info", map("day", String.valueOf(day), "score", u.score, "picture_num", u.pictureNum,
                "sms_amount", String.valueOf(u.smsAmount), "total_text", "新人共" + total + "条短信", "next_text", next, "list", list)));
    }

    /** Gifts each station took (score/signExchange), newest first: title, points, time (s). */
    private static final Map<Store.User, List<Object[]>> EXCHANGES = Collections.synchronizedMap(new WeakHashMap<>());

    /** Signs in for today when not yet done (the calendar page signs in on opening) -> {score, nums, is_sign, score_change_now}. */
    private static Http.Reply sign(Http.Req r) {
        Store.User u = r.session.user;
        String today = day(Calendar.getInstance());
        boolean first = !u.signDays.contains(today);
        int change = 0;
        if (first) {
            u.signDays.add(today);
            change = streak(u) % 7 == 0 ? 2 * SIGN_SCORE : SIGN_SCORE;
            u.score += change;
        }
        return ok(first ? "签到成功" : "今天已签到", map("score", u.score, "nums", 0, "is_sign", 1, "score_change_now", change));
    }

    /** -> {is_sign (1 once signed today), score_change_now (1 once signed today)}. */
    private static Http.Reply checkSign(Http.Req r) {
        int signed = r.session.user.signDays.contains(day(Calendar.getInstance())) ? 1 : 0;
        return ok("获取成功", map("is_sign", signed, "score_change_now", signed));
    }

    /** -> {list:[{sign_date}]}: the days of this month signed in. */
    private static Http.Reply monthSign(Http.Req r) {
        String month = day(Calendar.getInstance()).substring(0, 8);
        List<Object> list = new ArrayList<>();
        for (String d : r.session.user.signDays) if (d.startsWith(month)) list.add(map("sign_date", d));
        return ok("获取成功", map("list", list));
    }

    /** -> {list:[{username (masked), change_score, record, name, price}]}: the latest gifts taken at any station. */
    private static Http.Reply rotation(Http.Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.User u : r.store.users.values()) {
            for (Object[] e : EXCHANGES.getOrDefault(u, Collections.emptyList())) {
                list.add(map("username", u.mobile.substring(0, 3) + "****" + u.mobile.substring(u.mobile.length() - 4),
                        "change_score", String.valueOf(e[1]), "record", "兑换" + e[0], "name", "", "price", ""));
            }
        }
        return ok("获取成功", map("list", list.subList(0, Math.min(10, list.size()))));
    }

    /** page, num -> {total, list:[{record, change_score, create_time (s)}]}: the station's gifts taken. */
    private static Http.Reply exchanges(Http.Req r) {
        List<Object[]> mine = EXCHANGES.getOrDefault(r.session.user, Collections.emptyList());
        int num = Math.max(1, r.integer("num", 10));
        int from = Math.min(mine.size(), Math.max(0, r.integer("page", 1) - 1) * num);
        List<Object> list = new ArrayList<>();
        for (Object[] e : mine.subList(from, Math.min(from + num, mine.size()))) {
            list.add(map("record", "兑换" + e[0], "change_score", String.valueOf(e[1]), "create_time", e[2]));
        }
        return ok("获取成功", map("total", String.valueOf(mine.size()), "list", list));
    }

    /** Days signed in a row, ending today or yesterday. */
    private static int streak(Store.User u) {
        Calendar c = Calendar.getInstance();
        if (!u.signDays.contains(day(c))) c.add(Calendar.DAY_OF_MONTH, -1);
        int n = 0;
        while (u.signDays.contains(day(c))) {
            n++;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return n;
    }

    /** The station's day since its registration (createdAt), the first day 1. */
    static long day(Store.User u) {
        return (System.currentTimeMillis() - u.createdAt) / (24L * 60 * 60 * 1000) + 1;
    }

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }
}
