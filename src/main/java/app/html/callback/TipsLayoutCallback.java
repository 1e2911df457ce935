/*
 * Hook that lets a caller add its own constraints to a TipsLayout through a ConstraintSet.
 */
package app.html.callback;

import androidx.constraintlayout.widget.ConstraintSet;

import cn.selnotia.app.android.widget.tips.TipsLayout;

import org.jetbrains.annotations.NotNull;

public interface TipsLayoutCallback {

    void applyConstraints(@NotNull TipsLayout layout, @NotNull ConstraintSet constraintSet);
}
