package cn.callalin.android.jifen.lib.api;

import app.common.android.core.api.request.ApiCallback2;

import cn.callalin.android.jifen.lib.BaseJifenActivity;

/**
 * An API call of a points page: the page shows the loading text while the call runs.
 */
public abstract class BaseJifenApiContext<A extends BaseJifenActivity, T> extends ApiCallback2<A, T> {
    public final String loadingText;

    public BaseJifenApiContext(A activity, String loadingText) {
        super(activity);
        this.loadingText = loadingText;
    }

    @Override
    public void onApiStarted() {
        A activity = get();
        if (activity != null && !activity.isFinishing()) {
            activity.showMessage(loadingText);
        }
    }

    @Override
    public void onApiFinished() {
        A activity = get();
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
    }
}
