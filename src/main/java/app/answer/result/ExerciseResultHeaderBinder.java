/*
 * Binds the exercise result header in a reduced form. The parent adapter does the full bind, and
 * then this subclass hides the action row, the progress label, the total progress bar and the
 * category title, and turns animation off. The hiding comes after the parent bind on every call,
 * so a recycled holder cannot keep those views visible.
 */
package app.answer.result;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.base.recycler.BindingViewHolder;

import cn.selnotia.app.android.databinding.SelnotiaExerciseResultHeaderBinding;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ExerciseResultHeaderBinder extends ExerciseResultHeaderAdapter {

    public ExerciseResultHeaderBinder() {
        super(null, 1, null);
    }

    /**
     * Overrides the parent's animation flag with a fixed false for this header.
     */
    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public void onBindViewHolder(@NotNull BindingViewHolder<SelnotiaExerciseResultHeaderBinding> holder,
                                 @NotNull ExerciseResultItem item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // The parent bind runs first, and the GONE calls below come after it, so they set the
        // final visibility of these views.
        super.onBindViewHolder(holder, item);
        SelnotiaExerciseResultHeaderBinding binding = holder.getViewBinding();
        LinearLayout actionLayout = binding.actionLayout;
        Intrinsics.checkNotNullExpressionValue(actionLayout, "actionLayout");
        actionLayout.setVisibility(View.GONE);
        FrameLayout progressLabelLayout = binding.progressLabelLayout;
        Intrinsics.checkNotNullExpressionValue(progressLabelLayout, "progressLabelLayout");
        progressLabelLayout.setVisibility(View.GONE);
        ProgressBar totalProgress = binding.totalProgress;
        Intrinsics.checkNotNullExpressionValue(totalProgress, "totalProgress");
        totalProgress.setVisibility(View.GONE);
        TextView categoryTitle = binding.categoryTitle;
        Intrinsics.checkNotNullExpressionValue(categoryTitle, "categoryTitle");
        categoryTitle.setVisibility(View.GONE);
    }
}
