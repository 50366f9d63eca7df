package app;

/**
 * Settings of the file log.
 */
public class LogConfig {

    /**
     * Prints the log system's own errors to Logcat.
     */
    public static boolean debug = false;

    /**
     * Day files older than this many days are deleted; 0 or less keeps them all.
     */
    public static int maxSaveDays = 7;

    private LogConfig() {
    }
}
