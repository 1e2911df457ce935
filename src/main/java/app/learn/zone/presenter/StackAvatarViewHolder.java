/*
 * Presenter that shows a row of stacked avatars from a StackAvatarViewModel. When the model has no
 * items it hides the whole view. Otherwise it shows the view and loads each item's avatar URL into
 * the avatar slot with the same index.
 */
package app.learn.zone.presenter;

import app.core.util.CollectionUtils;
import app.debug.tools.ImageLoader;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.learn.zone.mvp.model.StackAvatarItemModel;
import cn.callalin.android.saturn.learn.zone.mvp.model.StackAvatarViewModel;
import cn.callalin.android.saturn.learn.zone.mvp.view.StackAvatarView;

import kotlin.jvm.internal.Intrinsics;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StackAvatarViewHolder extends BasePresenter2<StackAvatarView, StackAvatarViewModel> {
    public StackAvatarViewHolder(@NotNull StackAvatarView stackAvatarView) {
        super(stackAvatarView);
    }

    @Override
    public void bind(@Nullable StackAvatarViewModel stackAvatarViewModel) {
        // A null model, or a model with a null or empty item list, sets visibility 8 (View.GONE)
        // and stops. 0 below is View.VISIBLE.
        if (stackAvatarViewModel == null || !CollectionUtils.isNotEmpty(stackAvatarViewModel.getItemList())) {
            ((StackAvatarView) this.view).setVisibility(8);
            return;
        }
        ((StackAvatarView) this.view).setVisibility(0);
        Iterable<StackAvatarItemModel> itemList = stackAvatarViewModel.getItemList();
        if (itemList != null) {
            int i = 0;
            // Items fill the slots in order: the first item goes to getAvatarView(0), the second
            // to getAvatarView(1), and so on.
            for (StackAvatarItemModel stackAvatarItemModel : itemList) {
                ImageLoader.displayTagImage(((StackAvatarView) this.view).getAvatarView(i), stackAvatarItemModel.getAvatarUrl());
                i++;
            }
            return;
        }
        // This is reached only when getItemList returns null on its second call. It throws a
        // NullPointerException.
        Intrinsics.throwNpe();
        throw null;
    }
}
