package cn.callalin.android.saturn.core.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * How many new followers the user has not looked at yet. Listeners are told on the main thread
 * whenever the count is set.
 */
public class FollowCountManager {
    private static final FollowCountManager INSTANCE = new FollowCountManager();

    private final List<OnFollowCountChangedListener> listeners = new ArrayList<OnFollowCountChangedListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int unReadFriend;

    public static FollowCountManager getInstance() {
        return INSTANCE;
    }

    public int getUnReadFriend() {
        return unReadFriend;
    }

    /** Sets the count without telling anyone. */
    public void setUnReadFriend(int unReadFriend) {
        this.unReadFriend = Math.max(unReadFriend, 0);
    }

    /** Sets the count and tells every listener. */
    public void setUnReadFriendAndNotify(int unReadFriend) {
        setUnReadFriend(unReadFriend);
        final int count = this.unReadFriend;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<OnFollowCountChangedListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<OnFollowCountChangedListener>(listeners);
                }
                for (OnFollowCountChangedListener listener : copy) {
                    listener.onUnReadFriendChanged(count);
                }
            }
        });
    }

    public void addListener(OnFollowCountChangedListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(OnFollowCountChangedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public interface OnFollowCountChangedListener {
        void onUnReadFriendChanged(int unReadFriend);
    }
}
