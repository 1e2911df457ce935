/*
 * Drives the card for today's sign-in: it shows the user's coins, switches between a sign-in look
 * and a signed-in look, and signs in when tapped. A tap calls ensureLoggedIn, which opens the
 * login prompt and sets loginPending when needed; retryPendingSignIn later runs doSignIn if that
 * flag is set. doSignIn sends the check-in through ApiExecutor and shows the progress dialog
 * between the start and finish callbacks. On success it notifies the SignInCallback and may show
 * the bonus dialog, whose dismissal spins the card.
 */
package app.signin.presenter;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.mobile.common.core.http.task.ApiCallback;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.jifen.web.JifenNavigator;
import app.jifen.web.LoginHelper;
import app.jifen.web.SignInState;
import app.signin.ui.SignInCallback;
import signin.dialog.SignInBonusDialog;
import signin.api.SignInApi;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;
import cn.callalin.android.jifen.lib.signin.mvp.model.MySignInInfoViewModel;
import cn.callalin.android.jifen.lib.signin.mvp.view.MySignInInfoView;

public class MySignInInfoPresenter extends BasePresenter<MySignInInfoView, MySignInInfoViewModel> {
    /**
     * Built once in the constructor from the view's context and reused for every doSignIn call.
     */
    public ProgressDialog progressDialog;
    public Animation breathAnimation;
    public SignInCallback listener;
    /**
     * Set only by ensureLoggedIn when it opens the login prompt; cleared only by
     * retryPendingSignIn.
     */
    public boolean loginPending = false;

    public MySignInInfoPresenter(MySignInInfoView view, SignInCallback listener) {
        super(view);
        this.listener = listener;
        progressDialog = new ProgressDialog(view.getContext());
        progressDialog.setMessage(StringUtils.getString(R.string.jifen__sign_in_pending));

        // Loaded once here. bindModel starts it on the halo for status 2 and clears it for any
        // other status.
        breathAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.jifen__sign_in_breath);
    }

    /**
     * Returns true when logged in. Otherwise it opens the login prompt, marks a sign-in as pending
     * and returns false, so callers must stop there.
     */
    public final boolean ensureLoggedIn() {
        if (!LoginHelper.companion.instance().isLoggedIn()) {
            LoginHelper.companion.instance().showLoginForPoints();
            loginPending = true;
            return false;
        }
        return true;
    }

    public final void doSignIn() {
        ApiExecutor.execute(new ApiCallback<Void, SignInData>(null) {
            @Override
            public SignInData request() throws Exception {
                return new SignInApi().checkIn();
            }

            @Override
            public void onApiSuccess(SignInData data) {
                if (listener != null) {
                    listener.onSignInDone();
                }

                // The SignInCallback has already been told at this point, so it is notified even
                // when the dialog is skipped. When isOnceShown is true, neither the dialog nor the
                // rotation follows.
                if (SignInState.getInstance().isOnceShown()) {
                    return;
                }
                // success=true makes the dialog show the sign-in success title and track the
                // sign-in dialog event.
                Dialog dialog = new SignInBonusDialog(view.getContext(), data, true);
                dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        rotateSignInContainer();
                    }
                });
                dialog.show();
            }

            @Override
            public void onApiFailure(Exception e) {
                ToastUtils.show(StringUtils.getString(R.string.jifen__sign_in_failed));
            }

            @Override
            public void onApiStarted() {
                progressDialog.show();
            }

            @Override
            public void onApiFinished() {
                progressDialog.dismiss();
            }
        });
    }

    public final void rotateSignInContainer() {
        // Spins the card one full turn about its vertical axis, 0 to 360 degrees over 500 ms, so
        // it ends at the angle it started from.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view.getSignInContainer(), "rotationY", 0, 360);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 尝试补充执行因未登录而未完成的签到操作
     */
    public void retryPendingSignIn() {
        // doSignIn only queues the request, so the flag is cleared right after dispatch, not when
        // the call ends. A second retry without a new login prompt does nothing.
        if (loginPending) {
            doSignIn();
            loginPending = false;
        }
    }

    @Override
    public void bindModel(MySignInInfoViewModel model) {
        if (model == null) {
            return;
        }

        view.getMyCoin().setText(Html.fromHtml(StringUtils.getString(R.string.jifen__sign_in_my_coin, model.userScore)));

        // The message view is visible only while AccountManager has no user. INVISIBLE keeps its
        // space in the layout otherwise.
        view.getSignInMessageView().setVisibility(AccountManager.getInstance().getUser() == null ? View.VISIBLE : View.INVISIBLE);

        // Only status 2 gets the tappable sign-in look. signInData must be non-null here, since
        // only the model itself is null-checked.
        if (model.signInData.getStatus() == 2) {
            view.getSignInContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JifenNavigator.trackEvent("签到-点击签到");
                    if (!ensureLoggedIn()) {
                        return;
                    }
                    doSignIn();
                }
            });

            view.getSignInIcon().setImageResource(R.drawable.jifen_ic_qiandao);
            view.getSignInBonus().setText(StringUtils.getString(R.string.jifen__sign_in_today, model.signInData.getScore()));
            view.getSignInComplete().setVisibility(View.GONE);
            view.getSignInHalo().startAnimation(breathAnimation);
        } else {
            // Any other status still answers a tap with the login check. A logged-out tap sets
            // loginPending, so a later retryPendingSignIn still calls doSignIn.
            view.getSignInContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ensureLoggedIn();
                }
            });

            view.getSignInIcon().setImageResource(R.drawable.jifen__ic_sign_in_complete);
            view.getSignInBonus().setText(StringUtils.getString(R.string.jifen__sign_in_tomorrow, model.signInData.getTomorrowScore()));
            view.getSignInComplete().setVisibility(View.VISIBLE);
            // Stops the breathing that an earlier status-2 bind started on the same halo.
            view.getSignInHalo().clearAnimation();
        }
    }
}
