// Stand-in for the app's backend (which cannot be had here): notifying parcel owners and the send records.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/**
 * The stock send list (stage/sendMessage), sending through the SMS and voice gateways
 * (newsend/sendIndex: each message is recorded and reported sent, and costs the station's SMS or
 * call quota), the send records (record/send, send/list), the templates' state and in-place edits,
 * the "do not notify" marks, a parcel's edit before sending, and the station's send switches;
 * one batch's numbers (record/getPhone) and its resend info (send/allInfo), the conversation of one
 * message (record/replyTwoList, newsend/reply), and the SMS gateway's hand-over of an owner's
 * reply (gateway/smsReply, which the gateway calls, not the app).
 */
final class Send {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** The template placeholders the app writes for the pickup code, the waybill and the company. */
    private static final String TAG_NUMBER = "@~^#number#~^@", TAG_WAYBILL = "@~^#waybill#~^@", TAG_EXPRESS = "@~^#express#~^@";

    /** One message to one owner. sendState 1 sent, 2 delivered, 3 failed (4 replied is derived). Times go out in seconds. */
    static final class Rec {
        String rid, mobile = "", ticketNo = "", sendNo = "", eid = "", ename = "", yid = "", ytable = "";
        int sendState, isThird;
        String failMessage = "", smsText = "", callText = "";
        /** The voice call's own outcome (callState as sendState, 0 when no call went out) and why it hung up. */
        int callState;
        String hungupReason = "";
        final List<Map<String, Object>> replies = new ArrayList<>();
        Batch batch;
    }

    /** One send: the templates, the channel, its messages and the template messages it was charged. */
    static final class Batch {
        String id, noStart = "", nickname = "", title = "", smsText = "", callText = "", smsTid = "", callTid = "";
        int sendType, isThird, noType, wxFirst, billed;
        long time;
        final List<Rec> recs = new ArrayList<>();
    }

    /** What this area keeps per station. */
    static final class Book {
        final List<Batch> batches = new ArrayList<>();
        /** Parcels marked "do not notify". */
        final Set<String> noSend = new LinkedHashSet<>();
        /** The pickup code each parcel was last notified with (a later move makes it "moved, not notified"). */
        final Map<String, String> notifiedCode = new LinkedHashMap<>();
        int nextId = 1;
        /** Drafts (type 1) and timed sends (type 2), newest first. */
        final List<Draft> drafts = new ArrayList<>();
    }

    /** A draft or a timed send: the send request as the app made it, kept until it is sent or deleted. */
    static final class Draft {
        String id, nickname = "";
        int type;
        long created, updated, at;
        final Map<String, String> params = new LinkedHashMap<>();
    }

    private static final Map<Store.User, Book> BOOKS = new WeakHashMap<>();

    private Send() {
    }

    static Book book(Store.User u) {
        return BOOKS.computeIfAbsent(u, k -> new Book());
    }

    static void register(Http.Routes routes) {
        routes.user("stage/sendMessage", Send::sendMessage);
        routes.user("stage/setNosend", Send::setNosend);
        routes.user("template/status", Send::templateStatus);
        routes.user("template/templateInfoChange", Send::templateInfo);
        routes.user("template/tempChange", Send::tempChange);
        routes.user("newsend/sendIndex", Send::sendIndex);
        routes.user("newsend/list", Send::draftList);
        routes.user("newsend/info", Send::draftInfo);
        routes.user("newsend/del", Send::draftDel);
        routes.user("record/send", Send::recordSend);
        routes.user("send/list", Send::sendList);
        routes.user("record/getPhone", Send::batchPhones);
        routes.user("send/allInfo", Send::allInfo);
        routes.user("record/replyTwoList", Send::replyList);
        routes.user("newsend/reply", Send::reply);
        routes.open("gateway/smsReply", Send::ownerReply);
        for (String[] s : new String[][]{{"setNewOld", "newold_switch"}, {"setPhotoPull", "photoPull_switch"},
                {"setCuohao", "cuohao_switch"}, {"setPull", "pull_switch"}, {"setVoice", "voice_switch"},
                {"setClosePush", "closePush_switch"}, {"setOutStageSimilarMobile", "outStageSimilarMobile_switch"},
                {"setHideNotify", "hideNotify_switch"}}) {
            routes.user("user/" + s[0], r -> {
                int type = r.integer("type", -1);
                if (type != 0 && type != 1) return fail(400, "参数错误");
                r.session.user.switches.put(s[1], String.valueOf(type));
                return ok("设置成功", "");
            });
        }
    }

    // ---- the stock send list ----

    static String pickupCode(Store.Parcel p) {
        return p.strack.isEmpty() ? p.strano : p.strack + "-" + p.strano;
    }

    /** The send-list tab a parcel in stock belongs to: 1 not notified, 2 notified, 3 do not notify, 4 moved since notified. */
    private static int tab(Book b, Store.Parcel p) {
        if (b.noSend.contains(p.yid)) return 3;
        if (p.notice != 1) return 1;
        String code = b.notifiedCode.get(p.yid);
        return code != null && !code.equals(pickupCode(p)) ? 4 : 2;
    }

    /** date_type 1 today, 2 yesterday, 5 this week (7 days), 6 this month (30 days), 7 time_star..time_end; else all. */
    static boolean inRange(Http.Req r, long t) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        switch (r.integer("date_type", 0)) {
            case 1: return t >= today;
            case 2: return t >= today - DAY_MS && t < today;
            case 5: return t >= today - 6 * DAY_MS;
            case 6: return t >= today - 29 * DAY_MS;
            case 7: {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                try {
                    long from = f.parse(r.str("time_star")).getTime();
                    long to = f.parse(r.str("time_end")).getTime() + DAY_MS;
                    return t >= from && t < to;
                } catch (java.text.ParseException e) {
                    return true;
                }
            }
            default: return true;
        }
    }

    /** A parcel that came in as a third-party (platform) parcel is on the third-party side. */
    private static boolean isThird(Store.Parcel p) {
        return p.isThird == 1;
    }

    private static Map<String, Object> stage(Store.Parcel p, Book b) {
        Map<String, Object> m = map("yid", p.yid, "ytable", "stage", "eid", p.eid, "ename", p.ename, "mobile", p.mobile,
                "ticket_no", p.waybill, "strack", p.strack, "strano", p.strano, "send_no", pickupCode(p), "mtype", p.mtype,
                "is_third", isThird(p) ? "1" : "0", "is_pdd", "0", "stype", "0",
                "ytime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(p.inTime)),
                "send_type", 0, "repeat", 0, "merge", 0);
        return m;
    }

    /**
     * The parcels in stock on one tab (type 1-4) and side (is_third), filtered by the time range, the
     * company (eid) and one of strack / send_no / mobile_four / ticket_four; with the tab counts.
     */
    private static Http.Reply sendMessage(Http.Req r) {
        Store.User u = r.session.user;
        Book b = book(u);
        int type = r.integer("type", 1);
        String third = r.str("is_third").isEmpty() ? "0" : r.str("is_third");
        String eid = r.str("eid");
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, String> express = new LinkedHashMap<>();
        int[] count = new int[5];
        int normalUnsend = 0, thirdUnsend = 0;
        for (Store.Parcel p : u.parcels) {
            if (p.outTime != 0) continue;
            int t = tab(b, p);
            boolean pThird = isThird(p);
            if (t == 1) {
                if (pThird) thirdUnsend++;
                else normalUnsend++;
            }
            if (!third.equals(pThird ? "1" : "0") || !inRange(r, p.inTime)) continue;
            count[t]++;
            if (t != type) continue;
            if (!p.eid.isEmpty()) express.put(p.eid, p.ename);
            if (!eid.isEmpty() && !eid.equals(p.eid)) continue;
            if (!r.str("strack").isEmpty() && !r.str("strack").equals(p.strack)) continue;
            if (!r.str("send_no").isEmpty() && !r.str("send_no").equals(pickupCode(p))) continue;
            if (!r.str("mobile_four").isEmpty() && !p.mobile.endsWith(r.str("mobile_four"))) continue;
            if (!r.str("ticket_four").isEmpty() && !p.waybill.toUpperCase().endsWith(r.str("ticket_four").toUpperCase())) continue;
            list.add(stage(p, b));
        }
        List<Map<String, Object>> ex = new ArrayList<>();
        for (Map.Entry<String, String> e : express.entrySet()) ex.add(map("eid", e.getKey(), "name", e.getValue()));
        int other = "1".equals(third) ? normalUnsend : thirdUnsend;
        return ok("获取成功", map("list", list, "total", list.size(), "express", ex, "other_has_not_send", other,
                "count", map("unsend_num", count[1], "send_num", count[2], "nosend_num", count[3], "yunsend_num", count[4],
                        "normal_total_unsend", normalUnsend, "third_total_unsend", thirdUnsend)));
    }


    /** yid: one id or a comma-joined list; each parcel leaves the send list ("do not notify"). */
    private static Http.Reply setNosend(Http.Req r) {
        Store.User u = r.session.user;
        int n = 0;
        for (String yid : r.str("yid").split(",")) {
            if (yid.trim().isEmpty()) continue;
            Store.Parcel p = Store.parcel(u, yid.trim());
            if (p == null || p.outTime != 0) continue;
            book(u).noSend.add(p.yid);
            n++;
        }
        if (n == 0) return fail(400, "没有找到该快递");
        return ok("设置成功", "");
    }

    // ---- templates ----

    private static Map<String, Object> template(Store.Template t) {
        return map("tid", t.tid, "sid", t.sid, "signtag", t.signtag, "title", t.title, "content", Collection.shown(t.content), "type", t.type,
                "is_deft", t.isDeft, "is_examine", t.isExamine, "reason", t.reason, "num", t.num());
    }

    /** 1 when the tid names an approved template of the station, 0 otherwise; "" is not asked. */
    private static int state(Store.User u, String tid) {
        Store.Template t = Store.template(u, tid);
        return t != null && t.isExamine == 1 ? 1 : 0;
    }

    private static Http.Reply templateStatus(Http.Req r) {
        Store.User u = r.session.user;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sms_state", r.str("sms_temp").isEmpty() ? 1 : state(u, r.str("sms_temp")));
        m.put("call_state", r.str("call_temp").isEmpty() ? 1 : state(u, r.str("call_temp")));
        m.put("third_state", r.str("third_temp").isEmpty() ? 1 : state(u, r.str("third_temp")));
        return ok("获取成功", m);
    }

    private static Http.Reply templateInfo(Http.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String tid : r.str("tid").split(",")) {
            Store.Template t = Store.template(r.session.user, tid.trim());
            if (t != null) list.add(template(t));
        }
        if (list.isEmpty()) return fail(400, "模板不存在");
        return ok("获取成功", map("template", list));
    }

    /** An edit of a template in place (title or name, signature, content); answers the new billing units. */
    private static Http.Reply tempChange(Http.Req r) {
        Store.Template t = Store.template(r.session.user, r.str("tid"));
        if (t == null) return fail(400, "模板不存在");
        String content = r.str("content");
        if (content.isEmpty()) return fail(400, "请输入模板内容");
        if (!r.str("title").isEmpty()) t.title = r.str("title");
        else if (!r.str("name").isEmpty()) t.title = r.str("name");
        if (!r.str("sid").isEmpty()) t.sid = r.str("sid");
        t.content = content;
        return ok("修改成功", map("tid", t.tid, "content", Collection.shown(t.content), "num", t.num()));
    }

    // ---- sending ----

    static String fill(String text, String code, String waybill, String ename) {
        return text.replace(TAG_NUMBER, code).replace(TAG_WAYBILL, waybill).replace(TAG_EXPRESS, ename);
    }

    static boolean isMobile(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    /**
     * Sends send_all (stock parcels or typed numbers) by SMS (send_type 1), voice call (2, with
     * is_sms=1 an SMS as well) or both (3). Checks in order: real-name (is_check_auth=1 and not
     * approved: 421), approved templates, already-notified parcels without to_send=1 (420), and the
     * quota (422). Each message is recorded and reported delivered; invalid mobiles fail and cost nothing.
     * A draft (is_draft=1, with tx_time) is kept unsent; a timed send (send_timing) passes the same
     * checks, is kept and is sent (and charged) once its time has come. draft_id or id names the
     * draft or timed send being edited: it is replaced, or dropped once sent.
     */
    private static Http.Reply sendIndex(Http.Req r) {
        Store.User u = r.session.user;
        Book b = book(u);
        dueSends(r);
        if (r.integer("is_check_auth", 0) == 1 && u.authStatus != 2) {
            return fail(421, "为更好的保护你的账号安全，请实名认证信息后使用软件。");
        }
        boolean draft = r.integer("is_draft", 0) == 1;
        long at = 0;
        if (!r.str("send_timing").isEmpty() && !draft) {
            at = parseTime(r.str("send_timing"));
            if (at <= System.currentTimeMillis()) return fail(400, "不能小于当前时间的1分钟");
        }
        JsonArray items;
        try {
            JsonElement e = JsonParser.parseString(r.str("send_all"));
            items = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return fail(400, "发送数据有误");
        }
        if (items.size() == 0) return fail(400, "没有要发送的信息");
        if (items.size() > 2000) return fail(400, "一次最多发送2000条通知");
        if (draft) return ok("保存成功", map("id", keep(r, 1, r.str("tx_time").isEmpty() ? 0 : parseTime(r.str("tx_time")))));
        int sendType = r.integer("send_type", 1);
        boolean sms = sendType == 1 || sendType == 3 || (sendType == 2 && r.integer("is_sms", 0) == 1);
        boolean call = sendType == 2 || sendType == 3;
        Store.Template smsT = sms ? Store.template(u, r.str("sms_temp")) : null;
        Store.Template callT = call ? Store.template(u, r.str("call_temp")) : null;
        if (sms && (smsT == null || smsT.isExamine != 1)) return fail(400, "短信模板不存在或未审核通过");
        if (call && (callT == null || callT.isExamine != 1)) return fail(400, "群呼模板不存在或未审核通过");

        List<JsonObject> rows = new ArrayList<>();
        int again = 0;
        for (JsonElement e : items) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            rows.add(o);
            Store.Parcel p = o.has("yid") ? Store.parcel(u, o.get("yid").getAsString()) : null;
            if (p != null && p.notice == 1) again++;
        }
        if (again > 0 && r.integer("to_send", 0) != 1 && r.integer("is_draft", 0) != 1) {
            return fail(420, "其中" + again + "条已经通知过，是否再次发送？");
        }
        int valid = 0;
        for (JsonObject o : rows) if (isMobile(str(o, "mobile"))) valid++;
        int smsNeed = sms ? valid * smsT.num() : 0;
        int callNeed = call ? valid * callT.num() : 0;
        if (smsNeed > u.smsAmount) return fail(422, "短信余额不足，剩余" + u.smsAmount + "条，需要" + smsNeed + "条，请充值");
        if (callNeed > u.callAmount) return fail(422, "群呼余额不足，剩余" + u.callAmount + "条，需要" + callNeed + "条，请充值");
        if (at > 0) return ok("定时发送设置成功", map("id", keep(r, 2, at)));
        drop(b, r);

        Batch batch = new Batch();
        batch.id = String.valueOf(b.nextId++);
        batch.time = System.currentTimeMillis();
        batch.sendType = sendType;
        batch.isThird = r.integer("is_third", 0);
        batch.noType = r.integer("no_type", 0);
        batch.noStart = r.str("no_start");
        batch.wxFirst = r.integer("wx_first", 0);
        batch.nickname = r.session.sub != null ? r.session.sub.nickname : u.profile.getOrDefault("stage_name", "");
        batch.title = smsT != null ? smsT.title : callT.title;
        batch.smsText = smsT != null ? smsT.content : "";
        batch.callText = callT != null ? callT.content : "";
        batch.smsTid = smsT != null ? smsT.tid : "";
        batch.callTid = callT != null ? callT.tid : "";
        batch.billed = smsNeed + callNeed;
        for (JsonObject o : rows) {
            Rec rec = new Rec();
            rec.rid = batch.id + "-" + (batch.recs.size() + 1);
            rec.batch = batch;
            rec.mobile = str(o, "mobile");
            rec.ticketNo = str(o, "ticket_no");
            rec.sendNo = str(o, "send_no");
            rec.isThird = batch.isThird;
            Store.Parcel p = o.has("yid") ? Store.parcel(u, o.get("yid").getAsString()) : null;
            if (p != null) {
                rec.yid = p.yid;
                rec.ytable = "stage";
                rec.eid = p.eid;
                rec.ename = p.ename;
                rec.sendNo = pickupCode(p);
                rec.ticketNo = p.waybill;
            }
            rec.smsText = fill(batch.smsText, rec.sendNo, rec.ticketNo, rec.ename);
            rec.callText = fill(batch.callText, rec.sendNo, rec.ticketNo, rec.ename);
            if (isMobile(rec.mobile)) {
                rec.sendState = 2;
                // No SMS or voice call goes out here: the filled text is only printed to standard
                // output, and the message was already marked delivered (2) just above. A real SMS
                // or voice gateway would send it to the phone and report the outcome afterwards.
                if (sms) System.out.println("[sms] " + rec.mobile + " " + rec.smsText);
                if (call) System.out.println("[call] " + rec.mobile + " " + rec.callText);
            } else {
                rec.sendState = 3;
                rec.failMessage = "手机号码有误";
            }
            if (call) {
                rec.callState = rec.sendState;
                rec.hungupReason = rec.sendState == 3 ? "空号" : "";
            }
            if (p != null) {
                p.notice = rec.sendState == 2 ? 1 : 2;
                b.noSend.remove(p.yid);
                if (rec.sendState == 2) b.notifiedCode.put(p.yid, pickupCode(p));
            }
            batch.recs.add(rec);
        }
        u.smsAmount -= smsNeed;
        u.smsConsume += smsNeed;
        u.callAmount -= callNeed;
        u.callConsume += callNeed;
        b.batches.add(0, batch);
        return ok("发送成功", map("id", batch.id));
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().trim() : "";
    }

    // ---- records ----

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(t));
    }

    /** Whether the owner replied (mode 0); the station's own answers (mode 1) do not count. */
    static boolean replied(Rec rec) {
        for (Map<String, Object> m : rec.replies) if (Integer.valueOf(0).equals(m.get("mode"))) return true;
        return false;
    }

    static int state(Rec rec) {
        return !replied(rec) ? rec.sendState : 4;
    }

    static Map<String, Object> record(Rec rec) {
        List<Map<String, Object>> content = new ArrayList<>();
        if (!rec.smsText.isEmpty()) content.add(map("mode", 0, "content", rec.smsText, "time", time(rec.batch.time), "create_time", rec.batch.time / 1000));
        content.addAll(rec.replies);
        return map("rid", rec.rid, "send_id", rec.batch.id, "mobile", rec.mobile, "nickname", rec.batch.nickname,
                "send_state", state(rec), "receive_state", replied(rec) ? 2 : rec.sendState == 2 ? 1 : 0, "send_type", rec.batch.sendType,
                "sms_send", rec.smsText.isEmpty() ? 0 : 1, "see_reply", replied(rec) ? 1 : 0,
                "is_third", String.valueOf(rec.isThird), "ticket_no", rec.ticketNo, "send_no", rec.sendNo, "eid", rec.eid,
                "yid", rec.yid, "ytable", rec.ytable, "ename", rec.ename, "create_time", rec.batch.time / 1000,
                "failMessage", rec.failMessage, "sms_temp", rec.smsText, "wx_first", String.valueOf(rec.batch.wxFirst),
                "content", content);
    }

    /**
     * The station's messages, newest first, paged (page from 1, num), filtered by send_state (1 sent,
     * 2 delivered (replied ones too), 3 failed, 4 replied), time range, send_type, is_third and one
     * of the searches; with the counts per state (send_num all) over the filter without send_state.
     */
    private static Http.Reply recordSend(Http.Req r) {
        Book b = book(r.session.user);
        int stateWanted = r.integer("send_state", 0);
        int sendType = r.integer("send_type", 0);
        List<Rec> all = new ArrayList<>();
        int total = 0, sent = 0, received = 0, failed = 0, replied = 0;
        for (Batch batch : b.batches) {
            if (!inRange(r, batch.time)) continue;
            if (sendType != 0 && batch.sendType != sendType) continue;
            if (!sideMatches(r, batch)) continue;
            for (Rec rec : batch.recs) {
                if (!matches(r, rec)) continue;
                int s = state(rec);
                total++;
                if (rec.sendState == 1) sent++;
                if (rec.sendState == 2) received++;
                if (rec.sendState == 3) failed++;
                if (s == 4) replied++;
                if (stateWanted == 0 || s == stateWanted || (stateWanted == 2 && s == 4)) all.add(rec);
            }
        }
        int page = Math.max(1, r.integer("page", 1));
        int num = Math.max(1, r.integer("num", 20));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) list.add(record(all.get(i)));
        return ok("获取成功", map("list", list, "total", all.size(), "send_num", total, "receive_num", sent,
                "received_num", received, "fail_num", failed, "reply_num", replied, "subList", new ArrayList<>()));
    }

    /** is_third 0 normal, 1 third-party; anything else (2) both. */
    static boolean sideMatches(Http.Req r, Batch batch) {
        int side = r.integer("is_third", 2);
        return side != 0 && side != 1 || side == batch.isThird;
    }

    static boolean matches(Http.Req r, Rec rec) {
        if (!r.str("mobile").isEmpty() && !rec.mobile.equals(r.str("mobile"))) return false;
        if (!r.str("ticket_no").isEmpty() && !rec.ticketNo.equalsIgnoreCase(r.str("ticket_no"))) return false;
        if (!r.str("send_no").isEmpty() && !rec.sendNo.equals(r.str("send_no"))) return false;
        if (!r.str("mobile_four").isEmpty() && !rec.mobile.endsWith(r.str("mobile_four"))) return false;
        if (!r.str("ticket_four").isEmpty() && !rec.ticketNo.toUpperCase().endsWith(r.str("ticket_four").toUpperCase())) return false;
        String key = r.str("search_key");
        return key.isEmpty() || rec.mobile.contains(key) || rec.ticketNo.contains(key) || rec.sendNo.contains(key) || rec.smsText.contains(key);
    }

    /** The station's sends (batches), newest first, paged, filtered by time and is_third. */
    private static Http.Reply sendList(Http.Req r) {
        Book b = book(r.session.user);
        List<Batch> all = new ArrayList<>();
        for (Batch batch : b.batches) {
            if (!inRange(r, batch.time)) continue;
            if (!sideMatches(r, batch)) continue;
            all.add(batch);
        }
        int page = Math.max(1, r.integer("page", 1));
        int num = Math.max(1, r.integer("num", 20));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) {
            Batch batch = all.get(i);
            int received = 0, failed = 0, replied = 0;
            for (Rec rec : batch.recs) {
                if (rec.sendState == 2) received++;
                if (rec.sendState == 3) failed++;
                if (replied(rec)) replied++;
            }
            String[] cn = {"", "短信", "群呼", "短信+群呼"};
            list.add(map("id", batch.id, "create_time", batch.time / 1000, "send_time", batch.time / 1000, "update_time", batch.time / 1000,
                    "send_type", batch.sendType, "send_type_cn", batch.sendType >= 1 && batch.sendType <= 3 ? cn[batch.sendType] : "",
                    "send_state", 2, "send_num", batch.recs.size() - failed, "receive_num", received, "received_num", received,
                    "reply_num", replied, "fail_num", failed, "mobileTotal", batch.recs.size(), "nickname", batch.nickname,
                    "no_start", batch.noStart, "sms_content", Collection.shown(batch.smsText), "call_content", Collection.shown(batch.callText),
                    "temp_title", batch.title, "succ_temp_num", String.valueOf(batch.billed)));
        }
        return ok("获取成功", map("list", list, "total", all.size()));
    }

    // ---- drafts and timed sends ----

    static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The draft or timed send the request edits (draft_id, else id), or null. */
    private static Draft edited(Book b, Http.Req r) {
        for (Draft d : b.drafts) {
            if (d.id.equals(r.str("draft_id")) || d.id.equals(r.str("id"))) return d;
        }
        return null;
    }

    private static void drop(Book b, Http.Req r) {
        Draft d = edited(b, r);
        if (d != null) b.drafts.remove(d);
    }

    /** Keeps the request as a draft (type 1) or timed send (type 2), in place of the one it edits. */
    private static String keep(Http.Req r, int type, long at) {
        Book b = book(r.session.user);
        Draft d = edited(b, r);
        long now = System.currentTimeMillis();
        if (d == null) {
            d = new Draft();
            d.id = String.valueOf(b.nextId++);
            d.created = now;
        } else {
            b.drafts.remove(d);
        }
        d.updated = now;
        d.type = type;
        d.at = at;
        d.nickname = r.session.sub != null ? r.session.sub.nickname : r.session.user.profile.getOrDefault("stage_name", "");
        d.params.clear();
        d.params.putAll(r.params);
        d.params.remove("draft_id");
        d.params.remove("id");
        b.drafts.add(0, d);
        return d.id;
    }

    /** Sends the station's timed sends whose time has come; they are charged now (or fail on the quota). */
    static void dueSends(Http.Req r) {
        Book b = book(r.session.user);
        for (Draft d : new ArrayList<>(b.drafts)) {
            if (d.type != 2 || d.at > System.currentTimeMillis()) continue;
            b.drafts.remove(d);
            Http.Req q = new Http.Req();
            q.store = r.store;
            q.session = r.session;
            q.params.putAll(d.params);
            q.params.remove("send_timing");
            q.params.put("to_send", "1");
            Http.Reply reply = sendIndex(q);
            if (reply.code != 200) System.out.println("[timing] send " + d.id + " failed: " + reply.message);
        }
    }

    private static JsonArray items(Draft d) {
        try {
            JsonElement e = JsonParser.parseString(d.params.getOrDefault("send_all", "[]"));
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** type 1 drafts, 2 timed sends; paged (num, page from 1), filtered by no_start. */
    private static Http.Reply draftList(Http.Req r) {
        dueSends(r);
        Store.User u = r.session.user;
        int type = r.integer("type", 1);
        List<Draft> all = new ArrayList<>();
        for (Draft d : book(u).drafts) {
            if (d.type != type) continue;
            if (!r.str("no_start").isEmpty() && !r.str("no_start").equals(d.params.getOrDefault("no_start", ""))) continue;
            all.add(d);
        }
        int page = Math.max(1, r.integer("page", 1));
        int num = Math.max(1, r.integer("num", 15));
        String[] cn = {"", "短信", "群呼", "短信+群呼"};
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) {
            Draft d = all.get(i);
            Store.Template smsT = Store.template(u, d.params.getOrDefault("sms_temp", ""));
            Store.Template callT = Store.template(u, d.params.getOrDefault("call_temp", ""));
            int sendType = parse(d.params.get("send_type"), 1);
            int n = items(d).size();
            list.add(map("draft_id", d.id, "send_id", d.id, "no_start", d.params.getOrDefault("no_start", ""),
                    "no_type", parse(d.params.get("no_type"), 0), "send_type", sendType,
                    "send_type_cn", sendType >= 1 && sendType <= 3 ? cn[sendType] : "",
                    "sms_temp", smsT != null ? smsT.content : "", "call_temp", callT != null ? callT.content : "",
                    "temp_title", smsT != null ? smsT.title : callT != null ? callT.title : "",
                    "temp_data", smsT != null ? Collection.shown(smsT.content) : callT != null ? Collection.shown(callT.content) : "",
                    "create_time", d.created / 1000, "update_time", d.updated / 1000, "tx_timing", d.at / 1000,
                    "mobileTotal", n, "nickname", d.nickname, "is_third", parse(d.params.get("is_third"), 0),
                    "wx_first", parse(d.params.get("wx_first"), 0), "send_num", n));
        }
        return ok("获取成功", map("list", list, "total", all.size(), "subList", new ArrayList<>()));
    }

    private static int parse(String v, int def) {
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> temp(Store.Template t) {
        return t == null ? null : map("title", t.title, "content", Collection.shown(t.content), "signtag", t.signtag, "num", t.num());
    }

    /** One draft or timed send (draft_id) with its numbers, to reopen it in the editor. */
    private static Http.Reply draftInfo(Http.Req r) {
        dueSends(r);
        Store.User u = r.session.user;
        Draft d = null;
        for (Draft x : book(u).drafts) if (x.id.equals(r.str("draft_id"))) d = x;
        if (d == null) return fail(400, "草稿不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        int i = 0;
        for (JsonElement e : items(d)) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            String listid = str(o, "listid");
            list.add(map("listid", listid.isEmpty() ? String.valueOf(++i) : listid, "mobile", str(o, "mobile"),
                    "send_no", str(o, "send_no"), "ticket_no", str(o, "ticket_no"), "create_time", d.created / 1000,
                    "send_type", parse(d.params.get("send_type"), 1)));
        }
        String sms = d.params.getOrDefault("sms_temp", ""), call = d.params.getOrDefault("call_temp", "");
        Map<String, Object> info = map("list", list, "send_type", parse(d.params.get("send_type"), 1),
                "no_type", parse(d.params.get("no_type"), 0), "no_start", d.params.getOrDefault("no_start", ""),
                "sms_id", sms, "sms_temp", temp(Store.template(u, sms)), "call_id", call, "call_temp", temp(Store.template(u, call)),
                "is_sms", parse(d.params.get("is_sms"), 0), "draft_id", d.id, "send_id", d.id, "tx_timing", d.at / 1000);
        return ok("获取成功", map("info", info));
    }

    /** id: the draft or timed send to delete (nothing was charged for it). */
    private static Http.Reply draftDel(Http.Req r) {
        Book b = book(r.session.user);
        for (Draft d : b.drafts) {
            if (d.id.equals(r.str("id"))) {
                b.drafts.remove(d);
                return ok("删除成功", "");
            }
        }
        return fail(400, "草稿不存在");
    }

    // ---- one batch, replies and resend ----

    private static Batch batch(Book b, String id) {
        for (Batch batch : b.batches) if (batch.id.equals(id)) return batch;
        return null;
    }

    /** The newest message the parcel's owner was sent by voice call (call) or SMS, or null. */
    static Rec lastRec(Store.User u, String yid, boolean call) {
        for (Batch batch : book(u).batches) {
            for (Rec rec : batch.recs) if (rec.yid.equals(yid) && (call ? rec.callState != 0 : !rec.smsText.isEmpty())) return rec;
        }
        return null;
    }

    private static Rec rec(Book b, String rid) {
        for (Batch batch : b.batches) for (Rec rec : batch.recs) if (rec.rid.equals(rid)) return rec;
        return null;
    }

    /**
     * The numbers of one batch (its id comes under the empty key, as the app sends it), paged,
     * filtered by send_state and one of mobile / ticket_no / send_no; with the batch's counts.
     */
    private static Http.Reply batchPhones(Http.Req r) {
        Batch batch = batch(book(r.session.user), r.str(""));
        if (batch == null) return fail(400, "发送记录不存在");
        int stateWanted = r.integer("send_state", 0);
        List<Rec> all = new ArrayList<>();
        int sent = 0, received = 0, failed = 0, replied = 0;
        for (Rec rec : batch.recs) {
            if (!matches(r, rec)) continue;
            int s = state(rec);
            if (rec.sendState == 1) sent++;
            if (rec.sendState == 2) received++;
            if (rec.sendState == 3) failed++;
            if (s == 4) replied++;
            if (stateWanted == 0 || s == stateWanted || (stateWanted == 2 && s == 4)) all.add(rec);
        }
        int page = Math.max(1, r.integer("page", 1));
        int num = Math.max(1, r.integer("num", 10));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) list.add(record(all.get(i)));
        return ok("获取成功", map("list", list, "total", all.size(), "send_num", batch.recs.size(), "receive_num", sent,
                "received_num", received, "fail_num", failed, "reply_num", replied, "subList", new ArrayList<>()));
    }

    /**
     * One send to resend (id), with its templates and its messages; send_state (the records'
     * status tab, 0 all) keeps only the messages in that state.
     */
    private static Http.Reply allInfo(Http.Req r) {
        Store.User u = r.session.user;
        Batch batch = batch(book(u), r.str("id"));
        if (batch == null) return fail(400, "发送记录不存在");
        int stateWanted = r.integer("send_state", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Rec rec : batch.recs) {
            int s = state(rec);
            if (stateWanted != 0 && s != stateWanted && !(stateWanted == 2 && s == 4)) continue;
            list.add(map("listid", rec.rid, "mobile", rec.mobile, "send_no", rec.sendNo, "ticket_no", rec.ticketNo,
                    "yid", rec.yid, "ytable", rec.ytable, "eid", rec.eid, "ename", rec.ename,
                    "is_third", String.valueOf(rec.isThird), "is_pdd", "0", "stype", "0", "repeat", 0, "merge", 0,
                    "third_address", "", "third_tell", "", "third_time", "", "create_time", rec.batch.time / 1000));
        }
        Map<String, Object> info = map("no_type", batch.noType, "no_start", batch.noStart, "is_third", batch.isThird,
                "send_type", batch.sendType, "sms_id", batch.smsTid, "sms_temp", temp(Store.template(u, batch.smsTid)),
                "call_id", batch.callTid, "call_temp", temp(Store.template(u, batch.callTid)), "wx_first", batch.wxFirst,
                "list", list);
        return ok("获取成功", map("info", info));
    }

    /**
     * The conversation of one message (its rid under the empty key), newest first, paged (num per
     * page): the SMS the station sent and the replies either way, one entry per group.
     */
    private static Http.Reply replyList(Http.Req r) {
        Rec rec = rec(book(r.session.user), r.str(""));
        if (rec == null) return fail(400, "发送记录不存在");
        List<Map<String, Object>> all = new ArrayList<>();
        if (!rec.smsText.isEmpty()) all.add(map("mode", 1, "content", rec.smsText, "time", time(rec.batch.time), "create_time", rec.batch.time / 1000));
        all.addAll(rec.replies);
        java.util.Collections.reverse(all);
        int page = Math.max(1, r.integer("page", 1));
        int num = Math.max(1, r.integer("num", 5));
        List<List<Map<String, Object>>> content = new ArrayList<>();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) {
            List<Map<String, Object>> group = new ArrayList<>();
            group.add(all.get(i));
            content.add(group);
        }
        return ok("获取成功", map("total", all.size(), "content", content));
    }

    /** The station answers one message (rid under the empty key) by SMS: recorded, sent, and charged as one SMS per 70 characters. */
    private static Http.Reply reply(Http.Req r) {
        Store.User u = r.session.user;
        Rec rec = rec(book(u), r.str(""));
        if (rec == null) return fail(400, "发送记录不存在");
        String content = r.str("content").trim();
        if (content.isEmpty()) return fail(400, "请输入回复内容");
        int need = (content.length() + 69) / 70;
        if (need > u.smsAmount) return fail(422, "短信余额不足，剩余" + u.smsAmount + "条，请充值");
        u.smsAmount -= need;
        u.smsConsume += need;
        long now = System.currentTimeMillis();
        rec.replies.add(map("mode", 1, "content", content, "time", time(now), "create_time", now / 1000));
        // As in sendIndex, the station's answer is only printed to standard output and never
        // reaches the owner's phone, though the SMS quota has already been charged for it.
        System.out.println("[sms] " + rec.mobile + " " + content);
        return ok("回复成功", "");
    }

    /**
     * The SMS gateway hands over an owner's reply (mobile, content): it joins the newest message
     * any station sent to that number.
     */
    private static Http.Reply ownerReply(Http.Req r) {
        Rec newest = null;
        for (Book b : BOOKS.values()) {
            for (Batch batch : b.batches) {
                for (Rec rec : batch.recs) {
                    if (rec.mobile.equals(r.str("mobile")) && rec.sendState == 2 && (newest == null || batch.time > newest.batch.time)) newest = rec;
                }
            }
        }
        if (newest == null || r.str("content").trim().isEmpty()) return fail(400, "没有可回复的短信");
        long now = System.currentTimeMillis();
        newest.replies.add(map("mode", 0, "content", r.str("content").trim(), "time", time(now), "create_time", now / 1000));
        return ok("已收到", "");
    }
}
