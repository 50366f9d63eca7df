/*
 * Prepares arbitrary values for HTTP headers, which accept only printable ASCII and tab. encode
 * scans the value's text, and at the first character outside that range it URL-encodes the whole
 * text as UTF-8. Otherwise it returns the value object itself.
 */
package app.core.base.http.encode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes a value safe to send as an HTTP header value. OkHttp refuses header values with
 * characters outside printable ASCII, so such text is URL-encoded as UTF-8; other values pass
 * unchanged.
 */
public class ParamValueEncoder {

    private ParamValueEncoder() {
    }

    /**
     * null becomes "". For example "张三" becomes "%E5%BC%A0%E4%B8%89" and "abc" stays "abc".
     */
    public static Object encode(Object value) {
        if (value == null) {
            return "";
        }
        String text = value.toString();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Control characters other than tab, and everything from DEL upward, make the value
            // encoded; "a\nb" becomes "a%0Ab". Once encoding starts, spaces become "+" too.
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                try {
                    return URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
        }
        // The original object is returned, not its text, so an Integer 5 comes back as the same
        // Integer.
        return value;
    }
}
