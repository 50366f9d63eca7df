package app.common.base.log.export;

import java.util.List;

/**
 * Result of zipping the log files for upload.
 */
public interface ExportCallback {

    /**
     * Lets the caller choose the archive's path; return the given path to keep it.
     */
    String resolveZipPath(String zipFilePath);

    /**
     * @param filePaths every file in the zip directory when successful, otherwise null
     */
    void onExportResult(boolean success, List<String> filePaths);
}
