/*
 * Connects a LogUploadScheduler to the main-thread executor and to an upload source backed by
 * LogStore. The static entry points only forward to that one scheduler. The source lists the keys
 * of the log files that LogStore holds and uploads one of them through upload. uploadIfNeeded
 * reports through its callback in three ways: false when no settings row exists, true when there
 * is no file for the given key, and otherwise whether the HTTP reply was 2xx.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.async.MainExecutor;

import com.renrobex.station.Enum.Enums;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.verify.utils.TimeUtils;
import com.renrobex.station.util.LogUploadScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lib.device.DeviceInfo;
import lib.logging.LogStore;

import org.litepal.LitePal;

/**
 * 后台任务调度器
 */
public class BackgroundSync {
    private static final String TEST_TAG = "TEST";
    private static final long RETRY_DELAY_MILLIS = 10 * 60 * 1000;
    private static final long UPLOAD_INTERVAL_MILLIS = 10 * 60 * 1000;
    private static final String LOG_APP_ID = "yz";
    /**
     * The scheduler is built once, when the class loads. It reads time from the system clock, and
     * its last two arguments are each 10 * 60 * 1000 = 600000 ms.
     */
    private static final LogUploadScheduler uploadScheduler = new LogUploadScheduler(System::currentTimeMillis, new LogUploadScheduler.TaskExecutor() {
        @Override
        public void schedule(Runnable task, long delayMillis) {
            MainExecutor.getInstance().postDelayed(task, delayMillis);
        }

        @Override
        public void execute(Runnable runnable) {
            MainExecutor.getInstance().execute(runnable);
        }
    }, new LogUploadScheduler.UploadSource() {
        @Override
        public List<String> getHistoryFileNames() {
            // LogStore is flushed first so that the file info read next reflects what has already
            // been written.
            LogStore.flush();
            Map<String, Long> uploadHistory = LogStore.getLogFileInfo();
            if (uploadHistory == null || uploadHistory.isEmpty()) {
                // An empty list is returned instead of null, so the scheduler can iterate over the
                // result without a null check.
                return Collections.emptyList();
            }
            // These keys come back through uploadFile and reach uploadIfNeeded as the date. There
            // they are matched against the same map.
            return new ArrayList<>(uploadHistory.keySet());
        }

        @Override
        public void uploadFile(String fileName, LogUploadScheduler.ResultCallback2 callback) {
            upload(fileName, callback);
        }

        @Override
        public void uploadToday(LogUploadScheduler.ResultCallback2 callback) {
            // uploadToday and getTodayDate both call getDateString(0), so the key that gets
            // uploaded is the same date the scheduler is given.
            upload(TimeUtils.getDateString(0), callback);
        }

        @Override
        public String getTodayDate() {
            return TimeUtils.getDateString(0);
        }
    }, RETRY_DELAY_MILLIS, UPLOAD_INTERVAL_MILLIS);

    public static void sync() {
        uploadScheduler.uploadTodayNow();
    }

    public static void pauseUploads() {
        uploadScheduler.scheduleRequest();
    }

    public static void resumeUploads() {
        uploadScheduler.startHistorySync();
    }

    /**
     * 记录日志
     *
     * @param msg 日志内容
     */
    public static void recordLog(final String msg, @NonNull final Enums.LogType logType) {
        // Null or empty messages are dropped without being written.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LogStore.write(msg, logType.getValue());
    }

    /**
     * 上传指定日期的日志
     */
    public static void upload(@NonNull final String date, final LogUploadScheduler.ResultCallback2 callback) {
        uploadIfNeeded(date, callback);
    }

    /**
     * Every branch calls callback.onResult, so the callback must not be null.
     */
    private static void uploadIfNeeded(@NonNull final String date, final LogUploadScheduler.ResultCallback2 callback) {
        // 用户信息
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // Without a settings row there is no uid or account type for the user identifier, so the
        // call reports failure.
        if (settingLitepal == null) {
            callback.onResult(false);
            return;
        }

        // 是否有需要上传的文件
        LogStore.flush();
        Map<String, Long> uploadHistory = LogStore.getLogFileInfo();
        // When there is no file for this date, the call reports success because there is nothing
        // to send.
        if (uploadHistory == null || !uploadHistory.containsKey(date)) {
            callback.onResult(true);
            return;
        }

        String device = String.format("%s, Android %s", Build.BRAND, Build.VERSION.RELEASE);
        //设备号
        String uniqueId = DeviceInfo.getDeviceId();
        //用户标识
        String userIdentifier = settingLitepal.getUid() + "_" + settingLitepal.getAccountType();

        // A RuntimeException from the upload call still produces a result of false, so the caller
        // is never left waiting.
        try {
            LogStore.upload(
                    "http://upload.log.example/logan-api/logan-web/logan/upload.json",
                    date,
                    LOG_APP_ID,
                    device,
                    userIdentifier,
                    "",
                    uniqueId,
                    (response, details) -> {
                        String path = "upload result, httpCode: " + response + ", details: " + (details != null ? new String(details) : "");
                        // Only codes from 200 to 299 count as success. For example, 204 gives
                        // true, while 302 or 500 gives false.
                        callback.onResult(response >= 200 && response < 300);
                    });
        } catch (RuntimeException error) {
            callback.onResult(false);
        }
    }
}
