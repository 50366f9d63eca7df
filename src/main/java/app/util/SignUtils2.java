/*
 * Builds a request signature. The parameter keys, minus any excluded ones, are sorted. Each key is
 * joined with its value, the result is wrapped in appSecret on both sides, and that string is
 * hashed with MD5 and turned into uppercase hex. Also holds helpers for UUIDs and for
 * reinterpreting a string's bytes as UTF-8.
 */
package app.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 签名算法
 */
public class SignUtils2 {

    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255. For example, -1 becomes "ff"
            // and then "FF", and 10 becomes "a", padded to "0A".
            String s = Integer.toHexString(bytes[i] & 0xFF);
            if (s.length() == 1) {
                sb.append("0");
            }
            sb.append(s.toUpperCase());
        }
        return sb.toString();
    }

    private static byte[] md5(String string) throws IOException {
        try {
            MessageDigest md5 = null;
            md5 = MessageDigest.getInstance("MD5");
            // The input is hashed as UTF-8 bytes. If MD5 isn't available, the error is wrapped in
            // an IOException.
            return md5.digest(string.getBytes("utf-8"));
        } catch (GeneralSecurityException x) {
            throw new IOException(x);
        }
    }

    @SuppressWarnings("unused")
    private static byte[] sha1(String string) throws IOException {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // Unlike md5, this uses the platform's default charset.
            return sha1.digest(string.getBytes());
        } catch (GeneralSecurityException x) {
            throw new IOException(x);
        }
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    public static String sign(Map<String, String> parameters, String appSecret) {
        return signExcluding(parameters, null, appSecret);
    }

    public static String signExcluding(Map<String, String> parameters, List<String> excludeKeys, String appSecret) {
        try {
            StringBuilder sb = new StringBuilder();
            List<String> keys = new ArrayList<String>(parameters.size());

            keys.addAll(parameters.keySet());

            if (excludeKeys != null && excludeKeys.size() > 0) {
                for (String key : excludeKeys) {
                    // Excluded names that aren't present are ignored. Since the keys come from a
                    // keySet, each one appears only once.
                    keys.remove(key);
                }
            }

            // Keys sort in natural String order, so uppercase comes before lowercase. For example,
            // "B" sorts before "a".
            Collections.sort(keys);

            sb.append(appSecret);

            for (String key : keys) {
                // For example, {b=2, a=1} with secret S gives "Sa1b2S". A null value is added as
                // the text "null".
                sb.append(key).append(parameters.get(key));
            }

            sb.append(appSecret);

            byte[] bytes = md5(sb.toString());
            return toHexString(bytes);
        } catch (IOException x) {
            // Returns null instead of a signature when hashing fails.
            return null;
        }
    }

    public static String recodeToUtf8(String string, String charsetName) {
        try {
            // Takes the string's bytes in charsetName and decodes them as UTF-8. An unknown
            // charset name becomes an IllegalArgumentException.
            return new String(string.getBytes(charsetName), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
