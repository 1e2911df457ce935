package app.jifen.web;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.core.utils.Logger;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jifen.lib.api.JifenTaskApi;
import cn.callalin.android.jifen.lib.data.JifenEvent;

/**
 * 兑吧积分: reports the points task events of the logged-in user to the task server. The app names the
 * tasks it triggers; events posted by name count only for those tasks, and events posted before init wait
 * for it.
 */
public class JifenManager {
    private static final JifenManager INSTANCE = new JifenManager();

    private final Set<String> taskNames = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final List<JifenEvent> pendingEvents = new ArrayList<>();
    private boolean initialized;

    public static JifenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the events that were posted before it.
     */
    public void init() {
        List<JifenEvent> pending;
        synchronized (pendingEvents) {
            if (initialized) {
                return;
            }
            initialized = true;
            pending = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        for (JifenEvent event : pending) {
            submitEvent(event);
        }
    }

    /**
     * Names a task whose events this app reports.
     */
    public void trigger(String taskName) {
        taskNames.add(taskName);
    }

    public Set<String> getTaskNames() {
        return taskNames;
    }

    /**
     * Reports an event of one of the triggered tasks; others are dropped.
     */
    public void post(JifenEvent event) {
        if (event == null || !taskNames.contains(event.getEventName())) {
            return;
        }
        submitEvent(event);
    }

    /**
     * Reports the event in the background; without a logged-in user there is nobody to credit, and nothing
     * is sent.
     */
    public void submitEvent(final JifenEvent event) {
        synchronized (pendingEvents) {
            if (!initialized) {
                pendingEvents.add(event);
                return;
            }
        }
        if (event == null || !AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new JifenTaskApi().submitEvent(event.getEventName());
                } catch (Exception e) {
                    Logger.error("JifenManager", e);
                }
            }
        });
    }

    /**
     * A user's points account: the coins they have.
     */
    public static class UserInfo {
        public final long score;

        public UserInfo(long score) {
            this.score = score;
        }
    }

    /**
     * Blocking network call: the logged-in user's points, or null when nobody is logged in. Network and
     * server errors are thrown.
     */
    public UserInfo getUserInfo() throws Exception {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return null;
        }
        return new UserInfo(new JifenTaskApi().getUserScore());
    }

    /**
     * Blocking network call: the logged-in user's mall coupon code, or null.
     */
    public String getCouponCode() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return null;
        }
        try {
            return new JifenTaskApi().getCouponCode();
        } catch (Exception e) {
            Logger.error("JifenManager", e);
            return null;
        }
    }
}
