/*
 * Holds one static flag shared across the whole process, off at start.
 */
package app.share.config;

/**
 * Process-wide share options. Web share mode is on while a web page (link) is being shared rather
 * than an image.
 */
public class ShareSettings {

    /**
     * volatile lets a write on one thread be seen by reads on other threads.
     */
    private static volatile boolean webShareMode = false;

    public static void setWebShareMode(boolean enabled) {
        webShareMode = enabled;
    }

    public static boolean isWebShareMode() {
        return webShareMode;
    }
}
