// Stand-in for the app's backend (which cannot be had here): the server's own starting configuration.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The configuration the server starts with (what its operator would have set): the app config
 * sections, banner lists and the express-company rules. The Store holds these maps and may change
 * them; nothing here depends on a user.
 */
final class Defaults {
    private Defaults() {
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The "config" object of open/config (bean HttpConfigResult.ConfigResult). */
    static Map<String, Object> appConfig() {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("appInfo", map("web_title", "", "web_company", "", "web_phone", "", "web_email", "",
                "web_qq", "", "web_icp", "", "web_contact", "", "company_address", "", "app_slogan", "",
                // webUrl: the web console, on the backend's own host (which this server stands in for)
                "activity_id", "", "ms_name", "", "third_money", "0", "webUrl", "https://station.example/", "ios_pay_show", 0,
                // the new-user gift of receive/package
                "novice_sms", 20, "novice_call", 0,
                // sing_num: the points of a day's sign-in (score/sign)
                "address_coordinate", "", "address_point", "", "sing_num", Welfare.SIGN_SCORE));
        c.put("wechat", map("wechat_img", "", "wx_first_money", "0", "wechat", ""));
        c.put("groupSend", map("call_length", 60, "call_second_length", 60, "call_temp_tip", "",
                "express_keyword", "", "express_number_length", 0, "number_keyword", "", "number_length", 0,
                "sms_first_length", 70, "sms_second_length", 134, "sms_temp_tip", "", "temp_add_tip", "",
                "timing_lower_limit", 0, "timing_upper_limit", 0, "tracking_number_length", 0,
                "waybill_keyword", ""));
        c.put("banner", map("find", new ArrayList<>(), "shop", new ArrayList<>(),
                "activity", new ArrayList<>(), "index", new ArrayList<>()));
        // ids of the server's articles (relevant/illegalityInfo)
        c.put("relevant", map("Illegality", "illegality", "Privacy", "privacy", "Express", "express",
                "web_introduce", "web_introduce", "coll_agree", "coll_agree", "collection", "collection"));
        c.put("payList", Money.smsPayList());
        List<Object> walletList = new ArrayList<>();
        walletList.add(map("money", "100", "name", "100元"));
        c.put("walletList", walletList);
        c.put("downInfo", map("android_version", "", "app_download_url", "", "app_share_url", "",
                "ios_version", "", "ios_is_update", 0, "wx_first_money", "0"));
        return c;
    }

    /** open/banner (bean BannerInfoBean): lists of {title, url, img, description, is_show}. */
    static Map<String, Object> banners() {
        return map("indexActivity", new ArrayList<>(), "index", new ArrayList<>(), "find", new ArrayList<>(),
                "userCenterBottom", new ArrayList<>());
    }

    /** open/stageConfig data (bean RuleListResponse): express companies (named as the app's lists name them) and waybill rules. */
    static Map<String, Object> stageConfig() {
        String[][] express = {
                {"1", "中通快递", "^(7|6)\\d{11}$|^(7|6)\\d{13}$"},
                {"2", "圆通快递", "^YT\\d{13,15}$"},
                {"3", "申通快递", "^77\\d{13}$"},
                {"4", "韵达快递", "^(31|43|46)\\d{13}$"},
                {"5", "顺丰速运", "^SF\\d{13}$"},
                {"6", "京东快递", "^JD[0-9A-Z]{13,15}$"},
                {"7", "极兔快递", "^JT\\d{13}$"},
                {"8", "中国邮政", "^9\\d{12}$"},
        };
        List<Object> items = new ArrayList<>();
        List<Object> rules = new ArrayList<>();
        for (String[] e : express) {
            items.add(map("eid", e[0], "name", e[1]));
            rules.add(map("eid", e[0], "name", e[1], "rule", e[2]));
        }
        return map("list", map("express", items, "express_rule", rules, "system_black", new ArrayList<>()));
    }
}
