/*
 * Static front for app log lines. Every call goes to the FileLogger singleton under the fixed tag
 * "Logger". log and debug write at debug level, while info and write write at info level.
 */
package app.log;

import app.log.file.FileLogger;

/**
 * Static entry for the app's log lines. Everything goes through FileLogger, which writes to
 * Logcat and to the day's log file once it has been initialised.
 */
public class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    /**
     * Same as debug.
     */
    public static void log(String message) {
        FileLogger.getInstance().debug(TAG, message);
    }

    public static void debug(String message) {
        FileLogger.getInstance().debug(TAG, message);
    }

    public static void info(String message) {
        FileLogger.getInstance().info(TAG, message);
    }

    /**
     * Same as info: the line is kept in the log file for later upload.
     */
    public static void write(String message) {
        FileLogger.getInstance().info(TAG, message);
    }
}
