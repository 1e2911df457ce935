/*
 * Turns one highlight request into view callbacks. It fetches through the repository, subscribes
 * an ApiObserver that routes the result to the attached HighlightView, and registers that observer
 * with the presenter's disposables.
 */
package cn.callalin.drunkremind.android.lib.highlight.presenter;

import app.core.base.ApiObserver;
import app.car.remote.HighlightRepository;
import app.car.remote.HighlightApiImpl;
import homepage.highlight.view.HighlightView;

import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.lib.model.entity.HighlightEntity;

public class HighlightPresenter extends BasePresenter<HighlightView> {

    public HighlightRepository repository;

    public HighlightPresenter() {
        // The source is fixed at construction; the public field is the only way to replace it.
        repository = new HighlightApiImpl();
    }


    /**
     * Loads one highlight config for the car in the given city. HTTP failures (code -1) and API
     * errors both go to showMessage, and success goes to showHighlight.
     */
    public void loadHighlight(String carId, int configId, String cityCode) {
        // Each callback calls getView() only when the response arrives, so the view must still be
        // attached at that moment.
        ApiObserver apiObserver = new ApiObserver<HighlightEntity>() {
            @Override
            public void onHttpError(String msg) {
                getView().showMessage(-1, msg);
            }

            @Override
            public void onApiError(int code, String msg) {
                getView().showMessage(code, msg);
            }

            @Override
            public void onSuccess(HighlightEntity data) {
                getView().showHighlight(data);
            }
        };
        repository.fetchHighlight(carId, configId, cityCode)
                .toObservable().subscribe(apiObserver);
        // The observer is registered after subscribing, so the request has already started when
        // the presenter begins tracking it.
        addDisposable(apiObserver);
    }
}
