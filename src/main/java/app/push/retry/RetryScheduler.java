/*
 * Drains the stored queue of retryable HTTP requests and runs one-off requests, all on one
 * background thread, so no two ever run at once. ensureStarted and runPending submit a
 * RetryQueueWorker. The worker loads stored requests oldest first, deletes expired ones, executes
 * the rest and broadcasts each outcome locally. submitRequest queues a drain and then runs a
 * request that the store gave no id. Nothing is submitted while the device is offline.
 */
package app.push.retry;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.utils.Logger;
import app.core.NetworkUtils2;
import app.core.util.CollectionUtils;

import app.push.retry.store.RetryRequestStore;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.push.retryable.model.HttpRetryRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RetryScheduler {
    public final static String TAG = "d";
    /**
     * A single thread keeps queue drains and direct requests in submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public static volatile RetryScheduler instance;

    public static RetryScheduler getInstance() {
        if (instance == null) {
            synchronized (RetryScheduler.class) {
                if (instance == null) {
                    instance = new RetryScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Offline calls return without work; stored requests stay in the store until a later call.
     */
    public static void ensureStarted() {
        if (!NetworkUtils2.isConnected()) {//如果连接成功了，就启动
            return;
        }
        getInstance().runPending();
    }

    public final void runPending() {
        executor.submit(new RetryQueueWorker());
    }

    /**
     * Used for requests the store gave no id. If the device is offline, the request is not run at
     * all.
     */
    public static void submitRequest(final HttpRetryRequest request) {
        if (!NetworkUtils2.isConnected()) {//如果连接成功了，就启动
            return;
        }
        // Queuing the drain first makes the stored requests run before this one on the single
        // thread.
        ensureStarted();
        getInstance().executor.submit(new Runnable() {
            @Override
            public void run() {
                // The result is only logged; a direct request that fails is not resubmitted here.
                boolean result = RetryableRequests.create(request).execute();
                Logger.debug(TAG, "跳过重试机制的入库 " + request.getPathParams() + " => " + result);
            }
        });
    }

    public class RetryQueueWorker implements Runnable {

        @Override
        public void run() {
            List<HttpRetryRequest> requests = RetryRequestStore.getInstance().loadAll();
            if (CollectionUtils.isEmpty(requests)) {
                return;
            }
            // Holds the groups that had a failure in this pass. Later requests in such a group are
            // skipped, so they stay stored in order for the next drain. Example: group A holds
            // requests 1, 2, 3; if 1 fails, 2 and 3 are not tried this pass.
            Set<String> blockedGroup = new HashSet<>();
            for (HttpRetryRequest request : requests) {
                RetryableRequests.RetryableRequestTask task = RetryableRequests.create(request);
                if (!task.isNotExpired()) {//如果已失效
                    Logger.debug(TAG, "请求已经失效:" + request.getId() + " " + request.getPathParams());
                    RetryRequestStore.getInstance().deleteById(request.getId());
                    continue;
                }
                if (blockedGroup.contains(request.getRequestGroup())) {
                    continue;
                }
                // execute returns true both on completion and on an ApiException, so both delete
                // the record; only network or internal errors keep it.
                boolean success = task.execute();
                if (success) {
                    Logger.debug(TAG, "执行成功删除记录:" + request.getId() + " " + request.getPathParams());
                    RetryRequestStore.getInstance().deleteById(request.getId());
                } else {
                    Logger.debug(TAG, "请求不可达:" + request.getId() + " " + request.getPathParams());
                    blockedGroup.add(request.getRequestGroup());
                }
                // Expired and skipped requests produce no broadcast.
                broadcastResult(request.getId(), success);
            }
        }

        /**
         * Sends a local broadcast with the request id and whether the request was deleted as done
         * (true) or kept for retry (false).
         */
        public final void broadcastResult(long id, boolean result) {
            Intent intent = new Intent("__action_retryable_api_progress");
            intent.putExtra("__extra_request_id", id);
            intent.putExtra("__extra_request_result", result);
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
        }
    }
}
