/*
 * Sends the given parameters to an existence checker and reports the answer to the view. subscribe
 * passes params unchanged to checkExists, subscribes one ApiObserver and then hands it to
 * addDisposable.
 */
package cn.callalin.drunkremind.android.lib.buycar.presenter;

import app.buycar.filter.contract.SubscribeView;
import app.car.remote.ExistenceChecker;
import app.core.base.ApiObserver;

import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;

import io.reactivex.Observable;

public class SubscribePresenter extends BasePresenter<SubscribeView> {

    public ExistenceChecker repository;

    public SubscribePresenter(ExistenceChecker repository) {
        this.repository = repository;
    }

    /**
     * The Boolean from the source is handed to showSubscribed as it arrives. API errors go to
     * onSubscribeError with their code, and HTTP errors go to onSubscribeFailed with only a
     * message.
     */
    public void subscribe(String params) {
        Observable<Boolean> observable = repository.checkExists(params);
        ApiObserver<Boolean> observer = new ApiObserver<Boolean>() {
            @Override
            public void onApiError(int errorCode, String message) {
                getView().onSubscribeError(errorCode, message);
            }

            @Override
            public void onHttpError(String msg) {
                getView().onSubscribeFailed(msg);
            }

            @Override
            public void onSuccess(Boolean subscribed) {
                getView().showSubscribed(subscribed);
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }
}
