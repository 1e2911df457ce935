package cn.callalin.drunkremind.android.lib.detail.presenter;

import app.car.remote.CarDetailSource;
import app.car.remote.CarDetailSourceImpl;
import app.clue.dialog.view.CarInfoCallback;
import app.core.base.ApiObserver;
import app.core.util.StringUtils;

import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Loads a car's detail and has the page show it: as the car's HTML5 page when the car names one
 * (redirectUrl), natively otherwise.
 */
public class CarDetailPresenter extends BasePresenter<CarInfoCallback> {

    public final CarDetailSource source = new CarDetailSourceImpl();

    public void loadCarInfo(String carId) {
        ApiObserver<CarInfo> observer = new ApiObserver<CarInfo>() {
            @Override
            public void onSuccess(CarInfo carInfo) {
                if (carInfo != null && StringUtils.isNotEmpty(carInfo.redirectUrl)) {
                    getView().showHtml5Fragment(carInfo);
                } else {
                    getView().showCarInfoFragment(carInfo);
                }
            }

            @Override
            public void onApiError(int code, String msg) {
                getView().onGetCarInfoError(code, msg);
            }

            @Override
            public void onHttpError(String msg) {
                getView().onGetCarInfoNetError(msg);
            }
        };
        source.loadCarDetail(carId).subscribe(observer);
        addDisposable(observer);
    }
}
