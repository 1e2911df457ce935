/*
 * Callback for scroll offset with first-scroll and dragging flags, state changes, and stopping.
 */
package app.scroll.listener;

import cn.callalin.android.select.car.library.widget.observerscrollview.ScrollState;

public interface ScrollCallback {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onScrollStateChanged(ScrollState scrollState);

    void onScrollStopped();
}
