package cn.callalin.drunkremind.android.lib.detail.presenter;

import app.car.remote.PagedCarSource;
import app.clue.dialog.callback.RecommendCarListCallback;
import app.core.base.ApiObserver;
import app.core.utils.NumberUtils;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cars the recommendation dialog shows: the first page of the city's cars up to a price, of which
 * at most count cars at or above the lowest price (a car without a price is kept).
 */
public class RecommendDialogCarListPresenter extends BasePresenter<RecommendCarListCallback> {

    public final PagedCarSource source;

    public RecommendDialogCarListPresenter(PagedCarSource source) {
        this.source = source;
    }

    public void setCallback(RecommendCarListCallback callback) {
        attachView(callback);
    }

    /**
     * The request's tab is 0, all cars.
     */
    public void loadRecommendCars(String cityCode, final int count, final int minPrice, int maxPrice) {
        getView().onLoading(null);
        ApiObserver<PagingResponse<CarInfo>> observer = new ApiObserver<PagingResponse<CarInfo>>() {
            @Override
            public void onSuccess(PagingResponse<CarInfo> response) {
                List<CarInfo> cars = new ArrayList<>();
                if (response != null && response.getItemList() != null) {
                    for (CarInfo car : response.getItemList()) {
                        if (cars.size() >= count) {
                            break;
                        }
                        if (car.price == null || car.price >= minPrice) {
                            cars.add(car);
                        }
                    }
                }
                getView().onSuccess(cars);
                getView().onFinish(response != null && response.isHasMore());
            }

            @Override
            public void onApiError(int code, String msg) {
                getView().onError(code, msg);
            }

            @Override
            public void onHttpError(String msg) {
                getView().onError(-1, msg);
            }
        };
        source.loadPagedCars(null, NumberUtils.parseInt(cityCode), 0, maxPrice).subscribe(observer);
        addDisposable(observer);
    }
}
