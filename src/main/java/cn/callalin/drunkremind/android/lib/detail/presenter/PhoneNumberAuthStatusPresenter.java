package cn.callalin.drunkremind.android.lib.detail.presenter;

import app.car.remote.FavoriteCheckSource;
import app.clue.dialog.callback.PhoneAuthCallback;
import app.core.base.ApiObserver;
import app.core.base.view.BaseView;

import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;

/**
 * Asks whether a phone number is verified already and tells the attached view, when it is a PhoneAuthCallback.
 */
public class PhoneNumberAuthStatusPresenter extends BasePresenter<BaseView> {

    public final FavoriteCheckSource source;

    public PhoneNumberAuthStatusPresenter(FavoriteCheckSource source) {
        this.source = source;
    }

    public void checkAuthStatus(String phone) {
        source.checkFavorited(phone).subscribeWith(new ApiObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean authenticated) {
                BaseView view = getView();
                if (view instanceof PhoneAuthCallback) {
                    ((PhoneAuthCallback) view).onSubmitResult(authenticated);
                }
            }

            @Override
            public void onApiError(int code, String msg) {
                BaseView view = getView();
                if (view instanceof PhoneAuthCallback) {
                    ((PhoneAuthCallback) view).onCodeSendFailed(code, msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                BaseView view = getView();
                if (view instanceof PhoneAuthCallback) {
                    ((PhoneAuthCallback) view).onCodeSendError(msg);
                }
            }
        });
    }
}
