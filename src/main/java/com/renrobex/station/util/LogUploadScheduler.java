/*
 * Serializes two kinds of log upload, today's log and older history files, so that at most one
 * runs at a time and upload starts are spaced by minIntervalMillis. Callers ask for work through
 * scheduleRequest (a debounced today upload after delayMillis), uploadTodayNow (an immediate today
 * upload) or startHistorySync (a history run that waits for any running upload and for the
 * cooldown). Every decision reads and writes the shared flags inside lock, while executor
 * submissions and UploadSource calls happen after the lock is released. Each upload path ends in
 * finishUpload, which clears running and, if history is still waiting, starts it or schedules
 * resumeScheduledUpload. A scheduled today request carries the requestId it was created with and
 * is dropped if that id has changed by the time it fires.
 */
package com.renrobex.station.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 串行调度日志上传
 *
 * <p>最终达成的目标：
 * <ol>
 * <li>同一时刻最多只允许 1 个上传任务执行（今日、历史日志二者互斥）</li>
 * <li>两次上传启动之间的间隔不小于 minIntervalMillis</li>
 * <li>忽略时钟回退</li>
 * <li>调度失败不会抛异常，内部返回 false</li>
 * </ol>
 *
 * <p>上传时序：
 * <ul>
 * <li>scheduleRequest() 在延迟 delayMillis 之后启动今日上传</li>
 * <li>startHistorySync() 请求历史日志上传，若当前有上传任务则等其结束后再按间隔启动</li>
 * <li>历史日志上传会把早于今日的日志按日期从早到晚逐一上传</li>
 * <li>上传失败会停止，全部上传成功之后不再启动历史上传</li>
 * </ul>
 *
 * <p>该类所有共享状态都由 lock 保护，保证多线程下状态一致性。
 */
public final class LogUploadScheduler {

    /// 上传类型
    public enum UploadType {
        NONE,   //无
        TODAY,  //今日日志
        HISTORY //历史日志，按日期从早到晚逐个上传
    }

    /**
     * Supplies the time used for cooldowns, in the same unit as minIntervalMillis; a value below
     * lastUploadTime is treated as the clock moving backwards and ends the cooldown.
     */
    public interface Clock {
        long now();
    }

    /**
     * schedule runs delayed work (the debounced today request and history re-checks) and execute
     * runs upload work; a RuntimeException from either is caught by the scheduler and the state it
     * set is rolled back.
     */
    public interface TaskExecutor {
        void schedule(Runnable action, long delayMillis);

        void execute(Runnable action);
    }

    /**
     * Each upload method must eventually call its callback, because running stays true until
     * finishUpload sees the result; history names are chosen by comparing them as strings with
     * getTodayDate.
     */
    public interface UploadSource {
        void uploadToday(ResultCallback2 callback);

        String getTodayDate();

        List<String> getHistoryFileNames();

        void uploadFile(String fileName, ResultCallback2 callback);
    }

    /// 内部回调
    public interface ResultCallback2 {
        void onResult(boolean success);
    }

    /// 时钟
    private final Clock clock;

    /// 任务执行器
    private final TaskExecutor executor;

    /// 实际发生上传的逻辑
    private final UploadSource source;

    /// 上传启动间隔
    private final long minIntervalMillis;

    /// 延迟启动时间
    private final long delayMillis;

    /// 共享状态锁
    private final Object lock = new Object();

    /// 当前上传大类
    private UploadType currentType = UploadType.NONE;

    /// 上传历史标记
    private boolean active;

    /// 调度器中是否有待执行上传任务，如果为 true 则不会再标记新的上传任务
    private boolean queued;

    /// 所有历史日志上传完毕标记为 true
    private boolean finished;

    /// 是否有正在执行上传任务
    private boolean running;

    /// 是否有已调度的延迟历史上传检查（上传间隔过小时延迟启动）
    private boolean retryPending;

    /// 请求编号，用于使旧的调度任务失效
    private long requestId;
    /// 前一次上传时间和最近一次上传时间
    private long previousUploadTime = Long.MIN_VALUE;
    /**
     * Long.MIN_VALUE means no cooldown is in force; otherwise this holds the time the last request
     * or upload began, and getRemainingCooldown counts from it.
     */
    private long lastUploadTime = Long.MIN_VALUE;

    /**
     * A zero minIntervalMillis disables the cooldown, because elapsed is then always at least the
     * interval; a zero delayMillis schedules the today upload with no debounce wait.
     */
    public LogUploadScheduler(Clock clock, TaskExecutor executor, UploadSource source,
                              long minIntervalMillis, long delayMillis) {
        if (clock == null || executor == null || source == null) {
            throw new IllegalArgumentException("scheduler dependencies must not be null");
        }
        if (minIntervalMillis < 0L || delayMillis < 0L) {
            throw new IllegalArgumentException("scheduler intervals must not be negative");
        }
        this.clock = clock;
        this.executor = executor;
        this.source = source;
        this.minIntervalMillis = minIntervalMillis;
        this.delayMillis = delayMillis;
    }

    /**
     * 调度一个上传今日日志的任务，刷新禁止上传倒计时
     */
    public boolean scheduleRequest() {
        long requestTriggerTime;
        long requestId;

        synchronized (lock) {
            // 已有上传任务或其它任务在等待，忽略这次操作请求
            if (active || running || queued || !isCooldownElapsed()) {
                return false;
            }
            // 允许上传，标记任务，刷新上传倒计时
            queued = true;
            // The old stamp is kept so that a failed schedule can restore it; the new stamp starts
            // the cooldown at request time, so a second call within minIntervalMillis is refused
            // even before the first upload fires.
            requestTriggerTime = lastUploadTime;
            lastUploadTime = clock.now();
            // 生成本次上传请求的编号
            requestId = ++this.requestId;
        }

        try {
            // 上传倒计时。这个特性可以实现防抖
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    onScheduledFire(requestId);
                }
            }, delayMillis);
            return true;
        } catch (RuntimeException ignored) {
            synchronized (lock) {
                // Rolls back only if no later call has replaced or cancelled this request; if
                // startHistorySync has already bumped requestId and cleared queued, nothing is
                // restored.
                if (requestId == this.requestId && queued) {
                    queued = false;
                    lastUploadTime = requestTriggerTime;
                }
            }
            return false;
        }
    }

    /**
     * 启动历史日志上传任务
     */
    public boolean startHistorySync() {
        boolean shouldSubmitNow = false;
        boolean checkDelayed = false;
        long retryDelayMillis = -1L;

        synchronized (lock) {
            // finished is never cleared in this class, so once history has fully succeeded it
            // cannot be started again; a call while history is already waiting or running also
            // returns false.
            if (finished || active || currentType == UploadType.HISTORY) {
                return false;
            }
            active = true;
            // 有排队中的今日上传请求时，作废该请求
            if (queued) {
                queued = false;
                // Bumping requestId makes the already scheduled onScheduledFire return early, and
                // resetting lastUploadTime leaves no cooldown in force, so history can start at
                // once.
                requestId++;
                lastUploadTime = Long.MIN_VALUE;
            }
            // 当前暂时不在上传，则选择立刻开始上传或者延迟上传
            if (!running) {
                // Example: with minIntervalMillis 60000 and 20000 elapsed since the last start,
                // remaining is 40000, so a check is scheduled 40000 later instead of starting now.
                long remaining = getRemainingCooldown();
                if (remaining == 0L) {
                    shouldSubmitNow = tryStartHistoryUpload();
                } else if (!retryPending) {
                    // At most one delayed check is kept pending; a pending one re-reads the
                    // cooldown when it fires.
                    retryPending = true;
                    checkDelayed = true;
                    retryDelayMillis = remaining;
                }
            }
        }

        if (shouldSubmitNow) {
            return submitHistoryUpload();
        }
        if (checkDelayed) {
            scheduleHistoryCheck(retryDelayMillis);
        }
        // Also returns true when history is only marked as waiting; if an upload is running,
        // finishUpload starts history when that upload ends.
        return true;
    }

    /**
     * 立即执行上传当日日志操作
     */
    public boolean uploadTodayNow() {
        long requestTriggerTime;
        synchronized (lock) {
            // Refused while history is waiting, while any upload runs, while a debounced request
            // is queued, or while the cooldown has not elapsed.
            if (active || !isReadyToRequest()) {
                return false;
            }
            // Kept so that abortUpload can undo the new cooldown stamp if the executor rejects the
            // task.
            requestTriggerTime = lastUploadTime;
            beginUpload(UploadType.TODAY);
        }
        return submitTodayUpload(requestTriggerTime);
    }

    /**
     * 最终请求执行今日日志上传
     */
    private void startTodayUpload() {
        try {
            // 上传结束后通过回调 onTodayUploaded 结束本次任务
            source.uploadToday(new ResultCallback2() {
                @Override
                public void onResult(boolean success) {
                    onTodayUploaded(success);
                }
            });
        } catch (RuntimeException ignored) {
            // A throwing uploadToday is treated as a failed upload so that running is cleared.
            finishUpload(UploadType.TODAY, false);
        }
    }

    /**
     * 条件满足时标记开始历史日志上传
     */
    private boolean tryStartHistoryUpload() {
        /// 只有在触发了历史上传流程、且未全部完成、当前无上传时才开始
        if (!active || finished || running) {
            return false;
        }
        // Callers hold lock; clearing active moves history from waiting to running, after which
        // startHistorySync sees currentType HISTORY and returns false.
        active = false;
        retryPending = false;
        beginUpload(UploadType.HISTORY);
        return true;
    }

    private boolean isReadyToRequest() {
        return !running && !queued && isCooldownElapsed();
    }

    private boolean isCooldownElapsed() {
        return getRemainingCooldown() == 0L;
    }

    /**
     * Returns 0 when no stamp exists, when the clock has moved backwards, or when at least
     * minIntervalMillis has passed; otherwise returns the time still left.
     */
    private long getRemainingCooldown() {
        if (lastUploadTime == Long.MIN_VALUE) {
            return 0L;
        }
        long now = clock.now();
        if (now < lastUploadTime) {
            return 0L;
        }
        long elapsed = now - lastUploadTime;
        if (elapsed >= minIntervalMillis) {
            return 0L;
        }
        return minIntervalMillis - elapsed;
    }

    /**
     * 调度器开始上传任务，如果上传过程没有再被打断则为最终触发点
     */
    private void onScheduledFire(long requestId) {
        runQueuedRequest(requestId);
    }

    /**
     * 当前一个文件上传完毕
     *
     * @param histories 需要上传的历史日志日期名称列表
     * @param nextIndex {@code histories} 的当前索引
     * @param success   上传成功标记
     */
    private void onHistoryFileResult(List<String> histories, int nextIndex, boolean success) {
        // A failed file stops the chain with finished left false, so a later startHistorySync
        // rereads the list from the source and begins again.
        if (!success) {
            finishUpload(UploadType.HISTORY, false);
            return;
        }
        // 进入递归上传下一个文件
        uploadHistoryFile(histories, nextIndex + 1);
    }

    /**
     * 今日上传得到反馈
     */
    private void onTodayUploaded(boolean success) {
        finishUpload(UploadType.TODAY, success);
    }

    /**
     * Must run under lock; previousUploadTime keeps the stamp being replaced so that a failed
     * submission can hand it to abortUpload.
     */
    private void beginUpload(UploadType uploadType) {
        previousUploadTime = lastUploadTime;
        running = true;
        currentType = uploadType;
        lastUploadTime = clock.now();
    }

    /**
     * 当提交过程异常退出
     *
     * @param uploadType 上传类型
     * @param requestTriggerTime 要恢复的上次上传时间
     */
    private void abortUpload(UploadType uploadType, long requestTriggerTime) {
        synchronized (lock) {
            // Restores the stamp only if the same kind of upload is still running; finishUpload
            // then ends it as a failure.
            if (running && currentType == uploadType) {
                lastUploadTime = requestTriggerTime;
            }
        }
        finishUpload(uploadType, false);
    }

    /**
     * Results whose type does not match the running upload are ignored; coverTodayUpload is the
     * success flag, so a successful history run sets finished and a failed one leaves history
     * requestable again.
     */
    private void finishUpload(UploadType uploadType, boolean coverTodayUpload) {
        boolean submitDirectly = false;
        long retryDelayMillis = -1L;
        synchronized (lock) {
            // 当前任务存在则运行结束
            if (!running || currentType != uploadType) {
                return;
            }
            running = false;
            currentType = UploadType.NONE;
            // 当前任务是历史上传，则结束历史上传标记，全部成功时标记完成
            if (uploadType == UploadType.HISTORY) {
                active = false;
                if (coverTodayUpload) {
                    finished = true;
                }
            }
            // 历史上传仍在等待执行时，继续启动历史上传
            if (active && !finished) {
                // 获取当前距离上次上传的剩余间隔
                long remaining = getRemainingCooldown();
                // History clears active above, so this branch only continues a history request
                // that arrived while a today upload was running.
                if (remaining == 0L) {
                    submitDirectly = tryStartHistoryUpload();
                } else if (!retryPending) {
                    // 延迟再执行历史日志上传任务
                    retryPending = true;
                    retryDelayMillis = remaining;
                }
            }
        }
        // The executor calls are made after the lock is released, and a scheduled check takes
        // precedence over a direct submit.
        if (retryDelayMillis >= 0L) {
            scheduleHistoryCheck(retryDelayMillis);
        } else if (submitDirectly) {
            submitHistoryUpload();
        }
    }

    private void runQueuedRequest(long requestId) {
        UploadType uploadType;
        long requestTriggerTime;
        boolean submitHistory = false;
        synchronized (lock) {
            // Returns without changes if startHistorySync or a later request changed requestId, if
            // the request was cleared, or if another upload started meanwhile.
            if (requestId != this.requestId || !queued || running) {
                return;
            }
            queued = false;
            // If history is waiting, the free slot goes to history instead of today's upload.
            if (active) {
                submitHistory = tryStartHistoryUpload();
                uploadType = UploadType.HISTORY;
                requestTriggerTime = Long.MIN_VALUE;
            } else {
                beginUpload(UploadType.TODAY);
                // This is the stamp scheduleRequest set, so an aborted submit puts the cooldown
                // back to the request time rather than clearing it.
                requestTriggerTime = this.previousUploadTime;
                uploadType = UploadType.TODAY;
            }
        }
        if (submitHistory) {
            submitHistoryUpload();
        } else if (uploadType == UploadType.TODAY) {
            submitTodayUpload(requestTriggerTime);
        }
    }

    private void resumeScheduledUpload() {
        boolean submitDirectly = false;
        long retryDelayMillis = -1L;
        synchronized (lock) {
            // Cleared first because this is the pending check firing; if history is no longer
            // waiting nothing happens, and if an upload is running finishUpload takes over.
            retryPending = false;
            if (!active || finished || running) {
                return;
            }
            long remaining = getRemainingCooldown();
            if (remaining == 0L) {
                submitDirectly = tryStartHistoryUpload();
            } else {
                // The cooldown may have been renewed since this check was scheduled, so the check
                // is armed again for the new remaining time.
                retryPending = true;
                retryDelayMillis = remaining;
            }
        }
        if (retryDelayMillis >= 0L) {
            scheduleHistoryCheck(retryDelayMillis);
        } else if (submitDirectly) {
            submitHistoryUpload();
        }
    }

    private boolean submitHistoryUpload() {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    prepareHistoryUpload();
                }
            });
            return true;
        } catch (RuntimeException ignored) {
            // previousUploadTime is the stamp beginUpload replaced, so a rejected submit restores
            // the cooldown to its state before this history start.
            abortUpload(UploadType.HISTORY, previousUploadTime);
            return false;
        }
    }

    private void scheduleHistoryCheck(long delayMillis) {
        try {
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    resumeScheduledUpload();
                }
            }, delayMillis);
        } catch (RuntimeException ignored) {
            synchronized (lock) {
                // If scheduling fails, the waiting history request is dropped entirely, and
                // startHistorySync can mark it again.
                retryPending = false;
                active = false;
            }
        }
    }

    /**
     * 读取今日日期与历史日志列表，筛选出早于今日的日志后按顺序上传
     */
    private void prepareHistoryUpload() {
        String today;
        List<String> histories;

        try {
            today = source.getTodayDate();
            histories = source.getHistoryFileNames();
        } catch (RuntimeException ignored) {
            // A failure to read leaves finished false, so history can be requested again.
            finishUpload(UploadType.HISTORY, false);
            return;
        }

        if (today == null || today.trim().isEmpty()) {
            finishUpload(UploadType.HISTORY, false);
            return;
        }
        // A null or empty list counts as success and sets finished, which ends history sync for
        // this scheduler.
        if (histories == null || histories.isEmpty()) {
            finishUpload(UploadType.HISTORY, true);
            return;
        }

        List<String> filtered = new ArrayList<>();
        for (String item : histories) {
            // Selection uses String.compareTo, so the names and today's value need a common format
            // whose lexical order matches date order; a name equal to today is excluded.
            if (item != null && !item.trim().isEmpty() && item.compareTo(today) < 0) {
                filtered.add(item);
            }
        }
        // Sorted in ascending order so that the oldest name is uploaded first.
        Collections.sort(filtered);

        if (filtered.isEmpty()) {
            finishUpload(UploadType.HISTORY, true);
        } else {
            uploadHistoryFile(filtered, 0);
        }
    }

    /**
     * 递归调用上传日期列表中的每个日期的日志上传
     */
    private void uploadHistoryFile(final List<String> histories, final int nextIndex) {
        // 上传完毕
        if (nextIndex >= histories.size()) {
            // Reached after the last file succeeds, which marks the whole history run finished.
            finishUpload(UploadType.HISTORY, true);
            return;
        }
        // Each file's callback starts the next index through onHistoryFileResult, so at most one
        // file upload is in flight; if uploadFile calls back synchronously, the call stack grows
        // by one level per file.
        try {
            // 调用实际执行上传策略，上传完毕之后会被调用回调
            source.uploadFile(histories.get(nextIndex), new ResultCallback2() {
                @Override
                public void onResult(boolean success) {
                    onHistoryFileResult(histories, nextIndex, success);
                }
            });
        } catch (RuntimeException ignored) {
            finishUpload(UploadType.HISTORY, false);
        }
    }

    private boolean submitTodayUpload(final long requestTriggerTime) {
        try {
            // 触发立即上传
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    startTodayUpload();
                }
            });
            return true;
        } catch (RuntimeException ignored) {
            // requestTriggerTime is the stamp to restore: the value before uploadTodayNow ran, or
            // the request-time stamp for a debounced request.
            abortUpload(UploadType.TODAY, requestTriggerTime);
            return false;
        }
    }
}
