/*
 * Stopwatch that adds up running time in elapsedMillis using SystemClock.elapsedRealtime. While it
 * runs, a java.util.Timer fires every periodMillis and listeners receive the current total through
 * ToastUtils.runOnUiThread. start, pause and getElapsedTime share startTime and timerTask, and a
 * non-null timerTask is what counts as running. release ends it for good.
 */
package app.answer.fragment;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.core.util.ToastUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class ElapsedTimer {

    /**
     * 已累计的时间，单位毫秒
     */
    public long elapsedMillis;
    /**
     * 开始秒表时经过的时间，单位毫秒
     */
    public long startTime;
    public final Timer timer = new Timer();
    /**
     * 监听秒表跳动的对象
     */
    public final List<TickListener> tickListeners = new CopyOnWriteArrayList<>();

    public TimerTask timerTask;
    public int periodMillis;
    public boolean stopped = false;

    public ElapsedTimer(long elapsedMillis, int periodMillis) {
        this(elapsedMillis, periodMillis, null);
    }

    public ElapsedTimer(long elapsedMillis, int periodMillis, TickListener listener) {
        this.elapsedMillis = elapsedMillis;
        if (listener != null) {
            addTickListener(listener);
        }
        this.periodMillis = periodMillis;
    }

    public void addTickListener(@NonNull TickListener listener) {
        tickListeners.add(listener);
    }

    public void removeTickListener(@NonNull TickListener listener) {
        tickListeners.remove(listener);
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isRunning() {
        return timerTask != null;
    }

    public void pause() {
        if (isRunning()) {
            // 暂停秒表，并通知监听者
            getElapsedTime();
            // The time must be folded in before this cancel: once timerTask is null,
            // getElapsedTime no longer adds the running stretch.
            timerTask.cancel();
            timerTask = null;
            timer.purge();
            dispatchTick();
        }
    }

    public void reset() {
        elapsedMillis = 0;
    }

    /**
     * Each call folds the time since startTime into elapsedMillis and moves startTime up, so
     * nothing is counted twice. Example: start at 1000 ms, a call at 1500 adds 500, and a call at
     * 2000 adds another 500, for 1000 in total.
     */
    public long getElapsedTime() {
        if (isRunning()) {
            //If the stopwatch is running update the elapsed time first.
            elapsedMillis += SystemClock.elapsedRealtime() - startTime;
            startTime = SystemClock.elapsedRealtime();
        }
        return elapsedMillis;
    }

    /**
     * Does nothing while running or after release. With periodMillis of 0 or less the task is
     * never scheduled, but timerTask is still set, so time is counted and only the ticks are
     * missing.
     */
    public void start() {
        if (!isRunning() && !stopped) {
            startTime = SystemClock.elapsedRealtime();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    tickFromTimer(ElapsedTimer.this);
                }
            };
            if (periodMillis > 0) {
                timer.schedule(timerTask, periodMillis, periodMillis);
            }
        }
    }

    /**
     * The Timer is cancelled for good here and cannot schedule again, so stopped is set to keep
     * start from trying.
     */
    public void release() {
        pause();
        reset();
        tickListeners.clear();
        timer.cancel();
        stopped = true;
    }

    public final void dispatchTick() {
        ToastUtils.runOnUiThread(() -> {
            long elapsed = getElapsedTime();
            for (TickListener listener : tickListeners) {
                listener.onElapsed(elapsed);
            }
        });
    }

    public static void tickFromTimer(ElapsedTimer hosted) {
        hosted.dispatchTick();
    }

    public interface TickListener {
        void onElapsed(long elapsedTime);
    }
}
