/*
 * Binds a wish item. The outer view supplies a wish title, which goes to a WishTitlePresenter. Its
 * content view is handed to the shared topic item presenter, so the inherited view field refers to
 * the content, not the outer wish view. For the user's own wish, the name's right margin is
 * widened to 66dp. The original margin is remembered so it can be restored when the same presenter
 * later binds another user's wish.
 */
package app.saturn.topiclist.presenter;

import android.widget.RelativeLayout;

import app.core.utils.DensityUtils;
import app.sdk.android.saturn.core.feature.topic.draft.presenter.WishTitlePresenter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListWishViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListWishContentView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListWishView;

public class TopicListWishPresenter<V extends TopicListWishView, M extends TopicListWishViewModel> extends TopicListItemPresenter<TopicListWishContentView, M> {
    public WishTitlePresenter wishTitlePresenter;
    /**
     * This is the name's original right margin, recorded on the first own-wish bind. It stays null
     * until then, so the restore branch cannot run before a margin has been widened.
     */
    private Integer defaultNameRightMargin;

    public TopicListWishPresenter(V view) {
        // Only the content part reaches the superclass, which is why the type parameter V differs
        // from the view type given to TopicListItemPresenter.
        super(view.getWishContent());
        wishTitlePresenter = new WishTitlePresenter(view.getWishTitle());
    }

    @Override
    public void bind(M model) {
        super.bind(model);
        if (model == null) {
            return;
        }
        wishTitlePresenter.bind(model.wishTitleModel);
        // wishTitleModel has to be non-null here, because isMyWish is called on it directly.
        if (model.wishTitleModel.isMyWish()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getName().getLayoutParams();
            // When the name has no layout params yet, wrap_content params are created. In that
            // case the recorded default becomes their margin, not one from the layout.
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // The margin is recorded only once, so binding several own wishes in a row does not
            // store the widened 66dp value as the default.
            if (defaultNameRightMargin == null) {
                defaultNameRightMargin = params.rightMargin;
            }
            params.rightMargin = DensityUtils.dipToPx(66);
            view.getName().setLayoutParams(params);
        } else if (defaultNameRightMargin != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getName().getLayoutParams();
            params.rightMargin = defaultNameRightMargin;
            view.getName().setLayoutParams(params);
        }
    }
}
