/*
 * Binds a plain text search row: the base class sets the row's click action, and the model's text
 * is set only when a model is present.
 */
package app.saturn.search.result.holder;

import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchCommonTextModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchCommonTextView;

public class SearchCommonTextPresenter extends SearchContentPresenter<SearchCommonTextView, SearchCommonTextModel> {
    public SearchCommonTextPresenter(SearchCommonTextView view) {
        super(view);
    }

    @Override
    public void bind(SearchCommonTextModel model) {
        super.bind(model);
        if (model != null) {
            ((SearchCommonTextView) this.view).setText(model.text);
        }
    }
}
