/*
 * Shared presenter for a titled group of tag views. Subclasses supply how to create a tag view of
 * type T and how to fill it from an item of type M, and bind rebuilds the whole group from the
 * model's tag list. An empty or null tag list switches the title to emptyTitle and hides the tag
 * container. clearTags puts the row into that same empty state.
 */
package app.saturn.search.result.holder;

import android.view.View;

import app.core.util.CollectionUtils;

import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchChildTagsModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchChildTagsView;

import java.util.List;

public abstract class SearchChildTagsPresenter<T extends View, M> extends SearchContentPresenter<SearchChildTagsView,
        SearchChildTagsModel<M>> {
    public SearchChildTagsModel<M> model;

    public SearchChildTagsPresenter(SearchChildTagsView view) {
        super(view);
    }

    public abstract void bindTagView(T t, M m, List<String> list);

    public abstract T createTagView();

    @Override
    public void bind(SearchChildTagsModel<M> model) {
        super.bind(model);
        if (model != null) {
            this.model = model;
            view.getTitle().setText(CollectionUtils.isEmpty(model.tags) ? model.emptyTitle : model.title);
            // Old tag views are dropped first so that a rebind does not append to the previous
            // set.
            view.getTags().removeAllViews();
            if (!CollectionUtils.isEmpty(model.tags)) {
                for (M item : model.tags) {
                    // This local shadows the view field, hence this.view below.
                    T view = createTagView();
                    bindTagView(view, item, model.notRemovable);
                    this.view.getTags().addView(view);
                }
                this.view.getTags().setVisibility(View.VISIBLE);
            } else {
                this.view.getTags().setVisibility(View.GONE);
            }
            // The clear button is shown only when the model allows it and there is something to
            // clear. Otherwise it is made invisible, which keeps its layout space.
            if (model.showClear && !CollectionUtils.isEmpty(model.tags)) {
                this.view.getRemove().setVisibility(View.VISIBLE);
                this.view.getRemove().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearTags();
                    }
                });
                return;
            }
            this.view.getRemove().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expects bind to have run with a non-null model whose tag list can be modified. Subclasses
     * extend this to clear stored data as well.
     */
    public void clearTags() {
        view.getTags().removeAllViews();
        ((SearchChildTagsView) this.view).getRemove().setVisibility(View.INVISIBLE);
        ((SearchChildTagsView) this.view).getTags().setVisibility(View.GONE);
        ((SearchChildTagsView) this.view).getTitle().setText(model.emptyTitle);
        model.tags.clear();
    }
}
