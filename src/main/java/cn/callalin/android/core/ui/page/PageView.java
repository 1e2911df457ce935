/*
 * Builds the on-screen view for one PageHistory entry. It creates the Page class by reflection,
 * inflates core__page, adds a PageNavigationBar to the top layout, and places the page's content
 * view in the page layout. Lifecycle calls (pause, resume, save and restore of state, destroy) are
 * forwarded to the Page, and each is logged under the "callalin" tag. Order matters in the
 * constructor: the page is created first, and its onCreate runs before createContentView.
 */
package cn.callalin.android.core.ui.page;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.page.ui.page.Page;
import app.page.ui.page.PageContainer;

import cn.callalin.android.framework.core.R;

import java.io.Serializable;

public class PageView extends LinearLayout implements Serializable {

    public View statusBar;
    public PageNavigationBar navigationBar;
    public FrameLayout bogusTitleBar;
    public View bogusBackground;
    public WebView loadingView;
    public LinearLayout topLayout;
    public FrameLayout pageLayout;
    public View pageContentView;

    public Page page;


    public PageView(Context context,
                    PageContainer pageContainer,
                    PageHistory pageHistory) {
        super(context);

        // Must run first, because every later step calls into the page. Throws a RuntimeException
        // if the page cannot be created.
        page = createPage(pageHistory);

        // Inflated without a parent, and added to this view only as the last step of the
        // constructor.
        View contentLayout = View.inflate(context, R.layout.core__page, null);
        statusBar = contentLayout.findViewById(R.id.status_bar);
        bogusTitleBar = (FrameLayout) contentLayout.findViewById(R.id.bogus_title_bar);
        bogusBackground = contentLayout.findViewById(R.id.bogus_background);
        loadingView = (WebView) contentLayout.findViewById(R.id.loading_view);

        navigationBar = new PageNavigationBar(context);
        topLayout = (LinearLayout) contentLayout.findViewById(R.id.top_layout);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        topLayout.addView(navigationBar, new LayoutParams(-1, -2));

        pageLayout = (FrameLayout) contentLayout.findViewById(R.id.page_layout);
        // Runs before createContentView and receives this view, so the page can reach the bars and
        // loading view through the getters while it builds its content.
        page.onCreate(context, pageContainer, this);

        pageContainer.setLayoutEnabled(false);

        // 添加页面的内容部分
        pageContentView = page.createContentView(pageHistory.getPageArgument());
        // The content fills the page layout in both directions.
        pageLayout.addView(pageContentView, new FrameLayout.LayoutParams(-1, -1));

        addView(contentLayout, new LinearLayoutCompat.LayoutParams(-1, -1));
    }

    private Page createPage(PageHistory pageHistory) {
        Page result = null;
        try {
            // newInstance needs a public no-argument constructor. Any failure is wrapped with the
            // class in the message; a null class, for example, throws NullPointerException here
            // and produces "class=null".
            result = pageHistory.getPageClass().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("无法初始化Page对象，class=" + pageHistory.getPageClass());
        }
        return result;
    }

    private void doLog(String content) {
        Log.i("callalin", content);
    }

    public void doDestroy() {
        doLog("doDestroy");
        // The content view reference is dropped before the page is told to destroy itself.
        pageContentView = null;
        page.doDestroy();
    }

    public void doPause() {
        doLog("doPause");
        page.doPause();
    }

    public void doRestoreInstanceState(PageState pageState) {
        doLog("doRestoreInstanceState");
        // A null state is skipped, so the page is only asked to restore state it actually saved.
        if (pageState != null) {
            page.doRestoreInstanceState(pageState);
        }
    }

    public void doResume(PageArgument pageArgument) {
        doLog("doResume");
        page.doResume(pageArgument);
    }

    public PageState doSaveInstanceState() {
        doLog("doSaveInstanceState");
        return page.doSaveInstanceState();
    }

    public View getBogusBackground() {
        return bogusBackground;
    }

    public FrameLayout getBogusTitleBar() {
        return bogusTitleBar;
    }

    public WebView getLoadingView() {
        return loadingView;
    }

    public PageNavigationBar getNavigationBar() {
        return navigationBar;
    }

    public Page getPage() {
        return page;
    }

    public View getStatusBar() {
        return statusBar;
    }

    public LinearLayout getTopLayout() {
        return topLayout;
    }

    /**
     * Both overrides only delegate to LinearLayout; the page's own state goes through
     * doSaveInstanceState and doRestoreInstanceState instead.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    @Nullable
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }
}
