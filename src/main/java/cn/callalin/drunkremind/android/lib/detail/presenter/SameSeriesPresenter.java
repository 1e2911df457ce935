package cn.callalin.drunkremind.android.lib.detail.presenter;

import app.car.remote.SellerCarSource;
import app.clue.dialog.callback.SameSeriesCallback;
import app.core.base.ApiObserver;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Loads the first page of cars of a car's series, in the user's city, for the car detail.
 */
public class SameSeriesPresenter extends BasePresenter<SameSeriesCallback> {

    public final SellerCarSource source;

    public SameSeriesPresenter(SellerCarSource source) {
        this.source = source;
    }

    public void loadSameSeriesCars(String carId, String city) {
        ApiObserver<PagingResponse<CarInfo>> observer = new ApiObserver<PagingResponse<CarInfo>>() {
            @Override
            public void onSuccess(PagingResponse<CarInfo> response) {
                getView().onSameSeriesCarsLoaded(response != null ? response.getItemList() : null);
            }

            @Override
            public void onApiError(int code, String msg) {
                getView().onPageFailed(code, msg);
            }

            @Override
            public void onHttpError(String msg) {
                getView().onWarning(msg);
            }
        };
        source.loadSellerCars(carId, city, null).subscribe(observer);
        addDisposable(observer);
    }
}
