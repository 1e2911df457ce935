package cn.callalin.drunkremind.android.lib.detail.presenter;

import app.car.remote.ClueSubmitSource;
import app.clue.dialog.callback.ClueSubmitCallback;
import app.core.base.ApiObserver;
import app.core.base.view.BaseView;

import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.model.ClueAddModel;

/**
 * Submits a clue and tells the attached view, through whichever of the two clue callbacks it implements.
 */
public class ClueSubmitPresenter extends BasePresenter<BaseView> {

    public final ClueSubmitSource source;

    public ClueSubmitPresenter(ClueSubmitSource source) {
        this.source = source;
    }

    public void submitClue(ClueAddModel model) {
        source.submitClue(model).a(new ApiObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                BaseView view = getView();
                if (view instanceof ClueSubmitCallback) {
                    ((ClueSubmitCallback) view).onClueSubmitted(success);
                } else if (view instanceof app.android.car.lib.ui.dialog.callback.ClueSubmitCallback) {
                    ((app.android.car.lib.ui.dialog.callback.ClueSubmitCallback) view).onClueSubmitSuccess(success);
                }
            }

            @Override
            public void onApiError(int code, String msg) {
                BaseView view = getView();
                if (view instanceof ClueSubmitCallback) {
                    ((ClueSubmitCallback) view).onClueSubmitError(code, msg);
                } else if (view instanceof app.android.car.lib.ui.dialog.callback.ClueSubmitCallback) {
                    ((app.android.car.lib.ui.dialog.callback.ClueSubmitCallback) view).onClueSubmitError(code, msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                BaseView view = getView();
                if (view instanceof ClueSubmitCallback) {
                    ((ClueSubmitCallback) view).onSubmitFailed(msg);
                } else if (view instanceof app.android.car.lib.ui.dialog.callback.ClueSubmitCallback) {
                    ((app.android.car.lib.ui.dialog.callback.ClueSubmitCallback) view).onClueSubmitNetError(msg);
                }
            }
        });
    }
}
