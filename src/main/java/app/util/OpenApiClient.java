/*
 * Builds signed calls to an HTTP API that uses HMAC-SHA256 request signing and sends them as JSON
 * POSTs. Callers normally turn the body into canonical JSON with toPlainJson, sign that exact
 * string with signRequest, and pass both the string and the signature to postRequest. The server
 * checks the signature against the body and the query values, so the same paramJson, timestamp and
 * method must be used in both calls. The shared Gson instance sorts map keys and writes
 * whole-number doubles as integers, so the same data always gives the same signed text.
 */
package app.util;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.LinkedTreeMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OpenApiClient {
    /**
     * HTML escaping is off, so characters such as '<', '=' and '&' stay literal in the JSON that
     * gets signed and sent.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(LinkedTreeMap.class, sortedMapSerializer())
            .registerTypeAdapter(Integer.class, numberSerializer())
            .registerTypeAdapter(Long.class, numberSerializer())
            .registerTypeAdapter(Double.class, numberSerializer())
            .disableHtmlEscaping()
            .create();

    /**
     * With appKey "k", method "m", paramJson "{}", timestamp 1 and secret "s", the signed text is
     * "sapp_keykmethodmparam_json{}timestamp1v2s", and the secret is also the HMAC key. The fixed
     * version "2" must match the v=2 that postRequest sends.
     */
    public static String signRequest(String appKey, String appSecret, String method, long timestamp, String paramJson){
        // 按 app_key、method、param_json、timestamp、v 的顺序拼接参与签名的字符串，首尾再加上 appSecret
        String signPattern = "app_key" + appKey + "method" + method + "param_json"
                    + paramJson + "timestamp" + timestamp + "v" + "2";

        signPattern = appSecret + signPattern + appSecret;

            // 将签名字符串以HMAC_SHA256算法，签名
        return hmacSha256Hex(signPattern, appSecret);
    }


    public static String postRequest(String appKey, String apiUrl, String apiMethod, long timestamp,
                                     String paramJson, String token, String signSting) throws IOException {
        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(apiUrl);
        // Dots in the method become path segments, so "order.list" posts to apiUrl +
        // "/order/list".
        requestUrl.append("/").append(apiMethod.replace('.', '/'));
        // Each query value is URL-encoded. paramJson does not go into the query; it travels only
        // in the body.
        requestUrl.append("?method=").append(URLEncoder.encode(apiMethod, StandardCharsets.UTF_8.name()));
        requestUrl.append("&app_key=").append(URLEncoder.encode(appKey, StandardCharsets.UTF_8.name()));
        requestUrl.append("&access_token=").append(URLEncoder.encode(token, StandardCharsets.UTF_8.name()));
        requestUrl.append("&timestamp=").append(URLEncoder.encode(Long.toString(timestamp), StandardCharsets.UTF_8.name()));
        requestUrl.append("&v=").append(URLEncoder.encode("2", StandardCharsets.UTF_8.name()));
        requestUrl.append("&sign=").append(URLEncoder.encode(signSting, StandardCharsets.UTF_8.name()));
        requestUrl.append("&sign_method=").append(URLEncoder.encode("hmac-sha256", StandardCharsets.UTF_8.name()));

        HttpURLConnection httpConn = (HttpURLConnection) new URL(requestUrl.toString()).openConnection();
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setUseCaches(false);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Accept", "*/*");
        httpConn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        OutputStream out = httpConn.getOutputStream();
        // The body must be byte-for-byte the paramJson given to signRequest, or the signature will
        // not match.
        out.write(paramJson.getBytes(StandardCharsets.UTF_8));
        out.flush();
        // For HTTP error statuses, HttpURLConnection throws an IOException here, so callers do not
        // get error bodies as a return value.
        InputStream in = httpConn.getInputStream();
        // 读取完整的响应内容
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int len;
        // Reads 4 KB chunks until end of stream and decodes only at the end, so a multi-byte UTF-8
        // character split across chunks is not corrupted.
        while ((len = in.read(chunk)) != -1) {
            buf.write(chunk, 0, len);
        }
        return new String(buf.toByteArray(),StandardCharsets.UTF_8);
    }

    /**
     * An unavailable algorithm or a rejected key gives an empty string and not an exception, which
     * makes the signature empty.
     */
    public static String hmacSha256Hex(final String data, final String secret) {
        Mac sha256Mac;
        try {
            byte[] secretBytes = secret.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKey = new SecretKeySpec(secretBytes, "HmacSHA256");
            sha256Mac = Mac.getInstance("HmacSHA256");
            sha256Mac.init(secretKey);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            return "";
        }
        byte[] signBytes = sha256Mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte aByte : signBytes) {
            // For a Byte, %02x prints the unsigned value, so -1 gives "ff" and 5 gives "05".
            sb.append(String.format("%02x", aByte));
        }
        return sb.toString();
    }


    /**
     * Serializes, reparses into a LinkedTreeMap and serializes again, so sortedMapSerializer
     * orders keys at every nesting level. Numbers come back as Double and are then rewritten, so
     * an int field 3 stays "3" and not "3.0". The body must serialize to a JSON object, or the
     * reparse fails.
     */
    public static String toPlainJson(Object body) {
        String rawJson = gson.toJson(body);
        LinkedTreeMap<?, ?> sortedMap = gson.fromJson(rawJson, LinkedTreeMap.class);
        return gson.toJson(sortedMap);
    }

    /**
     * Both branches order keys in ascending String.compareTo order. The unchecked casts rely on
     * the keys being strings, which holds for maps Gson parsed from JSON objects.
     */
    public static JsonSerializer<LinkedTreeMap<?, ?>> sortedMapSerializer() {
        return (src, typeOfSrc, context) -> {
            Set<?> keys = src.keySet();
            List<String> keyList = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                keyList = new ArrayList<>((Set<String>) keys);
                Collections.sort(keyList);
            } else {
                TreeSet<String> sortedKeys = new TreeSet<>(new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareTo(o2);
                    }
                });
                sortedKeys.addAll((Set<String>) keys);

                // 将排序后的key集合转换为List
                keyList = new ArrayList<>(sortedKeys);
            }


            JsonObject jsonObject = new JsonObject();
            for (String key : keyList) {
                Object value = src.get(key);
                // context.serialize uses the value's runtime type, so nested maps and numbers also
                // go through the registered serializers.
                jsonObject.add(key, context.serialize(value));
            }
            return jsonObject;
        };
    }

    /**
     * A Double whose value is whole is written as a long, so 5.0 becomes 5 while 2.5 stays 2.5.
     * Since 1e20 overflows longValue to Long.MAX_VALUE, the comparison fails and it stays a
     * double.
     */
    private static <T extends Number> JsonSerializer<T> numberSerializer() {
        return (src, typeOfSrc, context) -> {
            if (src instanceof Integer) {
                return new JsonPrimitive(src.intValue());
            } else if (src instanceof Long) {
                return new JsonPrimitive(src.longValue());
            } else if (src instanceof Double && src.doubleValue() == src.longValue()) {
                return new JsonPrimitive(src.longValue());
            } else {
                return new JsonPrimitive(src);
            }
        };
    }
}
