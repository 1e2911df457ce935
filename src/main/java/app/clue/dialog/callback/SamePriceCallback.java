package app.clue.dialog.callback;

import java.util.List;

import app.core.base.view.BaseView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The car detail's same-price cars: the cars, or the load's failure (refused, or the network).
 */
public interface SamePriceCallback extends BaseView {
    void onSamePriceCarsLoaded(List<CarInfo> data);

    void onRequestFailed(int errorCode, String message);

    void onErrorMessage(String msg);
}
