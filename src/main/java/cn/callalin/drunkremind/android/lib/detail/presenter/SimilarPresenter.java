package cn.callalin.drunkremind.android.lib.detail.presenter;

import app.car.remote.CarListApi;
import app.clue.dialog.callback.CityRankingCallback;
import app.core.base.ApiObserver;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Loads the first page of cars like a car (its series), for the car detail. The search takes no city: the city is not sent.
 */
public class SimilarPresenter extends BasePresenter<CityRankingCallback> {

    public final CarListApi source;

    public SimilarPresenter(CarListApi source) {
        this.source = source;
    }

    public void loadSimilarCars(String carId, String series, String city) {
        ApiObserver<PagingResponse<CarInfo>> observer = new ApiObserver<PagingResponse<CarInfo>>() {
            @Override
            public void onSuccess(PagingResponse<CarInfo> response) {
                getView().onCityRankingLoaded(response != null ? response.getItemList() : null);
            }

            @Override
            public void onApiError(int code, String msg) {
                getView().onCarsFailed(code, msg);
            }

            @Override
            public void onHttpError(String msg) {
                getView().onToast(msg);
            }
        };
        source.searchCarList(carId, series, null, null).toObservable().subscribe(observer);
        addDisposable(observer);
    }
}
