// Stand-in for the app's backend (which cannot be had here): packages, orders and payment creation.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/**
 * picture/package, order/buyPicture and pay/create. An order is paid only from the station's
 * wallet here (is_use_balance 1 with enough balance); otherwise pay/create hands back the
 * payment parameters for the Alipay or WeChat app, whose answer never reaches this server.
 */
final class Money {
    /** Photo quota packages: id, name, photos, price in cents. */
    private static final Object[][] PICTURE_PACKAGES = {{"1", "1000张", 1000, 1000L}, {"2", "5000张", 5000, 4500L}};
    /** Wallet recharge packages (order/listMoneyRecharge): id, name, paid and given in cents, deleted. */
    private static final Object[][] WALLET_PACKAGES = {{"1", "充100元", 10000L, 1000L, 0}, {"2", "充200元", 20000L, 3000L, 0},
            {"3", "充50元", 5000L, 0L, 1}};
    /** SMS/group-call packages (payList of open/getPayList and open/config): rid, name, messages, full price in cents, discount. */
    private static final Object[][] SMS_PACKAGES = {{"1", "短信1000条", 1000, 5000L, "0.8"}, {"2", "短信5000条", 5000, 20000L, "0.9"}};

    private Money() {
    }

    static void register(Http.Routes routes) {
        routes.user("picture/package", Money::picturePackages);
        routes.user("order/buyPicture", Money::buyPicture);
        routes.user("pay/create", Money::payCreate);
        routes.user("picture/stat", Money::pictureStat);
        routes.user("order/listMoneyRecharge", Money::walletPackages);
        routes.user("order/buyMoneyRecharge", Money::buyWalletPackage);
        routes.user("open/getPayList", Money::payList);
        routes.user("order/buySms", Money::buySms);
        routes.user("order/buyMoney", Money::buyMoney);
        routes.user("order/list", Money::orderList);
    }

    /** -> {list:[{id, name, num_format, price, unit_price_desc}], picture_num}. */
    private static Http.Reply picturePackages(Http.Req r) {
        List<Object> list = new ArrayList<>();
        for (Object[] p : PICTURE_PACKAGES) {
            long cents = (long) p[3];
            list.add(map("id", p[0], "name", p[1], "num_format", p[2] + "张", "price", yuan(cents),
                    "unit_price_desc", yuan(cents / (int) p[2] == 0 ? 1 : cents / (int) p[2]) + "元/张"));
        }
        return ok("获取成功", map("list", list, "picture_num", r.session.user.pictureNum));
    }

    /** picture_id -> {orderid}. */
    private static Http.Reply buyPicture(Http.Req r) {
        for (Object[] p : PICTURE_PACKAGES) {
            if (p[0].equals(r.str("picture_id"))) {
                Store.Order o = r.store.addOrder(r.session.user, "picture", (String) p[0], (long) p[3]);
                return ok("下单成功", map("orderid", o.orderid));
            }
        }
        return fail(400, "套餐不存在");
    }

    /**
     * orderid, type (1 Alipay, 2 WeChat), is_use_balance -> "" when paid from the wallet (main account only), else
     * {account:{result}}: the Alipay order string, or the WeChat parameters as key=value pairs.
     */
    private static Http.Reply payCreate(Http.Req r) {
        Store.Order o = r.store.orders.get(r.str("orderid"));
        if (o == null || o.user != r.session.user) return fail(400, "订单不存在");
        if (o.paid) return fail(400, "订单已支付");
        // the wallet pays only for the station's own (main) account, never for a staff account
        if ("1".equals(r.str("is_use_balance")) && r.session.sub == null && o.user.walletCents >= o.cents) {
            Mine.flow(o.user, -o.cents, "2", "订单" + o.orderid, 0, 0);
            deliver(r.store, o);
            return ok("支付成功", null);
        }
        int type = r.integer("type", 0);
        String result;
        if (type == 1) {
            // This order string carries only the trade number, amount and subject. A real Alipay
            // app order string also holds app_id, method, biz_content and a sign made with the
            // merchant's private key.
            result = "out_trade_no=" + o.orderid + "&total_amount=" + yuan(o.cents) + "&subject=" + o.kind;
        } else if (type == 2) {
            // The sign here is a hashCode of the order id and cents, and the nonce is a hashCode
            // of the order id. WeChat Pay signs the sorted parameters with the merchant key (MD5
            // or HMAC-SHA256), and its prepay_id comes from WeChat's unified order, not from the
            // order id.
            result = "appid=wx_station&mch_id=station&prepay_id=" + o.orderid + "&nonce_str=" + o.orderid.hashCode()
                    + "&timestamp=" + System.currentTimeMillis() / 1000 + "&sign=" + Integer.toHexString((o.orderid + o.cents).hashCode());
        } else {
            return fail(400, "请选择支付方式");
        }
        o.payType = type;
        return ok("获取成功", map("account", map("result", result)));
    }

    /** What a paid order gives: photos, SMS messages, or the paid (and given) money in a wallet. */
    static void deliver(Store store, Store.Order o) {
        o.paid = true;
        if ("picture".equals(o.kind)) {
            for (Object[] p : PICTURE_PACKAGES) if (p[0].equals(o.itemId)) o.user.pictureNum += (int) p[2];
        } else if ("sms".equals(o.kind)) {
            for (Object[] p : SMS_PACKAGES) if (p[0].equals(o.itemId)) o.user.smsAmount += (int) p[2] * o.quantity;
        } else if ("moneyRecharge".equals(o.kind)) {
            for (Object[] p : WALLET_PACKAGES) if (p[0].equals(o.itemId)) Mine.flow(o.user, (long) p[2] + (long) p[3], "1", "钱包充值", 0, 0);
        } else if ("money".equals(o.kind)) {
            Store.User to = store.user(o.itemId);
            Mine.flow(to == null ? o.user : to, o.cents, "1", "钱包充值", 0, 0);
        } else if ("vip".equals(o.kind)) {
            PostTab.deliverVip(store, o);
        }
    }

    /** -> {list:[{id, name, desc, pay_amount, gift_amount, unit_price_desc, special_type, special_value, is_delete}]}. */
    private static Http.Reply walletPackages(Http.Req r) {
        List<Object> list = new ArrayList<>();
        for (Object[] p : WALLET_PACKAGES) {
            long gift = (long) p[3];
            list.add(map("id", p[0], "name", p[1], "desc", gift > 0 ? "赠送" + yuan(gift) + "元" : "", "pay_amount", yuan((long) p[2]),
                    "gift_amount", yuan(gift), "unit_price_desc", "", "special_type", "0", "special_value", "", "is_delete", String.valueOf(p[4])));
        }
        return ok("获取成功", map("list", list));
    }

    /** id -> {orderid}; a deleted or unknown package is refused. */
    private static Http.Reply buyWalletPackage(Http.Req r) {
        for (Object[] p : WALLET_PACKAGES) {
            if (p[0].equals(r.str("id")) && (int) p[4] == 0) {
                return ok("下单成功", map("orderid", r.store.addOrder(r.session.user, "moneyRecharge", (String) p[0], (long) p[2]).orderid));
            }
        }
        return fail(400, "套餐不存在");
    }

    /** -> {config:{payList, walletList}}. */
    private static Http.Reply payList(Http.Req r) {
        return ok("获取成功", map("config", map("payList", smsPayList(), "walletList", r.store.config.get("walletList"))));
    }

    /** The payList rows of open/getPayList and open/config: [{type, status, discount, product_id, name, money, price (messages), iap_money, rid}]. */
    static List<Object> smsPayList() {
        List<Object> list = new ArrayList<>();
        for (Object[] p : SMS_PACKAGES) {
            list.add(map("type", "1", "status", "1", "discount", p[4], "product_id", "sms_" + p[2], "name", p[1],
                    "money", yuan((long) p[3]), "price", String.valueOf(p[2]), "iap_money", "", "rid", p[0]));
        }
        return list;
    }

    /** rid, type (1 SMS), num -> {orderid} for num packages at the discounted price. */
    private static Http.Reply buySms(Http.Req r) {
        int num = r.integer("num", 0);
        if (num < 1) return fail(400, "购买数量错误");
        for (Object[] p : SMS_PACKAGES) {
            if (p[0].equals(r.str("rid"))) {
                long cents = new BigDecimal((long) p[3]).multiply(new BigDecimal((String) p[4])).longValue() * num;
                Store.Order o = r.store.addOrder(r.session.user, "sms", (String) p[0], cents);
                o.quantity = num;
                return ok("下单成功", map("orderid", o.orderid));
            }
        }
        return fail(400, "套餐不存在");
    }

    /** money (yuan, at most 2 decimals), mobile (another station's account, or none for the own wallet) -> {orderid}. */
    private static Http.Reply buyMoney(Http.Req r) {
        BigDecimal money;
        try {
            money = new BigDecimal(r.str("money") == null ? "" : r.str("money").trim());
        } catch (NumberFormatException e) {
            return fail(400, "充值金额错误");
        }
        if (money.signum() <= 0 || money.scale() > 2) return fail(400, "充值金额错误");
        String mobile = r.str("mobile") == null ? "" : r.str("mobile");
        if (!mobile.isEmpty() && r.store.user(mobile) == null) return fail(400, "充值账号不存在");
        String to = mobile.isEmpty() ? r.session.user.mobile : mobile;
        return ok("下单成功", map("orderid", r.store.addOrder(r.session.user, "money", to, money.movePointRight(2).longValue()).orderid));
    }

    /**
     * page, num -> {list:[{orderid, orderno, name, product, num, price, unit_price, pay_type, status (0 unpaid,
     * 1 paid), sstatus, create_time, ...}], total}: the station's orders, newest first.
     */
    private static Http.Reply orderList(Http.Req r) {
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : r.store.orders.values()) if (o.user == r.session.user) mine.add(0, o);
        int num = Math.max(1, r.integer("num", 10));
        int from = Math.max(0, r.integer("page", 1) - 1) * num;
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
        List<Object> list = new ArrayList<>();
        for (Store.Order o : mine.subList(Math.min(from, mine.size()), Math.min(from + num, mine.size()))) {
            list.add(map("orderid", o.orderid, "orderno", o.orderid, "name", name(r.store, o), "product", product(o),
                    "num", String.valueOf(o.quantity), "pay_num", String.valueOf(o.quantity), "price", yuan(o.cents),
                    "unit_price", yuan(o.cents / o.quantity), "pay_type", String.valueOf(o.payType == 0 ? 1 : o.payType),
                    "pid", o.itemId, "buy_uid", o.user.uid, "type", o.kind, "status", o.paid ? "1" : "0",
                    "sstatus", o.paid ? "已支付" : "去支付", "create_time", time.format(new java.util.Date(o.createTime))));
        }
        return ok("获取成功", map("list", list, "total", String.valueOf(mine.size())));
    }

    private static String product(Store.Order o) {
        switch (o.kind) {
            case "picture": return "云存储";
            case "sms": return "短信/群呼";
            case "vip": return "扫描拨号会员";
            default: return "钱包充值";
        }
    }

    private static String name(Store store, Store.Order o) {
        Object[][] table = "picture".equals(o.kind) ? PICTURE_PACKAGES : "sms".equals(o.kind) ? SMS_PACKAGES
                : "moneyRecharge".equals(o.kind) ? WALLET_PACKAGES : new Object[0][];
        for (Object[] p : table) if (p[0].equals(o.itemId)) return (String) p[1];
        java.util.Map<String, Object> vip = "vip".equals(o.kind) ? PostTab.vipPackage(store, o.itemId) : null;
        if (vip != null) return (String) vip.get("name");
        return "充值" + yuan(o.cents) + "元";
    }

    private static String yuan(long cents) {
        return new BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
    }

    /**
     * start_date, end_date ("yyyy-MM-dd", both inclusive) -> {list:[{date, charge_num, refund_num}]}:
     * one row per day with photos, newest first; each parcel taken in with a photo is one charge.
     * The stand-in keeps no refunded photos, so refund_num is 0.
     */
    private static Http.Reply pictureStat(Http.Req r) {
        String start = r.str("start_date") == null ? "" : r.str("start_date");
        String end = r.str("end_date") == null ? "" : r.str("end_date");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
        java.util.TreeMap<String, Integer> charges = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (Store.Parcel p : r.session.user.parcels) {
            if (p.photoUrl.isEmpty()) continue;
            String d = day.format(p.inTime);
            if (d.compareTo(start) >= 0 && d.compareTo(end) <= 0) charges.merge(d, 1, Integer::sum);
        }
        List<Object> list = new ArrayList<>();
        for (java.util.Map.Entry<String, Integer> e : charges.entrySet()) {
            list.add(map("date", e.getKey(), "charge_num", e.getValue(), "refund_num", 0));
        }
        return ok("获取成功", map("list", list));
    }
}
