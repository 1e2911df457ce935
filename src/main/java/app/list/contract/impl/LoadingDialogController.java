/*
 * Loading display backed by one dialog at a time, built for the current activity with the given
 * message; hide dismisses it, while setMessage leaves it unchanged.
 */
package app.list.contract.impl;

import android.app.Dialog;

import lib.mobile.app.core.webview.helper.DialogUtils;
import app.list.contract.LoadingDisplay;

import cn.callalin.android.core.config.CallalinConfig;

@Deprecated
public class LoadingDialogController implements LoadingDisplay {
    /**
     * Holds the latest dialog; hide dismisses it but keeps the reference.
     */
    public Dialog dialog;

    @Override
    public void show(String message) {
        // Each call dismisses any earlier dialog before replacing the stored one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = DialogUtils.createDialog(CallalinConfig.getCurrentActivity(), message);
    }

    @Override
    public void setMessage(String message) {

    }

    @Override
    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
