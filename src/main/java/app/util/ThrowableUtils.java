/*
 * Turns a throwable into text for logs and uploads, either the full printStackTrace output or a
 * short form capped at MAX_FRAMES frames.
 */
package app.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常信息转文本，用于日志记录和上传
 */
public class ThrowableUtils {

    /**
     * 不含完整堆栈时最多保留的栈帧数
     */
    private static final int MAX_FRAMES = 10;

    private ThrowableUtils() {
    }

    /**
     * With fullStackTrace the whole printStackTrace text, causes included. Otherwise the
     * exception's toString and at most its first ten frames, e.g.
     * "java.net.SocketTimeoutException: timeout\n\tat a.b.C.d(C.java:10)".
     */
    public static String format(Throwable throwable, boolean fullStackTrace) {
        // null gives an empty string in both modes.
        if (throwable == null) {
            return "";
        }
        if (fullStackTrace) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            return writer.toString();
        }
        // The short form leaves out causes and suppressed exceptions; a throwable with an empty
        // stack trace yields just its toString line.
        StringBuilder sb = new StringBuilder(throwable.toString());
        StackTraceElement[] elements = throwable.getStackTrace();
        for (int i = 0; i < elements.length && i < MAX_FRAMES; i++) {
            sb.append("\n\tat ").append(elements[i]);
        }
        return sb.toString();
    }
}
