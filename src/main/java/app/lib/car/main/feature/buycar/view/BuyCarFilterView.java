package app.lib.car.main.feature.buycar.view;

import app.core.base.view.BaseView;

/**
 * The car filter: how many cars the filter finds, for the request it asked with.
 */
public interface BuyCarFilterView extends BaseView {
    void showCount(int total, long requestId);

    void showCountError();
}
