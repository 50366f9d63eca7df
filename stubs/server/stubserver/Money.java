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

    private Money() {
    }

    static void register(Http.Routes routes) {
        routes.user("picture/package", Money::picturePackages);
        routes.user("order/buyPicture", Money::buyPicture);
        routes.user("pay/create", Money::payCreate);
        routes.user("picture/stat", Money::pictureStat);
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
     * orderid, type (1 Alipay, 2 WeChat), is_use_balance -> "" when paid from the wallet, else
     * {account:{result}}: the Alipay order string, or the WeChat parameters as key=value pairs.
     */
    private static Http.Reply payCreate(Http.Req r) {
        Store.Order o = r.store.orders.get(r.str("orderid"));
        if (o == null && r.store.vipOrders.containsKey(r.str("orderid"))) return PostTab.payCreate(r);
        if (o == null || o.user != r.session.user) return fail(400, "订单不存在");
        if (o.paid) return fail(400, "订单已支付");
        if ("1".equals(r.str("is_use_balance")) && o.user.walletCents >= o.cents) {
            o.user.walletCents -= o.cents;
            deliver(o);
            return ok("支付成功", null);
        }
        int type = r.integer("type", 0);
        String result;
        if (type == 1) {
            result = "out_trade_no=" + o.orderid + "&total_amount=" + yuan(o.cents) + "&subject=" + o.kind;
        } else if (type == 2) {
            result = "appid=wx_station&mch_id=station&prepay_id=" + o.orderid + "&nonce_str=" + o.orderid.hashCode()
                    + "&timestamp=" + System.currentTimeMillis() / 1000 + "&sign=" + Integer.toHexString((o.orderid + o.cents).hashCode());
        } else {
            return fail(400, "请选择支付方式");
        }
        return ok("获取成功", map("account", map("result", result)));
    }

    /** What a paid order gives the station. */
    static void deliver(Store.Order o) {
        o.paid = true;
        if ("picture".equals(o.kind)) {
            for (Object[] p : PICTURE_PACKAGES) if (p[0].equals(o.itemId)) o.user.pictureNum += (int) p[2];
        }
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
