/*
 * Presenter for a list title row that copies a model's title and right title into the two text
 * views of a ListTitleView.
 */
package app.learn.zone.presenter;

import android.widget.TextView;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.learn.zone.mvp.model.ListTitleViewModel;
import cn.callalin.android.saturn.learn.zone.mvp.view.ListTitleView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class ListTitleViewHolder extends BasePresenter2<ListTitleView, ListTitleViewModel> {
    public ListTitleViewHolder(@Nullable ListTitleView view) {
        super(view);
    }

    @Override
    public void bind(@Nullable ListTitleViewModel listTitleViewModel) {
        ((ListTitleView) this.view).getTitle().setText(listTitleViewModel != null ? listTitleViewModel.getTitle() : null);
        // When the model is null, both this text and the title above are set to null, which clears
        // them.
        ListTitleView listTitleView = (ListTitleView) this.view;
        TextView textView = (TextView) listTitleView._$_findCachedViewById(R.id.rightTitle);
        // The rightTitle view is looked up through the view's cache, and this check throws if it
        // is not found.
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "view.rightTitle");
        textView.setText(listTitleViewModel != null ? listTitleViewModel.getRightTitle() : null);
    }
}
