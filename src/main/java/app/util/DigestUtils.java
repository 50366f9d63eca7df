/*
 * Hashing and HMAC helpers that turn a string into lowercase hex or Base64 text. Plain digests go
 * through digestHex, which reports failure by returning null; the HMAC helpers turn any failure
 * into a RuntimeException instead.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtils {
    /**
     * Empty or null input gives null instead of a digest. The string is encoded with the platform
     * default charset, not UTF-8 as in the HMAC helpers, so non-ASCII input can hash differently
     * across devices.
     */
    private static String digestHex(String data, String alg) {
        MessageDigest sha;
        if (data == null || data.length() <= 0) {
            return null;
        }
        try {
            sha = MessageDigest.getInstance(alg);
            sha.update(data.getBytes());
            byte[] digest = sha.digest();
            StringBuffer hexDigest = new StringBuffer();
            String hex;
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF stops sign extension, so the byte -1 becomes "ff" and not
                // "ffffffff".
                hex = Integer.toHexString(0xFF & digest[i]);
                // Single-digit values are left-padded so every byte takes two characters, for
                // example 0x0A gives "0a".
                if (hex.length() == 1) {
                    hexDigest.append('0');
                }
                hexDigest.append(hex);
            }
            return hexDigest.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String sha256Hex(String sign) {
        return digestHex(sign, "SHA-256");
    }
    public static String sha512Hex(String sign) {
        return digestHex(sign, "SHA-512");
    }

    public static String md5Hex(String sign) {
        return digestHex(sign, "MD5");
    }

    /**
     * Encodes the MAC as lowercase hex through a nibble lookup table, so the output is always
     * twice the MAC length, 64 characters for HmacSHA256.
     */
    private static String hmacHex(String data, String key, String algo) {
        try {
            byte[] bytes;
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algo);
            Mac mac;
            mac = Mac.getInstance(algo);
            mac.init(secretKeySpec);
            bytes = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            final byte[] hexArray = {
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                    'c', 'd', 'e', 'f' };
            byte[] hexChars = new byte[bytes.length * 2];
            for ( int i = 0; i < bytes.length; i++ ) {
                int v = bytes[i] & 0xFF;
                // For v = 0xAB, v >>> 4 is 10, giving 'a', and v & 0x0F is 11, giving 'b'.
                hexChars[i * 2] = hexArray[v >>> 4];
                hexChars[i * 2 + 1] = hexArray[v & 0x0F];
            }
            return new String(hexChars);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static String hmacSha256Hex(String msg, String key) {
        return hmacHex(msg, key, "HmacSHA256");
    }

    private static String hmacBase64(String data, String key, String algo) {
        try {
            byte[] bytes;
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algo);
            Mac mac;
            mac = Mac.getInstance(algo);
            mac.init(secretKeySpec);
            bytes = mac.doFinal(data.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 text on one line, with no trailing newline.
            return new String(Base64.encodeToString(bytes, Base64.NO_WRAP));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
