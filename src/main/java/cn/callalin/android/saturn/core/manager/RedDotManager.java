package cn.callalin.android.saturn.core.manager;

import app.debug.tools.SaturnLog;
import app.saturn.api.TopicApiClient;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.data.RedDotJsonData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the community's red dot from the server and hands it to the listeners.
 */
public class RedDotManager {

    public interface RedDotListener {
        void onReceiveRedDot(RedDot redDot);
    }

    private static final List<RedDotListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile RedDot lastRedDot;

    public static void addListener(RedDotListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(RedDotListener listener) {
        listeners.remove(listener);
    }

    public static RedDot getLastRedDot() {
        return lastRedDot;
    }

    /**
     * Fetches the red dot in the background.
     */
    public static void init() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * Fetches the red dot now (on the calling thread) and hands it to the listeners.
     */
    public static void refresh() {
        RedDotJsonData data;
        try {
            data = new TopicApiClient().getRedDot();
        } catch (Exception e) {
            SaturnLog.logException(e);
            return;
        }
        if (data == null) {
            return;
        }
        RedDot redDot = new RedDot(data.getCount(), data.getAvatar());
        lastRedDot = redDot;
        for (RedDotListener listener : listeners) {
            listener.onReceiveRedDot(redDot);
        }
    }
}
