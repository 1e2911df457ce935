/*
 * Maps each EventModel row to a view and a presenter through the ordinal of its type.
 * getItemViewType returns model.type.ordinal(), and createView and createPresenter turn that
 * integer back into an EventModel.Type with values(). The view built for a type is cast to that
 * type's view class when its presenter is made, so the two switches must stay in step.
 */
package app.saturn.hot.event;

import android.view.View;
import android.view.ViewGroup;

import app.saturn.hot.event.presenter.EventHeaderPresenter;
import app.saturn.hot.event.presenter.EventItemPresenter;
import app.ui.card.adapter.CardPresenterAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.core.refactor.hot.model.EventModel;
import cn.callalin.android.saturn.core.refactor.hot.mvp.EventHeaderView;
import cn.callalin.android.saturn.core.refactor.hot.mvp.EventLabelView;
import cn.callalin.android.saturn.core.refactor.hot.mvp.EventView;

public class EventAdapter extends CardPresenterAdapter<EventModel> {
    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        // Any viewType outside 0..values().length-1 throws ArrayIndexOutOfBoundsException here
        // rather than reaching default.
        switch (EventModel.Type.values()[viewType]) {
            case HEADER: {
                return EventHeaderView.create(parent);
            }
            case LABEL: {
                return EventLabelView.create(parent);
            }
            case ITEM: {
                return EventView.create(parent);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public BasePresenter2 createPresenter(View itemView, int viewType) {
        switch (EventModel.Type.values()[viewType]) {
            case HEADER: {
                return new EventHeaderPresenter((EventHeaderView) itemView);
            }
            case LABEL: {
                // Label rows get a view but no presenter, so nothing is bound to them.
                return null;
            }
            case ITEM: {
                return new EventItemPresenter((EventView) itemView);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The integer returned here is what createView and createPresenter decode, so it must be
        // the ordinal and not some other id.
        EventModel model = data.get(position);
        return model.type.ordinal();
    }
}
