/*
 * Binds one bundled item row: an image, a title and a divider, with a tap on the row opening the
 * item's action link through the URL router. A null model or missing bundling data leaves the row
 * as it was.
 */
package app.topic.detail.holder;

import android.view.View;

import app.debug.tools.ImageLoader;

import webview.router.UrlRouterHolder;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBundlingViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailBundlingView;

public class TopicDetailBundlingPresenter extends BasePresenter2<TopicDetailBundlingView, TopicDetailBundlingViewModel> {

    public TopicDetailBundlingPresenter(TopicDetailBundlingView view) {
        super(view);
    }

    @Override
    public void bind(final TopicDetailBundlingViewModel model) {
        if (model == null || model.bundlingData == null) {
            return;
        }
        // The divider is hidden only for index 1; any other index, including 0, shows it.
        if(model.index == 1){
            view.divider.setVisibility(View.GONE);
        }else {
            view.divider.setVisibility(View.VISIBLE);
        }
        ImageLoader.displayImageNoPlaceholder(view.image, model.bundlingData.imageUrl);
        view.title.setText(model.bundlingData.title);

        // The listener sits on the whole row and reads the action link from the model at tap time.
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouterHolder.open(model.bundlingData.actionLink);
            }
        });
    }
}
