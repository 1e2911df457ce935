/*
 * Shows a two-page dialog where the user picks a date and one of four subjects, then opens the
 * new-topic screen prefilled with a wish post built from those choices. showDialog shows the
 * dialog only when there is a current activity, DimenUtils.shouldIntercept does not block it and
 * the coin balance check passes; it then wires the next button to submitWish. Inside the dialog, a
 * DatePicker on page 0 and a WheelView on page 1 copy every change into the year, month, day and
 * subject text views. Those text views are the only state postWishTopic reads. onViewCreated must
 * bind the views before setupViews and resetDateFields touch them.
 */
package app.saturn.support;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.ad.viewutil.ViewUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.SaturnLog;
import app.saturn.router.coin.CoinBalanceLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicActivity;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;
import cn.callalin.android.saturn.core.newly.topic.data.MakeWishData;
import cn.callalin.android.saturn.core.view.WheelView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.wuhan.widget.viewpagerindicator.CirclePageIndicator;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 许愿对话框
 */

public class MakeWishDialog extends DialogFragment {

    /**
     * These text views hold the chosen date and subject. getDateText and getSubjectText read them
     * back, so they must mirror the pickers.
     */
    public TextView yearView, monthView, dayView, subjectView, nextButton;
    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;
    /**
     * Set by showDialog only when the balance is enough; the next button invokes it only on the
     * subject page.
     */
    public View.OnClickListener nextClickListener;
    public DatePicker datePicker;
    public WheelView wheelView;
    public PagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the title bar and makes the window background transparent, so only the inflated
        // layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.saturn__make_wish_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setupViews and resetDateFields dereference the fields that bindViews
        // assigns and would throw a NullPointerException if run first.
        bindViews(view);
        setupViews();
        resetDateFields();
    }

    public static void showDialog() {
        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Returns silently when DimenUtils.shouldIntercept reports true for this action label, so
        // neither the balance load nor the dialog happens.
        if (DimenUtils.shouldIntercept("发表许愿")) {
            return;
        }

        final MakeWishDialog dialog = new MakeWishDialog();
        ((CoinBalanceLoader) null).load(activity, new CoinBalanceLoader.CoinBalanceCallback() {
            @Override
            public void onBalance(int balance, int price) {
                // A balance equal to the price is enough. Only then is the dialog shown; otherwise
                // a toast reports the shortfall and nothing is displayed.
                if (balance >= price) {
                    dialog.setOnNextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MakeWishDialog.submitWish(dialog);
                        }
                    });
                    dialog.show(activity.getFragmentManager(), "_show_dialog_");
                } else {
                    ToastUtils.showToast("金币不足，无法许愿。");
                }
            }

            @Override
            public void onError(Exception e) {
                // Any load failure ends with a network toast, and the dialog is never shown in
                // that case.
                ToastUtils.showToast("请检查网络情况");
            }
        });
    }

    public static void postWishTopic(MakeWishDialog dialog) {
        // 发表帖子
        SimpleDateFormat timeFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
        String timeContent = null;  // to string date for topic content.
        Date date = null;
        try {
            // getDateText joins the fields without zero padding, so a month of 3 and a day of 7
            // give text ending in "-3-7". The yyyy-MM-dd pattern still parses it, because numeric
            // fields do not need two digits when parsed.
            date = dialog.getDateFormat().parse(dialog.getDateText());
            // With the same month of 3 and day of 7, the post content shows "3月7日".
            timeContent = timeFormat.format(date);  // to string date for topic content.
        } catch (ParseException e) {
            SaturnLog.logException(e);
        }

        // if parseException, use time from dialog.
        if (StringUtils.isEmpty(timeContent)) {
            // On a parse failure, the raw dialog text is used in the content instead.
            timeContent = dialog.getDateText();
        }
        if (date == null) {
            // Without a parsed date, the wish timestamp falls back to the current time, so
            // makeWishDate is always set.
            date = new Date();
        }
        MakeWishData wishData = new MakeWishData();
        wishData.setCourse(dialog.getSubjectText());
        // Stored as epoch milliseconds inside the JSON extra data set below.
        wishData.setMakeWishDate(date.getTime());

        List<TagDetailJsonData> tagList = new ArrayList<>();
        tagList.add(TagData.getExamWishTagJsonData());
        tagList.add(TagData.getWishTagJsonData());
        // The numeric first argument is passed as given; both wish tags are attached separately
        // through setTags.
        NewTopicParams.Builder builder = new NewTopicParams.Builder(107, TagData.getWishTagId());
        builder.setContent("我将在" + timeContent + "号考" + dialog.getSubjectText());
        builder.setOptionEnabled(false);
        builder.setExtraData(JSON.toJSONString(wishData));
        builder.setTags(tagList);
        builder.setHint("写下心愿。心诚则灵（许愿将花费10金币)");
        NewTopicParams params = builder.build();
        // The activity is looked up again here rather than reusing the one from showDialog. When
        // no activity is current, the method returns and the dialog stays open.
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        NewTopicActivity.start(activity, params);
        // The dialog is dismissed only after the new-topic screen has been started.
        dialog.dismiss();
    }

    public static void submitWish(MakeWishDialog dialog) {
        postWishTopic(dialog);
    }

    public final void bindViews(View contentView) {
        yearView = (TextView) contentView.findViewById(R.id.make_wish_year);
        monthView = (TextView) contentView.findViewById(R.id.make_wish_month);
        dayView = (TextView) contentView.findViewById(R.id.make_wish_day);
        subjectView = (TextView) contentView.findViewById(R.id.make_wish_subject);

        viewPager = (ViewPager) contentView.findViewById(R.id.make_wish_viewpager);
        pageIndicator = (CirclePageIndicator) contentView.findViewById(R.id.make_wish_page_indicator);
        nextButton = (TextView) contentView.findViewById(R.id.make_wish_next_btn);
    }

    public SimpleDateFormat getDateFormat() {
        // A new instance is built on each call. Its pattern must match the year-month-day order
        // that getDateText produces.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    public String getSubjectText() {
        return subjectView.getText().toString();
    }

    public final void resetDateFields() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // 默认显示明天
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        // Calendar.add rolls the larger fields, so adding one day correctly crosses month and year
        // ends.
        yearView.setText("" + calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so January's 0 is shown as 1.
        monthView.setText("" + (calendar.get(Calendar.MONTH) + 1));
        dayView.setText("" + calendar.get(Calendar.DATE));
        // Matches the wheel's initial selection of index 0, which setupViews sets.
        subjectView.setText("科目一");
    }

    public final void setupViews() {
        pagerAdapter = new WishPagerAdapter();

        // Both page views are inflated once and reused by WishPagerAdapter, which adds and removes
        // these same instances.
        datePicker = (DatePicker) ViewUtils.inflate(getActivity(), R.layout.saturn__item_date_picker);
        wheelView = (WheelView) ViewUtils.inflate(getActivity(), R.layout.saturn__item_wheelview).findViewById(R.id.wheel_view);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, +1);
        // Starts the picker on tomorrow, like resetDateFields. Each change rewrites the three date
        // text views; monthOfYear is zero-based, hence the +1.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                yearView.setText("" + year);
                monthView.setText("" + (monthOfYear + 1));
                dayView.setText("" + dayOfMonth);
            }
        });

        List<String> subjectNames = new ArrayList<>();
        subjectNames.add("科目一");
        subjectNames.add("科目二");
        subjectNames.add("科目三");
        subjectNames.add("科目四");

        // The offset of 2 and the true flag are passed to WheelView as given. Selection 0 picks
        // the first subject, matching the initial subject text.
        wheelView.setOffset(2);
        wheelView.setItems(subjectNames, true);
        wheelView.setSeletion(0);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                subjectView.setText(item);
            }
        });

        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both attached, so destroyItem does not remove
        // the picker or the wheel during normal paging.
        viewPager.setOffscreenPageLimit(2);
        pageIndicator.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on page 1 runs the submit listener; a tap on page 0 only advances to page
                // 1, so the first tap never submits. If no listener is set, taps on page 1 do
                // nothing.
                if (nextClickListener != null) {
                    if (viewPager.getCurrentItem() == 1) {  //第二页才响应（设置科目）
                        nextClickListener.onClick(v);
                    }
                }

                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1, true);
                }
            }
        });
    }

    public void setOnNextClickListener(View.OnClickListener onNextClickListener) {
        this.nextClickListener = onNextClickListener;
    }

    public String getDateText() {
        // The fields are joined unpadded, in the order that getDateFormat's pattern expects.
        return yearView.getText() + "-" + monthView.getText() + "-" + dayView.getText();
    }

    /**
     * Maps position 0 to the DatePicker and position 1 to the WheelView. The view itself serves as
     * the page key, which is why isViewFromObject compares by identity.
     */
    public class WishPagerAdapter extends PagerAdapter {

        public WishPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            switch (position) {
                case 0:
                    container.removeView(datePicker);
                    break;
                case 1:
                    container.removeView(wheelView);
                    break;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            switch (position) {
                case 0:
                    container.addView(datePicker);
                    return datePicker;
                case 1:
                    container.addView(wheelView);
                    return wheelView;
                default:
                    break;
            }
            // Not reached for positions 0 and 1, the only positions that getCount allows.
            return container;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
