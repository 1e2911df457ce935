/*
 * Fetches the car brands for a channel under a filter and shows them on the view. The Disposable
 * is handed to addDisposable from doOnSubscribe, when the subscription starts, rather than after
 * subscribeWith returns. Only success reaches the view: both error callbacks have empty bodies, so
 * a failed request leaves the view as it was.
 */
package cn.callalin.drunkremind.android.lib.buycar.presenter;

import app.lib.car.main.feature.buycar.view.StageSaleView;
import app.car.remote.BrandListApi;
import app.core.base.ApiObserver;

import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class StageSalePresenter extends BasePresenter<StageSaleView> {

    public BrandListApi repository;

    public StageSalePresenter(BrandListApi repository) {
        this.repository = repository;
    }

    /**
     * channelId and filterParam go to fetchCarBrands as given. Whatever list arrives on success,
     * null included, is passed to showCarBrands unchanged.
     */
    public void loadCarBrands(String channelId, FilterParam filterParam) {
        repository.fetchCarBrands(channelId, filterParam)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addDisposable(disposable);
                    }
                })
                .subscribeWith(new ApiObserver<List<CarBrandInfo>>() {

                    @Override
                    public void onApiError(int errorCode, String message) {
                    }

                    @Override
                    public void onHttpError(String msg) {
                    }

                    @Override
                    public void onSuccess(List<CarBrandInfo> entities) {
                        getView().showCarBrands(entities);
                    }
                });
    }

}
