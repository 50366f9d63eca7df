package app.core;

/**
 * Folders the app keeps its own files in.
 */
public class AppPaths {

    /**
     * Express photos waiting for or done with upload, under the app's external Pictures folder.
     * It starts and ends with "/", so a file name can follow it directly.
     */
    public static final String PICTURE_SUBDIR = "/express_img/";
}
