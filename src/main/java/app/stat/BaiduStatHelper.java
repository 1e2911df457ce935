/*
 * Wraps the Baidu StatService for page and event statistics. Page and event calls are queued on
 * one single-thread executor, so they reach StatService in submission order and off the caller's
 * thread. pageStart runs init first, which configures the session only once. StatEventWrapper, by
 * contrast, calls StatService directly on the calling thread.
 */
package app.stat;

import android.content.Context;

import app.core.utils.Logger;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BaiduStatHelper {
    public static final String TAG = "a";

    public static final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile, so a value set on the executor thread is visible to init calls made on other
     * threads.
     */
    public static volatile boolean initialized;

    static {
        // Runs once at class load, before any session setup.
        StatService.setDebugOn(false);
    }

    public static void init(Context context) {
        startSession(context);
    }

    public static String getTag() {
        return TAG;
    }

    public static void startSession(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Sets the session timeout to 300 and sending at app start. Because of the initialized
        // flag, both are applied only on the first call.
        StatService.setSessionTimeOut(300);
        StatService.setSendLogStrategy(context, SendStrategyEnum.APP_START, 1, false);
    }

    public static void pageStart(final Context context, final String pageName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                init(context);
                StatService.onPageStart(context, pageName);
            }
        });
    }

    public static void pageEnd(final Context context, final String pageName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike pageStart, this does not call init first.
                StatService.onPageEnd(context, pageName);
            }
        });
    }

    public static void onEvent(final Context context, final String event, final String label) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug(getTag(), "onEvent: " + event + "," + label);
                StatService.onEvent(context, event, label);
            }
        });

    }

    public static void onEventDuration(final Context context, final String event, final String label, final long duration) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug(getTag(), "onEventDuration: " + event + "," + label);
                StatService.onEventDuration(context, event, label, duration);
            }
        });
    }

    public static class StatEventWrapper {
        public final Context context;

        public StatEventWrapper(Context context) {
            this.context = context;
        }

        public void onEvent(String event, String label) {
            // Logs and reports on the caller's thread, without init and outside the executor's
            // ordering.
            Logger.debug(getTag(), String.format("来自wrapper的统计：%s, %s", event, label));
            StatService.onEvent(context, event, label);
        }
    }
}
