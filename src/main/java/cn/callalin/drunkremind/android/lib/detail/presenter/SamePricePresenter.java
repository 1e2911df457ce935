package cn.callalin.drunkremind.android.lib.detail.presenter;

import app.car.remote.SearchCarSource;
import app.clue.dialog.callback.SamePriceCallback;
import app.core.base.ApiObserver;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Loads the first page of cars at the price of a car, in the user's city, for the car detail.
 */
public class SamePricePresenter extends BasePresenter<SamePriceCallback> {

    public final SearchCarSource source;

    public SamePricePresenter(SearchCarSource source) {
        this.source = source;
    }

    public void loadSamePriceCars(String carId, String city) {
        ApiObserver<PagingResponse<CarInfo>> observer = new ApiObserver<PagingResponse<CarInfo>>() {
            @Override
            public void onSuccess(PagingResponse<CarInfo> response) {
                getView().onSamePriceCarsLoaded(response != null ? response.getItemList() : null);
            }

            @Override
            public void onApiError(int code, String msg) {
                getView().onRequestFailed(code, msg);
            }

            @Override
            public void onHttpError(String msg) {
                getView().onErrorMessage(msg);
            }
        };
        source.searchCars(carId, city, null).subscribe(observer);
        addDisposable(observer);
    }
}
