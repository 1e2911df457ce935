package cn.callalin.android.saturn.core.manager;

import android.content.SharedPreferences;

import app.core.util.SharedPrefs;
import app.core.util.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The community's news flags (new fans, new follows). Each kind of news is one bit; a flag stays
 * set, across restarts, until a page that shows that news checks it.
 */
public class SaturnNewsManager {
    public static final String PREF_NAME = "_saturn_news";
    public static final String KEY_PENDING = "pending";

    public enum NewsType {
        ADD_FRIEND(1), FOLLOWED(2);

        private final int id;

        NewsType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public interface NewsListener {
        void onNewsReceive(NewsType newsType);

        void onNewsDismiss(NewsType newsType);
    }

    private static final List<NewsListener> listeners = new CopyOnWriteArrayList<>();
    private static int pending;

    /**
     * Reads the flags left from the last run.
     */
    public static void init() {
        pending = prefs().getInt(KEY_PENDING, 0);
    }

    public static void addListener(NewsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(NewsListener listener) {
        listeners.remove(listener);
    }

    public static boolean hasNews(NewsType newsType) {
        return (pending & newsType.getId()) != 0;
    }

    /**
     * Clears the flags of the news types in the mask (their ids or-ed together) and tells the
     * listeners which of them were set.
     */
    public static void checkNews(int mask) {
        final int cleared = pending & mask;
        if (cleared == 0) {
            return;
        }
        pending &= ~mask;
        SharedPrefs.apply(prefs().edit().putInt(KEY_PENDING, pending));
        ToastUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (NewsType type : NewsType.values()) {
                    if ((cleared & type.getId()) != 0) {
                        for (NewsListener listener : listeners) {
                            listener.onNewsDismiss(type);
                        }
                    }
                }
            }
        });
    }

    private static SharedPreferences prefs() {
        return SharedPrefs.getSharedPreferences(PREF_NAME);
    }
}
