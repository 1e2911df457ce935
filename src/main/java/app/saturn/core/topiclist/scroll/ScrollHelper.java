package app.saturn.core.topiclist.scroll;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

/**
 * Tells whether a list is scrolling: a move of more than the given number of pixels reports
 * "not idle", and a list that has not moved for IDLE_DELAY_MS reports "idle" again.
 */
public class ScrollHelper {
    public static final long IDLE_DELAY_MS = 200;

    public final int minDistance;
    public IdleListener idleListener;
    public boolean idle = true;
    public int lastPosition = -1;
    public int lastTop;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable idleTask = new Runnable() {
        @Override
        public void run() {
            setIdle(true);
        }
    };

    public ScrollHelper(int minDistance) {
        this.minDistance = minDistance;
    }

    public void setIdleListener(IdleListener idleListener) {
        this.idleListener = idleListener;
    }

    public void onScrolled(AbsListView listView, int firstVisibleItem) {
        if (listView == null || listView.getChildCount() == 0) {
            return;
        }
        View first = listView.getChildAt(0);
        int top = first.getTop();
        boolean moved = lastPosition >= 0
                && (firstVisibleItem != lastPosition || Math.abs(top - lastTop) > minDistance);
        if (lastPosition < 0 || moved) {
            lastPosition = firstVisibleItem;
            lastTop = top;
        }
        if (moved) {
            setIdle(false);
            handler.removeCallbacks(idleTask);
            handler.postDelayed(idleTask, IDLE_DELAY_MS);
        }
    }

    public final void setIdle(boolean idle) {
        if (this.idle == idle) {
            return;
        }
        this.idle = idle;
        if (idleListener != null) {
            idleListener.onIdleChanged(idle);
        }
    }

    public interface IdleListener {
        void onIdleChanged(boolean isIdle);
    }
}
