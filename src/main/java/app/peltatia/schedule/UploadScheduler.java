/*
 * Runs a background loop on the shared executor that uploads stored Oort records at intervals.
 * submitIfIdle and submit start the loop only when the network is available, and taskRunning lets
 * this scheduler have just one loop queued or running at a time. Each pass calls uploadPending
 * once the interval since lastUploadTime has passed, then sleeps for that interval. uploadPending
 * drains the record store while the remote config allows uploads.
 */
package app.peltatia.schedule;

import app.core.utils.Logger;
import app.core.NetworkUtils2;
import app.peltatia.config.OortConfig;
import app.peltatia.event.OortEventStore;
import app.peltatia.executor.ExecutorHolder;
import app.peltatia.store.OortRecordStore;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.stat.oort.strategy.ServerProtectStrategy;
import cn.callalin.android.core.utils.MiscUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Oort 上传调度器
 */
public class UploadScheduler {
    public final OortEventStore eventStore;
    public final ThreadPoolExecutor executor;

    /**
     * Starts at zero, so the first interval check passes at once.
     */
    public long lastUploadTime = 0;

    private final AtomicBoolean taskRunning = new AtomicBoolean(false);

    public UploadScheduler(OortConfig config) {
        eventStore = new OortEventStore(config.getProfileName());
        executor = ExecutorHolder.getExecutor();
    }

    /**
     * 提交执行任务
     */
    public void submitIfIdle() {
        if (NetworkUtils2.isNetworkUnavailable()) {
            return;
        }
        // Skips if a task is already waiting. A task that is running is not in the queue; it is
        // tracked by taskRunning instead.
        BlockingQueue<Runnable> queue = executor.getQueue();
        if (queue != null && queue.size() > 0) {
            return;
        }
        startTask();
    }

    private void startTask() {
        // The flag is set before execute and cleared in the task's finally block, so a call made
        // while a task is queued or running returns here.
        if (!taskRunning.compareAndSet(false, true)) {
            return;
        }
        try {
            executor.execute(new UploadTask());
        } catch (RuntimeException e) {
            // Clears the flag when execute throws, for example when the executor rejects the task.
            // Without this, no later call could start a task.
            taskRunning.set(false);
            throw e;
        }
    }

    /**
     * 提交 continuous 执行任务
     */
    public void submit() {
        if (NetworkUtils2.isNetworkUnavailable()) {
            return;
        }
        startTask();
    }

    /**
     * 上传等待的数据
     */
    public synchronized void uploadPending() {
        try {
            if (!ServerProtectStrategy.BY_REMOTE_CONFIG.couldUpload()) {
                return;
            }
            if (!OortRecordStore.getInstance().hasRecords()) {
                return;
            }
            // Uploads repeatedly while the record store reports more. If remote config blocks
            // uploads or there are no records, the early returns skip the lastUploadTime update,
            // so the next pass checks again. A throwable, by contrast, still updates it, so a
            // failure waits a full interval.
            do {
                eventStore.upload();
            } while (OortRecordStore.getInstance().hasMore());
        } catch (Throwable ignore) {
        }
        lastUploadTime = System.currentTimeMillis();
    }

    /**
     * 检查是否达到了上传阈值
     *
     * @return 距上次上传是否已超过间隔
     */
    public final boolean isIntervalElapsed() {
        // Debug builds use 2 seconds and other builds 60 seconds. For example, with lastUploadTime
        // 100000 a release check passes from 160000 on.
        if (CallalinConfig.isDebug()) {
            return System.currentTimeMillis() >= (lastUploadTime + 2 * 1000);
        }
        return System.currentTimeMillis() >= (lastUploadTime + 60 * 1000);
    }

    public class UploadTask implements Runnable {
        @Override
        public void run() {
            try {
                // Loops until something throws. The finally block then clears taskRunning so that
                // a later submit can start a new task.
                while (true) {
                    if (isIntervalElapsed()) {
                        //要判断时间间隔 防止连续触发
                        uploadPending();
                    }
                    if (CallalinConfig.isDebug()) {
                        MiscUtils.sleep(2 * 1000);
                    } else {
                        MiscUtils.sleep(60 * 1000);
                    }
                }
            } catch (Throwable e) {
                Logger.error("默认替换", e);
            } finally {
                taskRunning.set(false);
            }
        }
    }
}
