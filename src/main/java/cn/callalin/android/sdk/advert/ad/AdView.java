package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import ad.view.lifecycle.AdViewController;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * The view an ad is shown in: the item views go inside it, and it follows the ad's life (shown,
 * paused, resumed, destroyed) for the listeners the app gives it.
 */
public class AdView extends FrameLayout implements ItemView {

    /** Builds the view of one slot of the ad; {@link #createView()} is what the container calls. */
    public abstract static class ViewProvider {

        public abstract View getView();

        public View createView() {
            return getView();
        }
    }

    /**
     * A provider written as a plain factory method: a subclass builds the view in createView or in
     * create, and the other one hands on to it.
     */
    public abstract static class ViewCreator extends ViewProvider {

        @Override
        public View createView() {
            return create();
        }

        public View create() {
            return createView();
        }

        @Override
        public View getView() {
            return createView();
        }
    }

    /** What a slot's view is bound to: the ad item it shows, if any. */
    public interface ViewController {
        AdItem adItem();
    }

    /** The controller of a slot that shows one ad item. */
    public static class ItemHolder implements ViewController {

        private final AdItem adItem;

        public ItemHolder(AdItem adItem) {
            this.adItem = adItem;
        }

        @Override
        public AdItem adItem() {
            return adItem;
        }
    }

    /** A view of an item the container shows. */
    public interface ItemView {
        View getView();
    }

    /** Hears which item view is shown. */
    public interface ViewListener {
        void onViewChanged(ItemView view, int position);
    }

    /** Hears which page of a sliding container is selected. */
    public interface PageListener {
        void onPageSelected(int position);
    }

    /** Builds the view shown while the ad loads. */
    public interface LoadingViewFactory {
        default View createLoadingView(Context context) {
            return createView();
        }

        /** The loading view built without a context (the caller holds its own). */
        View createView();
    }

    /** Hears the ad view's life. */
    public interface LifeListener {
        void onResume();

        void onPause();

        void onDestroy();
    }

    private final java.util.List<LifeListener> lifeListeners = new java.util.ArrayList<>();
    private boolean destroyed;
    private boolean foreverLoop;
    private boolean requestNotIntercept;
    private LoadingViewFactory loadingViewFactory;
    private final java.util.List<View> customViews = new java.util.ArrayList<>();
    private AdViewController adViewController;

    public AdView(Context context) {
        this(context, null);
    }

    public static AdView create(Context context) {
        return new AdView(context);
    }

    public static AdView newInstance(Context context) {
        return new AdView(context);
    }

    public static AdView inflate(Context context) {
        return new AdView(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** What the view shows and where it is in its life, as the loaders and the dialogs reach it. */
    public AdViewController getAdViewController() {
        if (adViewController == null) {
            adViewController = new AdViewController(this);
        }
        return adViewController;
    }

    /** The handler of the ad item shown now, or null while none is shown. */
    public AdItemHandler getCurrentItem() {
        return getAdViewController().getAdItemHandler();
    }

    public void addLifeListener(LifeListener listener) {
        lifeListeners.add(listener);
    }

    public void removeLifeListener(LifeListener listener) {
        lifeListeners.remove(listener);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isForeverLoop() {
        return foreverLoop;
    }

    /** A sliding ad starts again at its first item after the last. */
    public void setForeverLoop(boolean foreverLoop) {
        this.foreverLoop = foreverLoop;
    }

    public boolean isRequestNotIntercept() {
        return requestNotIntercept;
    }

    /** When set, parents are asked not to take this view's touches (a sliding ad in a list). */
    public void setRequestNotIntercept(boolean requestNotIntercept) {
        this.requestNotIntercept = requestNotIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (requestNotIntercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Shows the factory's view while the ad loads. */
    public void setLoadingView(LoadingViewFactory factory) {
        showLoadingView(factory, null);
    }

    /**
     * Shows the factory's view while the ad loads, as wide as the ad view and of the given height. It is shown
     * only while the ad view has no views, so atTop (before the ad's views, else after them) places it the same.
     */
    public void setLoadingView(LoadingViewFactory factory, int height, boolean atTop) {
        showLoadingView(factory, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    private void showLoadingView(LoadingViewFactory factory, LayoutParams params) {
        this.loadingViewFactory = factory;
        if (factory != null && getChildCount() == 0) {
            View loading = factory.createLoadingView(getContext());
            if (loading == null) {
                return;
            }
            if (params == null) {
                addView(loading);
            } else {
                addView(loading, params);
            }
        }
    }

    /**
     * Adds a view of the app's own to the ad view (a list's header with its head ad), built by the
     * provider now, as wide as the ad view and of the given height, before the ad's views when
     * atTop is set, else after them.
     */
    public void addCustomView(ViewProvider provider, int height, boolean atTop) {
        View custom = provider.createView();
        if (custom == null) {
            return;
        }
        customViews.add(custom);
        addView(custom, atTop ? 0 : getChildCount(), new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /** Removes the views added with addCustomView. */
    public void clearCustomViews() {
        for (View custom : customViews) {
            removeView(custom);
        }
        customViews.clear();
    }

    /** A failed load leaves nothing to show: the loading view goes and the view hides. */
    public void handleLoadError() {
        removeAllViews();
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }

    public void pause() {
        if (destroyed) {
            return;
        }
        getAdViewController().pause();
        for (LifeListener listener : new java.util.ArrayList<>(lifeListeners)) {
            listener.onPause();
        }
    }

    public void resume() {
        if (destroyed) {
            return;
        }
        getAdViewController().start();
        getAdViewController().resume();
        for (LifeListener listener : new java.util.ArrayList<>(lifeListeners)) {
            listener.onResume();
        }
    }

    /** The ad is done: its listeners hear it once, and its views are removed. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        getAdViewController().invokeDestroy();
        for (LifeListener listener : new java.util.ArrayList<>(lifeListeners)) {
            listener.onDestroy();
        }
        lifeListeners.clear();
        removeAllViews();
    }

    public void release() {
        destroy();
    }

    /** The ad view as an item of a list. */
    @Override
    public View getView() {
        return this;
    }
}
