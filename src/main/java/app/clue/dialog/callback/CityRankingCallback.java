package app.clue.dialog.callback;

import java.util.List;

import app.core.base.view.BaseView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The car detail's similar cars of the city: the cars, or the load's failure (refused, or the network).
 */
public interface CityRankingCallback extends BaseView {
    void onCityRankingLoaded(List<CarInfo> data);

    void onCarsFailed(int errorCode, String message);

    void onToast(String msg);
}
