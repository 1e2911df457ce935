package cn.callalin.drunkremind.android.lib.buycar.presenter;

import app.lib.car.main.feature.buycar.view.StageSaleView;
import app.car.remote.BrandListApi;
import app.core.base.ApiObserver;

import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

import e.a.x.g_2;

import java.util.List;

/**
 * Loads car brands for a channel and a filter, and passes them to the view.
 */
public class StageSalePresenter extends BasePresenter<StageSaleView> {

    public BrandListApi repository;

    public StageSalePresenter(BrandListApi repository) {
        this.repository = repository;
    }

    public void loadCarBrands(String channelId, FilterParam filterParam) {
        repository.fetchCarBrands(channelId, filterParam)
                .a(new g_2<e.a.u.b_2>() {
                    @Override
                    public void accept(e.a.u.b_2 disposable) {
                        // The disposable handed to this callback is registered with the presenter,
                        // along with its other requests.
                        addDisposable(disposable);
                    }
                })
                .a(new ApiObserver<List<CarBrandInfo>>() {

                    @Override
                    public void onApiError(int errorCode, String message) {
                    }

                    @Override
                    public void onHttpError(String msg) {
                    }

                    // Only a successful result reaches the view, and the list is passed on as
                    // received.
                    @Override
                    public void onSuccess(List<CarBrandInfo> entities) {
                        getView().showCarBrands(entities);
                    }
                });
    }

}
