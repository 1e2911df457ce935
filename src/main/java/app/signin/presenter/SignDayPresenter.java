/*
 * Binds one day of the sign-in calendar to its item view: a label (today, tomorrow or month.day),
 * an award icon, and a circle style chosen by the day's status. Days with status 1 get a
 * RedoClickListener, which, through the static accessors here and RedoConfirmListener, ends in
 * redoSignIn. The sign-in info those checks read is not part of the bound model; it must be
 * supplied through setSignInInfo, or a make-up tap returns early. redoSignIn shows the shared
 * progress dialog while the request runs and reports success to the SignInCallback.
 */
package app.signin.presenter;

import android.app.ProgressDialog;
import android.view.View;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.jifen.web.LoginHelper;
import app.signin.ui.SignInCallback;
import signin.dialog.SignInBonusDialog;
import signin.api.SignInApi;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;
import cn.callalin.android.jifen.lib.signin.mvp.model.MySignInInfoViewModel;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SignDayItemView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SignDayPresenter extends BasePresenter2<SignDayItemView, SignInData> {
    /**
     * Created once per presenter with the pending message and reused for every make-up request.
     */
    public ProgressDialog progressDialog;
    public MySignInInfoViewModel signInInfo;
    /**
     * Shared by all instances; used only to parse each model's date string in yyyy-MM-dd form.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * 为 true 时只展示日期, 不显示"明天"
     */
    public boolean dateOnly = false;

    public SignInCallback listener;

    public SignDayPresenter(SignDayItemView view, SignInCallback listener, boolean dateOnly) {
        super(view);
        this.listener = listener;
        this.progressDialog = new ProgressDialog(view.getContext());
        this.progressDialog.setMessage(StringUtils.getString(R.string.jifen__sign_in_pending));
        this.dateOnly = dateOnly;
    }

    // 供补签点击监听器使用的访问方法
    public static boolean checkLoggedIn(SignDayPresenter presenter) {
        return presenter.ensureLoggedIn();
    }

    public static MySignInInfoViewModel getSignInInfo(SignDayPresenter presenter) {
        return presenter.signInInfo;
    }

    public static ItemView getItemView(SignDayPresenter presenter) {
        return presenter.view;
    }

    public static void requestRedoSignIn(SignDayPresenter presenter, String date) {
        presenter.redoSignIn(date);
    }

    @Override
    public void bind(SignInData model) {
        // A null model leaves the view showing whatever it displayed before.
        if (model == null) {
            return;
        }

        boolean isToday = false;

        // If the date fails to parse, the label is left unchanged and isToday stays false, but
        // icon, click and status binding still run.
        try {
            Date date = dateFormat.parse(model.getDate());
            Calendar today = Calendar.getInstance();
            // Only day-of-year numbers are compared: with today at day 100, a date at day 101 gets
            // the tomorrow text unless dateOnly is set, while day 102 gets a month.day label.
            int todayDay = today.get(Calendar.DAY_OF_YEAR);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int cDay = c.get(Calendar.DAY_OF_YEAR);
            if (todayDay == cDay) {
                isToday = true;
                view.getDate().setText(R.string.jifen__today);
            } else {
                if (dateOnly || cDay - todayDay != 1) {
                    // Calendar.MONTH counts from 0, hence the +1, so day 102 of a non-leap year
                    // shows as 4.12.
                    view.getDate().setText((c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH));
                } else {
                    view.getDate().setText(R.string.jifen__tomorrow);
                }
            }
        } catch (ParseException e) {
            // ignore
        }
        view.getIcon().loadImage(model.getAwardIconUrl(), R.drawable.jifen__bg_day_bg_default);

        // Every day first gets a login-only listener; status 1 below replaces it with the make-up
        // listener, so other days only prompt login when tapped.
        view.getIconContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ensureLoggedIn()) {
                    return;
                }
            }
        });

        // Statuses other than 1, 2 and 3 keep the background, status icon and text colour from the
        // view's previous binding.
        switch (model.getStatus()) {
            case 1:
                // 未签到, 显示灰色, + 补签按钮
                view.getIconContainer().setBackgroundResource(R.drawable.jifen__bg_day_circle_grey);
                view.getStatus().setImageResource(R.drawable.jifen__ic_sign_in_redo);
                view.getDate().setTextColor(view.getResources().getColor(R.color.jifen__sign_in_black));
                view.getIconContainer().setOnClickListener(new RedoClickListener(this, model));
                break;
            case 2:
                // 显示灰圈, 无状态图标
                view.getIconContainer().setBackgroundResource(R.drawable.jifen__bg_day_circle_grey);
                view.getDate().setTextColor(view.getResources().getColor(R.color.jifen__sign_in_black));
                // Resource id 0 clears the status icon.
                view.getStatus().setImageResource(0);
                break;
            case 3:
                // 已签到
                view.getIconContainer().setBackgroundResource(R.drawable.jifen__bg_day_circle_blue);
                view.getStatus().setImageResource(R.drawable.jifen__ic_sign_in_finished);
                view.getDate().setTextColor(view.getResources().getColor(R.color.jifen__sign_in_blue));
                break;
        }

        // Applied after the switch so today's label ends up blue whatever colour its status chose.
        if (isToday) {
            view.getDate().setTextColor(view.getResources().getColor(R.color.jifen__sign_in_blue));
        }
    }

    /**
     * The network call itself is in request(); the other overrides show and hide the shared
     * progress dialog and report the outcome to the user and the callback.
     */
    public final void redoSignIn(final String date) {
        ApiExecutor.execute(new ApiCallback2<Void, SignInData>(null) {

            @Override
            public SignInData request() throws Exception {
                return new SignInApi().checkInAgain(date);
            }

            @Override
            public void onApiStarted() {
                progressDialog.show();
            }

            @Override
            public void onApiFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onApiSuccess(SignInData data) {
                // The callback is notified before the bonus dialog appears, and only if one was
                // supplied.
                if (listener != null) {
                    listener.onSignInSuccess();
                }

                // 展示奖励
                SignInBonusDialog dialog = new SignInBonusDialog(view.getContext(), data, true);
                dialog.show();

                ToastUtils.show(StringUtils.getString(R.string.jifen__redo_sign_in_success));
            }

            @Override
            public void onApiFailure(Exception exception) {
                // Every failure shows the same generic sign-in failure message; the exception is
                // not inspected.
                ToastUtils.show(StringUtils.getString(R.string.jifen__sign_in_failed));
            }
        });
    }

    /**
     * Returns true when a user is logged in; otherwise it opens the points login flow and returns
     * false, so callers stop handling the tap.
     */
    public final boolean ensureLoggedIn() {
        if (LoginHelper.Companion.getInstance().isLoggedIn()) {
            return true;
        }

        LoginHelper.Companion.getInstance().showLoginForPoints();

        return false;
    }

    /**
     * Must be set before make-up taps do anything: RedoClickListener returns silently while this
     * is null or has no signInData.
     */
    public void setSignInInfo(MySignInInfoViewModel info) {
        this.signInInfo = info;
    }

}
