/*
 * Signs a request by returning DigestUtils.md5Hex of the given text, with no checks of its own.
 */
package app.util;

/**
 * 接口签名
 */
public class SignUtils {

    private SignUtils() {
    }

    /**
     * 签名为待签文本的MD5小写十六进制，例如 "13812345678&1700000000000&secret" 的MD5。
     * 空文本返回null
     */
    public static String sign(String text) {
        return DigestUtils.md5Hex(text);
    }
}
