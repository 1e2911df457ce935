package cn.callalin.android.sdk.advert.ad.dialog;

import android.app.Dialog;

import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * The callback of a dialog ad (AdDialogManager): the dialog was shown, or why it could not be.
 */
public interface AdDialogListener {

    enum Reason {
        /** The page the dialog was to show on is gone or not in front. */
        BIND_PAGE_NOT_AVAILABLE,
        /** The ad data can't make a dialog. */
        DATA_ERROR,
        /** The ad view the dialog belongs to is not visible. */
        AD_VIEW_NOT_VISIBLE
    }

    void onDialogShown(Ad ad, Dialog dialog);

    void onShowFailed(Reason reason);
}
