package com.renrobex.station.util;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 文件工具类
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * 文件大小（字节），文件不存在时抛出异常
     */
    public static long getFileSize(File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(file == null ? "file is null" : file.getPath());
        }
        return file.length();
    }
}
