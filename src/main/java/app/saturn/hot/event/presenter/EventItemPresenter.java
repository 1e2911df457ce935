package app.saturn.hot.event.presenter;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.refactor.hot.model.EventItemViewModel;
import cn.callalin.android.saturn.core.refactor.hot.mvp.EventView;

/**
 * Shows one event of the list: its title and description.
 */
public class EventItemPresenter extends BasePresenter2<EventView, EventItemViewModel> {

    public EventItemPresenter(EventView view) {
        super(view);
    }

    @Override
    public void bind(EventItemViewModel model) {
        if (model == null) {
            return;
        }
        view.titleView.setText(model.title);
        view.descriptionView.setText(model.description);
    }
}
