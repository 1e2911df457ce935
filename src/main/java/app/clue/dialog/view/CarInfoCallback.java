package app.clue.dialog.view;

import app.core.base.view.BaseView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The car detail page: the loaded car shown natively or as its HTML5 page, or the load's failure (refused, or
 * the network).
 */
public interface CarInfoCallback extends BaseView {
    void onGetCarInfoError(int errorCode, String message);

    void onGetCarInfoNetError(String message);

    void showCarInfoFragment(CarInfo carInfo);

    void showHtml5Fragment(CarInfo carInfo);
}
