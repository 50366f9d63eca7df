/*
 * Packs files into zip archives in three ways. zipLogFiles takes the x_ .log files directly inside
 * one folder and stores them under their bare names through zipToFile. It then deletes them once
 * the archive is written. zipPaths gathers files from a list of paths, walking folders with
 * collectFiles, and zipEntries names each entry by its absolute path. zipDirectory walks a folder
 * with addToZip and names entries relative to it.
 */
package app.logs;

import android.text.TextUtils;

import app.LogConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Depth-first walk that adds every regular file under file to list. Folders themselves add
     * nothing, and a null listFiles result is skipped.
     */
    private static void collectFiles(List<File> list, File file) {
        if (file != null && file.exists() && list != null) {
            if (!file.isDirectory()) {
                list.add(file);
                return;
            }
            File[] children = file.listFiles();
            if (children != null && children.length != 0) {
                for (File child : children) {
                    collectFiles(list, child);
                }
            }
        }
    }

    private static void addPathFiles(List<File> out, String path) {
        if (!TextUtils.isEmpty(path) && out != null) {
            File target = new File(path);
            collectFiles(out, target);
        }
    }

    /**
     * Writes each listed file that still exists and is not a folder, in list order. Returns true
     * only when the archive closes without error.
     */
    private static boolean zipEntries(List<File> files, File output) {
        if (files != null && !files.isEmpty() && output != null) {
            InputStream in = null;
            ZipOutputStream zipOut = null;
            try {
                if (output.getParentFile() == null) {
                    return false;
                }
                // mkdir creates only the last folder level, so the parent's own parent must
                // already exist.
                if (!output.getParentFile().exists()) {
                    output.getParentFile().mkdir();
                }
                if (output.exists()) {
                    output.delete();
                }

                // A failed createNewFile is only logged. The stream opened below then either
                // creates the file or throws, and a throw ends in a false result.
                try {
                    output.createNewFile();
                } catch (IOException e) {
                    if (LogConfig.debug) {
                        e.printStackTrace();
                    }
                }

                FileOutputStream fos = new FileOutputStream(output);
                zipOut = new ZipOutputStream(fos);

                // Use a reusable buffer in stream copy loop.
                byte[] buffer = new byte[4096];
                int length;
                for (int i = 0, size = files.size(); i < size; ++i) {
                    File file = files.get(i);
                    if (file.exists() && !file.isDirectory()) {
                        in = new FileInputStream(file);
                        ZipEntry entry = new ZipEntry(file.getParentFile().getAbsolutePath() + File.separator + file.getName());
                        zipOut.putNextEntry(entry);
                        while ((length = in.read(buffer)) > 0) {
                            zipOut.write(buffer, 0, length);
                        }
                        zipOut.closeEntry();
                        // Each input is closed before the next one opens. The finally block only
                        // has to close an input left open when a copy throws.
                        in.close();
                    }
                }

                zipOut.close();
                return true;
            } catch (Exception e) {
                if (LogConfig.debug) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (zipOut != null) {
                        zipOut.close();
                    }
                } catch (IOException e) {
                    if (LogConfig.debug) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false for a missing path, a path that is not a folder, an empty folder, or a folder
     * with no matching files, because zipToFile rejects an empty list.
     */
    public static boolean zipLogFiles(String logDirectory, File outputZip) {
        if (TextUtils.isEmpty(logDirectory) || outputZip == null) {
            return false;
        }

        File logDir = new File(logDirectory);
        if (!logDir.exists() || !logDir.isDirectory()) {
            return false;
        }

        File[] allFiles = logDir.listFiles();
        if (allFiles == null || allFiles.length == 0) {
            return false;
        }

        // Zip only raw log files and remove them after successful zip.
        List<File> filesToZip = new ArrayList<File>();
        for (File file : allFiles) {
            String name = file.getName();
            // Only top-level entries are checked, so logs in subfolders are ignored. Names built
            // by LogFiles.getLogFileName pass this filter. For example, x_a.log and x_b.log are
            // taken, while notes.txt and a folder named x_old.log are not.
            if (name.startsWith("x_") && name.endsWith(".log") && !file.isDirectory()) {
                filesToZip.add(file);
            }
        }

        boolean success = zipToFile(filesToZip, outputZip);
        // Any read or write failure inside zipToFile gives false, so the sources are kept whenever
        // the archive may be incomplete. A failed delete goes unreported, and that file is zipped
        // again on the next call.
        if (success) {
            // Delete source log files after successful zip.
            for (File file : filesToZip) {
                file.delete();
            }
        }
        return success;
    }

    /**
     * Replaces any existing archive and writes entries under bare file names. Two inputs sharing a
     * name make putNextEntry throw a duplicate-entry ZipException, which ends in false.
     */
    private static boolean zipToFile(List<File> files, File outputZip) {
        if (files == null || files.isEmpty() || outputZip == null) {
            return false;
        }
        if (outputZip.getParentFile() == null) {
            return false;
        }
        if (!outputZip.getParentFile().exists()) {
            outputZip.getParentFile().mkdir();
        }
        if (outputZip.exists()) {
            outputZip.delete();
        }

        // Try-with-resources closes the zip stream first, which finishes the archive, and then the
        // file stream. This happens even when an entry throws.
        try (FileOutputStream fos = new FileOutputStream(outputZip);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            for (File file : files) {
                if (file.isDirectory()) {
                    addToZip(zos, file, "");
                } else {
                    addFileToZip(zos, file);
                }
            }
            return true;
        } catch (IOException e) {
            if (LogConfig.debug) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Unlike addToZip, read and write failures propagate to the caller.
    private static void addFileToZip(ZipOutputStream zos, File file) throws IOException {
        byte[] buffer = new byte[4096];
        try (InputStream in = new FileInputStream(file)) {
            // No closeEntry call is needed, because putNextEntry closes the previous entry and
            // closing the stream closes the last one.
            zos.putNextEntry(new ZipEntry(file.getName()));
            int length;
            while ((length = in.read(buffer)) != -1) {
                zos.write(buffer, 0, length);
            }
        }
    }

    /**
     * Every path is expanded before any writing starts. A path that does not exist adds nothing,
     * and false comes back when no files were found at all.
     */
    public static boolean zipPaths(List<String> paths, File outputZip) {
        if (paths == null || paths.isEmpty() || outputZip == null) {
            return false;
        }
        List<File> files = new ArrayList<File>();
        for (int i = 0, size = paths.size(); i < size; ++i) {
            addPathFiles(files, paths.get(i));
        }
        return zipEntries(files, outputZip);
    }

    /**
     * Each level of recursion adds the folder's name and a separator to baseName. So zipDirectory
     * on logs with includeRootDir turns logs/sub/f.log into entry logs/sub/f.log, or into
     * sub/f.log without it. Empty folders produce no entry.
     */
    private static void addToZip(ZipOutputStream zos, File file, String baseName) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0, size = files.length; i < size; ++i) {
                addToZip(zos, files[i], baseName + file.getName() + File.separator);
            }
        } else {
            // Stream file content into zip entry.
            byte[] buffer = new byte[4096];
            try (InputStream in = new FileInputStream(file)) {
                ZipEntry entry = new ZipEntry(baseName + file.getName());
                zos.putNextEntry(entry);
                int length;
                while ((length = in.read(buffer)) != -1) {
                    zos.write(buffer, 0, length);
                }
            } catch (Exception e) {
                if (LogConfig.debug) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Zips the children of srcDir, optionally prefixed with the directory's own name.
    public static void zipDirectory(String srcDir, String zipFilePath, boolean includeRootDir) {
        // Errors are swallowed and nothing is returned, so callers cannot tell a written archive
        // from a failed one.
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        try {
            fos = new FileOutputStream(new File(zipFilePath));
            zos = new ZipOutputStream(fos);
            File dir = new File(srcDir);

            // When srcDir is not a folder, no entries are added, but the output file has already
            // been created above.
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files == null) {
                    return;
                }
                for (File child : files) {
                    if (includeRootDir) {
                        addToZip(zos, child, dir.getName() + File.separator);
                    } else {
                        addToZip(zos, child, "");
                    }
                }
            }
            zos.close();
        } catch (Exception e) {
            if (LogConfig.debug) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (zos != null) {
                    zos.close();
                }
            } catch (IOException e) {
                if (LogConfig.debug) {
                    e.printStackTrace();
                }
            }
        }
    }
}
