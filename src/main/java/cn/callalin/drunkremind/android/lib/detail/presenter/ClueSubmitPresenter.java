package cn.callalin.drunkremind.android.lib.detail.presenter;

import android.app.Activity;
import android.app.ProgressDialog;

import app.car.remote.ClueSubmitSource;
import app.clue.dialog.callback.ClueSubmitCallback;
import app.core.base.ApiObserver;
import app.core.base.view.BaseView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.ClueAddModel;

/**
 * Submits a clue and tells the attached view (or the callback set, when no view is attached), when it is a
 * ClueSubmitCallback; with showProgress, a progress dialog shows on the current activity while the request runs.
 */
public class ClueSubmitPresenter extends BasePresenter<BaseView> {

    public final ClueSubmitSource source;

    public ClueSubmitPresenter(ClueSubmitSource source) {
        this.source = source;
    }

    public ClueSubmitCallback callback;
    public boolean showProgress;
    public ProgressDialog progressDialog;

    public void setCallback(ClueSubmitCallback callback) {
        this.callback = callback;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /** Submits the clue about the given car (the model names it). */
    public void submitClue(ClueAddModel model, CarInfo carInfo) {
        submitClue(model);
    }

    public final BaseView target() {
        return callback != null && view == null ? callback : getView();
    }

    public final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void submitClue(ClueAddModel model) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (showProgress && activity != null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null, "提交中...");
        }
        source.submitClue(model).subscribeWith(new ApiObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                hideProgress();
                BaseView view = target();
                if (view instanceof ClueSubmitCallback) {
                    ((ClueSubmitCallback) view).onClueSubmitted(success);
                }
            }

            @Override
            public void onApiError(int code, String msg) {
                hideProgress();
                BaseView view = target();
                if (view instanceof ClueSubmitCallback) {
                    ((ClueSubmitCallback) view).onClueSubmitError(code, msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                hideProgress();
                BaseView view = target();
                if (view instanceof ClueSubmitCallback) {
                    ((ClueSubmitCallback) view).onSubmitFailed(msg);
                }
            }
        });
    }
}
