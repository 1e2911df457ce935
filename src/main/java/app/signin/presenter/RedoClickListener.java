/*
 * Handles a tap on a missed sign-in day: after login and sign-in-info checks, it asks the user to
 * confirm a make-up sign-in priced at twice that day's score. The confirmation goes to
 * RedoConfirmListener, which reads the presenter and day data back from this listener.
 */
package app.signin.presenter;

import android.view.View;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.jifen.web.JifenNavigator;
import signin.dialog.RedoSignInDialog;

import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SignDayItemView;

public class RedoClickListener implements View.OnClickListener {
    public final SignDayPresenter presenter;
    /**
     * 补签天数对应的签到数据
     */
    public final SignInData data;

    public RedoClickListener(SignDayPresenter presenter, SignInData data) {
        this.presenter = presenter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The tracking event is recorded before any check, so taps by logged-out users are counted
        // too.
        JifenNavigator.trackEvent("\u7b7e\u5230-\u70b9\u51fb\u8865\u7b7e");
        if (!presenter.checkLoggedIn(presenter)) {
            return;
        }
        if (presenter.getSignInInfo(presenter) == null || presenter.getSignInInfo(presenter).signInData == null) {
            return;
        }

        // A status of 2 on the overall sign-in info blocks every make-up, whichever day was
        // tapped.
        if (presenter.getSignInInfo(presenter).signInData.getStatus() == 2) {
            ToastUtils.show(StringUtils.getString(R.string.jifen__redo_sign_in_unavailable));
            return;
        }

        // Cost is the day's score doubled, so a score of 15 costs 30. The long literal makes the
        // product a long, matching the dialog and confirm listener.
        long cost = data.getScore() * 2L;

        RedoSignInDialog dialog = new RedoSignInDialog(((SignDayItemView) presenter.getItemView(presenter)).getContext(),
                cost);
        dialog.setConfirmListener(new RedoConfirmListener(this, cost));
        dialog.show();

    }
}
