/*
 * Presenter for a divider row whose bind does nothing, so the divider looks only as its view
 * defines and ignores any model, including null.
 */
package app.learn.zone.presenter;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.topiclist.mvp.model.DividerViewModel;
import cn.callalin.android.saturn.learn.zone.mvp.view.DividerView;

import org.jetbrains.annotations.Nullable;

public final class DividerViewHolder extends BasePresenter2<DividerView, DividerViewModel> {
    public DividerViewHolder(@Nullable DividerView view) {
        super(view);
    }

    @Override
    public void bind(@Nullable DividerViewModel dividerViewModel) {
    }
}
