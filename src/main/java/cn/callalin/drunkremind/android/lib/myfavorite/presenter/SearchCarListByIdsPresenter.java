/*
 * Loads the cars for a string of ids through SeriesCarSource and forwards the result to a
 * SubscribeView2. Paging state from the base presenter is reset before each request and updated
 * from each successful response. The observer is handed to addDisposable so the base presenter
 * tracks it.
 */
package cn.callalin.drunkremind.android.lib.myfavorite.presenter;

import app.car.remote.SeriesCarSource;
import app.subscribe.view.SubscribeView2;
import app.core.base.ApiObserver;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.base.mvp.BasePagingPresenter;
import cn.callalin.drunkremind.android.model.CarInfo;

import io.reactivex.Observable;

public class SearchCarListByIdsPresenter extends BasePagingPresenter<SubscribeView2> {
    public SeriesCarSource repository;

    public SearchCarListByIdsPresenter(SeriesCarSource repository) {
        this.repository = repository;
    }

    /**
     * Each call starts from a clean paging state, so results never append to an earlier search.
     */
    public void searchByIds(String ids) {
        reset();
        Observable<PagingResponse<CarInfo>> observable = repository.loadSeriesCars(ids);
        ApiObserver<PagingResponse<CarInfo>> pagingResponseApiObserver = new ApiObserver<PagingResponse<CarInfo>>() {

            @Override
            public void onSuccess(PagingResponse<CarInfo> data) {
                updateFromResponse(data);
                getView().showCars(data != null ? data.getItemList() : null);
                // A null response counts as having no more pages, and the view receives a null car
                // list.
                boolean hasMore = data != null && data.isHasMore();
                getView().setHasMore(hasMore);
            }

            @Override
            public void onHttpError(String message) {
                getView().showError2(message);
            }

            @Override
            public void onApiError(int errorCode, String errorMessage) {
                // Server errors carry their error code to showFilter. HTTP failures pass only a
                // message to showError2.
                getView().showFilter(errorCode, errorMessage);
            }
        };
        observable.subscribe(pagingResponseApiObserver);
        addDisposable(pagingResponseApiObserver);
    }
}
