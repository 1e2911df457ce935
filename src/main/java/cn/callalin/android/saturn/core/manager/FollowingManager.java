package cn.callalin.android.saturn.core.manager;

import android.content.Intent;

import app.debug.tools.SaturnLog;
import app.saturn.api.FollowApi;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows ("attention") and unfollows users. The request runs in the background; its result goes to
 * the listeners and out as the broadcast {@link #ACTION_ATTENTION_CHANGE} carrying an
 * {@link ActionInfo} under {@link #EXTRA_ATTENTION_INFO}.
 */
public class FollowingManager {
    public static final String ACTION_ATTENTION_CHANGE = "cn.callalin.android.saturn.ACTION_ACTION_CHANGE";
    public static final String EXTRA_ATTENTION_INFO = "__attention_info__";
    /** Action types handed to the listeners. */
    public static final int ACTION_FOLLOW = 1;
    public static final int ACTION_UNFOLLOW = 2;

    private static final FollowingManager INSTANCE = new FollowingManager();

    private final List<OnAttentionListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnAttentionListener {
        void onResult(int actionType, String userId, boolean success);
    }

    /**
     * One follow or unfollow: the user, whether it follows, and its state: 0 while the request runs,
     * 1 done, -1 failed.
     */
    public static class ActionInfo implements Serializable {
        public final String userId;
        public final boolean follow;
        public int operationStatus;

        public ActionInfo(String userId, boolean follow, int operationStatus) {
            this.userId = userId;
            this.follow = follow;
            this.operationStatus = operationStatus;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isFollow() {
            return follow;
        }

        public int getOperationStatus() {
            return operationStatus;
        }
    }

    public static FollowingManager getInstance() {
        return INSTANCE;
    }

    public void addOnAttentionListener(OnAttentionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAttentionListener(OnAttentionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Follows the user; returns the action, still running.
     */
    public ActionInfo attention(String userId) {
        return request(userId, true);
    }

    /**
     * Unfollows the user; returns the action, still running.
     */
    public ActionInfo inattention(String userId) {
        return request(userId, false);
    }

    private ActionInfo request(final String userId, final boolean follow) {
        final ActionInfo pending = new ActionInfo(userId, follow, 0);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    FollowApi api = new FollowApi();
                    success = follow ? api.followUser(userId) : api.unfollowUser(userId);
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    success = false;
                }
                final ActionInfo result = new ActionInfo(userId, follow, success ? 1 : -1);
                final boolean done = success;
                app.core.util.ToastUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (OnAttentionListener listener : listeners) {
                            listener.onResult(follow ? ACTION_FOLLOW : ACTION_UNFOLLOW, userId, done);
                        }
                        Intent intent = new Intent(ACTION_ATTENTION_CHANGE);
                        intent.putExtra(EXTRA_ATTENTION_INFO, result);
                        CallalinConfig.getContext().sendBroadcast(intent);
                    }
                });
            }
        });
        return pending;
    }
}
