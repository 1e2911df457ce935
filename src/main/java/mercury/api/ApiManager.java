/*
 * Polls a message server from a background executor and keeps the per-user read position in shared
 * preferences. The construction step finds the slave host, either from preferences or by asking
 * the master server in a background task that releases hostReady when it ends. startPolling then
 * runs schedulePoll(true), which calls fetchMessages and reposts itself through a main-looper
 * Handler after pollInterval seconds. Each fetch reads the user's cursor, stores the returned data
 * through MessageManager and saves the new cursor. Error codes 302 and 404 are handled by
 * switching host or activating the user, then fetching again through scheduleFetch.
 */
package mercury.api;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.core.utils.Logger;
import app.core.util.SharedPrefs;
import app.core.utils.StatisticsSender;
import app.core.util.StringUtils;

import app.message.MessageManager;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.message.api.data.MessageRootData;
import cn.callalin.android.message.api.data.SlaveInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息接口协调器
 */
public class ApiManager {

    private static final String LOG_TAG = "Mercury";

    /**
     * Set from stored preferences, from the master lookup, or from the host field of a 302 error;
     * getSlaveApi waits on hostReady only while this is empty.
     */
    public String slaveHost;
    /**
     * Milliseconds of the last fetch that returned data. Starting at 0 makes the first immediate
     * poll always fetch.
     */
    public volatile long lastFetchTime;
    /**
     * Seconds between polls, replaced by the server's sleep time after each successful fetch; 30
     * applies until then.
     */
    public volatile int pollInterval = 30;
    /**
     * Counted down only in the finally of the background host lookup, so waiters wake whether or
     * not a host was found.
     */
    public CountDownLatch hostReady = new CountDownLatch(1);
    /**
     * Held weakly; entries whose listener was collected are skipped during notification but stay
     * in the list.
     */
    public List<WeakReference<FinishListener>> finishListeners = new LinkedList<WeakReference<FinishListener>>();
    /**
     * Counts scheduleFetch calls since the last fetch ended; fetchMessages resets it to 0 in its
     * finally.
     */
    public AtomicInteger pendingRequests = new AtomicInteger();

    /**
     * Created eagerly, so the constructor's preference read and any host lookup start when this
     * class is first loaded.
     */
    public static ApiManager instance = new ApiManager();
    public Handler handler;
    public AtomicBoolean polling;

    public static ApiManager getInstance() {
        return instance;
    }

    public ApiManager() {
        // Only delays are posted here; each posted runnable hands the real work back to the
        // executor through schedulePoll.
        handler = new Handler(Looper.getMainLooper());
        initHostFromConfig();
        polling = new AtomicBoolean(false);
    }

    /**
     * 开始轮询
     */
    public void startPolling() {
        // The compare-and-set keeps repeated calls from starting a second chain of polls; the log
        // line runs either way.
        if (polling.compareAndSet(false, true)) {
            schedulePoll(true);
        }
        Logger.log(LOG_TAG, "ApiManager要开始轮询消息了");
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        polling.set(false);
        // Drops pending delayed polls. A poll already running on the executor still fetches, but
        // it does not repost because polling is now false.
        handler.removeCallbacksAndMessages(null);
        Logger.log(LOG_TAG, "ApiManager要退出了");
    }

    /**
     * 获取本地已经保存的主机地址
     * @return 主机地址
     */
    public final String loadApiHost() {
        // An empty default means no stored host, which initHostFromConfig treats as absent.
        return SharedPrefs.getString("api_manager", "apiHost", "");
    }

    /**
     * 载入cursor
     * @return cursor
     */
    public final String loadCursor() {
        // The key includes the current user's id, so each account keeps its own cursor.
        return loadCursor(buildCursorKey());
    }

    public final String loadCursor(String cursorKey) {
        return SharedPrefs.getString("api_manager", cursorKey, "");
    }

    /**
     * 立即执行拉取
     */
    public void fetchNow() {
        // With immediate false, the recent-fetch check is bypassed and nothing is reposted, so the
        // polling chain is unchanged.
        schedulePoll(false);
    }

    /**
     * 安排拉取消息，已有未完成的请求时不再重复拉取
     */
    public final void scheduleFetch() throws HttpException, InternalException {
        // Only the first caller since the last reset fetches, on its own thread; the others return
        // at once.
        if (pendingRequests.incrementAndGet() > 1) {
            return;
        }
        fetchMessages();
    }

    /**
     * 从服务器获取从机的主机信息
     */
    public final void refreshSlaveHost() throws InternalException, ApiException, HttpException {
        MasterApi api = new MasterApi();
        SlaveInfo slaveInfo = api.fetchSlaveInfo();
        String host = slaveInfo.getHost();
        // An empty host leaves both the field and the stored value unchanged.
        if (StringUtils.isNotEmpty(host)) {
            slaveHost = host;
            saveApiHost(host);
            // Activation failure is logged and swallowed, so the new host stays saved.
            try {
                getSlaveApi().activateUser();
            } catch (Exception e) {
                Logger.log(LOG_TAG, e);
            }
        }
    }

    /**
     * 从配置文件中读取主机地址
     */
    public final void initHostFromConfig() {
        final String apiHost = loadApiHost();
        if (StringUtils.isNotEmpty(apiHost)) {
            slaveHost = apiHost;
        } else {
            // Runs the master lookup off the calling thread; this is the only place hostReady is
            // released.
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        refreshSlaveHost();   // 获取从机信息
                    } catch (Exception e) {
                        Logger.log(LOG_TAG, e);
                    } finally {
                        hostReady.countDown();
                    }
                }
            });
        }
    }

    /**
     * 立即从从机获取消息
     */
    public void fetchMessages() throws InternalException, HttpException {
        try {
            // May block on hostReady until the lookup ends; an interrupt is caught below.
            SlaveApi slaveApi = getSlaveApi(); // 获取从机api
            AuthUser authUser = AccountManager.getInstance().getUser();
            String userId = authUser == null ? null : authUser.getCallalinId();
            // userId and cursorKey are read once, so the cursor read, the cursor written and the
            // saved data all use the same user even if the login changes during the request.
            String cursorKey = buildCursorKey();
            if (slaveApi != null) {
                MessageRootData result = slaveApi.receiveMessages(loadCursor(cursorKey));
                // A null result comes from a non-success response: lastFetchTime and the cursor
                // stay as they were, and the finally still runs.
                if (result == null) {
                    return;
                }
                lastFetchTime = System.currentTimeMillis();
                pollInterval = result.getSleepTime();
                // Floors the server's sleep time, so a value of 3 or 0 becomes 10 seconds.
                if (pollInterval < 10) {
                    pollInterval = 10;
                }
                saveCursor(cursorKey, result.getCursor());
                MessageManager.getInstance().saveRootData(result, userId);
            }
        } catch (ApiException e) {
            Logger.log(LOG_TAG, e);
            // The retry in handleApiError runs nested inside this call when the counter is 0, as
            // in a polled fetch. If this fetch itself came from scheduleFetch, the counter is
            // already 1, so that retry returns without fetching.
            handleApiError(e); // 处理异常
        } catch (InterruptedException e) {
            Logger.log(LOG_TAG, e);
        } finally {
            // Runs on every outcome, including a null result or no slave API. The counter is reset
            // and listeners are notified on the fetching thread before any HttpException or
            // InternalException propagates.
            pendingRequests.set(0);
            for (WeakReference<FinishListener> listener : finishListeners) {
                FinishListener finishListener = listener.get();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }
    }

    /**
     * 构造用于保存游标的key
     */
    @NonNull
    public final String buildCursorKey() {
        AuthUser authUser = AccountManager.getInstance().getUser();
        // With no user the key is just "cursor"; a user id of 42 gives "cursor42".
        return "cursor" + (authUser != null ? authUser.getCallalinId() : "");
    }

    /**
     * 轮询拉取消息
     */
    public final void schedulePoll(final boolean immediate) {
        // All fetching happens on the executor; the handler only times the next call.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Example: with pollInterval 30 and a fetch 12 seconds ago, this run fetches
                // nothing. The next poll is then posted for when the interval ends.
                if (immediate && ((now - lastFetchTime) < (pollInterval * 1000L))) {
                    Logger.log(LOG_TAG, "本来是要取的,但是最近" + pollInterval + "秒已经取过了,这次算了吧");
                    if (polling.get()) {
                        // For the example above, the delay is 30 * 1000 - 12000 = 18000 ms.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                schedulePoll(true);
                            }
                        }, pollInterval * 1000L - (now - lastFetchTime));
                    }
                    return;
                }
                Logger.log(LOG_TAG, "即将请求接收消息...");
                try {
                    // ApiException and InterruptedException are handled inside fetchMessages, so
                    // only these two reach here.
                    fetchMessages();
                } catch (InternalException e) {
                    Logger.log(LOG_TAG, e);
                } catch (HttpException e) {
                    Logger.log(LOG_TAG, e);
                } finally {
                    // Reposts a full interval after this fetch ends, using the pollInterval the
                    // fetch may just have updated.
                    if (immediate && polling.get()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                schedulePoll(true);
                            }
                        }, pollInterval * 1000L);
                    }
                }
            }
        });
    }

    /**
     * 处理API异常
     * @param e 异常
     */
    public final void handleApiError(ApiException e) {
        try {
            int code = e.getErrorCode();
            ApiResponse apiResponse = e.getApiResponse();
            // Without a response there is no data to act on, so no recovery is tried.
            if (apiResponse == null) {
                return;
            }
            switch (code) {
                case 302:   //要切换服务器
                    // The new host is read from the response data; if it is empty, the host is
                    // asked from the master instead.
                    String host = apiResponse.getData().getString("host");
                    if (StringUtils.isNotEmpty(host)) {
                        slaveHost = host;
                        saveApiHost(host);
                    } else {
                        refreshSlaveHost();
                    }
                    scheduleFetch();
                    break;
                case 404:   //未激活，要激活
                    // Activates on the current slave, then fetches again. Any failure here,
                    // including no slave API, ends in the catch below, and the retry is skipped.
                    getSlaveApi().activateUser();
                    scheduleFetch();
                    break;
                default:
                    break;
            }
        } catch (Exception e1) {
            Logger.log(LOG_TAG, e1);
        }
    }

    /**
     * 保存游标
     */
    public final void saveCursor(String cursorKey, String cursor) {
        SharedPrefs.putString("api_manager", cursorKey, cursor);
    }

    /**
     * 取从机的api实例
     * @return 从机的api
     */
    public final SlaveApi getSlaveApi() throws InterruptedException {
        if (StringUtils.isEmpty(slaveHost)) {
            StatisticsSender.send("core", "等待获取SlaveHost");
            // Waits with no timeout until the host lookup ends.
            hostReady.await();
        }
        if (StringUtils.isNotEmpty(slaveHost)) {
            StatisticsSender.send("core", "获取SlaveHost成功");
            // A new client is built on each call, so a host change applies to the next request.
            return new SlaveApi(slaveHost);
        }
        StatisticsSender.send("core", "获取SlaveHost失败");
        // Reached when the lookup found no host; fetchMessages then skips the request.
        return null;
    }

    /**
     * 保存从机host
     * @param host 从机host
     */
    public final void saveApiHost(String host) {
        SharedPrefs.putString("api_manager", "apiHost", host);
    }

}
