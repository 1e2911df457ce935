package cn.callalin.drunkremind.android.lib.detail.presenter;

import app.android.car.lib.ui.dialog.callback.VerifyCodeDialog;
import app.car.remote.FollowStatusApi;
import app.clue.dialog.callback.PhoneVerifyCallback;
import app.core.base.ApiObserver;
import app.core.base.view.BaseView;

import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;

/**
 * Has a verification code sent to a phone, and checks the code the user typed; tells the attached view through
 * whichever of the two verify callbacks it implements.
 */
public class AuthenticatePhoneNumberPresenter extends BasePresenter<BaseView> {

    public final FollowStatusApi api;

    public AuthenticatePhoneNumberPresenter(FollowStatusApi api) {
        this.api = api;
    }

    public void sendVerifyCode(String phone) {
        api.checkFollowed(phone).subscribeWith(new ApiObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean sent) {
                BaseView view = getView();
                if (view instanceof PhoneVerifyCallback) {
                    ((PhoneVerifyCallback) view).onPhoneCodeSent(sent);
                } else if (view instanceof VerifyCodeDialog) {
                    ((VerifyCodeDialog) view).onSmsSendSuccess(sent);
                }
            }

            @Override
            public void onApiError(int code, String msg) {
                BaseView view = getView();
                if (view instanceof PhoneVerifyCallback) {
                    ((PhoneVerifyCallback) view).onCodeFetchFailed(code, msg);
                } else if (view instanceof VerifyCodeDialog) {
                    ((VerifyCodeDialog) view).onSendSmsError(code, msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                BaseView view = getView();
                if (view instanceof PhoneVerifyCallback) {
                    ((PhoneVerifyCallback) view).onCodeFetchError(msg);
                } else if (view instanceof VerifyCodeDialog) {
                    ((VerifyCodeDialog) view).onSendSmsNetError(msg);
                }
            }
        });
    }

    /** The same as sendVerifyCode, under the name the clue dialog calls. */
    public void sendSmsCode(String phone) {
        sendVerifyCode(phone);
    }

    public void authenticate(String phone, String code) {
        api.checkFollowedBy(phone, code).subscribeWith(new ApiObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean verified) {
                BaseView view = getView();
                if (view instanceof PhoneVerifyCallback) {
                    ((PhoneVerifyCallback) view).onSubmitConfirmed(verified);
                } else if (view instanceof VerifyCodeDialog) {
                    ((VerifyCodeDialog) view).onClueSubmitResult(verified);
                }
            }

            @Override
            public void onApiError(int code, String msg) {
                BaseView view = getView();
                if (view instanceof PhoneVerifyCallback) {
                    ((PhoneVerifyCallback) view).onPhoneVerifyFailed(code, msg);
                } else if (view instanceof VerifyCodeDialog) {
                    ((VerifyCodeDialog) view).onSmsCodeError(code, msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                BaseView view = getView();
                if (view instanceof PhoneVerifyCallback) {
                    ((PhoneVerifyCallback) view).onPhoneVerifyError(msg);
                } else if (view instanceof VerifyCodeDialog) {
                    ((VerifyCodeDialog) view).onPhoneVerifyError(msg);
                }
            }
        });
    }
}
