/*
 * Sends log calls at five levels to a background executor that appends each line to the current
 * log file, and packs the log directory into a zip for export. One instance is created lazily
 * through a holder class, and init must run first: dispatch, writes and export drop their work
 * while the weak context reference or the log directory is unset. The logging path, the export
 * task and the zip-cleaning task all share that context and directory. File writes are serialized
 * on one lock, and each line lands at the end of the file that LogFiles names at write time.
 */
package app.log.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import app.core.common.log.AppExecutor;
import app.LogConfig;
import app.common.base.log.export.ExportCallback;
import app.core.common.log.callback.LogFormatter;
import app.logs.LogFiles;
import app.logs.LogNaming;
import app.logs.ZipUtils;

/**
 * 日志系统主类，按输出标志将日志异步写入文件
 */
public class FileLogger {

    public static final String TAG="Logger";

    /**
     * 输出目标标志
     */
    private int outputFlags;


    /**
     * 最小日志级别 (VERBOSE)
     */
    private final int minLevel = Log.VERBOSE;

    /**
     * 单例实例
     */
    public static FileLogger getInstance(){
        // The holder's static field is created when InstanceHolder is first initialized, which the
        // JVM does once under its own lock, so no explicit synchronization is needed here.
        return InstanceHolder.getInstance();
    }

    /**
     * 实例构造器
     */
    private FileLogger(){
        // Defaults to both flags (0x10 | 0x01 = 0x11), yet dispatch still drops every message
        // until init supplies a context.
        this.outputFlags = WRITE_TO_FILE | WRITE_TO_LOGCAT;
    }

    public static class InstanceHolder{
        private static final FileLogger INSTANCE = new FileLogger();

        private InstanceHolder(){}

        public static FileLogger getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 初始化
     */
    public void init(Context context,int outputFlags){
        // A null context leaves the logger uninitialized, so later log calls keep returning early.
        if(context==null){
            return;
        }
        // Held weakly, so once the context is collected, logging, writes and export stop without
        // error.
        this.contextRef = new WeakReference<>(context);
        // Replaces the flags completely: passing 0x10 keeps only file output, and 0 turns off both
        // outputs.
        this.outputFlags = outputFlags;
        logDir = LogFiles.getLogDir(context);
        // logDir is assigned before this check, so if ensureDir throws, contextRef, the flags and
        // logDir stay set while the exception leaves init.
        ensureDir(new File(logDir));
        // Cleanup of old logs runs off the calling thread and captures the context strongly for
        // the task's duration.
        AppExecutor.execute(()->{
            LogFiles.cleanOldLogs(context);
        });
    }

    /**
     * Null until init, and dispatch and export treat an empty value as not initialized.
     */
    private String logDir;

    private WeakReference<Context> contextRef;

    // 写入文件开关
    private static final int WRITE_TO_FILE = 0x10;
    // 写入 Logcat 开关
    private static final int WRITE_TO_LOGCAT = 0x01;

    /** 添加写锁避免并发写入混乱 */
    private final Object lock = new Object();

    /**
     * 压缩日志文件并导出
     */
    public void exportLogs(ExportCallback callback){
        // The whole export, including every callback invocation, runs on the executor thread
        // rather than the caller's.
        AppExecutor.executor.submit(new Runnable() {
            @Override
            public void run() {
                if(contextRef==null||contextRef.get()==null){
                    if(callback!=null){
                        callback.onExportResult(false,null);
                    }
                    return;
                }
                Context context = contextRef.get();
                if(TextUtils.isEmpty(logDir)){
                    if(callback!=null){
                        callback.onExportResult(false,null);
                    }
                    return;
                }
                //先清除过期的日志文件
                LogFiles.cleanOldLogs(context);
                String logDirPath = logDir;
                if(TextUtils.isEmpty(logDirPath)){
                    return;
                }
                String zipDirPath = LogFiles.getZipDir(context);
                String zipFilePath = LogFiles.getZipPath(context);
                if(callback!=null){
                    // The callback may redirect where the zip goes, but the result below lists the
                    // zip directory, so a resolved path outside it does not appear in the reported
                    // paths.
                    zipFilePath = callback.resolveZipPath(zipFilePath);
                }
                File zipFile = new File(zipFilePath);
                // A stale archive at the same path is removed so the zip starts fresh.
                if(zipFile.exists()){
                    zipFile.delete();
                }
                final File parentDirFile = zipFile.getParentFile();
                if(parentDirFile!=null&&!parentDirFile.exists()){
                    parentDirFile.mkdirs();
                }
                //打包日志
                ZipUtils.zipLogFiles(logDirPath,zipFile);
                // Success reports the absolute path of every entry in the zip directory, including
                // older archives left there. An existing empty directory yields true with an empty
                // list, while a missing directory or a failed listing yields false.
                if(callback!=null){
                    List<String> paths = new ArrayList<String>();
                    File zipDir = new File(zipDirPath);
                    if(zipDir.exists()&&zipDir.isDirectory()){
                        File[] list = zipDir.listFiles();
                        if(list!=null){
                            for(final File file : list){
                                paths.add(file.getAbsolutePath());
                            }
                            callback.onExportResult(true,paths);
                            return;
                        }
                    }
                    callback.onExportResult(false,null);
                }
            }
        });
    }

    /**
     * DEBUG 级别日志
     */
    public void debug(String tag, String message) {
        debug(tag, message, null);
    }

    /**
     * DEBUG 级别日志带异常
     */
    public void debug(String tag, String message, Throwable throwable) {
        // Each level method passes the current outputFlags, a null formatter and its own Log level
        // constant.
        dispatch(tag, message, throwable, this.outputFlags, Log.DEBUG,null);
    }

    /**
     * 删除文件或目录
     * @param targetPath 目标路径
     */
    public void deletePath(final String targetPath){
        // A null or empty path, or one that does not exist, is ignored silently.
        if(TextUtils.isEmpty(targetPath)){
            return;
        }
        final File file = new File(targetPath);
        if(!file.exists()){
            return;
        }
        if(file.isFile()){
            file.delete();
        }else if(file.isDirectory()){
            // removeDir empties the directory but leaves the directory itself in place.
            removeDir(file);
        }
    }

    /**
     * ERROR 级别日志
     */
    public void error(String tag, String message) {
        error(tag, message, null);
    }

    /**
     * ERROR 级别日志带异常
     */
    public void error(String tag, String message, Throwable throwable) {
        dispatch(tag, message, throwable, this.outputFlags, Log.ERROR,null);
    }

    /**
     * INFO 级别日志
     */
    public void info(String tag, String message) {
        info(tag, message, null);
    }

    /**
     * INFO 级别日志带异常
     */
    public void info(String tag, String message, Throwable throwable) {
        dispatch(tag, message, throwable, this.outputFlags, Log.INFO,null);
    }

    public void release() {
    }

    /**
     * VERBOSE 级别日志
     */
    public void verbose(String tag, String message) {
        verbose(tag, message, null);
    }

    /**
     * VERBOSE 级别日志带异常
     */
    public void verbose(String tag, String message, Throwable throwable) {
        dispatch(tag, message, throwable, this.outputFlags, Log.VERBOSE,null);
    }

    /**
     * WARN 级别日志
     */
    public void warn(String tag, String message) {
        warn(tag, message, null);
    }

    /**
     * WARN 级别日志带异常
     */
    public void warn(String tag, String message, Throwable throwable) {
        dispatch(tag, message, throwable, this.outputFlags, Log.WARN,null);
    }

    /**
     * 日志分发核心
     */
    private void dispatch(final String tag, final String message, final Throwable throwable,
                            int outputFlags, final int level, LogFormatter formatter) {
        // Before init, or after the context is collected, the message is dropped for both outputs.
        if(this.contextRef ==null||this.contextRef.get()==null){
            return;
        }
        if(TextUtils.isEmpty(logDir)){
            return;
        }
        //级别过滤
        if(level < minLevel){
            // minLevel is Log.VERBOSE, the lowest Android level, so every level these methods pass
            // gets through.
            return;
        }
        //空值防护
        final String safeTag = TextUtils.isEmpty(tag) ? "TAG" : tag;
        // Placeholders keep a line from being blank; for example error(null, "x") is written as
        // "TAG: x".
        final String safeMsg = TextUtils.isEmpty(message) ? "MSG" : message;

        // 1. Logcat 标志（仅格式化消息）
        if((outputFlags & WRITE_TO_LOGCAT) != 0){
            logToLogcat(safeTag, safeMsg, throwable, level);
        }

        // 2. 写入文件
        if((outputFlags & WRITE_TO_FILE) != 0){
            try {
                final ExecutorService executor = AppExecutor.executor;
                // With no executor the file write is skipped silently; a failed submit is caught
                // and printed only when LogConfig.debug is set.
                if(executor!=null){
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // The line and its prefix are built when this task runs, not when the
                            // log call was made.
                            writeToFile(safeTag, safeMsg, throwable);
                        }
                    });
                }
            }catch (Exception e){
                if(LogConfig.debug){
                    e.printStackTrace();
                }
            }
        }
    }

    private void logToLogcat(final String tag, final String message, final Throwable throwable, final int level){
        final String logMsg = formatMessage(tag, message, throwable);
    }

    /**
     * 追加日志文件
     */
    private static void appendFile(File file, String content) {
        if(file==null||content==null){
            return;
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        final byte[] bytes = content.getBytes();
        try (final ByteArrayOutputStream baos = new ByteArrayOutputStream()){
            try(FileOutputStream fos = new FileOutputStream(file,true)){
                baos.write(bytes);
                // Bytes pass through a memory buffer into a stream opened in append mode. The
                // inner catch handles open and write failures, and the outer one handles closing
                // the buffer.
                baos.writeTo(fos);
            }catch (Exception e){
                if(LogConfig.debug){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            if(LogConfig.debug){
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用内存映射文件(MappedByteBuffer)在文件末尾追加写入
     */
    private static void writeMapped(File file, String content){
        if(file==null||content==null){
            return;
        }
        final byte[] bytes = content.getBytes();
        final int len = bytes.length;
        try(final RandomAccessFile raf = new RandomAccessFile(file,"rw")){
            final MappedByteBuffer mappedByteBuffer =
                    raf.getChannel().map(FileChannel.MapMode.READ_WRITE,file.length(),len);
            for(byte bs:bytes){
                // Bytes are put one at a time, so after len puts the mapped region is filled.
                mappedByteBuffer.put(bs);
            }
        }catch (Exception e){
            if(LogConfig.debug){
                e.printStackTrace();
            }
        }
    }

    private static void appendRandomAccess(File file,String content){
        if(file==null||content==null){
            return;
        }
        final byte[] bytes = content.getBytes();
        try(final RandomAccessFile raf = new RandomAccessFile(file,"rw")){
            // Seeking to the length before writing makes this an append.
            raf.seek(raf.length());
            raf.write(bytes);
        }catch (Exception e){
            if(LogConfig.debug){
                e.printStackTrace();
            }
        }
    }

    /**
     * 写入文件的实际实现
     */
    private void writeToFile(final String tag, final String message, final Throwable throwable){

        // Checked again on the worker thread, because the context can be collected between
        // dispatch and the task running.
        if(this.contextRef ==null||this.contextRef.get()==null){
            return;
        }
        Context context = this.contextRef.get();
        // The lock makes reading the file length and writing at that offset one step; two
        // unsynchronized tasks could read the same length and overwrite each other's line.
        synchronized (lock){
            final String logLine = buildLogLine(tag, message, throwable);
            try{
                // The file name is fetched for every line, so if LogFiles returns a new name,
                // writes move to the new file without reinitializing.
                String currentLogFileName = LogFiles.getLogFileName();
                String logFilePath = LogFiles.getLogFilePath(context,currentLogFileName);
                final File logFile = new File(logFilePath);
                File parentDir = logFile.getParentFile();
                // Recreates the directory if it has been removed since init.
                if(parentDir!=null&&!parentDir.exists()){
                    parentDir.mkdirs();
                }
                // Any failure here is swallowed and printed only in debug builds.
                writeMapped(logFile, logLine);
            }catch (Exception e){
                if(LogConfig.debug){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 构建日志行
     */
    private String buildLogLine(String tag, String msg, Throwable throwable){
        StringBuilder sb = new StringBuilder();
        // For tag "Net" and message "ok" the line is "[<prefix> XdbLog] Net: ok" followed by a
        // newline.
        sb.append("[")
                .append(LogNaming.getPrefix())
                .append(" ")
                .append("XdbLog]")
                .append(" ");
        sb.append(formatMessage(tag, msg, throwable)).append('\n');
        return sb.toString();
    }

    /**
     * 格式化日志消息
     */
    private String formatMessage(String tag, String msg, Throwable throwable){
        StringBuilder sb = new StringBuilder();
        sb.append(tag).append(": ").append(msg);
        if(throwable!=null){
            // The stack trace goes on the following lines, so one entry can span several lines of
            // the file.
            sb.append('\n').append(Log.getStackTraceString(throwable));
        }
        return sb.toString();
    }

    public static void writeLog(final FileLogger logger, final String tag, final String message, final Throwable throwable){
        // Writes synchronously on the caller's thread, bypassing the output flags and the
        // placeholder substitution. A null tag is appended as the text "null", and a null logger
        // throws NullPointerException.
        logger.writeToFile(tag, message, throwable);
    }

    private static void ensureDir(File dir){
        // A null directory fails fast with a NullPointerException carrying this message.
        Objects.requireNonNull(dir, "logFileDir == null");
        if(dir.exists() && !dir.isDirectory()){
            throw new IllegalArgumentException("logFileDir must be directory");
        }
        // mkdirs returns false when the directory already exists, so the exists check keeps that
        // case from failing; it throws only when the directory still does not exist.
        if(!dir.mkdirs() && ! dir.exists()){
            throw new RuntimeException("logFileDir mkdirs failed:"+dir.getAbsolutePath());
        }
    }

    /**
     * 清空压缩日志目录
     */
    private void cleanOldLogs(){
        // Empties the zip directory on the executor; subdirectories are emptied first and then
        // deleted along with the files.
        AppExecutor.executor.submit(new Runnable() {
            @Override
            public void run() {
                if(contextRef==null||contextRef.get()==null){
                    return;
                }
                Context context = contextRef.get();
                String zipLogPath = LogFiles.getZipDir(context);
                if(!TextUtils.isEmpty(zipLogPath)){
                    File dir = new File(zipLogPath);
                    if(!dir.exists()){
                        return;
                    }
                    File[] files = dir.listFiles();
                    if(files==null){
                        return;
                    }
                    for(File file:files){
                        if(file.isDirectory()){
                            removeDir(file);
                        }
                        // For a subdirectory this removes it once removeDir has emptied it, and
                        // for a plain file it is the only delete.
                        file.delete();
                    }
                }
            }
        });
    }

    public static void removeDir(File dir){
        // Only the contents go; the directory passed in is not deleted.
        deleteRecursively(dir);
    }

    /**
     * 递归删除目录下的内容
     */
    private static void deleteRecursively(File dir) {
        // listFiles returns null for a plain file or on an I/O error, which ends the recursion at
        // that entry.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                }
                // A child directory is emptied first so this delete can succeed; failed deletes
                // are ignored.
                child.delete(); // 删除文件或空目录
            }
        }
    }

}
