package app.saturn.core.topiclist.scroll;

import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * Tells whether a list is being scrolled: it turns busy when the list has moved by more than the
 * given number of pixels, and idle again once the list has not moved for the platform's scroll
 * delay.
 */
public class ScrollHelper {

    public interface IdleListener {
        void onIdleChanged(boolean isIdle);
    }

    public final int threshold;
    public IdleListener idleListener;
    public boolean idle = true;
    public int lastPosition = -1;
    public int lastTop;

    public final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            setIdle(true);
        }
    };

    public ScrollHelper(int threshold) {
        this.threshold = threshold;
    }

    public void setIdleListener(IdleListener idleListener) {
        this.idleListener = idleListener;
    }

    public void onScrolled(AbsListView listView, int firstVisibleItem) {
        if (listView == null || listView.getChildCount() == 0) {
            return;
        }
        int top = listView.getChildAt(0).getTop();
        boolean moved = lastPosition != -1
                && (firstVisibleItem != lastPosition || Math.abs(top - lastTop) > threshold);
        if (lastPosition != -1 && !moved) {
            return;
        }
        lastPosition = firstVisibleItem;
        lastTop = top;
        if (moved) {
            setIdle(false);
            listView.removeCallbacks(idleRunnable);
            listView.postDelayed(idleRunnable, ViewConfiguration.getScrollDefaultDelay());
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
}
