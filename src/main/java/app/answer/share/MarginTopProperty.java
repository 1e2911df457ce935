/*
 * Property that reads and writes a view's top margin, so property animators such as ObjectAnimator
 * can animate it.
 */
package app.answer.share;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MarginTopProperty extends Property<View, Integer> {

    public MarginTopProperty() {
        super(int.class, "marginTop");
    }

    @Override
    public void set(@Nullable View view, @Nullable Integer value) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Views whose layout params carry no margins are left alone, as are null views and views
        // without params.
        ViewGroup.MarginLayoutParams mlp = (lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null);
        if (mlp == null) {
            return;
        }
        // A null value sets the margin to 0. setLayoutParams is needed so the view is laid out
        // again with the new margin.
        mlp.topMargin = (value != null ? value : 0);
        view.setLayoutParams(mlp);
    }

    @Override
    @NotNull
    public Integer get(@Nullable View view) {
        // Reports 0 in each case where set would do nothing, so an animation that starts from get
        // begins at 0.
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return 0;
        }
        ViewGroup.MarginLayoutParams mlp = (lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null);
        if (mlp == null) {
            return 0;
        }
        return mlp.topMargin;
    }
}
