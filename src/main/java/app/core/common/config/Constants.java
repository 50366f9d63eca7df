/*
 * Holds constants shared across the app; SEPARATOR is another name for PATH_SEPARATOR.
 */
package app.core.common.config;

/**
 * Shared constants.
 */
public class Constants {

    /**
     * Separator of a file path or Uri path; the part after the last one is the file name.
     */
    public static final String PATH_SEPARATOR = "/";

    public static final String SEPARATOR = PATH_SEPARATOR;

    private Constants() {
    }
}
