/*
 * Loads the first page of car subscriptions and shows it on the list view. reset() runs first, and
 * the source is asked with a null cursor. A successful response passes through updateFromResponse
 * before showSubscribes and setHasMore are called. The class has no load-more method, so it only
 * ever requests this first page.
 */
package cn.callalin.drunkremind.android.lib.buycar.presenter;

import app.lib.car.main.feature.buycar.view.SubscribeListView;
import app.car.remote.SubscribeListApi;
import app.core.base.ApiObserver;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.base.mvp.BasePagingPresenter;
import cn.callalin.drunkremind.android.model.CarSubscribe;

import io.reactivex.Observable;

public class SubscribeListPresenter extends BasePagingPresenter<SubscribeListView> {

    public SubscribeListApi repository;

    public SubscribeListPresenter(SubscribeListApi repository) {
        this.repository = repository;
    }

    /**
     * Errors are split by kind. API errors pass their code and message to showApiError, and HTTP
     * errors pass only a message to showError. A null response shows a null list and reports that
     * no more pages exist.
     */
    public void loadSubscribeList() {
        reset();
        Observable<PagingResponse<CarSubscribe>> observable = repository.loadSubscribes(null);
        ApiObserver<PagingResponse<CarSubscribe>> observer = new ApiObserver<PagingResponse<CarSubscribe>>() {
            @Override
            public void onApiError(int errorCode, String message) {
                getView().showApiError(errorCode, message);
            }

            @Override
            public void onHttpError(String msg) {
                getView().showError(msg);
            }

            @Override
            public void onSuccess(PagingResponse<CarSubscribe> response) {
                updateFromResponse(response);
                getView().showSubscribes(response != null ? response.getItemList() : null);
                getView().setHasMore(response != null && response.isHasMore());
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }
}
