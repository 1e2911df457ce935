/*
 * Runs when the make-up confirmation is accepted: it checks the user's points against the cost
 * fixed when the dialog opened, then starts the make-up request for the tapped day's date.
 */
package app.signin.presenter;

import android.content.DialogInterface;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.jifen.lib.R;

public class RedoConfirmListener implements DialogInterface.OnClickListener {
    public final RedoClickListener clickListener;
    public final long cost;

    public RedoConfirmListener(RedoClickListener clickListener, long cost) {
        this.clickListener = clickListener;
        this.cost = cost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Relies on the sign-in info that was checked as non-null before the dialog opened. Equal
        // points pass: with 30 points and a cost of 30 the request goes ahead.
        if (SignDayPresenter.getSignInInfo(clickListener.presenter).userScore < cost) {
            ToastUtils.show(StringUtils.getString(R.string.jifen__redo_sign_in_insufficient));
            return;
        }

        SignDayPresenter.requestRedoSignIn(clickListener.presenter, clickListener.data.getDate());
    }
}
