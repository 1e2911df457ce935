/*
 * Binds the exam result header in a trimmed form: the parent binder fills the header first, and
 * then this class overrides a few views on the same binding. The extra top padding, the hidden
 * decorations and the cleared background are applied on every bind, so a recycled holder always
 * ends up in this reduced state.
 */
package app.answer.result;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.base.recycler.BindingViewHolder;
import app.core.utils.DensityUtils;

import cn.selnotia.app.android.databinding.SelnotiaExamResultHeaderBinding;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ExamResultHeaderBinder extends ExamResultHeaderDelegate {

    public ExamResultHeaderBinder() {
        super(null, 1, null);
    }

    @Override
    public void onBindViewHolder(@NotNull BindingViewHolder<SelnotiaExamResultHeaderBinding> holder, @NotNull ExamResultItem item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // This runs first so that the padding, visibility and background set below overwrite
        // whatever the parent bind put on these views.
        super.onBindViewHolder(holder, item);
        SelnotiaExamResultHeaderBinding binding = holder.getViewBinding();
        View mainContent = binding.mainContent;
        Intrinsics.checkNotNullExpressionValue(mainContent, "mainContent");
        int top = DensityUtils.dpToPx(48.0F);
        // Only the top padding is replaced. The left, right and bottom values are read back, so
        // they keep their current values.
        mainContent.setPadding(mainContent.getPaddingLeft(), top, mainContent.getPaddingRight(), mainContent.getPaddingBottom());
        ImageView bgCircle = binding.bgCircle;
        Intrinsics.checkNotNullExpressionValue(bgCircle, "bgCircle");
        bgCircle.setVisibility(View.GONE);
        FrameLayout root = binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "root");
        root.setBackground(null);
        LinearLayout actionLayout = binding.actionLayout;
        Intrinsics.checkNotNullExpressionValue(actionLayout, "actionLayout");
        actionLayout.setVisibility(View.GONE);
        TextView categoryTitle = binding.categoryTitle;
        Intrinsics.checkNotNullExpressionValue(categoryTitle, "categoryTitle");
        categoryTitle.setVisibility(View.GONE);
    }
}
