/*
 * Listener the container calls each time a page becomes the current one.
 */
package app.page.ui.page;

import cn.callalin.android.core.ui.page.PageView;

public interface PageReadyCallback {
    void onPageReady(PageView pageView);
}
