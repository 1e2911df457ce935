/*
 * Fills one streak-bonus tile from a SignInData and, when its status allows, lets the user claim
 * that bonus. bind sets the label, icon and day-count text and wires the receive button. A click
 * checks login and then calls receiveBonus, which sends the streak length to
 * SignInApi.serialCheckIn through ApiExecutor. On success it tells the shared SignInCallback
 * before showing the bonus dialog.
 */
package app.signin.presenter;

import android.view.View;

import app.mobile.common.core.http.task.ApiCallback;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.jifen.web.JifenNavigator;
import app.jifen.web.LoginHelper;
import app.signin.ui.SignInCallback;
import signin.dialog.SignInBonusDialog;
import signin.api.SignInApi;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.BonusItemView;

public class BonusItemPresenter extends BasePresenter<BonusItemView, SignInData> {
    /**
     * May be null; receiveBonus checks it before calling onBonusReceived.
     */
    public SignInCallback listener;

    public BonusItemPresenter(BonusItemView view, SignInCallback listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void bind(final SignInData model) {
        if (model == null) {
            return;
        }

        view.getBonus().setText(StringUtils.getString(R.string.jifen__sign_in_bonus, model.getScore()));
        view.getIcon().loadImage(model.getAwardIconUrl(), R.color.jifen__grey);
        view.getText().setText(StringUtils.getString(R.string.jifen__sign_in_serial_day_count, model.getSerialDays()));

        // Status 3 alone gets the blue label with opaque white text (0xFFFFFFFF is ARGB white);
        // every other status gets the grey label with the black color resource.
        view.getBonus().setBackgroundResource(model.getStatus() == 3 ? R.drawable.jifen__bg_sign_in_bonus_label_blue
                : R.drawable.jifen__bg_sign_in_bonus_label_grey);
        view.getBonus().setTextColor(model.getStatus() == 3 ? 0xFFFFFFFF :
                view.getResources().getColor(R.color.jifen__sign_in_black));

        // Only status 1 shows the receive button. The else branch also clears the click listener,
        // so rebinding a reused tile with another status drops the handler an earlier bind set.
        if (model.getStatus() == 1) {
            view.getReceive().setVisibility(View.VISIBLE);
            view.getReceive().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JifenNavigator.trackEvent("签到-点击连续签到领取");
                    // A logged-out click only opens the login prompt. Unlike
                    // MySignInInfoPresenter, no pending flag is kept here, so the user must tap
                    // again after logging in.
                    if (!LoginHelper.companion.instance().isLoggedIn()) {
                        LoginHelper.companion.instance().showLoginForPoints();
                        return;
                    }

                    // The streak length of the bound model is what the server receives as
                    // serialDays.
                    receiveBonus(model.getSerialDays());
                }
            });
        } else {
            view.getReceive().setVisibility(View.GONE);
            view.getReceive().setOnClickListener(null);
        }
    }

    public final void receiveBonus(final int days) {
        ApiExecutor.execute(new ApiCallback<Void, SignInData>(null) {
            @Override
            public SignInData request() throws Exception {
                return new SignInApi().serialCheckIn(days);
            }

            @Override
            public void onApiSuccess(SignInData data) {
                // The listener is told first. The dialog then opens with success=false, so its
                // title shows the streak day count rather than the sign-in success text.
                if (listener != null) {
                    listener.onBonusReceived();
                }

                SignInBonusDialog dialog = new SignInBonusDialog(view.getContext(), data, false);
                dialog.show();
            }

            @Override
            public void onApiFailure(Exception e) {
                ToastUtils.show(StringUtils.getString(R.string.jifen__receive_bonus_failed));
            }
        });
    }
}
