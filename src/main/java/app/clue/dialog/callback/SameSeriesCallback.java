package app.clue.dialog.callback;

import java.util.List;

import app.core.base.view.BaseView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The car detail's same-series cars: the cars, or the load's failure (refused, or the network).
 */
public interface SameSeriesCallback extends BaseView {
    void onSameSeriesCarsLoaded(List<CarInfo> data);

    void onPageFailed(int errorCode, String message);

    void onWarning(String msg);
}
