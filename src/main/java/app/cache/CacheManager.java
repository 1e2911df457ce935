package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * Named tasks that run at most once a period: once a day (DayRunner), or once per time to live
 * (CacheFactory). When each last ran is kept in shared preferences, so it holds across starts.
 */
public final class CacheManager {

    private static final String PREFS = "cache_manager";

    private CacheManager() {
    }

    /** A named task gate: expired until marked done, and again once its period has passed. */
    public static class Cache {
        public final SharedPreferences prefs;
        public final String name;
        public final long timeToLive;

        public Cache(Context context, String name, long timeToLive) {
            this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            this.name = name;
            this.timeToLive = timeToLive;
        }

        public long getLastDoneTime() {
            return prefs.getLong(name, 0L);
        }

        public boolean isExpired() {
            return System.currentTimeMillis() - getLastDoneTime() >= timeToLive;
        }

        public boolean isDone() {
            return !isExpired();
        }

        public void markDone() {
            prefs.edit().putLong(name, System.currentTimeMillis()).apply();
        }

        /** Runs the task when expired, and marks this done. */
        public void run(Runnable task) {
            if (isExpired()) {
                markDone();
                task.run();
            }
        }

        /**
         * Runs the task when expired; only a true result marks this done, so a failed run is
         * tried again next time. Exceptions from the task are passed on as unchecked ones.
         */
        public void runIfExpired(Callable<Boolean> task) {
            if (!isExpired()) {
                return;
            }
            try {
                if (Boolean.TRUE.equals(task.call())) {
                    markDone();
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** As {@link #runIfExpired(Callable)}, with the task run on the executor. */
        public void runIfExpired(final Callable<Boolean> task, java.util.concurrent.Executor executor) {
            if (!isExpired()) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    runIfExpired(task);
                }
            });
        }
    }

    /** A task that runs once a calendar day. */
    public static class DayRunner extends Cache {

        public DayRunner(Context context, String name) {
            super(context, name, 24 * 60 * 60 * 1000L);
        }

        public static DayRunner get(Context context, String name) {
            return context == null ? null : new DayRunner(context, name);
        }

        @Override
        public boolean isExpired() {
            long last = getLastDoneTime();
            if (last == 0L) {
                return true;
            }
            Calendar then = Calendar.getInstance();
            then.setTimeInMillis(last);
            Calendar now = Calendar.getInstance();
            return then.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                    || then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
        }
    }

    /**
     * A named task gate made by its factory methods: runWhenReady runs a task when the period has
     * passed, and commit marks it done.
     */
    public static final class CacheFactory extends Cache {

        public static final long DAY = 24 * 60 * 60 * 1000L;

        private CacheFactory(Context context, String name, long timeToLive) {
            super(context, name, timeToLive);
        }

        /** A gate that opens once a day. */
        public static CacheFactory create(Context context, String name) {
            return create(context, name, DAY);
        }

        /** A task that runs once per timeToLive milliseconds. */
        public static CacheFactory create(Context context, String name, long timeToLive) {
            return context == null ? null : new CacheFactory(context, name, timeToLive);
        }

        public static Cache get(Context context, String name, long timeToLive) {
            return create(context, name, timeToLive);
        }

        public void runWhenReady(Runnable task) {
            if (isExpired()) {
                task.run();
            }
        }

        public void commit() {
            markDone();
        }
    }
}
