/*
 * Keeps a back stack of page histories and shows each page's view in one FrameLayout whose
 * LayoutTransition slides and fades pages in and out. pushPage and tryPop lead to showPage and
 * popPage, which pause, resume, create and destroy page views and notify the ready listener of the
 * new top page. Only the newest maxPageCount pages keep live views; older ones get their state
 * saved and their views dropped, and after a pop the page below the top is rebuilt in the
 * background. Transition start and end callbacks gate pushes and pops, and one AsteroidCache per
 * app id is shared by all pages.
 */
package app.page.ui.page;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.webcache.asteroid.AsteroidCache;
import app.webcache.asteroid.AsteroidUrlHelper;

import app.core.util.StringUtils;

import cn.callalin.android.core.ui.page.PageAppConfig;
import cn.callalin.android.core.ui.page.PageArgument;
import cn.callalin.android.core.ui.page.PageHistory;
import cn.callalin.android.core.ui.page.PageView;
import cn.callalin.android.core.webview.core.page.AsteroidManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageContainer {

    public Context context;
    /**
     * Back stack, oldest first; the last entry is the top page and normally equals currentHistory.
     */
    public List<PageHistory> histories;
    public FrameLayout container;
    public PageHistory currentHistory;
    /**
     * How many of the newest histories may keep a live page view; read once from the app config.
     */
    public int maxPageCount;
    public volatile boolean layoutEnabled = true;
    /**
     * False while a layout transition runs; written by the transition listener and read by
     * pushPage and tryPop.
     */
    public volatile boolean transitionsEnabled = true;
    /**
     * Holds at most one deferred push: a later push during the same transition replaces an earlier
     * one, and endTransition posts whichever is left.
     */
    public volatile Runnable pendingRunnable;
    /**
     * Bridge caches keyed by app id, which is the host part of an asteroid URL, created lazily in
     * getJsBridgeForUrl.
     */
    public final Map<String, AsteroidCache> bridgeCache = Collections.synchronizedMap(new HashMap<>());
    public PageReadyCallback listener;

    public PageContainer(Context context, PageAppConfig appConfig) {
        this.context = context;
        this.histories = new ArrayList<>(20);
        this.container = new FrameLayout(context);
        this.maxPageCount = appConfig.getMaxPageCount();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LayoutTransition transition = new LayoutTransition();
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup viewContainer, View view, int transitionType) {
                transitionsEnabled = false;
                Log.i("fuckfuck", "startTransition");
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup viewContainer, View view, int transitionType) {
                transitionsEnabled = true;
                Log.i("fuckfuck", "endTransition");
                // Run a push that arrived while the transition was running
                if (pendingRunnable != null) {
                    viewContainer.post(pendingRunnable);
                    pendingRunnable = null;
                }
            }
        });
        // Both animators take the display width, so pages enter from the right edge and leave
        // toward it.
        transition.setAnimator(LayoutTransition.APPEARING, createEnterAnimator(dm.widthPixels));
        transition.setAnimator(LayoutTransition.DISAPPEARING, createExitAnimator(dm.widthPixels));
        // Zero start delays and one 300 ms duration for all four types make the neighbouring
        // change animations run alongside the enter and exit animations.
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        transition.setStartDelay(LayoutTransition.DISAPPEARING, 0);
        transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        int transitionDuration = 300;
        transition.setDuration(LayoutTransition.APPEARING, transitionDuration);
        transition.setDuration(LayoutTransition.DISAPPEARING, transitionDuration);
        transition.setDuration(LayoutTransition.CHANGE_APPEARING, transitionDuration);
        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, transitionDuration);
        container.setLayoutTransition(transition);
    }

    public FrameLayout getContainerView() {
        return container;
    }

    /**
     * Null when nothing has been shown yet or when the current history's view has been released.
     */
    public Page getCurrentPage() {
        PageView pv = currentHistory != null ? currentHistory.pageView : null;
        return pv != null ? pv.getPage() : null;
    }

    public PageView getCurrentPageView() {
        return currentHistory == null ? null : currentHistory.pageView;
    }

    public boolean isLayoutEnabled() {
        return layoutEnabled;
    }

    /**
     * After a pop, the history below the new top may have lost its view to the maxPageCount trim
     * or to popToPage. This rebuilds that view 200 ms later at index 0, behind the top view, with
     * transitions disabled so it shows no animation, and restores its saved state. The null check
     * runs now, not when the runnable runs.
     */
    public final void preloadPreviousPage() {
        if (histories.size() >= 2) {
            PageHistory previous = histories.get(histories.size() - 2);
            if (previous.pageView == null) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disableTransitions(); //禁用动画
                        PageView view = createPageView(previous);
                        container.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
                        view.doRestoreInstanceState(previous.pageState);
                    }
                }, 200);
            }
        }
    }

    public final Animator createEnterAnimator(int width) {
        // The target is null because LayoutTransition sets each animated child as the target. The
        // page fades from half to full opacity while sliding in from one screen width to the
        // right.
        ObjectAnimator animnator = ObjectAnimator.ofFloat(null, "Alpha", 0.5f, 1f);
        ObjectAnimator animnator1 = ObjectAnimator.ofFloat(null, "translationX", width, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animatorArrayList = new ArrayList<>();
        animatorArrayList.add(animnator);
        animatorArrayList.add(animnator1);
        animatorSet.playTogether(animatorArrayList);
        return animatorSet;
    }

    public final Animator createExitAnimator(int width) {
        // Fades out fully while sliding one screen width to the right.
        ObjectAnimator animnator = ObjectAnimator.ofFloat(null, "Alpha", 1f, 0f);
        ObjectAnimator animnator1 = ObjectAnimator.ofFloat(null, "translationX", 0f, width);
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animatorArrayList = new ArrayList<>();
        animatorArrayList.add(animnator);
        animatorArrayList.add(animnator1);
        animatorSet.playTogether(animatorArrayList);
        return animatorSet;
    }

    @Nullable
    public AsteroidCache getJsBridgeForUrl(String url) {
        if (AsteroidUrlHelper.isAsteroidUrl(url)) {
            Uri uri = Uri.parse(url);
            String appId = uri.getHost();
            if (StringUtils.isNotEmpty(appId)) {
                AsteroidCache cache = bridgeCache.get(appId);
                if (cache == null) {
                    synchronized (bridgeCache) {
                        cache = bridgeCache.get(appId);
                        if (cache == null) {
                            cache = new AsteroidCache(appId, context, AsteroidManager.getInstance());
                            bridgeCache.put(appId, cache);
                        }
                    }
                }
                return cache;
            }
        }
        return null;
    }

    /**
     * While a transition runs, the push is stored in pendingRunnable, and endTransition posts it
     * to the container.
     */
    public void pushPage(final PageHistory page) {
        if (transitionsEnabled) {
            showPage(page);
        } else {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    showPage(page);
                }
            };
        }
    }

    /**
     * Pops at once when no transition runs; otherwise nothing is popped and true is still
     * returned, so the caller treats the back press as handled.
     */
    public boolean tryPop(String popToPage) {
        if (transitionsEnabled) {
            return popPage(popToPage);
        }
        return true;
    }

    /**
     * True with two or more histories; the only remaining page has nothing under it.
     */
    public boolean canGoBack() {
        return histories.size() > 1;
    }

    public final void notifyListener(PageView pageView) {
        if (listener != null) {
            listener.onPageReady(pageView);
        }
    }

    /**
     * Appends the history and adds its new view on top. The first page is added with transitions
     * disabled so it appears without animation; later pages animate in, and the page they cover is
     * paused first. Example with maxPageCount 3: after the fifth push the size is 5, so the entry
     * at index 5 - 3 - 1 = 1 is trimmed 200 ms later. The fourth push had already trimmed index 0,
     * so one entry is trimmed per push.
     */
    public final void showPage(final PageHistory page) {
        boolean exists;

        if (histories.isEmpty()) {
            disableTransitions();
            exists = false;
        } else {
            enableTransitions();
            exists = true;
        }

        if (exists) { // pause the page that is being covered
            histories.get(histories.size() - 1).pageView.doPause();
        }

        PageView pv = createPageView(page);
        currentHistory = page;
        histories.add(page);

        container.addView(pv, new FrameLayout.LayoutParams(-1, -1));
        pv.doResume(page.getPageArgument());
        // Fires after the view is attached and resumed, so the listener acts on the new top page.
        notifyListener(currentHistory.pageView);

        if (histories.size() > maxPageCount) {
            final PageHistory historyToClear = histories.get(histories.size() - maxPageCount - 1);
            final PageView viewToClear = historyToClear.pageView;
            if (viewToClear != null) {
                // The release runs 200 ms later and disables transitions first, so removing the
                // old view plays no exit animation; the history entry stays on the stack with its
                // saved state.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        historyToClear.pageState = viewToClear.doSaveInstanceState();
                        viewToClear.doDestroy();
                        disableTransitions();
                        container.removeView(viewToClear);
                        historyToClear.pageView = null;
                    }
                }, 200);
            }
        }
    }

    /**
     * Links the new view to its history; every place that releases a view clears this link, so a
     * null pageView marks a released page.
     */
    public final PageView createPageView(PageHistory page) {
        PageView pv = new PageView(context, this, page);
        page.pageView = pv;
        return pv;
    }

    /**
     * Pops one page, or hands over to popToPage when a name is given. Returns whether a page
     * underneath was revealed: false for an empty stack and for the last page. The last page is
     * destroyed and taken off the stack, but its view is not removed from the container.
     */
    public final boolean popPage(String popToPage) {
        if (histories.isEmpty()) {
            return false;
        }

        boolean willDoTransition;
        if (popToPage != null) {
            willDoTransition = popToPage(popToPage);
            return willDoTransition;
        } else if (histories.size() == 1) {
            willDoTransition = false;
            disableTransitions();
        } else {
            willDoTransition = true;
            enableTransitions();
        }

        PageHistory history = histories.remove(histories.size() - 1);
        PageView pv = history.pageView;

        pv.doPause();
        pv.doDestroy();

        if (willDoTransition) {
            container.removeView(pv);
        }

        history.pageView = null; //断掉引用
        if (willDoTransition) {
            // Resumes the page now on top, whose view lies under the removed one, and makes it
            // current, but only when that page still has a view.
            PageHistory newHistory = histories.get(histories.size() - 1);
            if (newHistory != null) {
                PageView newPageView = newHistory.pageView;
                if (newPageView != null) {
                    currentHistory = newHistory;
                    newPageView.doResume(newHistory.getPageArgument());
                    notifyListener(currentHistory.pageView);
                }
            }
        }
        preloadPreviousPage(); //预加载上一页
        return willDoTransition;
    }

    /**
     * Unwinds to the newest history with the given name and returns false, changing nothing, when
     * no history has it. Walking down from the top, every page above the target has its state
     * saved and its view destroyed and removed. The target is rebuilt from saved state if needed
     * and resumed, then all histories above it are dropped. Example: stack A,B,C,D with D current,
     * popping to B: D then C are released, B is resumed, and C and D leave the list. Popping to
     * the current page's own name changes nothing and returns true.
     */
    public final boolean popToPage(String popToPage) {
        boolean found = false;
        // Scans the whole list without stopping early; only whether any match exists matters here.
        for (PageHistory history : histories) {
            if (popToPage.equals(history.getPageName())) {
                found = true;
            }
        }
        if (!found) {
            return false;
        }
        for (int i = histories.size() - 1; i >= 0; i--) {
            final PageHistory pageHistory = histories.get(i);
            if (popToPage.equals(pageHistory.getPageName())) {
                if (pageHistory == currentHistory) {
                    break;
                }
                // Releases the current view if the walk has not done so already; when the current
                // page is the top entry, it was released on the first pass as a non-matching
                // entry.
                PageView pageView = currentHistory.pageView;
                if (pageView != null) {
                    pageView.doPause();
                    pageView.doDestroy();
                    container.removeView(pageView);
                }

                PageView newPageView = pageHistory.pageView;
                // 创建新的page
                if (newPageView == null) {
                    newPageView = createPageView(pageHistory);
                    // Added at index 0, behind any views that remain, and restored from the state
                    // saved when it was released.
                    container.addView(newPageView, 0, new FrameLayout.LayoutParams(-1, -1));
                    newPageView.doRestoreInstanceState(pageHistory.pageState);
                }
                newPageView.doResume(pageHistory.getPageArgument());
                currentHistory = pageHistory;
                notifyListener(pageHistory.pageView);
                break;
            }
            // Release the views of pages above the target
            PageView skippedView = pageHistory.pageView;
            if (skippedView != null) {
                pageHistory.pageState = skippedView.doSaveInstanceState();
                skippedView.doDestroy();
                // Transitions are disabled before each removal, so unwinding several pages plays
                // no exit animations.
                disableTransitions();
                container.removeView(skippedView);
                pageHistory.pageView = null;
            }
        }

        // Drops from the back stack every entry above the new current page; their views were
        // released in the walk above.
        int index = histories.indexOf(currentHistory);
        for (int i = histories.size() - 1; i > index; i--) {
            // 从List中删除掉多余的页面
            histories.remove(i);
        }
        preloadPreviousPage(); //预加载上一页
        return found;
    }

    /**
     * Switches animations off until a later push or pop enables them again.
     */
    public void pauseTransitions() {
        disableTransitions();
    }

    /**
     * Has no effect if the container's layout transition has been removed.
     */
    public final void disableTransitions() {
        LayoutTransition transition = container.getLayoutTransition();
        if (transition != null) {
            transition.disableTransitionType(LayoutTransition.APPEARING);
            transition.disableTransitionType(LayoutTransition.DISAPPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            transition.disableTransitionType(LayoutTransition.CHANGING);
        }
    }

    public final void enableTransitions() {
        LayoutTransition transition = container.getLayoutTransition();
        if (transition != null) {
            transition.enableTransitionType(LayoutTransition.APPEARING);
            transition.enableTransitionType(LayoutTransition.DISAPPEARING);
            transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
            transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            transition.enableTransitionType(LayoutTransition.CHANGING);
        }
    }

    /**
     * Stores the history list itself under one key; the cast needs the list to be Serializable,
     * which holds for the ArrayList made in the constructor.
     */
    public void saveState(Bundle outState) {
        outState.putSerializable("__page_history__", (Serializable) histories);
    }

    /**
     * Does nothing for a null bundle; otherwise the back stack becomes the list stored by
     * saveState.
     */
    public void restoreState(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        histories.clear();
        histories = (List<PageHistory>) savedState.get("__page_history__");
    }

    /**
     * Both this and setCurrentPageName act on currentHistory and throw a NullPointerException
     * before the first page is shown.
     */
    public void setArgument(PageArgument argument) {
        currentHistory.setPageArgument(argument);
    }


    public void setListener(PageReadyCallback listener) {
        this.listener = listener;
    }

    public void setCurrentPageName(String pageName) {
        currentHistory.setPageName(pageName);
    }

    public void setLayoutEnabled(boolean layoutEnabled) {
        this.layoutEnabled = layoutEnabled;
    }
}
