package app.lib.car.main.feature.buycar.view;

import java.util.List;

import app.shared.optimus.lib.module.base.mvp.PagingView;
import cn.callalin.drunkremind.android.lib.model.entity.SeriesSaleRankEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The used car list: its first page and the pages after it, divide being the index where the cars
 * beyond the filter begin (-1 for none), and the sales ranking of the filtered series. The car list page
 * names these onCarInfoLoaded, onMoreCarInfoLoaded, onCarInfoError, onSearchError, onSeriesSaleRankLoaded,
 * onLoadMoreStateChanged (setHasMore), onListError (showApiError) and onDataEmpty (showError); each
 * implementer overrides the names it uses.
 */
public interface BuyCarListView extends PagingView {
    default void showItems(int divide, List<CarInfo> items) {
        onCarInfoLoaded(divide, items);
    }

    default void appendItems(int divide, List<CarInfo> items) {
        onMoreCarInfoLoaded(divide, items);
    }

    default void showMoreApiError(int errorCode, String message) {
        onCarInfoError(errorCode, message);
    }

    default void showMoreError(String message) {
        onSearchError(message);
    }

    default void showSeriesRank(List<SeriesSaleRankEntity> ranks) {
        onSeriesSaleRankLoaded(ranks);
    }

    @Override
    default void setHasMore(boolean hasMore) {
        onLoadMoreStateChanged(hasMore);
    }

    @Override
    default void showApiError(int errorCode, String message) {
        onListError(errorCode, message);
    }

    @Override
    default void showError(String message) {
        onDataEmpty(message);
    }

    default void onCarInfoLoaded(int divide, List<CarInfo> data) {
    }

    default void onMoreCarInfoLoaded(int divide, List<CarInfo> data) {
    }

    default void onCarInfoError(int apiCode, String errorMsg) {
    }

    default void onSearchError(String message) {
    }

    default void onSeriesSaleRankLoaded(List<SeriesSaleRankEntity> series) {
    }

    default void onLoadMoreStateChanged(boolean loading) {
    }

    default void onListError(int code, String message) {
    }

    default void onDataEmpty(String message) {
    }
}
