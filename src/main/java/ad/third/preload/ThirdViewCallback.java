package ad.third.preload;

import android.view.View;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class ThirdViewCallback {
    /**
     * These are hooks for a click on the given view and an exposure of it.
     */
    public abstract void clickView(@NotNull View view);

    public abstract void exposeView(@NotNull View view);

    /** Hooks for the item's root view being attached to and detached from its window. */
    public void onAttach(@NotNull View rootView) {
    }

    public void onDetach(@NotNull View rootView) {
    }
}
