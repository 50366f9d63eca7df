/*
 * Turns a WeChat Pay parameter string of the form key=value&key=value into a map and URL-decodes
 * each value. It throws IllegalArgumentException for input that is blank, has a malformed pair, or
 * lacks any of the six required keys or gives one a blank value.
 */
package app.wechat.pay;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class WechatPayParser {

    private WechatPayParser() {
    }

    public static Map<String, String> parseParams(String payParams) {
        if (payParams == null || payParams.trim().isEmpty()) {
            throw new IllegalArgumentException("微信支付参数为空");
        }

        Map<String, String> map = new HashMap<>();
        String[] pairs;
        try {
            pairs = payParams.split("&");
            for (String pair : pairs) {
                // Limit 2 splits at the first '=' only, so "sign=ab==" gives key "sign" and value
                // "ab=="; a pair with no '=' or an empty key fails, and a repeated key keeps its
                // last value.
                String[] item = pair.split("=", 2);
                if (item.length != 2 || item[0].isEmpty()) {
                    throw new IllegalArgumentException("微信支付参数格式错误");
                }
                // '+' is escaped first so it stays a literal plus instead of decoding to a space.
                String value = URLDecoder.decode(item[1].replace("+", "%2B"), "UTF-8");
                map.put(item[0], value);
            }
        } catch (UnsupportedEncodingException error) {
            throw new IllegalArgumentException("不支持支付参数编码", error);
        }

        String[] required = {"appid", "mch_id", "prepay_id", "nonce_str", "timestamp", "sign"};
        for (String key : required) {
            if (!map.containsKey(key) || map.get(key).trim().isEmpty()) {
                throw new IllegalArgumentException("微信支付参数不完整");
            }
        }
        return map;
    }
}
