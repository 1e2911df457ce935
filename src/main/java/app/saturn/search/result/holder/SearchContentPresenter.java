/*
 * Base presenter for search rows. Its bind makes the whole item view run the model's action on
 * click and log the model's event name when one is set. Subclasses that need this row action call
 * it before filling their own fields.
 */
package app.saturn.search.result.holder;

import android.view.View;

import app.core.util.StringUtils;
import app.debug.tools.DimenUtils;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchContentModel;

public class SearchContentPresenter<V extends ItemView, M extends SearchContentModel> extends BasePresenter2<V, M> {
    public SearchContentPresenter(V view) {
        super(view);
    }

    @Override
    public void bind(final M model) {
        // Without a view, model or action, no click listener is attached, and any earlier one is cleared.
        if (view == null) {
            return;
        }
        if (model == null || model.getAction() == null) {
            this.view.getView().setOnClickListener(null);
            return;
        }
        this.view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action and event name are read at click time from the model captured by this
                // bind.
                model.getAction().execute();
                String newEventName = model.getNewEventName();
                // An empty event name skips the log.
                if (!StringUtils.isEmpty(newEventName)) {
                    DimenUtils.onEvent(newEventName);
                }
            }
        });
    }
}
