/*
 * Records statistics events under the "saturn" category, either timed or untimed. markStart stores
 * a start time per event id in a shared static map, and the end methods read and remove that entry
 * to compute a duration in milliseconds; untimed events pass -1. Parameters become a nested map of
 * the id and numbered keys, which dispatchEvent hands to a StatisticsSender and, in debug mode,
 * also logs and shows. Delayed events are debounced per id on the main-thread handler, and
 * recordAfterCalls builds its parameters by running callables first.
 */
package app.saturn.stats;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.core.utils.StatisticsSender;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;
import app.saturn.router.ApiConfig;
import app.saturn.router.callable.ResultCallable;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 统计相关
 *
 */
public class SaturnStats {
    /**
     * Start times from SystemClock.elapsedRealtime keyed by event id; it is a plain HashMap, and
     * each entry is removed once elapsedSince reads it.
     */
    public static Map<String, Long> timers = new HashMap<>();
    /**
     * Bound to the main looper; recordDelayedEvent uses the event id as the token for posting and
     * cancelling.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String tag = "saturn";

    public static void markStart(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // A second start for the same id overwrites the first, so timing restarts.
        timers.put(eventId, SystemClock.elapsedRealtime());
    }

    /**
     * Returns the milliseconds since markStart and consumes the entry, so a second call returns 0;
     * for example a start at 1000 and a call at 1350 give 350. An empty id or no start also gives
     * 0.
     */
    public static long elapsedSince(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return 0;
        }
        try {
            Long startTime = timers.get(eventId);
            if (startTime != null) {
                timers.remove(eventId);
                return SystemClock.elapsedRealtime() - startTime;
            }
        } catch (Exception e) {
            SaturnLog.logException(e);
        }
        return 0L;
    }

    @NonNull
    public static Map<String, Object> buildParams(String eventId, String[] params) {
        // Nests the id and values under a "saturn" key; empty values are skipped but still use
        // their index, so {"a", "", "c"} gives key1=a and key3=c.
        Map<String, Object> stats = new HashMap<>();
        Map<String, Object> saturn = new HashMap<>();
        saturn.put("id", eventId);
        if (params != null && params.length > 0) {
            int index = 0;
            while (index < params.length) {
                String key = "key" + (index + 1);
                String value = params[index];
                if (!TextUtils.isEmpty(value)) {
                    saturn.put(key, value);
                }
                index++;
            }
        }
        stats.put("saturn", saturn);
        return stats;
    }

    public static void recordEvent(String eventId, String... params) {
        // The duration -1 marks an event that was not timed.
        recordTimedEvent(eventId, -1, params);
    }

    public static void logEvent(String eventId, String... params) {
        recordEvent(eventId, params);
    }

    public static void recordTimedEvent(String eventId, long duration, String... params) {
        final Map<String, Object> params2 = buildParams(eventId, params);
        dispatchEvent(tag, eventId, params2, duration);
    }

    public static void dispatchEvent(String cat, String event, Map<String, Object> params, long duration) {
        StatisticsSender sender = null;
        (sender).onEvent(cat, event, params, duration);
        // Only when CallalinConfig.isDebug() and ApiConfig.debugStatistics hold and event is non-empty are
        // the params and duration also logged and shown as a toast.
        if (CallalinConfig.isDebug() && ApiConfig.debugStatistics && StringUtils.isNotEmpty(event)) {
            // The text holds one key=value line per entry, here the single "saturn" entry with its
            // nested map, followed by the duration line.
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder message = new StringBuilder();
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            message.append(entry.getKey() + "=" + entry.getValue() + "\n");
                        }
                    }
                    message.append("duration=" + duration + "\n");
                    Log.d("saturn-statistics", message.toString());
                    Toast.makeText(CallalinConfig.getContext(), message.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void recordDurationEvent(String eventId, String... params) {
        // Without an earlier markStart, or after the start was already consumed, the recorded
        // duration is 0.
        recordTimedEvent(eventId, elapsedSince(eventId), params);
    }

    /**
     * Ends a page or event timed by markStart and records it with its duration.
     */
    public static void markEnd(String eventId, String... params) {
        recordDurationEvent(eventId, params);
    }

    /**
     * onPageStart, recordPageStart, beginDurationEvent and onEventStart all only call markStart.
     */
    public static void onPageStart(String eventId) {
        markStart(eventId);
    }

    /**
     * Starts timing the page; recordDurationEvent under the same name ends it.
     */
    public static void recordPageStart(String eventId) {
        markStart(eventId);
    }

    public static void onPageEnd(String eventId, String... params) {
        markEnd(eventId, params);
    }

    /**
     * Starts timing the event; recordDurationEvent ends it and records how long it lasted.
     */
    public static void beginDurationEvent(String eventId) {
        markStart(eventId);
    }

    public static void onEventStart(String eventId) {
        markStart(eventId);
    }

    public static void onEventEnd(String eventId, String... params) {
        markEnd(eventId, params);
    }

    public static void onEvent(String eventId) {
        recordEvent(eventId);
    }

    /**
     * Removing callbacks for this id first means that only the last call made within the delay is
     * recorded; calls at t and t+200 with delay 500 record once at t+700. postAtTime expects
     * uptimeMillis time, so the target is based on that clock.
     */
    public static void recordDelayedEvent(final String eventId, int delay, final String... params) {
        if (StringUtils.isEmpty(eventId)) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(eventId);
        long delayMillis = SystemClock.uptimeMillis() + delay;
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                recordEvent(eventId, params);
            }
        }, eventId, delayMillis);
    }

    /**
     * Each callable fills one position in order; a null callable, a null result or a thrown
     * exception adds null, which buildParams then skips while keeping the later key numbers.
     */
    public static void recordAfterCalls(final String eventId, final Callable... calls) {
        if (calls == null || calls.length == 0) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> results = new ArrayList<>();
                for (Callable call : calls) {
                    if (call != null) {
                        Object result = null;
                        try {
                            result = call.call();
                        } catch (Exception e) {
                            SaturnLog.logException(e);
                        }
                        if (result != null) {
                            // A ResultCallable receives the list and the result and decides what
                            // it adds; any other result is added through toString().
                            if (call instanceof ResultCallable) {
                                ((ResultCallable) call).addResult(results, result);
                            } else {
                                results.add(result.toString());
                            }
                        } else {
                            results.add(null);
                        }
                    } else {
                        results.add(null);
                    }
                }
                // The event is recorded through ToastUtils.post once every callable has run.
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        recordEvent(eventId, results.toArray(new String[results.size()]));
                    }
                });
            }
        });
    }

}
