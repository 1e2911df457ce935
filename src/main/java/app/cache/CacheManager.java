package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Remembers, in preferences, when a named task last ran, so that it runs again only once its time
 * has passed.
 */
public final class CacheManager {
    private static final String PREFS = "__cache_manager__";

    private CacheManager() {
    }

    /** A named task's last run, valid for a lifetime in milliseconds. */
    public static class Cache {
        private final SharedPreferences prefs;
        private final String name;
        private final long lifetimeMillis;

        public Cache(Context context, String name, long lifetimeMillis) {
            this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            this.name = name;
            this.lifetimeMillis = lifetimeMillis;
        }

        public boolean isExpired() {
            long last = prefs.getLong(name, 0L);
            return last == 0L || System.currentTimeMillis() - last >= lifetimeMillis;
        }

        public void markDone() {
            prefs.edit().putLong(name, System.currentTimeMillis()).apply();
        }

        /** Runs the task on the executor when expired; a task that returns true marks it done. */
        public void runIfExpired(final Callable<Boolean> task, Executor executor) {
            if (!isExpired()) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Boolean.TRUE.equals(task.call())) {
                            markDone();
                        }
                    } catch (Exception ignored) {
                        // A failed run leaves the cache expired, so the next call tries again.
                    }
                }
            });
        }

        /** Runs the task here when expired, and marks it done. */
        public void runWhenReady(Runnable task) {
            if (isExpired()) {
                task.run();
                markDone();
            }
        }
    }

    public static class CacheFactory extends Cache {
        public static final long DAY = 24L * 60 * 60 * 1000;

        public CacheFactory(Context context, String name, long lifetimeMillis) {
            super(context, name, lifetimeMillis);
        }

        /** A cache that lasts a day. */
        public static CacheFactory create(Context context, String name) {
            return create(context, name, DAY);
        }

        public static CacheFactory create(Context context, String name, long lifetimeMillis) {
            return new CacheFactory(context, name, lifetimeMillis);
        }
    }

    /** A task done at most once a calendar day. */
    public static class DayRunner {
        private final SharedPreferences prefs;
        private final String name;

        private DayRunner(Context context, String name) {
            this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            this.name = "day_" + name;
        }

        /** The runner of the name, or null without a context. */
        public static DayRunner get(Context context, String name) {
            return context == null ? null : new DayRunner(context, name);
        }

        private static String today() {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        }

        public boolean isDone() {
            return today().equals(prefs.getString(name, null));
        }

        public void markDone() {
            prefs.edit().putString(name, today()).apply();
        }
    }
}
