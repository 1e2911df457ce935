/*
 * Ties a LoadingDialog to a loader's fetch events. The constructor registers a SourceListener that
 * shows the loading state before each fetch, dismisses the dialog on success or when no more data
 * remains, and shows a failure message on error. Events from every source of the loader drive the
 * same dialog.
 */
package saturn.source.loader;

import android.app.Activity;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.saturn.core.ui.LoadingDialog;

/**
 * 事件控制器
 */
public class LoadingPresenter<DataType> {

    public final SourceListener listener;
    public final LoadingDialog dialog;

    public LoadingPresenter(Activity context, MultiSourceLoader<DataType> loader) {
        dialog = new LoadingDialog(context);
        listener = new SourceListener() {
            @Override
            public void onLoadSuccess(SourceData sourceData) {
                getDialog(LoadingPresenter.this).dismiss();
            }

            @Override
            public void onFetchFail(SourceData sourceData, Exception e) {
                // An ApiException's own message is shown; any other exception gets a fixed network
                // error text.
                if (e instanceof ApiException) {
                    getDialog(LoadingPresenter.this).showFailure(e.getMessage());
                } else {
                    getDialog(LoadingPresenter.this).showFailure("网络异常，请重试");
                }
            }

            @Override
            public void onNoMore(SourceData sourceData) {
                getDialog(LoadingPresenter.this).dismiss();
            }

            @Override
            public void onBeforeLoading(SourceData sourceData) {
                getDialog(LoadingPresenter.this).showLoading("载入中...");
            }
        };

        loader.addListener(listener);
    }

    public static LoadingDialog getDialog(LoadingPresenter presenter) {
        return presenter.dialog;
    }

}
