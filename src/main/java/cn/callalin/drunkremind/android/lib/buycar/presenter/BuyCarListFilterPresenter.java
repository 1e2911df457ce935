/*
 * Loads the filtered car list page by page for a list view, and loads a sales ranking for one
 * series. loadFilterResult calls reset and asks the source for a page with a null cursor.
 * loadMoreFilterResult sends the inherited cursor as it stands. Both pass each successful response
 * to updateFromResponse before telling the view. loadFilteredCars also asks with a null cursor,
 * but it reports to the callback given through setCallback, not to the view. The rank request's
 * observer is kept in the disposable field, so a new rank request first hands the previous one to
 * removeDisposable.
 */
package cn.callalin.drunkremind.android.lib.buycar.presenter;

import app.buycar.filter.BuyCarListCallback;
import app.car.remote.FilterCarSource;
import app.car.remote.SeriesSaleRankApi;
import app.car.remote.SeriesSaleRankApiImpl;
import app.lib.car.main.feature.buycar.view.BuyCarListView;
import app.core.base.ApiObserver;
import app.core.util.CollectionUtils;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.base.mvp.BasePagingPresenter;
import cn.callalin.drunkremind.android.lib.buycar.BuyCarListPagingResponse;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.model.entity.SeriesSaleRankEntity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class BuyCarListFilterPresenter extends BasePagingPresenter<BuyCarListView> {

    public FilterCarSource repository;
    /**
     * Built in the constructor with SeriesSaleRankApiImpl rather than passed in like repository.
     */
    public SeriesSaleRankApi rankRepository;
    /**
     * Holds only the observer of the latest rank request, so loadSeriesSaleRank can remove it
     * before starting another.
     */
    public Disposable disposable;
    /**
     * Must be set through setCallback before loadFilteredCars runs, since that method calls it
     * without a null check.
     */
    public BuyCarListCallback callback;

    public BuyCarListFilterPresenter(FilterCarSource repository) {
        this.repository = repository;
        this.rankRepository = new SeriesSaleRankApiImpl();
    }

    /**
     * reset() runs before the request, and the source gets a null cursor. On success the view
     * replaces its items rather than appending them. A null response yields divide -1, a null list
     * and setHasMore(false); otherwise getDivide is passed through as is.
     */
    public void loadFilterResult(FilterParam param, String keyword) {
        reset();
        Observable<BuyCarListPagingResponse> observable = repository.loadFilteredCars(param, keyword, null);
        ApiObserver<BuyCarListPagingResponse> observer = new ApiObserver<BuyCarListPagingResponse>() {
            @Override
            public void onApiError(int errorCode, String message) {
                getView().showApiError(errorCode, message);
            }

            @Override
            public void onHttpError(String msg) {
                getView().showError(msg);
            }

            @Override
            public void onSuccess(BuyCarListPagingResponse response) {
                updateFromResponse(response);
                getView().showItems(response != null ? response.getDivide() : -1, response != null ? response.getItemList() : null);
                getView().setHasMore(response != null && response.isHasMore());
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * There is no reset here, and the inherited cursor is sent unchanged. Errors go to the "more"
     * variants of the view's error methods, and items are appended to those already shown.
     */
    public void loadMoreFilterResult(FilterParam param, String keyword) {
        Observable<BuyCarListPagingResponse> observable = repository.loadFilteredCars(param, keyword, cursor);
        ApiObserver<BuyCarListPagingResponse> observer = new ApiObserver<BuyCarListPagingResponse>() {
            @Override
            public void onApiError(int errorCode, String message) {
                getView().showMoreApiError(errorCode, message);
            }

            @Override
            public void onHttpError(String msg) {
                getView().showMoreError(msg);
            }

            @Override
            public void onSuccess(BuyCarListPagingResponse response) {
                updateFromResponse(response);
                getView().appendItems(response != null ? response.getDivide() : -1, response != null ? response.getItemList() : null);
                getView().setHasMore(response != null && response.isHasMore());
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * The previous rank observer goes to removeDisposable before the new request is made. The new
     * observer then replaces it in the disposable field, so only one rank observer is tracked
     * there at a time.
     */
    public void loadSeriesSaleRank(long brandId, long seriesId, String cityCode) {
        if (this.disposable != null) {
            removeDisposable(disposable);
        }

        Observable<PagingResponse<SeriesSaleRankEntity>> t = rankRepository.fetchSeriesSaleRank(brandId, seriesId, cityCode).toObservable();
        ApiObserver<PagingResponse<SeriesSaleRankEntity>> observer = new ApiObserver<PagingResponse<SeriesSaleRankEntity>>() {
            @Override
            public void onHttpError(String msg) {
                getView().showSeriesRank(null);
            }

            @Override
            public void onApiError(int errorCode, String message) {
                getView().showSeriesRank(null);
            }

            @Override
            public void onSuccess(PagingResponse<SeriesSaleRankEntity> pagingResponse) {
                // A ranking with fewer than two entries is shown as null, the same as an error.
                // For example, one entry gives showSeriesRank(null), while two or more entries
                // pass the list through.
                if (pagingResponse == null || CollectionUtils.sizeOf(pagingResponse.getItemList()) < 2) {
                    getView().showSeriesRank(null);
                } else {
                    getView().showSeriesRank(pagingResponse.getItemList());
                }
            }
        };
        t.subscribe(observer);
        this.disposable = observer;
        addDisposable(disposable);
    }

    public void setCallback(BuyCarListCallback callback) {
        this.callback = callback;
    }

    /**
     * The first page of a filter, told to the callback set instead of the view: the number of cars the filter
     * finds and the page's cars. The city code goes to the source as loadFilterResult's keyword does.
     */
    public void loadFilteredCars(FilterParam param, String cityCode) {
        // onLoading(null) is sent before the request starts. HTTP errors are reported with code
        // -1, while API errors keep their own code. A null response yields a total of 0 and a null
        // list.
        callback.onLoading(null);
        ApiObserver<BuyCarListPagingResponse> observer = new ApiObserver<BuyCarListPagingResponse>() {
            @Override
            public void onApiError(int errorCode, String message) {
                callback.onError(errorCode, message);
            }

            @Override
            public void onHttpError(String msg) {
                callback.onError(-1, msg);
            }

            @Override
            public void onSuccess(BuyCarListPagingResponse response) {
                callback.onSuccess(response != null ? response.getTotal() : 0, response != null ? response.getItemList() : null);
            }
        };
        repository.loadFilteredCars(param, cityCode, null).subscribe(observer);
        addDisposable(observer);
    }
}
