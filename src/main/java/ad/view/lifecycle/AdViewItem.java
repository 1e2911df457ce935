/*
 * Represents one ad view slot. It pairs a provider that builds the view, an optional controller
 * and a ViewReleaser that tracks views for bulk release. inflateView creates the view and
 * registers it with that releaser. release frees the view and the controller directly when they
 * implement AdReleasable. Identity rests only on slot and provider, so the view, controller and
 * index can change without affecting equality or hashing.
 */
package ad.view.lifecycle;

import android.view.View;

import androidx.annotation.RestrictTo;

import app.advert.view.AdReleasable;

import cn.callalin.android.sdk.advert.ad.AdView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdViewItem implements AdReleasable {

    /**
     * Called again on every inflateView, and together with slot it defines equality.
     */
    public AdView.ViewProvider provider;
    public int slot;
    /**
     * Not set by either constructor, so it stays 0 until setIndex is called; it is ignored by
     * equals and hashCode.
     */
    public int index;
    /**
     * Null until inflateView runs, and then it holds the latest created view.
     */
    @Nullable
    public View view;
    @Nullable
    public AdView.ViewController controller;

    /**
     * Receives every inflated view so a later releaseAll call can release it.
     */
    public ViewReleaser holder;

    /**
     * Leaves controller null, so release can only act on the view.
     */
    public AdViewItem(@NotNull AdView.ViewProvider provider, @NotNull ViewReleaser viewReleaser, int i) {
        Intrinsics.checkParameterIsNotNull(provider, "provider");
        Intrinsics.checkParameterIsNotNull(viewReleaser, "holder");
        this.provider = provider;
        this.slot = i;
        this.controller = null;
        this.holder = viewReleaser;
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    @Nullable
    public final View getView() {
        return this.view;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // The classes must match exactly, and then slot and provider are compared; index, view and
        // controller are not part of the comparison.
        if (!(obj == null || !Intrinsics.areEqual(AdViewItem.class, obj.getClass()))) {
            AdViewItem adViewItem = (AdViewItem) obj;
            if (this.slot != adViewItem.slot) {
                return false;
            }
            return Intrinsics.areEqual((Object) this.provider, (Object) adViewItem.provider);
        }
        return false;
    }

    @Nullable
    public final AdView.ViewController getController() {
        return this.controller;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: slot 2 with a provider hash of 100 gives 2*31+100 = 162.
        return (this.slot * 31) + this.provider.hashCode();
    }

    public final int getSlot() {
        return this.slot;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public void release() {
        AdReleasable controllerReleasable;
        AdReleasable viewReleasable;
        // Each part is released only if it implements AdReleasable. A null view or a plain
        // controller is skipped, and the fields are not cleared afterwards.
        View currentView = this.view;
        if (!(currentView instanceof AdReleasable)) {
            currentView = null;
        }
        View releasableView = currentView;
        if (!(releasableView == null || (viewReleasable = (AdReleasable) releasableView) == null)) {
            viewReleasable.release();
        }
        AdView.ViewController currentController = this.controller;
        if (!(currentController instanceof AdReleasable)) {
            currentController = null;
        }
        AdReleasable releasableController = (AdReleasable) currentController;
        if (!(releasableController == null || (controllerReleasable = (AdReleasable) releasableController) == null)) {
            controllerReleasable.release();
        }
    }

    @NotNull
    public final View inflateView() {
        // Each call replaces the previous view reference without releasing it. The old view stays
        // in the holder only if it was releasable.
        this.view = this.provider.createView();
        this.holder.addView(this.view);
        View createdView = this.view;
        // If the provider returned null, addView ignores it and this method throws a
        // NullPointerException instead of returning.
        if (createdView != null) {
            return createdView;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public AdViewItem(@NotNull AdView.ViewProvider provider, @NotNull ViewReleaser viewReleaser, int i, @Nullable AdView.ViewController controller) {
        Intrinsics.checkParameterIsNotNull(provider, "provider");
        Intrinsics.checkParameterIsNotNull(viewReleaser, "holder");
        this.provider = provider;
        this.slot = i;
        this.controller = controller;
        this.holder = viewReleaser;
    }
}
