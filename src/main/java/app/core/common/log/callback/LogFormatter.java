/*
 * Turns one log entry into its written text; throwable may be absent.
 */
package app.core.common.log.callback;

/**
 * Turns one log entry into the text written for it.
 */
public interface LogFormatter {

    String format(int level, String tag, String message, Throwable throwable);
}
