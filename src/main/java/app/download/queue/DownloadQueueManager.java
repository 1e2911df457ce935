/*
 * Runs a fixed pool of worker threads that take download records from a shared in-memory queue,
 * stream each URL into its local file and resume from the saved byte offset. Callers add, pause,
 * cancel, reset or requeue downloads by id, and each change is written to the download table
 * through the entity store. Status changes, progress snapshots and removals go out as messages on
 * the handler passed to the constructor. The queue set is guarded by the manager's own monitor:
 * workers wait on it, and every add calls notifyAll. A worker sets and clears its current task
 * itself, and other threads reach a running download only through that task or by interrupting its
 * worker.
 */
package app.download.queue;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.core.db.SqlQuery;
import app.core.http.HttpClient;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.download.AppConfig;
import app.download.EntityStore;

import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;
import cn.callalin.android.download.client.DownloadManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Each public method takes a download id that is the primary key of a DownloadEntity row; an id
 * with no row is ignored by addDownload and deleteDownload.
 */
public class DownloadQueueManager {
    /**
     * Holds waiting tasks in insertion order, so workers take the oldest first. It is read and
     * changed only while holding this manager's monitor.
     */
    public LinkedHashSet<DownloadTask> tasks = new LinkedHashSet<>();
    public EntityStore store;
    public Handler handler;
    /**
     * Sized by the constructor's count argument and filled once, so findActiveTask and
     * ProgressReporter can scan it without locking.
     */
    public DownloadWorker[] workers;
    /**
     * Read once at construction from the app config, defaulting to true.
     */
    public boolean etagCheckEnabled;
    /**
     * Built on the first createHttpClient call and reused by every worker after that.
     */
    public OkHttpClient httpClient;

    /**
     * The store must exist before any task is loaded, so it is initialized first. Workers start
     * before restoreTasks, so restored tasks wake threads that are already waiting.
     */
    public DownloadQueueManager(Context context, int count, Handler handler) {
        if (EntityStore.getInstance() == null) {
            EntityStore.init();
        }
        this.etagCheckEnabled = AppConfig.getBoolean(
                "download_module_check_etag", true);
        this.store = EntityStore.getInstance();
        this.handler = handler;
        // Starts the progress loop; each ProgressReporter posts its successor after the same 2500
        // ms delay.
        handler.postDelayed(new ProgressReporter(this), 2500);
        workers = new DownloadWorker[count];
        for(int i = 0;i<count;i++) {
            workers[i] = new DownloadWorker(this);
            workers[i].start();
        }
        restoreTasks();
    }

    /**
     * Reloads rows in any of six stored statuses when the manager is built, so downloads left
     * unfinished by an earlier run are queued again.
     */
    public final void restoreTasks() {
        loadTasksByStatus(new int[] {1, 2, 4, 8, 256, 64});
    }

    /**
     * Requeues only rows in statuses 1, 2 and 4. Status 4 is the one a worker sets when the
     * current network type is not allowed, so those rows get another chance after the network
     * changes.
     */
    public void onNetworkStatusChanged() {
        Log.d("DownloadManager","DownloadQueueManager networkStatusChanged");
        loadTasksByStatus(new int[] {1, 2, 4});
    }

    /**
     * Runs the query on a new thread so the caller never blocks on the database, and returns
     * before any task is queued. Callers always pass a non-empty array.
     */
    public final void loadTasksByStatus(final int[] statuses) {
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                StringBuilder sb = new StringBuilder();
                sb.append("select * from t_download where ");
                for(int status : statuses) {
                    sb.append(" download_status = ").append(status).append(" or ");
                }
                sb.setLength(sb.length() - 4);
                List<DownloadEntity> entities = (List<DownloadEntity>) store.query(DownloadEntity.class,new SqlQuery(sb.toString()));
                if(entities == null) return;
                List<DownloadTask> taskList = new ArrayList<>();
                for(DownloadEntity entity : entities) {
                    // Skips rows that are already running or waiting, so a restore or network
                    // change never puts a second task into play for the same download.
                    if(isQueued(entity.getId())) {
                        continue;
                    }
                    DownloadTask task = new DownloadTask(entity);
                    taskList.add(task);
                    // Each reloaded task is given status 1 and a change message before it becomes
                    // visible to workers.
                    setStatus(task, 1);
                }
                // Adds the whole batch under one lock and wakes every waiting worker, not just
                // one, because several tasks may have arrived.
                synchronized (DownloadQueueManager.this) {
                    tasks.addAll(taskList);
                    DownloadQueueManager.this.notifyAll();
                }
            }
        }).start();
    }

    /**
     * Ignores ids with no row and ids already running or waiting. A new task is marked with status
     * 1 before it is queued.
     */
    public void addDownload(long id) {
        Log.i("DownloadManager","DownloadQueueManager add id:"+id);
        DownloadEntity entity = store.findById(DownloadEntity.class, id);
        if(entity == null) return;
        if(findActiveTask(id) != null) return;
        if(isQueued(id)) return; // 已在队列中
        Log.i("DownloadManager","DownloadQueueManager entities found id:" + entity.getId());
        DownloadTask task = new DownloadTask(entity);
        setStatus(task, 1);
        synchronized (this) {
            tasks.add(task);
            notifyAll();
            Log.i("DownloadManager","DownloadQueueManager added to queue notified");
        }
    }

    /**
     * Scans each worker's current task without locking. If the task's worker link is empty, it
     * fills it in so pause and cancel can interrupt the right thread.
     */
    public final DownloadTask findActiveTask(long id) {
        for(DownloadWorker worker : workers) {
            DownloadTask task = worker.getCurrentTask();
            if(task != null && task.entity != null && task.entity.getId() == id) {
                if(task.worker == null) {
                    task.worker = worker;
                }
                return task;
            }
        }
        return null;
    }

    /**
     * Checks the running tasks first, then the queue under the lock. Returns true if either holds
     * the id.
     */
    public final boolean isQueued(long id) {
        if(findActiveTask(id) != null) return true;
        synchronized(this) {
            for(DownloadTask task : tasks) {
                if(task.entity.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A running download is stopped by interrupting its worker. The worker's read loop notices
     * this and sets the status, 16 or 256, itself. A waiting download is removed here and set to
     * 16. An unknown id does nothing.
     */
    public void pauseDownload(long id) {
        Log.d("DownloadManager","pause "+id+" at："+System.currentTimeMillis());
        DownloadTask task = findActiveTask(id);
        DownloadWorker activeWorker = task != null ? task.worker : null;
        if(activeWorker != null) {
            activeWorker.interrupt();
        } else {
            synchronized(this) {
                for(DownloadTask t : tasks) {
                    if(t.entity.getId() == id) {
                        // The break right after remove matters: going on with the for-each
                        // iterator after changing the set would throw
                        // ConcurrentModificationException.
                        tasks.remove(t);
                        setStatus(t, 16);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the id from the queue before checking workers, so a worker cannot pick the task up
     * in between.
     */
    public void cancelDownload(long id) {
        // first remove from queue
        synchronized(this) {
            for(DownloadTask t : tasks) {
                if(t.entity.getId() == id) {
                    tasks.remove(t);
                    break;
                }
            }
        }
        DownloadTask task = findActiveTask(id);
        if(task != null && task.worker != null) {
            // The deleted flag tells the worker's run loop to call deleteDownload after doDownload
            // returns. It also stops doDownload from setting a final status after the interrupt.
            task.worker.deleted = true;
            task.worker.interrupt(); // not really deleting
        } else {
            // Nothing is running for this id, so the file and row are removed right away.
            deleteDownload(id);
        }
    }

    /**
     * Removes the partial or finished file, then the row, then sends message 5 with the id under
     * "MSG_DATA_REMOVED". Nothing is sent when the row is already gone.
     */
    public final void deleteDownload(long id) {
        DownloadEntity entity = store.findById(DownloadEntity.class, id);
        if (entity != null) {
            String storePath = entity.getStorePath();
            if (!TextUtils.isEmpty(storePath)) {
                File file = new File(storePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            store.delete(DownloadEntity.class, id);
            Message msg = handler.obtainMessage(5);
            Bundle data = new Bundle();
            data.putLong("MSG_DATA_REMOVED", id);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    /**
     * Deletes the local file and zeroes both stored lengths before requeueing. This way
     * openResponse sends no Range header and the next attempt starts from byte zero. Any exception
     * is logged and swallowed.
     */
    public void resetDownload(long id) {
        try {
            DownloadEntity entity = store.findById(
                    DownloadEntity.class, id);
            if (entity != null) {
                String storePath = entity.getStorePath();
                if (!TextUtils.isEmpty(storePath)) {
                    File file = new File(storePath);
                    if (file.exists())
                        file.delete();
                }
                entity.setDownloadedLength(0);
                entity.setContentLength(0);
                saveLengths(entity);
                // addDownload returns early if the id is still running or waiting, so a reset of
                // an active download only clears its file and lengths.
                requeueDownload(id);
            }
        } catch (Exception e) {
            Logger.error(Exception.class.getSimpleName(), e);
        }
    }

    public void requeueDownload(long id) {
        addDownload(id);
    }

    /**
     * A worker blocked in wait exits when interrupted with stopped set. A worker that is
     * downloading leaves its read loop and reports status 256 instead of 16.
     */
    public void stopAll() {
        for(DownloadWorker worker : workers) {
            worker.stopped = true;
            worker.interrupt();
        }
    }

    /**
     * Writes only the two lengths. The rest of the in-memory entity is not saved here.
     */
    public final void saveProgress(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("content_length",
                task.entity.getContentLength());
        values.put("downloaded_length",
                task.entity.getDownloadedLength());
        updateEntity(values, task.entity.getId());
    }

    /**
     * Same column writes as saveProgress, for callers that hold an entity and no task.
     */
    public final void saveLengths(DownloadEntity entity) {
        ContentValues values = new ContentValues();
        values.put("content_length", entity.getContentLength());
        values.put("downloaded_length", entity.getDownloadedLength());
        updateEntity(values, entity.getId());
    }

    /**
     * Starts from the shared HttpClient builder and overrides the connect timeout to 5 s and the
     * read and write timeouts to 30 s.
     */
    public final OkHttpClient createHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = HttpClient.getInstance().getClientBuilder();
            builder.connectTimeout(5000, TimeUnit.MILLISECONDS);
            builder.readTimeout(30000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
            httpClient = builder.build();
        }
        return httpClient;
    }

    public final void saveEtag(DownloadEntity entity) {
        ContentValues values = new ContentValues();
        values.put("etag", entity.getEtag());
        updateEntity(values, entity.getId());
    }

    public final void updateEntity(ContentValues values, long id) {
        store.update(DownloadEntity.class, values, id);
    }

    public final void setStatus(DownloadTask task, int newStatus) {
        DownloadEntity entity = task.entity;
        Log.i("DownloadManager","DownloadQueueManager setStatus Thread:"+Thread.currentThread()+" task:"+entity.getId()+" status:"+newStatus +" "+System.currentTimeMillis());
        Message msg = handler.obtainMessage(4);
        Bundle data = new Bundle();
        DownloadStatusChange event = new DownloadStatusChange(entity.getId(),
                entity.getDownloadStatus(), newStatus);
        data.putParcelable("MSG_DATA_STATUS_CHANGE", event);
        msg.setData(data);
        msg.sendToTarget();
        ContentValues values = new ContentValues();
        entity.setDownloadStatus(newStatus);
        values.put("download_status", newStatus);
        if (newStatus == 32) {
            entity.setFinishTime(System.currentTimeMillis());
            values.put("finish_time", entity.getFinishTime());
        }
        updateEntity(values, entity.getId());
    }

    /**
     * The file on disk decides the resume offset. For example, with 1000 bytes in the database and
     * 800 on disk, the row is corrected to 800 and the request asks for bytes 800 onward. Any
     * failure, including a non-success HTTP code, reaches the caller as an IOException with the
     * same generic message.
     */
    public final Response openResponse(OkHttpClient client, DownloadEntity entity) throws IOException {
        String url = entity.getUrl();
        long dbTotal = entity.getDownloadedLength();
        long dbContent = entity.getContentLength();
        File localFile = new File(entity.getStorePath());
        long localSize = 0;
        if (localFile.exists()) {
            localSize = localFile.length();
            // A file on disk while both stored lengths are zero is left over from a reset or a new
            // record, so it is deleted and the download starts over.
            if (dbTotal == 0 && dbContent == 0) {
                try {
                    localFile.delete();
                } catch (Exception ignore) {
                }
                localSize = 0;
            }
        }
        // sync db and local file
        if (dbTotal != localSize) {
            // From here on dbTotal equals localSize, so the Range offset matches the length the
            // worker seeks to.
            Logger.error("DownloadManager", "local.size != db.size, download error！"
                    + "local:" + localSize + " -- db:" + dbTotal);
            entity.setDownloadedLength(localSize);
            ContentValues values = new ContentValues();
            values.put("downloaded_length", localSize);
            updateEntity(values, entity.getId());
            dbTotal = localSize;
        }
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // Extra request headers are stored as a JSON list of name/value pairs and added in
            // order. addHeader keeps duplicate names.
            if (!TextUtils.isEmpty(entity.getHeaders())) {
                List<DownloadManager.Request.Header> headers = JSON.parseObject(
                        entity.getHeaders(),
                        new TypeReference<List<DownloadManager.Request.Header>>() {
                        });
                if (headers != null) {
                    for (DownloadManager.Request.Header header : headers) {
                        builder.addHeader(header.name, header.value);
                    }
                }
            }
            // No Range header is sent for a fresh download, so the server returns the whole body.
            if (dbTotal > 0) {
                builder.header("Range", String.format("bytes=%d-", localSize));
            }
            Response response = client.newCall(builder.build())
                    .execute();
            // An error status (not found, server error) brings no part of the file.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            return response;
        } catch (Exception e) {
            Logger.error(Exception.class.getSimpleName(), e);
            throw new IOException("网络连接失败");
        }
    }

    /**
     * One queue entry for one download row, passed between the queue and a worker.
     */
    public static class DownloadTask {
        public DownloadWorker worker;
        public DownloadEntity entity;
        /**
         * Counts requeues done by retryTask. It lives only in memory, so a task rebuilt from the
         * database starts again at zero.
         */
        public int retryCount;

        public DownloadTask(DownloadEntity entity) {
            this.entity = entity;
        }

        /**
         * Two tasks are equal when their entities have the same non-null id. A task whose entity
         * or id is null equals only itself.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DownloadTask)) return false;
            DownloadTask that = (DownloadTask)o;
            return this.entity != null && that.entity != null && this.entity.getId() != null && this.entity.getId().equals(that.entity.getId());
        }

        @Override
        public int hashCode() {
            if(entity != null) {
                return entity.hashCode();
            }
            return 0;
        }
    }

    /**
     * Each worker runs one task at a time. Its flags are set from other threads, and it learns of
     * them through the interrupt that follows.
     */
    public static class DownloadWorker extends Thread {
        public boolean stopped;
        public boolean deleted;
        public DownloadTask currentTask;
        public final DownloadQueueManager manager;
        public DownloadWorker(DownloadQueueManager manager) {
            this.manager = manager;
        }

        /**
         * Bit 1 of the allowed network type permits Wi-Fi and bit 2 permits mobile data. A value
         * of 3 runs on either, while a value of 2 fails while only Wi-Fi is connected.
         */
        public boolean canRunTask(DownloadTask task) {
            int allowedNetworkType = task.entity.getAllowNetworkType();
            Log.i("DownloadManager","DownloadQueueManager testTaskCondition allowedNetworkType:"+allowedNetworkType);
            if((allowedNetworkType & 1) != 0 && NetworkUtils.isWifi()) {
                Log.i("DownloadManager","DownloadQueueManager testTaskCondition ok task:"+task.entity.getId());
                return true;
            }
            if((allowedNetworkType & 2) != 0 && NetworkUtils.isMobile()) {
                Log.i("DownloadManager","DownloadQueueManager testTaskCondition ok task:"+task.entity.getId());
                return true;
            }
            Log.i("DownloadManager","DownloadQueueManager testTaskCondition fail task:"+task.entity.getId());
            return false;
        }

        @Override
        public void run() {
            Log.i("DownloadManager","DownloadQueueManager WorkerThread run");
            outer:
            for(;;) {
                if(stopped) break;
                DownloadTask task = null;
                synchronized (manager) {
                    while(task == null) {
                        // Only the head of the set is looked at on each pass. A head that cannot
                        // run is given status 4 and dropped, so it cannot block the tasks behind
                        // it.
                        Iterator<DownloadTask> it = manager.tasks.iterator();
                        if (it.hasNext()) {
                            DownloadTask temp = it.next();
                            if (canRunTask(temp)) {
                                task = temp;
                            } else {
                                manager.setStatus(temp, 4);
                            }
                            it.remove();
                        }
                        if(task == null) {
                            try {
                                // The timed wait gives up the lock and scans the queue again after
                                // one second even without a notify. Only an interrupt that comes
                                // with stopped set ends the worker here.
                                manager.wait(1000);
                            } catch (InterruptedException e) {
                                if(stopped) break outer;
                            }
                        }
                        if(task != null) break;
                    }
                }
                // Setting currentTask lets findActiveTask, pause, cancel and ProgressReporter see
                // this download as running from this point on.
                task.worker = this;
                currentTask = task;
                // Clears a delete flag left from the previous task, so it cannot apply to this
                // one.
                deleted = false;
                Log.i("DownloadManager","DownloadQueueManager doRealDownload start thread:"+Thread.currentThread()+" task:"+currentTask.entity.getId());
                doDownload(task);
                Log.i("DownloadManager","DownloadQueueManager doRealDownload finish thread:"+Thread.currentThread()+" task:"+currentTask.entity.getId());
                currentTask = null;
                task.worker = null;
                // A late interrupt aimed at the finished task must not reach the next one.
                Thread.interrupted();
                // Deleting happens only after doDownload has closed the file, so the file is not
                // removed while still open for writing.
                if(deleted) {
                    manager.deleteDownload(task.entity.getId());
                }
            }
            Log.i("DownloadManager","DownloadQueueManager WorkerThread end");
        }

        /**
         * With async set, close runs on a new thread so the worker does not wait on it. Failures
         * in either mode are only logged.
         */
        public final void closeQuietly(final Closeable closeable, boolean async) {
            if (closeable != null) {
                if (async) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                closeable.close();
                            } catch (Exception e) {
                                Logger.error("DownloadManager", "Closeable async close exception");
                            }
                        }
                    }).start();
                } else {
                    try {
                        closeable.close();
                    } catch (Exception e) {
                        Logger.error("DownloadManager", "Closeable close exception");
                    }
                }
            }
        }

        /**
         * Requeues at the end of the queue with status 2. Counts 0 to 3 pass and then increase, so
         * a task is requeued at most four times. On the next failure its count is 4 and it gets
         * status 64 instead.
         */
        public void retryTask(DownloadTask task) {
            if (task.retryCount > 3) {
                manager.setStatus(task, 64);
                return;
            }
            task.retryCount++;
            manager.setStatus(task, 2);
            synchronized(manager) {
                manager.tasks.add(task);
                manager.notifyAll();
            }
        }

        /**
         * A stored content length of 0 means the size is unknown, so any existing regular file
         * counts as complete. Otherwise the file must be exactly that length.
         */
        public final boolean isComplete(DownloadEntity entity) {
            if (entity != null && !TextUtils.isEmpty(entity.getStorePath())) {
                File localFile = new File(entity.getStorePath());
                if (localFile.exists() && localFile.isFile()) {
                    if (entity.getContentLength() == 0
                            || localFile.length() == entity.getContentLength()) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Sets status 8, opens the response, checks the ETag, reconciles the size, streams the
         * body into the file and sets a final status. Every failure path ends in a retry or in one
         * of the statuses set here.
         */
        public void doDownload(DownloadTask task) {
            manager.setStatus(task, 8);
            DownloadEntity entity = task.entity;
            Response response = null;
            try {
                OkHttpClient client = manager.createHttpClient();
                response = manager.openResponse(client, entity);
                try {
                    // Exceptions thrown during the ETag check are logged and the download goes on
                    // with the response it already has.
                    if (manager.etagCheckEnabled) {
                        String etag = response.header("ETag");
                        // 是否做Etag校验？
                        if (etag != null && !TextUtils.isEmpty(etag)) {
                            String dbEtag = entity.getEtag();
                            // 先与数据库中Etag对比
                            if (TextUtils.isEmpty(dbEtag)) {
                                entity.setEtag(etag);
                                manager.saveEtag(entity);
                            } else if (!TextUtils.isEmpty(dbEtag)
                                    && !dbEtag.equalsIgnoreCase(etag)) {
                                // Etag不一致表示后台更新了结果，恢复为初始下载
                                entity.setEtag(etag);
                                // A changed ETag means the stored bytes belong to another version.
                                // The file and both lengths are wiped and the task is requeued, so
                                // its next attempt is a full download.
                                manager.saveEtag(entity);
                                String storePath = entity.getStorePath();
                                if (!TextUtils.isEmpty(storePath)) {
                                    File file = new File(storePath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                entity.setContentLength(0);
                                entity.setDownloadedLength(0);
                                manager.saveLengths(entity);
                                closeBody(response);
                                retryTask(task);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error(Exception.class.getSimpleName(), e);
                }
            } catch (IOException e) {
                Logger.error(Exception.class.getSimpleName(), e);
                // A cancelled download ends silently, because the run loop deletes it next.
                if (Thread.currentThread().isInterrupted() && deleted ) {
                    return;
                }
                // 网络切换原因
                if(!canRunTask(task)) {
                    // If the network type no longer allows this task, it gets status 4 and is not
                    // retried. A network change later requeues it.
                    manager.setStatus(task, 4);
                } else{
                    retryTask(task);
                }
                return;
            }
            // A response with no body falls through to the retry at the end.
            if (response != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    // refresh static size
                    long bodySize = 0;
                    try {
                        // contentLength returns -1 when the server sends no length. Since -1 is
                        // not above 0, the stored total then stays 0.
                        bodySize = body.contentLength();
                    } catch (Exception e) {
                        Logger.error(Exception.class.getSimpleName(), e);
                        retryTask(task);
                        return;
                    }
                    // Resuming from 800 bytes with a 200-byte body gives a stored total of 1000.
                    // That total is saved at once so progress reports have a denominator.
                    if (entity.getContentLength() == 0) {
                        long dbTotal = entity.getDownloadedLength();
                        if (bodySize > 0) {
                            entity.setContentLength(dbTotal + bodySize);
                            manager.saveProgress(task);
                        }
                    } else if (bodySize + entity.getDownloadedLength() > entity.getContentLength()) {
                        // downloaded size exceeds new content length
                        entity.setDownloadedLength(0);
                        entity.setContentLength(0);
                        manager.saveProgress(task);
                        retryTask(task);
                        return;
                    }
                    // store mime type to db
                    try {
                        // The mime type is filled only once, from the first response that carries
                        // a content type. A parsing failure does not stop the download.
                        if (TextUtils.isEmpty(entity.getMimeType()) && body.contentType() != null) {
                            String mimeType = body.contentType().toString();
                            if (!TextUtils.isEmpty(mimeType)) {
                                entity.setMimeType(mimeType);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(Exception.class.getSimpleName(), e);
                    }
                    // read from stream and store to file
                    final int size = 4096;
                    final byte[] buffer = new byte[size];
                    int bytesTransfered;
                    boolean throwNetIOException = false;
                    RandomAccessFile raf = null;
                    BufferedInputStream in = null;
                    try {
                        // "rw" creates the file if it is missing. Seeking to the downloaded length
                        // makes new bytes continue exactly where the Range request began.
                        raf = new RandomAccessFile(entity.getStorePath(), "rw");
                        raf.seek(entity.getDownloadedLength());
                    } catch (Exception e) {
                        Logger.error(Exception.class.getSimpleName(), e);
                        closeQuietly(raf, false);
                        closeBody(response);
                        // A file that cannot be opened or positioned gets status 128 and is not
                        // retried.
                        manager.setStatus(task, 128);
                        return;
                    }
                    try {
                        in = new BufferedInputStream(body.byteStream(), size);
                    } catch (Exception e) {
                        Logger.error(Exception.class.getSimpleName(), e);
                        closeQuietly(raf, false);
                        // If the body stream cannot be opened, the task gets status 64 at once,
                        // without using its retry count.
                        manager.setStatus(task, 64);
                        return;
                    }
                    boolean isInterrupted;
                    // The interrupt flag is checked before each read of up to 4096 bytes, so pause
                    // and cancel take effect within one buffer. The downloaded length grows in
                    // memory as it goes, which ProgressReporter reads live, and it is written to
                    // the database only after the loop.
                    while(true) {
                        isInterrupted = Thread.currentThread().isInterrupted();
                        // 本次是否线程中断
                        if (isInterrupted)
                            break;
                        // write bytes to file
                        try {
                            bytesTransfered = in.read(buffer, 0, size);
                            if (bytesTransfered != -1) {
                                raf.write(buffer, 0, bytesTransfered);
                                entity.setDownloadedLength(entity.getDownloadedLength() + bytesTransfered);
                            } else
                                break;
                        } catch (IOException e) {
                            Logger.error(Exception.class.getSimpleName(), e);
                            throwNetIOException = true;
                            break;
                        }
                    }
                    Log.i("DownloadManager","DownloadQueueManager finished reading bytes"+System.currentTimeMillis());
                    // finally block
                    {
                        // The file is closed on this thread before the lengths are saved. The
                        // network stream closes on its own thread.
                        closeQuietly(raf, false);
                        closeQuietly(in, true);
                        manager.saveProgress(task);
                    }
                    // The outcome is checked in this order. A read error is retried. An interrupt
                    // gives 256 if stopped, otherwise 16, and nothing if deleted. A file matching
                    // isComplete gives 32, and any other end of stream gives 512.
                    if (throwNetIOException) {
                        retryTask(task);
                        return;
                    } else if (isInterrupted) {
                        Log.i("DownloadManager","DownloadQueueManager going to setStatus "+new Date());
                        if(!deleted) { // don't care about deleted
                            manager.setStatus(task, stopped ? 256 : 16);
                        }
                    } else if (isComplete(entity)) {
                        manager.setStatus(task, 32);
                    } else { // verify file size fail
                        manager.setStatus(task, 512);
                    }
                    return;
                }
            }
            // Reached only when the response or its body is null.
            retryTask(task);
        }

        public DownloadTask getCurrentTask() {
            return currentTask;
        }

        /**
         * Closes the body's stream on a separate thread and logs any failure instead of throwing.
         */
        private void closeBody(Response response) {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    closeQuietly(body.byteStream(), true);
                }
            } catch (Exception e) {
                Logger.error(Exception.class.getSimpleName(), e);
            }
        }
    }

    /**
     * Runs on the handler every 2.5 s and sends message 3 with one DownloadProgress per busy
     * worker. Nothing is sent when all workers are idle.
     */
    public static class ProgressReporter implements Runnable {
        public DownloadQueueManager manager;

        public ProgressReporter(DownloadQueueManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            ArrayList<DownloadProgress> progress = new ArrayList<>();
            for(DownloadWorker worker : manager.workers) {
                if(worker.getCurrentTask() != null) {
                    progress.add(new DownloadProgress(worker.getCurrentTask().entity));
                }
            }
            if(!progress.isEmpty()) {
                Message msg = manager.handler.obtainMessage(3);
                Bundle data = new Bundle();
                data.putParcelableArrayList("MSG_DATA_PROGRESS", progress);
                msg.setData(data);
                msg.sendToTarget();
            }
            // Each run schedules a new instance, so reports keep coming for as long as the
            // handler's looper runs.
            manager.handler.postDelayed(new ProgressReporter(manager), 2500);
        }
    }
}
