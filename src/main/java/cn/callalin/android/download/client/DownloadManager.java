package cn.callalin.android.download.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.base.framework.download.observer.DownloadObserver;
import app.common.callback.Callback;
import app.core.db.SqlQuery;
import app.core.utils.Logger;
import app.download.EntityStore;

import base.shared.lib.download.callback.AnswerBinder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;
import cn.callalin.android.download.service.DownloadMonitorService;
import cn.callalin.android.download.service.DownloadService;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's side of the download module. Downloads are rows of the download store; the download
 * service runs them and reports through its Messenger, which this manager hands to its observers.
 * The download monitor service, started by {@link #prepare()}, passes those reports on to the
 * listeners ({@link AnswerBinder}). Callbacks and reports arrive on the main thread.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadObserver> observers = new CopyOnWriteArrayList<>();
    private final List<AnswerBinder> listeners = new CopyOnWriteArrayList<>();
    private final Messenger clientMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dispatchServiceMessage(msg);
        }
    });
    private Messenger serviceMessenger;
    private boolean binding;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            Message msg = Message.obtain(null, 1);
            msg.replyTo = clientMessenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Logger.logException(TAG, e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceMessenger = null;
            binding = false;
        }
    };

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the store, connects to the download service and starts the monitor that passes its
     * reports to the listeners. Calling it again does nothing more.
     */
    public synchronized void prepare() {
        EntityStore.init();
        if (binding) {
            return;
        }
        Context context = CallalinConfig.getContext();
        binding = context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
        context.startService(new Intent(context, DownloadMonitorService.class));
    }

    /** How many downloads the service runs at once (1 to 3), from its next start. */
    public void setThreadCount(int threadCount) {
        PreferenceManager.getDefaultSharedPreferences(CallalinConfig.getContext()).edit()
                .putInt("PREFS_THREAD_COUNT", threadCount).apply();
    }

    // ----- adding downloads

    /** Adds the download; the callback gets its id, or null when it couldn't be stored. */
    public void enqueue(final Request request, final Callback<Long> callback) {
        add(request, new Callback<DownloadEntity>() {
            @Override
            public void onResult(DownloadEntity entity) {
                if (callback != null) {
                    callback.onResult(entity == null ? null : entity.getId());
                }
            }
        });
    }

    public void add(final Request request, final Callback<DownloadEntity> callback) {
        prepare();
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                DownloadEntity entity = null;
                try {
                    entity = request.toEntity();
                    long id = EntityStore.getInstance().insert(entity);
                    entity.setId(id);
                    sendAction("ACTION_ENQUEUE", id);
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                    entity = null;
                }
                final DownloadEntity result = entity;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            for (AnswerBinder listener : listeners) {
                                listener.onDownloadAdded(result.getId());
                            }
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    // ----- controlling downloads

    public void pause(long id) {
        sendAction("ACTION_PAUSE", id);
    }

    public void pauseDownload(long id) {
        pause(id);
    }

    public void resume(long id) {
        sendAction("ACTION_RESUME", id);
    }

    public void resumeDownload(long id) {
        resume(id);
    }

    /** Starts the download again from its first byte. */
    public void restart(long id) {
        sendAction("ACTION_RESTART", id);
    }

    public void restartDownload(long id) {
        restart(id);
    }

    /** Stops the download and deletes its file and row. */
    public void delete(long id) {
        sendAction("ACTION_REMOVE", id);
    }

    public void removeDownload(long id) {
        delete(id);
    }

    /** Sets which networks the download may use (flags: 1 Wi-Fi, 2 mobile). */
    public void setAllowNetworkType(final long id, final int networkType, final Callback<Boolean> callback) {
        background(new Work<Boolean>() {
            @Override
            public Boolean run() {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put("allow_network_type", networkType);
                return EntityStore.getInstance().update(DownloadEntity.class, values, id) > 0;
            }
        }, callback);
    }

    private void sendAction(String action, long id) {
        Context context = CallalinConfig.getContext();
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(action);
        intent.putExtra("PARAM_TASK_ID", id);
        context.startService(intent);
    }

    // ----- queries

    /** The download with the id, or null. */
    public void getDownloadEntity(final long id, Callback<DownloadEntity> callback) {
        background(new Work<DownloadEntity>() {
            @Override
            public DownloadEntity run() {
                return EntityStore.getInstance().findById(DownloadEntity.class, id);
            }
        }, callback);
    }

    public void queryDownload(long id, Callback<DownloadEntity> callback) {
        getDownloadEntity(id, callback);
    }

    /** The downloads whose status is one of the query's status flags, newest first. */
    public void query(final DownloadQuery query, Callback<List<DownloadEntity>> callback) {
        background(new Work<List<DownloadEntity>>() {
            @Override
            public List<DownloadEntity> run() {
                return EntityStore.getInstance().query(DownloadEntity.class, SqlQuery.create(
                        "select * from t_download where (download_status & ?) != 0 order by _id desc",
                        String.valueOf(query.flags)));
            }
        }, callback);
    }

    /** The downloads with the query's ids, or all downloads when it names none. */
    public void queryDownloads(final Query query, Callback<List<DownloadEntity>> callback) {
        background(new Work<List<DownloadEntity>>() {
            @Override
            public List<DownloadEntity> run() {
                if (query.ids.isEmpty()) {
                    return EntityStore.getInstance().query(DownloadEntity.class, new SqlQuery("select * from t_download order by _id desc"));
                }
                StringBuilder sql = new StringBuilder("select * from t_download where _id in (");
                SqlQuery sqlQuery = new SqlQuery("");
                for (int i = 0; i < query.ids.size(); i++) {
                    sql.append(i == 0 ? "?" : ",?");
                    sqlQuery.addArg(String.valueOf(query.ids.get(i)));
                }
                sql.append(") order by _id desc");
                return EntityStore.getInstance().query(DownloadEntity.class, new SqlQuery(sql.toString(), sqlQuery.getArgs()));
            }
        }, callback);
    }

    private interface Work<T> {
        T run();
    }

    private <T> void background(final Work<T> work, final Callback<T> callback) {
        EntityStore.init();
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = work.run();
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
                final T value = result;
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(value);
                        }
                    });
                }
            }
        });
    }

    // ----- observers: the service's reports

    public void addObserver(DownloadObserver observer) {
        prepare();
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(DownloadObserver observer) {
        observers.remove(observer);
    }

    private void dispatchServiceMessage(Message msg) {
        Bundle data = msg.getData();
        data.setClassLoader(DownloadProgress.class.getClassLoader());
        switch (msg.what) {
            case 3:
                ArrayList<DownloadProgress> progresses = data.getParcelableArrayList("MSG_DATA_PROGRESS");
                if (progresses != null) {
                    for (DownloadObserver observer : observers) {
                        observer.onProgress(progresses);
                    }
                }
                break;
            case 4:
                DownloadStatusChange change = data.getParcelable("MSG_DATA_STATUS_CHANGE");
                if (change != null) {
                    for (DownloadObserver observer : observers) {
                        observer.onStatusChange(change);
                    }
                }
                break;
            case 5:
                long id = data.getLong("MSG_DATA_REMOVED", -1L);
                if (id != -1L) {
                    for (DownloadObserver observer : observers) {
                        observer.onDownloadDeleted(id);
                    }
                }
                break;
            default:
                break;
        }
    }

    // ----- listeners: reports passed on by the monitor service

    public void addListener(AnswerBinder listener) {
        prepare();
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addDownloadListener(AnswerBinder listener) {
        addListener(listener);
    }

    public void removeListener(AnswerBinder listener) {
        listeners.remove(listener);
    }

    public void notifyProgress(List<DownloadProgress> progresses) {
        for (AnswerBinder listener : listeners) {
            listener.onDownloadProgressChange(progresses);
        }
    }

    /** Tells the listeners of the change, and of the download's completion when it is done (32). */
    public void notifyStatusChange(DownloadStatusChange change) {
        for (AnswerBinder listener : listeners) {
            listener.onDownloadStatusChange(change);
            if (change.newStatus == 32) {
                listener.onDownloadCompleted(change.id);
            }
        }
    }

    public void notifyDeleted(long id) {
        for (AnswerBinder listener : listeners) {
            listener.onDownloadDeleted(id);
        }
    }

    /**
     * What to download and where. Without a file it goes to the app's download folder under the
     * last part of the URL; it may use Wi-Fi and mobile networks unless told otherwise.
     */
    public static class Request {
        public final String url;
        public String title;
        public String group;
        public File storeFile;
        public int allowedNetworkTypes = 3;
        public boolean showNotification;
        public final List<Header> headers = new ArrayList<>();

        public Request(String url) {
            this.url = url;
        }

        public Request setTitle(String title) {
            this.title = title;
            return this;
        }

        public Request setGroup(String group) {
            this.group = group;
            return this;
        }

        public Request setStoreFile(File storeFile) {
            this.storeFile = storeFile;
            return this;
        }

        public Request setAllowedNetworkTypes(int allowedNetworkTypes) {
            this.allowedNetworkTypes = allowedNetworkTypes;
            return this;
        }

        public Request setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        final DownloadEntity toEntity() {
            DownloadEntity entity = new DownloadEntity();
            entity.setUrl(url);
            entity.setTitle(title);
            entity.setGroupName(group);
            File file = storeFile;
            if (file == null) {
                String name = android.net.Uri.parse(url).getLastPathSegment();
                File dir = CallalinConfig.getContext().getExternalFilesDir("download");
                if (dir == null) {
                    dir = new File(CallalinConfig.getContext().getFilesDir(), "download");
                }
                file = new File(dir, TextUtils.isEmpty(name) ? "download_" + System.currentTimeMillis() : name);
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            entity.setStorePath(file.getAbsolutePath());
            entity.setAllowNetworkType(allowedNetworkTypes);
            entity.setShowNotification(showNotification);
            entity.setHeaders(headers.isEmpty() ? null : JSON.toJSONString(headers));
            entity.setCreateTime(System.currentTimeMillis());
            return entity;
        }

        /** A request header sent with the download. */
        public static class Header {
            public String name;
            public String value;
        }
    }

    /** Downloads by their ids. */
    public static class Query {
        final List<Long> ids = new ArrayList<>();

        public Query filterById(long... ids) {
            for (long id : ids) {
                this.ids.add(id);
            }
            return this;
        }
    }

    /** Downloads by status: the flags are status codes added together. */
    public static class DownloadQuery {
        int flags;

        public void setFlags(int flags) {
            this.flags = flags;
        }
    }
}
