package app.lib.car.main.feature.buycar.view;

import java.util.List;

import app.shared.optimus.lib.module.base.mvp.PagingView;
import cn.callalin.drunkremind.android.lib.model.entity.SeriesSaleRankEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The used car list: its first page and the pages after it, divide being the index where the cars
 * beyond the filter begin (-1 for none), and the sales ranking of the filtered series.
 */
public interface BuyCarListView extends PagingView {
    void showItems(int divide, List<CarInfo> items);

    void appendItems(int divide, List<CarInfo> items);

    void showMoreApiError(int errorCode, String message);

    void showMoreError(String message);

    void showSeriesRank(List<SeriesSaleRankEntity> ranks);
}
