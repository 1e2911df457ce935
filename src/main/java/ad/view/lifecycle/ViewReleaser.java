/*
 * Collects views that implement AdReleasable and releases them in one pass with releaseAll, which
 * then empties the list so nothing is released twice by repeated calls.
 */
package ad.view.lifecycle;

import android.view.View;

import app.advert.view.AdReleasable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ViewReleaser {
    public final List<AdReleasable> views = new ArrayList<>();

    public final void addView(@Nullable View view) {
        if (view == null) {
            return;
        }
        // Plain views are ignored, and the contains check keeps one instance from being queued
        // twice.
        if ((view instanceof AdReleasable) && !this.views.contains(view)) {
            this.views.add((AdReleasable) view);
        }
    }

    public final void releaseAll() {
        Iterator<AdReleasable> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().release();
        }
        this.views.clear();
    }
}
