/*
 * Keeps a DownloadObserver attached to the DownloadManager singleton while the service exists, and
 * relays each progress, status-change and deletion callback back into the manager's matching
 * notify method. The observer is added in onCreate and removed in onDestroy, so relaying happens
 * only between those calls. The service cannot be bound.
 */
package cn.callalin.android.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.base.framework.download.observer.DownloadObserver;

import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;
import cn.callalin.android.download.client.DownloadManager;

import java.util.List;

public class DownloadMonitorService extends Service {

    /**
     * Listener for download related events.
     */
    public DownloadObserver listener = new DownloadObserver() {
        @Override
        public void onProgress(List<DownloadProgress> progresses) {
            // Each override runs the base observer behaviour first, then passes the unchanged
            // argument to the manager.
            super.onProgress(progresses);
            DownloadManager.getInstance().notifyProgress(progresses);
        }

        @Override
        public void onStatusChange(DownloadStatusChange statusChange) {
            super.onStatusChange(statusChange);
            DownloadManager.getInstance().notifyStatusChange(statusChange);
        }

        @Override
        public void onDownloadDeleted(long id) {
            super.onDownloadDeleted(id);
            DownloadManager.getInstance().notifyDeleted(id);
        }
    };

    @Override
    public void onCreate() {
        // Register a listener
        DownloadManager.getInstance().addObserver(listener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Removes the same instance that onCreate added, keeping registration and removal paired.
     */
    @Override
    public void onDestroy() {
        // Unregister the listener
        DownloadManager.getInstance().removeObserver(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;// Binding is not supported.
    }

}
