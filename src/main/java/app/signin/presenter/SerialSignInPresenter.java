/*
 * Binds the streak section: the reminder switch, the streak day count and a ViewPager calendar of
 * week pages fed by SignInCalendarAdapter. The adapter also needs the info model and the
 * SignInCallback. setInfoModel pushes the info model into it, and each bind pushes both before
 * attaching the adapter. currentPage is shared between the pager's page listener and bind, so a
 * rebind returns to the page the user last picked, or to today's week when none is set.
 */
package app.signin.presenter;

import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;

import androidx.viewpager.widget.ViewPager;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.jifen.web.JifenNavigator;
import app.jifen.web.SignInNotifySettings;
import app.signin.ui.SignInCallback;
import app.signin.ui.SignInTipManager;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.signin.mvp.model.MySignInInfoViewModel;
import cn.callalin.android.jifen.lib.signin.mvp.model.SerialSignInViewModel;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SerialSignInView;

public class SerialSignInPresenter extends BasePresenter<SerialSignInView, SerialSignInViewModel> {
    /**
     * The page picked in the calendar. 0 doubles as unset, so a user who picked the first page is
     * moved to today's week on the next bind.
     */
    public int currentPage = 0;
    public SignInCalendarAdapter calendarAdapter = new SignInCalendarAdapter();
    public MySignInInfoViewModel infoModel;

    public SignInCallback listener;

    public SerialSignInPresenter(SerialSignInView view, SignInCallback listener) {
        super(view);
        this.listener = listener;
    }

    /**
     * Forwarded to the adapter at once, so pages built before the next bind already carry it.
     */
    public void setInfoModel(MySignInInfoViewModel infoModel) {
        this.infoModel = infoModel;
        calendarAdapter.setInfoModel(infoModel);
    }

    @Override
    public void bind(SerialSignInViewModel model) {
        if (model == null) {
            return;
        }

        // This runs before this bind's listener is attached. On a rebind, though, the listener
        // from the previous bind is still set and fires if the stored value differs from the
        // switch.
        view.getSignInNotification().setChecked(SignInNotifySettings.isNotifyChecked());

        // A click while notifyOn is set turns that flag off; the checked-change listener
        // separately stores the new checked state.
        view.getSignInNotification().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignInNotifySettings.isNotifyOn()) {
                    SignInNotifySettings.setNotifyOn(false);
                }
            }
        });
        view.getSignInNotification().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JifenNavigator.trackEvent(isChecked ? "签到-打开签到提醒" : "签到-关闭签到提醒");
                ToastUtils.show(StringUtils.getString(isChecked ? R.string.jifen__sign_in_notification_on
                        : R.string.jifen__sign_in_notification_off));
                // The reminder is updated with the negated checked value, and only then is the
                // checked state stored.
                SignInTipManager.getInstance().updateReminder(view.getContext(), !isChecked);
                SignInNotifySettings.setNotifyChecked(isChecked);
            }
        });

        view.getSignInDays().setText(Html.fromHtml(StringUtils.getString(R.string.jifen__sign_in_days, model.serialDays)));

        // An empty or missing month list hides the whole calendar and leaves the adapter as it
        // was.
        if (CollectionUtils.isEmpty(model.monthlySignInInfo)) {
            view.getSignInCalendar().setVisibility(View.GONE);
        } else {
            view.getSignInCalendar().setVisibility(View.VISIBLE);
            calendarAdapter.setData(model.monthlySignInInfo);
            calendarAdapter.setInfoModel(infoModel);
            calendarAdapter.setListener(listener);

            calendarAdapter.setData(model.monthlySignInInfo);
            calendarAdapter.setInfoModel(infoModel);
            calendarAdapter.setListener(listener);
            view.getSignInCalendar().setAdapter(calendarAdapter);
            // Clearing first keeps each bind from stacking another page listener on the same
            // pager.
            view.getSignInCalendar().clearOnPageChangeListeners();
            view.getSignInCalendar().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Example: with today in the third week, setData set the adapter's page to 2. A first
            // bind moves the pager there, while a later bind after the user swiped to page 1 stays
            // on page 1.
            if (currentPage == 0) {
                currentPage = calendarAdapter.getCurrentPage();
            }
            view.getSignInCalendar().setCurrentItem(currentPage);
        }
    }

    public void setSerialModel(SerialSignInViewModel model) {
        bind(model);
    }
}
