/*
 * Collects log lines in one static buffer, writes them to per-day files, lists those files and
 * uploads one of them. write formats a line, tags it with the current date and flushes once the
 * threshold is reached; flush groups the taken lines by date and appends each group to its file.
 * Two locks are used: the buffer's lock for adding and taking lines, and the class lock for file
 * appends, so concurrent flushes never interleave writes to one file. upload sends a day's file on
 * its own thread and reports the result through UploadListener.
 */
package lib.logging;

import android.content.Context;

import com.renrobex.station.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Day-by-day log files for upload to the log server. Lines are buffered in memory and appended to
 * files/upload_logs/yyyy-MM-dd.log on flush, or once the buffer holds enough lines. Each line is
 * "time\ttype\tmessage".
 */
public class LogStore {

    private static final String DIR_NAME = "upload_logs";
    private static final String SUFFIX = ".log";

    /**
     * The buffer is written to its file once it holds this many lines.
     */
    private static final int FLUSH_THRESHOLD = 20;

    /**
     * Applies to both connecting and reading during upload.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Each entry is {date, formatted line}; the date is fixed when the line is written, not when
     * it is flushed.
     */
    private static final List<String[]> buffer = new ArrayList<>();

    public interface UploadListener {
        /**
         * @param statusCode the HTTP status, or -1 when no answer came
         * @param data       the answer body, or null
         */
        void onUploaded(int statusCode, byte[] data);
    }

    private LogStore() {
    }

    private static File getDir() {
        Context context = App.getContext();
        File dir = new File(context.getFilesDir(), DIR_NAME);
        // Created on demand, so every reader and writer can call this without checking first.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String today() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe and these
        // methods run on any thread.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Newlines in the message are kept on one line as "\n".
     */
    public static void write(String message, int type) {
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        // A null message is written as "null"; carriage returns are dropped and line feeds become
        // a literal backslash-n, so "a\r\nb" stays on one file line.
        String line = time + "\t" + type + "\t" + String.valueOf(message).replace("\r", "").replace("\n", "\\n");
        boolean full;
        synchronized (buffer) {
            buffer.add(new String[]{today(), line});
            // With a threshold of 20, the twentieth buffered line triggers a flush of all twenty.
            full = buffer.size() >= FLUSH_THRESHOLD;
        }
        // flush runs outside the buffer lock so other threads can keep adding lines during the
        // file writes.
        if (full) {
            flush();
        }
    }

    /**
     * Writes every buffered line to its day's file.
     */
    public static void flush() {
        List<String[]> lines;
        synchronized (buffer) {
            if (buffer.isEmpty()) {
                return;
            }
            // Copying and clearing in one locked step means each line is taken by exactly one
            // flush.
            lines = new ArrayList<>(buffer);
            buffer.clear();
        }
        // Lines written just before and just after midnight form two groups and go to two files,
        // each to the day it was written.
        Map<String, StringBuilder> byDate = new HashMap<>();
        for (String[] entry : lines) {
            StringBuilder sb = byDate.get(entry[0]);
            if (sb == null) {
                sb = new StringBuilder();
                byDate.put(entry[0], sb);
            }
            sb.append(entry[1]).append('\n');
        }
        synchronized (LogStore.class) {
            File dir = getDir();
            for (Map.Entry<String, StringBuilder> entry : byDate.entrySet()) {
                // The second argument opens the file in append mode, so each flush adds to the
                // day's existing file.
                try (OutputStream out = new FileOutputStream(new File(dir, entry.getKey() + SUFFIX), true)) {
                    out.write(entry.getValue().toString().getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // A line that cannot be written is dropped; logging never fails the caller.
                }
            }
        }
    }

    /**
     * The dates that have a log file, each with the file's size in bytes.
     */
    public static Map<String, Long> getLogFileInfo() {
        Map<String, Long> info = new HashMap<>();
        // listFiles returns null when the directory cannot be listed; that case gives an empty
        // map.
        File[] files = getDir().listFiles();
        if (files == null) {
            return info;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.endsWith(SUFFIX)) {
                // The key is the file name without ".log", which is the date part flush used.
                info.put(name.substring(0, name.length() - SUFFIX.length()), file.length());
            }
        }
        return info;
    }

    /**
     * Posts one day's file as the request body, on a background thread. The listener is called on
     * that thread; a missing file answers -1.
     */
    public static void upload(final String url, final String date, final String appId, final String device,
                              final String userId, final String buildVersion, final String deviceId,
                              final UploadListener listener) {
        // The path is built on the calling thread; whether the file exists is checked later on the
        // worker.
        final File file = new File(getDir(), date + SUFFIX);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!file.exists()) {
                    if (listener != null) {
                        listener.onUploaded(-1, null);
                    }
                    return;
                }
                // Stays -1 when no status was received, e.g. when connecting or sending fails.
                int code = -1;
                byte[] data = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "binary/octet-stream");
                    connection.setRequestProperty("fileDate", date);
                    connection.setRequestProperty("appId", appId);
                    connection.setRequestProperty("deviceId", deviceId);
                    connection.setRequestProperty("unionId", userId);
                    connection.setRequestProperty("buildVersion", buildVersion);
                    connection.setRequestProperty("platform", "1");
                    connection.setRequestProperty("device", device);
                    // The whole file is streamed as the body, and both streams are closed before
                    // the status is read.
                    try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
                        copy(in, out);
                    }
                    code = connection.getResponseCode();
                    // From status 400 up the body comes from getErrorStream, which can be null,
                    // hence the check below.
                    InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    if (body != null) {
                        try (InputStream in = body) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            copy(in, out);
                            data = out.toByteArray();
                        }
                    }
                } catch (IOException e) {
                    // The exception message is returned as UTF-8 bytes in place of a body; code
                    // keeps any status read before the failure.
                    data = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
                } finally {
                    if (connection != null) {
                        // Runs on success and failure alike, before the listener is called.
                        connection.disconnect();
                    }
                }
                if (listener != null) {
                    listener.onUploaded(code, data);
                }
            }
        }, "LogStore-upload").start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies 8 KB chunks until read returns -1; neither stream is closed here, since the
        // callers own them.
        byte[] bytes = new byte[8192];
        int read;
        while ((read = in.read(bytes)) != -1) {
            out.write(bytes, 0, read);
        }
    }
}
