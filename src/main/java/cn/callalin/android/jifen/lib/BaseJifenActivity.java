/*
 * Gives activities a lazily created loading dialog. The dialog shows a message, is dismissed on
 * request, and is dismissed and released when the activity is destroyed.
 */
package cn.callalin.android.jifen.lib;

import app.html.LoadingDialog2;

import cn.callalin.android.core.config.CallalinActivity;

public abstract class BaseJifenActivity extends CallalinActivity {
    public LoadingDialog2 loadingDialog;

    public LoadingDialog2 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        return loadingDialog;
    }

    public void showMessage(String msg) {
        getLoadingDialog().show(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void dismissLoadingDialog() {
        // Returns early when no dialog exists, so dismissing never creates one just to close it.
        if (loadingDialog == null) {
            return;
        }
        getLoadingDialog().dismiss();
    }
}
