package app.lib.car.main.feature.buycar.view;

import app.core.base.view.BaseView;

/**
 * The car filter: how many cars the filter finds, for the request it asked with. The filter page names these
 * showResultCount and showNoResult, the car home page onGetCarCount and onGetCarCountFailed, the car list
 * onCountLoaded; each implementer overrides the names it uses.
 */
public interface BuyCarFilterView extends BaseView {
    default void showCount(int total, long requestId) {
        showResultCount(total, requestId);
    }

    default void showCountError() {
        showNoResult();
    }

    default void showResultCount(int count, long requestId) {
        onGetCarCount(count, requestId);
    }

    default void showNoResult() {
        onGetCarCountFailed();
    }

    default void onGetCarCount(int count, long sequenceID) {
        onCountLoaded(count, sequenceID);
    }

    default void onCountLoaded(int count, long updateTime) {
    }

    default void onGetCarCountFailed() {
    }
}
