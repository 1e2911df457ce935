package app.saturn.hot.event.presenter;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.refactor.hot.model.EventHeaderViewModel;
import cn.callalin.android.saturn.core.refactor.hot.mvp.EventHeaderView;

/**
 * Shows the event list's header: its title and description.
 */
public class EventHeaderPresenter extends BasePresenter2<EventHeaderView, EventHeaderViewModel> {

    public EventHeaderPresenter(EventHeaderView view) {
        super(view);
    }

    @Override
    public void bind(EventHeaderViewModel model) {
        if (model == null) {
            return;
        }
        view.titleView.setText(model.title);
        view.descriptionView.setText(model.description);
    }
}
