package cn.callalin.drunkremind.android.lib.detail.presenter;

import app.android.car.lib.ui.dialog.callback.ClueNetCallback;
import app.car.remote.BottomPriceCountApi;
import app.core.base.ApiObserver;

import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.lib.model.entity.InquiryBottomPriceCount;

/**
 * Loads how many users have asked for a car's bottom price, for the clue dialog.
 */
public class InquiryBottomPriceCountPresenter extends BasePresenter<ClueNetCallback> {

    public final BottomPriceCountApi api;

    public InquiryBottomPriceCountPresenter(BottomPriceCountApi api) {
        this.api = api;
    }

    public void loadInquiryCount() {
        ApiObserver<InquiryBottomPriceCount> observer = new ApiObserver<InquiryBottomPriceCount>() {
            @Override
            public void onSuccess(InquiryBottomPriceCount count) {
                getView().onBottomPriceCount(count);
            }

            @Override
            public void onApiError(int code, String msg) {
                getView().onVerifyNoop(code, msg);
            }

            @Override
            public void onHttpError(String msg) {
                getView().onSubmitNoop(msg);
            }
        };
        api.fetchBottomPriceCount().toObservable().subscribe(observer);
        addDisposable(observer);
    }
}
