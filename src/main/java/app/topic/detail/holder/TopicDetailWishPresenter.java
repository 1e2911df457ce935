/*
 * Base presenter for wish topics: the common holder binds the wish content part of the view, and a
 * WishTitlePresenter built once in the constructor binds the title part from the model's
 * wishTitleModel.
 */
package app.topic.detail.holder;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailWishViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailWishContentView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailWishView;
import app.sdk.android.saturn.core.feature.topic.draft.presenter.WishTitlePresenter;

public class TopicDetailWishPresenter<V extends TopicDetailWishView, M extends TopicDetailWishViewModel> extends TopicDetailCommonHolder<TopicDetailWishContentView, M> {
    public WishTitlePresenter titlePresenter;

    public TopicDetailWishPresenter(V wishView) {
        super(wishView.getWishContent());
        titlePresenter = new WishTitlePresenter(wishView.getWishTitle());
    }

    @Override
    public void bind(M model) {
        super.bind(model);
        // A null model still reaches the common holder but skips the title binding.
        if (model == null) {
            return;
        }

        titlePresenter.bind(model.wishTitleModel);
    }
}
