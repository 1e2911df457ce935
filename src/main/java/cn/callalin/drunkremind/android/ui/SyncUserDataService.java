/*
 * Runs in the background and keeps favorites, browse history and car contact history in step with
 * the account. Login and logout come in as local broadcasts. A login starts an immediate sync of
 * all three, and a logout resets their user ids. A Timer runs two repeating jobs: one every minute
 * after a 30-second delay that also clears the clue cache, and one every hour starting at once.
 * onCreate registers the receiver and starts the timers, and onDestroy undoes both.
 */
package cn.callalin.drunkremind.android.ui;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.favorite.sync.BrowseHistorySync;
import app.favorite.sync.CarContactHistorySync;
import app.favorite.sync.ClueCacheManager;
import app.favorite.sync.FavoriteSyncManager;
import app.core.httpclient.api.ApiExecutor;
import app.core.utils.Logger;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.Timer;
import java.util.TimerTask;

public class SyncUserDataService extends Service {

    /**
     * A non-null timer means both tasks are scheduled. stopTimers nulls all three fields so
     * startTimers can build fresh ones, because a cancelled Timer or TimerTask cannot be scheduled
     * again.
     */
    public Timer timer;
    public TimerTask refreshTask;
    public TimerTask hourlyTask;

    public BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action names are compared case-insensitively. The filter in onCreate only lets
            // these two actions through.
            if (intent.getAction().equalsIgnoreCase("cn.callalin.android.account.ACTION_LOGINED")) { // 触发一次收藏夹、浏览记录同步
                FavoriteSyncManager.getInstance().syncFavorites();
                BrowseHistorySync.getInstance().syncBrowseHistory();
                CarContactHistorySync.getInstance().syncLocalHistory();
            } else if(intent.getAction().equalsIgnoreCase("cn.callalin.android.account.ACTION_LOGOUT")) { // 登出之后
                FavoriteSyncManager.getInstance().resetUserId(); // 重置收藏夹
                BrowseHistorySync.getInstance().resetUserId();
                CarContactHistorySync.getInstance().resetUserId();
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed. The new instance's
        // onCreate then registers the receiver and restarts the timers again.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        // 注册登录事件
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        // Registered on the application-level context from CallalinConfig. onDestroy must
        // unregister the same receiver on the same context.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(accountReceiver, intentFilter);

        // 启动定时器
        startTimers();
    }

    @Override
    public void onDestroy() {
        // 取消账号登录监听
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(accountReceiver);

        // 停止定时器
        stopTimers();
    }

    /**
     * 启动定时器
     */
    public synchronized void startTimers() {
        // TimerTask objects are created lazily and only when absent. Passing true to the sync
        // tasks separates this one-minute job from the hourly one below, which passes false.
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    ApiExecutor.execute(new FavoriteSyncManager.FavoriteSyncTask(CallalinConfig.getContext(), null, true));
                    ApiExecutor.execute(new BrowseHistorySync.SyncTask(CallalinConfig.getContext(), null, true));
                    ApiExecutor.execute(new CarContactHistorySync.CarContactUploadTask(CallalinConfig.getContext(), null, true));
                    // The clue cache is cleared every minute, right after the three sync tasks are
                    // handed to ApiExecutor.
                    ClueCacheManager.getInstance().clear();
                }
            };
        }
        if (hourlyTask == null) {
            hourlyTask = new TimerTask() {
                @Override
                public void run() {
                    ApiExecutor.execute(new FavoriteSyncManager.FavoriteSyncTask(CallalinConfig.getContext(), null, false));
                    ApiExecutor.execute(new BrowseHistorySync.SyncTask(CallalinConfig.getContext(), null, false));
                    ApiExecutor.execute(new CarContactHistorySync.CarContactUploadTask(CallalinConfig.getContext(), null, false));
                }
            };
        }
        // This guard stops a second call from scheduling the tasks twice. Both methods are
        // synchronized, so a start and a stop cannot interleave.
        if(timer == null) {
            timer = new Timer();
            // The delays work out as 30 * 1000 = 30,000 ms before the first run, then every 60,000
            // ms. The hourly task starts after 0 ms and repeats every 3,600,000 ms.
            timer.schedule(refreshTask, 30 * 1000, 1 * 60 * 1000);
            timer.schedule(hourlyTask, 0, 1 * 60 * 60 * 1000);
        }
    }

    /**
     * 停止定时器
     */
    public synchronized void stopTimers() {
        // The timer is cancelled first so that no further runs are scheduled, then each task is
        // cancelled and dropped.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (hourlyTask != null) {
            hourlyTask.cancel();
            hourlyTask = null;
        }
    }

    public static final void startSyncService(Context context) {
        // A null context does nothing. Any exception from startService is logged instead of
        // thrown, so callers need no handling.
        try {
            if (context != null) {
                context.startService(new Intent(context, SyncUserDataService.class));
            }
        } catch (Exception e) {
            Logger.error("Exception", e);
        }
    }
}
