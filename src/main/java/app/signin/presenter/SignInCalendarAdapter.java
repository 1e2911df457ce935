/*
 * Pages a month of SignInData through a ViewPager one week at a time. setData cuts the list into
 * chunks of seven and records which chunk holds today. getCount and instantiateItem then build
 * each page on demand, with one SignDayItemView and its own SignDayPresenter per day, and spread
 * the cells evenly across the page. The listener and info model are handed to every day presenter
 * when its page is built, so they must be set before pages are created.
 */
package app.signin.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.ad.viewutil.ViewUtils;
import app.signin.ui.SignInCallback;

import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;
import cn.callalin.android.jifen.lib.signin.mvp.model.MySignInInfoViewModel;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SignDayItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignInCalendarAdapter extends PagerAdapter {
    /**
     * Chunks of at most seven days in list order; only the last one may be shorter.
     */
    public List<List<SignInData>> weeks;
    public SignInCallback listener;
    public MySignInInfoViewModel infoModel;
    /**
     * The page holding today, found by setData. It keeps its old value (0 at first) when no entry
     * matches.
     */
    public int currentPage;

    public void setListener(SignInCallback listener) {
        this.listener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return weeks != null ? weeks.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createWeekView(container, position);
        container.addView(view);
        return view;
    }

    /**
     * Example: 30 days give pages of 7, 7, 7, 7 and 2. An entry at index 15 comes after the pages
     * that close at indexes 6 and 13, so today there makes currentPage 2. A null list leaves zero
     * pages.
     */
    public void setData(List<SignInData> data) {
        weeks = new ArrayList<>();
        if (data == null) {
            return;
        }

        int count = 0;
        int pageIndex = 0;
        List<SignInData> week = new ArrayList<>();
        // The month gets +1 because Calendar months start at 0. Month and day are not zero-padded,
        // so a zero-padded date never equals this string, and such a day matches only through
        // isToday().
        String date = Calendar.getInstance().get(Calendar.YEAR) + "-"
                    + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-"
                    + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < data.size(); i++) {
            SignInData signInData = data.get(i);
            if (signInData.isToday() || date.equals(signInData.getDate())) {
                currentPage = pageIndex;
            }
            week.add(signInData);
            ++count;

            // The last index also closes a page, so a short final week is kept.
            if (count == 7 || i == data.size() - 1) {
                weeks.add(week);
                week = new ArrayList<>();
                count = 0;
                pageIndex++;
            }
        }
    }

    public void setInfoModel(MySignInInfoViewModel infoModel) {
        this.infoModel = infoModel;
    }

    /** setInfoModel under the name the task center's calendar presenter calls. */
    public void setSignInInfo(MySignInInfoViewModel infoModel) {
        setInfoModel(infoModel);
    }

    /** setListener under the name the task center's calendar presenter calls. */
    public void setSignInEventListener(SignInCallback listener) {
        setListener(listener);
    }

    /** The page of today's week, as setData found it. */
    public int getTodayPosition() {
        return getCurrentPage();
    }

    public final View createWeekView(ViewGroup container, int position) {
        List<SignInData> week = weeks.get(position);
        RelativeLayout weekView = (RelativeLayout) ViewUtils.inflate(container, R.layout.jifen__item_serial_days_page);
        LinearLayout daysContainer = (LinearLayout) weekView.findViewById(R.id.days_container);
        // This is the space left after seven fixed-width cells and the page padding, split into
        // six gaps between the seven cells. Example: width 1080, cell 120 and padding 30 on each
        // side leave 180, a margin of 30. The container must already be measured for this to fit.
        int unitSize = container.getMeasuredWidth() - container.getContext().getResources().getDimensionPixelSize(R.dimen.jifen_serial_day_width)
                * 7 - weekView.getPaddingLeft() - weekView.getPaddingRight();
        int marginSpace = unitSize / 6;

        for (int i = 0; i < week.size(); i++) {
            SignInData signInData = week.get(i);

            SignDayItemView itemView = SignDayItemView.newInstance(container.getContext());
            // The third argument is true only for the first cell of each week.
            SignDayPresenter presenter = new SignDayPresenter(itemView, listener, i == 0);
            presenter.setSignInInfo(infoModel);
            presenter.bind(signInData);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = marginSpace;
            itemView.setLayoutParams(params);

            daysContainer.addView(itemView);
        }

        // The first cell's margin is reset to 0 so the gaps fall only between cells.
        if (daysContainer.getChildCount() > 0) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) daysContainer.getChildAt(0).getLayoutParams();
            params1.leftMargin = 0;
            daysContainer.getChildAt(0).setLayoutParams(params1);
        }

        return weekView;
    }

}
