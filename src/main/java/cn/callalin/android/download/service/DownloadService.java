/*
 * Runs the download queue inside a service. Start intents that carry an action and a task id
 * become calls on a lazily created DownloadQueueManager, and the queue reports back through the
 * service's own Handler. Bound clients get a Messenger backed by that same Handler and register
 * their reply Messenger with message 1. After that, every queue message (what 3, 4 or 5) is copied
 * out to them. Connectivity broadcasts are watched for the service's lifetime through
 * NetworkChangeMonitor.
 */
package cn.callalin.android.download.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import app.download.queue.DownloadQueueManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Service which receives download operations and delegates them to a {@link DownloadQueueManager} instance,
 * forwarding the queue's messages to the clients registered through its Messenger.
 */
public class DownloadService extends Service {

    /**
     * Clients registered to receive messages from this Service
     */
    public ArrayList<Messenger> clients = new ArrayList<>();

    /**
     * Declared before messenger so that the Messenger initializer sees a non-null Handler. The
     * same Handler is later handed to the queue manager, so it is the inbox for both clients and
     * the queue.
     */
    public Handler handler = new IncomingHandler(this);

    /**
     * The queue manager instance to delegate download tasks.
     */
    public DownloadQueueManager queueManager;

    /**
     * The Messenger returned by this Service's onBind method
     */
    public final Messenger messenger = new Messenger(handler);


    public final NetworkChangeMonitor networkMonitor = new NetworkChangeMonitor();

    /**
     * Handler of incoming messages from clients and from the queue manager
     */
    public static class IncomingHandler extends Handler {
        /**
         * Held weakly so that a pending message does not keep a destroyed service reachable;
         * handleMessage drops messages once the service is gone.
         */
        public WeakReference<DownloadService> serviceRef;

        public IncomingHandler(DownloadService downloadService) {
            this.serviceRef = new WeakReference<>(downloadService);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadService service = serviceRef.get();

            if (service == null) {
                return;
            }

            switch (msg.what) {
                case 1:// register a client
                    service.clients.add(msg.replyTo);
                    break;
                case 2:// unregister a client
                    service.clients.remove(msg.replyTo);
                    break;
                case 3:
                case 4:
                case 5:
                    Log.i("DownloadManager", "DownloadService received msg from QueueManager: " + System.currentTimeMillis());
                    // Message.obtain(msg) sends a copy, because the Looper recycles the original
                    // once handleMessage returns.
                    DownloadService.dispatchMessage(service, Message.obtain(msg));
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("DownloadManager", "DownloadService onCreate");

        // Register network change broadcast receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkMonitor, intentFilter);
    }

    @Override
    public void onDestroy() {
        Log.i("DownloadManager", "DownloadService onDestroy");
        if (queueManager != null) {
            queueManager.stopAll();
        }
        // Clears any queued messages, including pending queue reports, before the service drops
        // its Handler and queue manager.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        queueManager = null;

        // Unregister network change broadcast receiver.
        unregisterReceiver(networkMonitor);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // With START_STICKY, the system may recreate the service after it is killed and call this
        // with a null intent, which handleIntent tolerates.
        return Service.START_STICKY;
    }


    public static void dispatchMessage(DownloadService service, Message message) {
        service.broadcastMessage(message);
    }

    /**
     * Sends the same Message object to every registered client. Any client whose send throws
     * RemoteException is dropped from the list.
     */
    public final void broadcastMessage(Message msg) {
        Log.i("DownloadManager", "DownloadService sendMessage msg :" + msg.getData() + " " + System.currentTimeMillis());
        for (int i = clients.size() - 1; i >= 0; i--) {
            try {
                clients.get(i).send(msg);
            } catch (RemoteException e) {
                Log.i("DownloadManager", "DownloadService sendMessage msg error index:" + i + " msg:" + msg.getData() + " " + System.currentTimeMillis());
                // The client is dead. Remove it from the list; we are going through the list from back to front, so this is safe to do inside the loop.
                clients.remove(i);
            }
        }
    }

    public void ensureQueueManager() {
        if (queueManager == null) {
            Log.i("DownloadManager", "DownloadService createQueueManagerIfNeeded");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The stored thread count is clamped: anything outside 1..3 becomes 3. A stored 0 or 5
            // becomes 3, and a stored 2 stays 2.
            int threadCount = prefs.getInt("PREFS_THREAD_COUNT", 3);
            if (threadCount <= 0 || threadCount > 3) {
                threadCount = 3;
            }
            // The service Handler given here is the path by which queue messages reach
            // IncomingHandler's forwarding cases.
            queueManager = new DownloadQueueManager(this, threadCount, handler);
        }
    }

    public void handleIntent(Intent intent) {
        // The queue manager is created before the null check, so even a sticky restart with a null
        // intent leaves a ready queue.
        ensureQueueManager();

        if (intent == null) {
            return;
        }

        Log.i("DownloadManager", "DownloadService handleIntent intent:." + intent);

        String action = intent.getAction();
        if ("ACTION_NETWORK_CHANGE".equals(action)) {
            Log.i("DownloadManager", "DownloadService ACTION_NETWORK_CHANGE is received.");
            queueManager.onNetworkStatusChanged();
        } else {
            // Every action other than the network change needs a task id. The default of -1 means
            // PARAM_TASK_ID was absent, and such intents are ignored.
            long taskId = intent.getLongExtra("PARAM_TASK_ID", -1L);
            Log.i("DownloadManager", "DownloadService passed in taskId :" + taskId);

            if (taskId == -1L) {
                return;
            }

            // An unrecognised action with a valid id matches no branch and does nothing.
            if ("ACTION_ENQUEUE".equals(action)) {
                Log.i("DownloadManager", "DownloadService ACTION_ENQUEUE action");
                queueManager.addDownload(taskId);
            } else if ("ACTION_PAUSE".equals(action)) {
                queueManager.pauseDownload(taskId);
            } else if ("ACTION_RESUME".equals(action)) {
                queueManager.requeueDownload(taskId);
            } else if ("ACTION_REMOVE".equals(action)) {
                queueManager.cancelDownload(taskId);
            } else if ("ACTION_RESTART".equals(action)) {
                queueManager.resetDownload(taskId);
            }
        }

    }
}
