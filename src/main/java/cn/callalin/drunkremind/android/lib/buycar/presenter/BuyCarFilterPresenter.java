/*
 * Asks the count source how many cars match a filter and keyword, and shows that number on the
 * attached view. Each loadFilterCount call subscribes one ApiObserver to the source's Observable
 * and then passes it to addDisposable. Every callback of that observer ends in a single view call.
 */
package cn.callalin.drunkremind.android.lib.buycar.presenter;

import app.car.remote.FilterCountSource;
import app.core.base.ApiObserver;
import app.lib.car.main.feature.buycar.view.BuyCarFilterView;

import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.model.entity.FilterCount;

import io.reactivex.Observable;

public class BuyCarFilterPresenter extends BasePresenter<BuyCarFilterView> {

    public FilterCountSource repository;

    public BuyCarFilterPresenter(FilterCountSource repository) {
        this.repository = repository;
    }

    /**
     * requestId is not sent to the source. It is handed back unchanged, and only with a successful
     * count, so the view can match a count to the call that asked for it. API errors, HTTP errors
     * and a null body all end in showCountError, which carries no id.
     */
    public void loadFilterCount(FilterParam param, String keyword, final long requestId) {
        Observable<FilterCount> observable = repository.loadFilterCount(param, keyword);
        ApiObserver<FilterCount> observer = new ApiObserver<FilterCount>() {
            @Override
            public void onApiError(int errorCode, String message) {
                getView().showCountError();
            }

            @Override
            public void onHttpError(String msg) {
                getView().showCountError();
            }

            @Override
            public void onSuccess(FilterCount count) {
                if (count != null) {
                    getView().showCount(count.getTotal(), requestId);
                } else {
                    getView().showCountError();
                }
            }
        };
        observable.subscribe(observer);
        addDisposable(observer);
    }
}
