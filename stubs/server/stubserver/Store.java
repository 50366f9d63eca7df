// Stand-in for the app's backend (which cannot be had here): everything it keeps, in memory.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users (stations) by mobile, their sub-accounts, sessions, SMS codes sent, and the server's own
 * configuration. Callers hold the Store's lock (the dispatcher runs each request under it).
 */
public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();
    static final long CODE_TTL_MS = 10 * 60 * 1000;

    /** A station account (the parent account), keyed by its mobile. */
    public static final class User {
        public final String uid;
        public final String mobile;
        /** Null until set (an account made by an SMS login has none). */
        public String password;
        public String avatar = "";
        /** stage_name, name, tell, city_address, address, province/city/district/town and codes, longitude, latitude. */
        public final Map<String, String> profile = new LinkedHashMap<>();
        /** The *_switch station settings, "0" or "1". */
        public final Map<String, String> switches = new LinkedHashMap<>();
        /** account_switch, system_switch, activity_switch, examine_switch, reply_switch. */
        public final Map<String, Integer> notice = new LinkedHashMap<>();
        public String idName = "", idNum = "";
        public String inviteCode;
        /** The station's member level as the app's level icons name it, "" for none (bdq_level). */
        public String bdqLevel = "";
        public int isReceive;
        public int pictureNum;
        public int smsAmount, smsConsume, callAmount, callConsume, score;
        /** Wallet balance in cents. */
        public long walletCents;
        public int lastNoType = 1;
        /** Push token reported by user/setToken. */
        public String umtoken = "";
        public final Map<String, SubAccount> subs = new LinkedHashMap<>();
        public final Map<String, Customer> customers = new LinkedHashMap<>();
        /** Mobiles this station has notified, with the revision they were added at. */
        public final Map<String, Long> notifiedMobiles = new LinkedHashMap<>();
        public final List<Message> messages = new ArrayList<>();
        /** Parcels put into stock at this station, in the order they came in. */
        public final List<Parcel> parcels = new ArrayList<>();

        User(String uid, String mobile) {
            this.uid = uid;
            this.mobile = mobile;
            this.inviteCode = "I" + uid;
            for (String k : new String[]{"newold_switch", "voice_switch", "pull_switch", "cuohao_switch",
                    "photoPull_switch", "hideNotify_switch", "mobileTip_switch", "dateRememberOneMonth_switch",
                    "inStageAutoPhoto_switch", "outStageSimilarMobile_switch"}) {
                switches.put(k, "0");
            }
            for (String k : new String[]{"account_switch", "system_switch", "activity_switch", "examine_switch",
                    "reply_switch"}) {
                notice.put(k, 1);
            }
        }

        /** The daily sign reminder time "HH:mm:00" (signfor/addTime), "" when none is set. */
        public String signRemindTime = "";
        /** Days signed in for points ("yyyy-MM-dd"), and the welfare tasks completed (task ids). */
        public final List<String> signDays = new ArrayList<>();
        public final List<String> tasksDone = new ArrayList<>();

        /** A profile without a station name is incomplete: the app then asks for it (auth/smsimprove). */
        public boolean profileComplete() {
            return !profile.getOrDefault("stage_name", "").isEmpty();
        }

        /** Real-name verification: 0 none, 1 under review, 2 approved, 3 refused. Sends that ask is_check_auth need 2. */
        public int authStatus;
        /** The station's message templates (SMS, voice call, third-party SMS). */
        public final List<Template> templates = new ArrayList<>();
        /** Interception rules sent to the app by open/intercept. */
        public final List<Intercept> intercepts = new ArrayList<>();
        /** Scan-to-call VIP: paid until scanVipEnd (ms) or for ever; free uses taken on scanFreeDay (start of that day, ms). */
        public long scanVipEnd;
        public boolean scanVipForever;
        public int scanFreeUsed;
        public long scanFreeDay;
        /** Customers' pickup requests (bdq): mobile -> time asked (ms), set from the customer's app. */
        public final Map<String, Long> pickupRequests = new LinkedHashMap<>();
        /** Customer groups, gid -> title (customer/fbyIndex); Customers adds the system groups. */
        public final Map<String, String> customerGroups = new LinkedHashMap<>();
        /** When the account was made (ms): the new-user welfare counts its days from it. */
        public final long createdAt = System.currentTimeMillis();
    }

    /** A staff account of a station; logs in as "username@stationMobile". */
    public static final class SubAccount {
        public final String uid;
        public final String username;
        public String nickname;
        public String password;
        public String stageSharing = "0", tempSharing = "0", sendSharing = "0";

        SubAccount(String uid, String username, String nickname, String password) {
            this.uid = uid;
            this.username = username;
            this.nickname = nickname;
            this.password = password;
        }
    }

    /** A customer of a station; status 0 means deleted (kept so delta syncs can report it). */
    public static final class Customer {
        public String cid, nickName = "", remark = "", mobile = "", gid = "", groupName = "";
        public int blacklistAuth, status = 1;
        public long rev;
    }

    public static final class Message {
        public int type;
        public String content;
        public long time;
        public boolean read;
        /** The heading shown in the system-message list. */
        public String title = "";
    }

    /** A parcel put into stock; outTime 0 means it is still in stock. Times in ms. */
    public static final class Parcel {
        /** The server's id of the stock entry (the app's yid). */
        public String yid = "";
        public String waybill = "", mobile = "";
        /** Express company id and name. */
        public String eid = "", ename = "";
        /** Shelf (strack) and the number on it (strano): the pickup code is strack-strano. */
        public String strack = "", strano = "";
        public int noType, mtype;
        public String photoUrl = "", remark = "", label = "";
        public long inTime, outTime;
        /** Why it left other than by pickup (a return reason), "" otherwise. */
        public String outReason = "";
        /** Notification to the owner: 0 not sent, 1 sent, 2 sending failed. */
        public int notice;
        /** Upload of the stock record to the express company: 0 uploading, 1 done, 2 failed, 3 cannot be uploaded. */
        public int pushStatus;
        public String pushReason = "";
        /** Signing for a parcel taken out: 0 not signed, 1 signed, 2 signing failed. */
        public int signStatus;
        /** Taken out as a return (not a pickup); marked a problem parcel; the clerk's sub-account uid. */
        public boolean returned, problem;
        public String zid = "";
        /** 1 when it came in as a third-party (platform) parcel, as the scan-in said (is_third). */
        public int isThird;
    }

    /** A logged-in session: the station, and the staff account when a sub-account logged in. */
    public static final class Session {
        public final String token;
        public final User user;
        public final SubAccount sub;

        Session(String token, User user, SubAccount sub) {
            this.token = token;
            this.user = user;
            this.sub = sub;
        }
    }

    private static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, String> lastCodes = new LinkedHashMap<>();
    private int nextUid = 10000;
    private int nextYid = 500000;
    private long rev = System.currentTimeMillis() / 1000;

    /** Server configuration answered by open/version and open/config. */
    public int configVersion = 1;
    public final Map<String, Object> config = Defaults.appConfig();
    /** open/banner lists: indexActivity, index, find, userCenterBottom. */
    public final Map<String, Object> banners = Defaults.banners();
    /** open/stageversion and open/stageConfig. */
    public int stageVersion = 1;
    public final Map<String, Object> stageConfig = Defaults.stageConfig();
    /** The newest published app build for open/checkupdate; versionCode 0 means none. */
    public int releaseVersionCode;
    public String releaseVersionName = "", releaseFeatures = "", releaseUrl = "";
    public int releaseMandatory;

    public User user(String mobile) {
        return users.get(mobile);
    }

    public User createUser(String mobile) {
        User u = new User(String.valueOf(++nextUid), mobile);
        users.put(mobile, u);
        // the operator's third-party templates, approved, for every station
        for (String[] x : Collection.THIRD_TEMPLATES) addTemplate(u, 3, x[0], x[1]).isExamine = Collection.APPROVED;
        return u;
    }

    /** A new parcel in stock at the station, with its yid. */
    public Parcel addParcel(User station, String waybill, String mobile) {
        Parcel p = new Parcel();
        p.yid = String.valueOf(++nextYid);
        p.waybill = waybill;
        p.mobile = mobile;
        p.inTime = System.currentTimeMillis();
        station.parcels.add(p);
        return p;
    }

    /** The station's parcel with this yid, or null. */
    public static Parcel parcel(User station, String yid) {
        for (Parcel p : station.parcels) if (p.yid.equals(yid)) return p;
        return null;
    }

    public SubAccount addSubAccount(User station, String username, String nickname, String password) {
        SubAccount s = new SubAccount(String.valueOf(++nextUid), username, nickname, password);
        station.subs.put(username, s);
        return s;
    }

    /** A new session for the account; an earlier session of the same account ends ("他人登录"). */
    public Session login(User user, SubAccount sub) {
        sessions.values().removeIf(s -> s.user == user && s.sub == sub);
        String token = hex(16);
        Session s = new Session(token, user, sub);
        sessions.put(token, s);
        return s;
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Makes a 6-digit code for mobile and purpose ("login", "forgot"), prints it as the SMS. */
    public String sendCode(String mobile, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(purpose + ":" + mobile, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        lastCodes.put(mobile, code);
        System.out.println("[sms] " + mobile + " code " + code + " (" + purpose + ")");
        System.out.flush();
        return code;
    }

    /** True when code is the live code for mobile and purpose; a matching code is used up. */
    public boolean useCode(String mobile, String purpose, String code) {
        Code c = codes.get(purpose + ":" + mobile);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code)) return false;
        codes.remove(purpose + ":" + mobile);
        return true;
    }

    /** The last code texted to mobile, or null. */
    public String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** A strictly increasing sync stamp (seconds-like, so it survives restarts) for delta syncs. */
    public long nextRev() {
        rev = Math.max(rev + 1, System.currentTimeMillis() / 1000);
        return rev;
    }

    public long currentRev() {
        return rev;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The hours between which manual signing is refused (exclusive), signfor ban {start, end}; 0/0 none. */
    public int signBanStart, signBanEnd;
    /**
     * A message template: type 1 SMS, 2 voice call, 3 third-party SMS (the operator's); isExamine 1
     * approved, 2 under review, 0 refused; zid the account that made it, reorder 1 when pinned, times in s.
     */
    public static final class Template {
        public String tid = "", sid = "", signtag = "", title = "", content = "", reason = "", zid = "";
        public int type = 1, isExamine = Collection.REVIEWING, isDeft, reorder;
        public long createTime, lastTime;

        /** Billing units per message: 70 characters (signature included) in one, else 67 each. */
        public int num() {
            int len = content.length() + signtag.length() + 2;
            return len <= 70 ? 1 : (len + 66) / 67;
        }
    }

    private int nextTid = 3000;

    /** A new template of the station, under review until isExamine is set. */
    public Template addTemplate(User station, int type, String title, String content) {
        Template t = new Template();
        t.tid = String.valueOf(++nextTid);
        t.type = type;
        t.title = title;
        t.content = content;
        station.templates.add(t);
        return t;
    }

    /** The station's template with this tid, or null. */
    public static Template template(User station, String tid) {
        for (Template t : station.templates) if (t.tid.equals(tid)) return t;
        return null;
    }

    /** An order to pay (order/buy*): what it buys, its price in cents, and whether it was paid. */
    public static final class Order {
        public String orderid = "", kind = "", itemId = "";
        public final User user;
        public long cents;
        public int quantity = 1;
        public boolean paid;

        Order(User user) {
            this.user = user;
        }

        /** The way pay/create last asked to pay it (1 Alipay, 2 WeChat), 0 before; when it was made. */
        public int payType;
        public final long createTime = System.currentTimeMillis();
    }

    public final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextOrder = 800000;

    /** A new unpaid order of the station. */
    public Order addOrder(User station, String kind, String itemId, long cents) {
        Order o = new Order(station);
        o.orderid = "P" + (++nextOrder);
        o.kind = kind;
        o.itemId = itemId;
        o.cents = cents;
        orders.put(o.orderid, o);
        return o;
    }

    /** An interception rule: type 1 every parcel of company eid, 2 one waybill, 3 waybills starting with ticketNo. */
    public static final class Intercept {
        public String eid = "", ticketNo = "", title = "";
        public int type;
    }

    /** Scan-to-call VIP packages on sale (vip/scanInfo vip_list): id, level, name, title, desc, price, duration_time (s), status. */
    public final List<Map<String, Object>> scanVipPackages = PostTab.vipPackages();
    /** The FAQ (relevant/problem): groups {groupName, subLists:[{title, content}]}. */
    public final List<Map<String, Object>> problems = PostTab.problems();
    /** Customer service contacts (open/customService): {title, tel, wx, qq}. */
    public final List<Map<String, Object>> customService = PostTab.customService();


    /** What the payment service would confirm: the order is paid and what it buys is given. */
    public void pay(Order o) {
        Money.deliver(this, o);
    }
}
