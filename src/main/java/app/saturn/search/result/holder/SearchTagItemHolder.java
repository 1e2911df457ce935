/*
 * Binds a tag search result row: icon, title and subtitle from the model, a subscribe control
 * handled by a SubscribePresenter2 on the same view, and a row click that opens the tag detail by
 * id and records a stats event carrying that id.
 */
package app.saturn.search.result.holder;

import android.view.View;

import app.channel.presenter.SubscribePresenter2;
import app.debug.tools.ImageLoader;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.SubscribeViewModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchTagItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchTagItemView;

public class SearchTagItemHolder extends SearchContentPresenter<SearchTagItemView, SearchTagItemModel> {
    public SubscribePresenter2 subscribePresenter;

    public SearchTagItemHolder(SearchTagItemView view) {
        super(view);
        // The subscribe presenter is created once per holder and is rebound with each new model in
        // bind.
        subscribePresenter = new SubscribePresenter2(view);
    }

    @Override
    public void bind(final SearchTagItemModel model) {
        super.bind(model);
        if (model == null) {
            // A null model leaves the row as the base bind left it, with no click handler set
            // here.
            return;
        }

        ImageLoader.displayImageWithSize(view.getIcon(), model.icon,
                R.drawable.saturn__fragment_tag_detail_avatar);
        view.getTitle().setText(model.title);
        view.getSubTitle().setText(model.subTitle);
        // Each bind hands the current tag data to the subscribe presenter inside a new
        // SubscribeViewModel.
        subscribePresenter.bind(new SubscribeViewModel(0L, model.tagData, null));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openTagDetailById(model.tagData.getTagId());

                // The tag id goes to the stats event as a string parameter.
                SaturnStats.recordEvent("搜索页-综合Tab页-标签版块-标签-点击", String.valueOf(model.tagData.getTagId()));
            }
        });
    }
}
