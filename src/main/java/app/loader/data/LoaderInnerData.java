/*
 * Mutable state for one loader: flags, the current and cached PageModel, the fetcher or provider
 * that supplies data, the owning Activity or Fragment, the lifecycle hooks that LoaderLifeKt
 * installs, and four listener lists. LoaderLifeKt.bindLifecycle fills the hook fields, and
 * LoaderLifeKt.release sets the released flag and then clears the hooks, owners, fetcher,
 * provider, load-more condition and listeners. Only loadingCounter is atomic; no other field is
 * synchronized.
 */
package app.loader.data;

import android.app.Activity;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;

import app.loader.more.LoadMoreChecker;

import cn.callalin.android.toutiao.framework.loader.simple.ReleaseByFragment;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class LoaderInnerData {

    /**
     * Despite its name, this is the released flag: isReleased and setReleased read and write it.
     * Once release sets it to true, both bindLifecycle and release return at once.
     */
    public boolean enabled;
    /**
     * Separate switch read by isEnabled. Unlike the released flag, it starts as true and release
     * leaves it unchanged.
     */
    public boolean enabled2 = true; //使能，默认true.
    public boolean attached;
    public boolean autoLoad = true;
    public boolean forceRefresh;
    /**
     * setPageModel replaces this reference. cachedPageModel below has only a getter, so through
     * the accessors its contents can be overwritten, for instance by PageModelKt.copyPageModel,
     * but the instance itself cannot be replaced.
     */
    @NotNull
    public PageModel pageModel = new PageModel();
    @NotNull
    public PageModel cachedPageModel = new PageModel();
    @Nullable
    public DataFetcher dataFetcher;
    @Nullable
    public LoaderProvider loaderProvider;
    @Nullable
    public Activity activity;
    @Nullable
    public Fragment fragment;
    /**
     * Being atomic, it can be changed from worker and main threads without a lock; release does
     * not reset it.
     */
    @NotNull
    public AtomicInteger loadingCounter = new AtomicInteger(0);
    /**
     * Registered on the Application by bindLifecycle when an Activity is set, then unregistered
     * and set to null by release.
     */
    @Nullable
    public LoaderLifecycleCallbacks activityCallbacks;
    /**
     * Works the same way for a Fragment, registered on the Application of the fragment's Activity;
     * bindLifecycle skips it while the fragment has no Activity.
     */
    @Nullable
    public LoaderLifecycleCallbacks fragmentCallbacks;
    /**
     * Lifecycle observer added to the fragment's Lifecycle by bindLifecycle and removed by
     * release.
     */
    @Nullable
    public ReleaseByFragment fragmentObserver;
    /**
     * The four listener lists are final. release empties them with clear rather than replacing
     * them, so a list obtained from a getter stays the live list.
     */
    @NotNull
    public final ArrayList<LoadStartListener> loadStartListeners = new ArrayList<>();
    @NotNull
    public final ArrayList<LoadFinishListener> loadFinishListeners = new ArrayList<>();
    @NotNull
    public final ArrayList<LoadCompleteListener> loadCompleteListeners = new ArrayList<>();
    @NotNull
    public final ArrayList<LoadEventListener> loadEventListeners = new ArrayList<>();
    /**
     * Defaults to LoadMoreChecker. release sets it to null, so readers must handle null, as the
     * annotation allows.
     */
    @Nullable
    public LoadMoreCondition loadMoreCondition = new LoadMoreChecker();


    public final boolean isReleased() {
        return enabled;
    }

    public final void setReleased(boolean released) {
        this.enabled = released;
    }

    public final boolean isEnabled() {
        return enabled2;
    }

    public final void setEnabled(boolean enabled2) {
        this.enabled2 = enabled2;
    }

    public final boolean isAttached() {
        return attached;
    }

    public final void setAttached(boolean attached) {
        this.attached = attached;
    }

    public final boolean isAutoLoad() {
        return autoLoad;
    }

    public final void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public final boolean isForceRefresh() {
        return forceRefresh;
    }

    public final void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    @NotNull
    public final PageModel getPageModel() {
        return pageModel;
    }

    public final void setPageModel(@NotNull PageModel pageModel) {
        this.pageModel = pageModel;
    }

    @NotNull
    public final PageModel getCachedPageModel() {
        return cachedPageModel;
    }

    @Nullable
    public final LoaderProvider getLoaderProvider() {
        return loaderProvider;
    }

    public final void setLoaderProvider(@Nullable LoaderProvider loaderProvider) {
        this.loaderProvider = loaderProvider;
    }

    @Nullable
    public final DataFetcher getDataFetcher() {
        return dataFetcher;
    }

    public final void setDataFetcher(@Nullable DataFetcher dataFetcher) {
        this.dataFetcher = dataFetcher;
    }

    @Nullable
    public final Activity getActivity() {
        return activity;
    }

    public final void setActivity(@Nullable Activity activity) {
        this.activity = activity;
    }

    @Nullable
    public final Fragment getFragment() {
        return fragment;
    }

    public final void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
    }

    @NotNull
    public final AtomicInteger getLoadingCounter() {
        return loadingCounter;
    }

    @Nullable
    public final LoaderLifecycleCallbacks getActivityCallbacks() {
        return activityCallbacks;
    }

    public final void setActivityCallbacks(@Nullable LoaderLifecycleCallbacks activityCallbacks) {
        this.activityCallbacks = activityCallbacks;
    }

    @Nullable
    public final LoaderLifecycleCallbacks getFragmentCallbacks() {
        return fragmentCallbacks;
    }

    public final void setFragmentCallbacks(
            @Nullable LoaderLifecycleCallbacks fragmentCallbacks) {
        this.fragmentCallbacks = fragmentCallbacks;
    }

    @Nullable
    public final ReleaseByFragment getFragmentObserver() {
        return fragmentObserver;
    }

    public final void setFragmentObserver(
            @Nullable ReleaseByFragment fragmentObserver) {
        this.fragmentObserver = fragmentObserver;
    }

    @NotNull
    public final ArrayList<LoadStartListener> getLoadStartListeners() {
        return loadStartListeners;
    }

    @NotNull
    public final ArrayList<LoadFinishListener> getLoadFinishListeners() {
        return loadFinishListeners;
    }

    @NotNull
    public final ArrayList<LoadCompleteListener> getLoadCompleteListeners() {
        return loadCompleteListeners;
    }

    @NotNull
    public final ArrayList<LoadEventListener> getLoadEventListeners() {
        return loadEventListeners;
    }

    @Nullable
    public final LoadMoreCondition getLoadMoreCondition() {
        return loadMoreCondition;
    }

    public final void setLoadMoreCondition(
            @Nullable LoadMoreCondition loadMoreCondition) {
        this.loadMoreCondition = loadMoreCondition;
    }
}
