/*
 * Lifecycle contract for a hosted page: it is created with its context, container and view, builds
 * content from an argument, is paused and resumed, saves and restores state, and is destroyed.
 */
package app.page.ui.page;

import android.content.Context;
import android.view.View;

import cn.callalin.android.core.ui.page.PageArgument;
import cn.callalin.android.core.ui.page.PageState;
import cn.callalin.android.core.ui.page.PageView;

public interface Page {
    void onCreate(Context context, PageContainer pageContainer, PageView pageView);

    View createContentView(PageArgument arg);

    void doPause();

    void doResume(PageArgument arg);

    PageState doSaveInstanceState();

    void doRestoreInstanceState(PageState pageState);

    void doDestroy();

}
