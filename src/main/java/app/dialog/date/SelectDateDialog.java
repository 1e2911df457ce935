/*
 * Shows a bottom-anchored dialog with scroll pickers for year, month, day, hour and minute. All
 * five pickers edit one shared Calendar, and tapping the confirm view hands that Calendar's time
 * to a listener. Settings travel as fragment arguments written by newInstance (or Builder) and are
 * read back in onCreateView. That method must bind views, create the Calendar and apply the
 * arguments before it fills the pickers, so they start from the supplied time. Year and month
 * changes rebuild the day picker so the day list matches the month length.
 */
package app.dialog.date;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.core.util.StringUtils;

import cn.callalin.android.core.widget.datepick.SelectDateView;
import cn.callalin.android.framework.core.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectDateDialog extends DialogFragment {

    public TextView sureView;

    public TextView yearView;
    public SelectDateView yearSelectView;
    public TextView monthView;
    public SelectDateView monthSelectView;
    public TextView dayView;
    public SelectDateView daySelectView;
    public TextView hourView;
    public SelectDateView hourSelectView;
    public TextView minuteView;
    public SelectDateView minuteSelectView;
    public RelativeLayout titleLayout;

    /**
     * Single source of truth for the chosen moment: each picker listener writes one field into it
     * and the confirm click reads getTime() from it. Created fresh with the current time in
     * onCreateView.
     */
    public Calendar calendar;

    /**
     * Controls which pickers are visible: "date" hides hour and minute, "time" hides year, month
     * and day, and any other value shows all five. Overwritten from the arguments bundle.
     */
    public String type = "datetime";

    public OnDateSelectListener listener;

    /**
     * Initial time in epoch milliseconds; only values above 0 replace the current time in
     * calendar.
     */
    public long value;

    public interface OnDateSelectListener {
        void onDateSelected(Date date);
    }

    /**
     * Collects dialog settings and passes them to newInstance; sureColor and contentColor left at
     * 0 keep the layout's own colors.
     */
    public static class Builder {
        public String type;
        public long value;
        public int sureColor;
        public int contentColor;
        public SelectDateDialog.OnDateSelectListener listener;


        public Builder setListener(@NonNull SelectDateDialog.OnDateSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setValue(long value) {
            this.value = value;
            return this;
        }

        public SelectDateDialog build() {
            SelectDateDialog selectDateDialog = SelectDateDialog.newInstance(sureColor, contentColor, type, value);
            // The listener is set on the instance directly and is not stored in the arguments
            // bundle.
            selectDateDialog.setListener(listener);
            return selectDateDialog;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the styled dialog cannot be built, so the framework's default dialog
        // is returned.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(getContext(), R.style.core__base_dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom edge, removes decor padding and stretches it to
            // full screen width, with height following the content.
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_select_date, container, false);
        // Views must be bound before readArguments, which recolors and hides them, and calendar
        // must exist before readArguments sets it to the argument time.
        bindViews(view);
        calendar = Calendar.getInstance();

        readArguments();

        // Pickers are filled last so their initial selections come from the calendar after the
        // argument time has been applied.
        initPickers();

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed whether or not a listener is set; hidden pickers still
                // contribute their calendar fields, e.g. the current hour and minute in "date"
                // mode.
                if (listener != null) {
                    listener.onDateSelected(calendar.getTime());
                }
                dismiss();
            }
        });

        return view;
    }

    /**
     * Reads the values written by newInstance; with no arguments bundle the dialog keeps default
     * colors, shows all pickers and starts at the current time.
     */
    public final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int sureColor = bundle.getInt("sure_color");
            int contentColor = bundle.getInt("content_color");

            // A color of 0 means not set, so the layout's colors stay.
            if (sureColor != 0)
                sureView.setTextColor(sureColor);

            if (contentColor != 0)
                applyColor(contentColor);

            // type may come back null here; applyTypeVisibility is called only when
            // StringUtils.isNotEmpty accepts it.
            type = bundle.getString("type");
            value = bundle.getLong("value");

            if (value > 0) {
                calendar.setTimeInMillis(value);
            }

            if (StringUtils.isNotEmpty(type))
                applyTypeVisibility();
        }
    }

    /**
     * Each picker is seeded from the calendar's current field and registers a listener that writes
     * that field back.
     */
    public final void initPickers() {
        initYearPicker();
        initMonthPicker();
        initDayPicker();
        initHourPicker();
        initMinutePicker();
    }

    public final void initDayPicker() {
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        populateDayPicker(currentDay);
    }

    public final void initHourPicker() {
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        List<String> list = new ArrayList<>();
        // Hours run 00 to 23, matching HOUR_OF_DAY, so the selected label parses straight back to
        // the calendar value.
        for (int i = 0; i < 24; i++) {
            list.add(formatTwoDigits(i));
        }
        hourSelectView.setDataList(list);
        hourSelectView.setSelected(formatTwoDigits(currentHour));
        hourSelectView.setOnChangeListener(new SelectDateView.OnChangeListener() {
            @Override
            public void onChange(String content) {
                int day = Integer.parseInt(hourSelectView.getCurrentSelected());
                calendar.set(Calendar.HOUR_OF_DAY, day);
            }
        });
    }

    public final void initMinutePicker() {
        int currentMinute = calendar.get(Calendar.MINUTE);
        // Minutes run 00 to 59; the change listener parses the selected label back into MINUTE.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list.add(formatTwoDigits(i));
        }
        minuteSelectView.setDataList(list);
        minuteSelectView.setSelected(formatTwoDigits(currentMinute));
        minuteSelectView.setOnChangeListener(new SelectDateView.OnChangeListener() {
            @Override
            public void onChange(String content) {
                int day = Integer.parseInt(minuteSelectView.getCurrentSelected());
                calendar.set(Calendar.MINUTE, day);
            }
        });
    }

    public final void initMonthPicker() {
        // Calendar.MONTH is zero-based, so labels run 01 to 12 and the value is shifted by one
        // each way; e.g. MONTH 0 shows as "01".
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list.add(formatTwoDigits(i));
        }
        monthSelectView.setDataList(list);
        monthSelectView.setSelected(formatTwoDigits(currentMonth));
        monthSelectView.setOnChangeListener(new SelectDateView.OnChangeListener() {
            @Override
            public void onChange(String content) {
                int month = Integer.parseInt(content);
                // Avoid rolling over into the next month when the new month is shorter
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Example: with January 31 selected, choosing "02" sets day 1, then MONTH 1, and
                // populateDayPicker(31) clamps the day to 28, or 29 in a leap year.
                calendar.set(Calendar.MONTH, month - 1);
                populateDayPicker(Integer.parseInt(daySelectView.getCurrentSelected()));
            }
        });
    }

    /**
     * Only called with a non-empty type; values other than "date" and "time" leave all pickers
     * visible.
     */
    public final void applyTypeVisibility() {
        switch (type) {
            case "date":
                {

                    hourSelectView.setVisibility(View.GONE);
                    hourView.setVisibility(View.GONE);
                    minuteSelectView.setVisibility(View.GONE);
                    minuteView.setVisibility(View.GONE);
                }
                break;
            case "time":
                {

                    yearSelectView.setVisibility(View.GONE);
                    yearView.setVisibility(View.GONE);
                    monthSelectView.setVisibility(View.GONE);
                    monthView.setVisibility(View.GONE);
                    daySelectView.setVisibility(View.GONE);
                    dayView.setVisibility(View.GONE);
                }

                break;
        }
    }

    public final void initYearPicker() {
        int current = calendar.get(Calendar.YEAR);
        List<String> list = new ArrayList<>();
        // The list spans 100 years either side of the starting year, 201 entries; starting from
        // 2000 it runs 1900 to 2100. It is not rebuilt when the year changes.
        for (int i = current - 100; i <= current + 100; i++) {
            list.add(String.valueOf(i));
        }
        yearSelectView.setDataList(list);
        yearSelectView.setSelected(String.valueOf(calendar.get(Calendar.YEAR)));
        yearSelectView.setOnChangeListener(new SelectDateView.OnChangeListener() {
            @Override
            public void onChange(String content) {
                int year = Integer.parseInt(content);
                // Avoid rolling over from Feb 29 into March in non-leap years
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, year);
                // Re-reads the day picker's label so the previous day is kept when it exists in
                // the new year's month, e.g. February 29 becomes February 28 in a non-leap year.
                populateDayPicker(Integer.parseInt(daySelectView.getCurrentSelected()));
            }
        });
    }

    // Rebuilds the day list for the calendar's current month, clamping the preferred day
    public final void populateDayPicker(int preferredDay) {
        // getActualMaximum depends on calendar's current year and month, so callers set those
        // first; a preferred day of 31 in April gives selectedDay 30.
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int selectedDay = Math.min(preferredDay, daysInMonth);
        // Writes the clamped day back so calendar and the day picker agree even when no day change
        // event fires.
        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= daysInMonth; i++) {
            list.add(formatTwoDigits(i));
        }
        daySelectView.setDataList(list);
        daySelectView.setSelected(formatTwoDigits(selectedDay));
        // The listener is registered again each time the list is rebuilt.
        daySelectView.setOnChangeListener(new SelectDateView.OnChangeListener() {
            @Override
            public void onChange(String content) {
                int day = Integer.parseInt(content);
                calendar.set(Calendar.DAY_OF_MONTH, day);
            }
        });
    }

    /**
     * Applies one color to every unit label, the title bar background and all five pickers.
     */
    public final void applyColor(int contentColor) {

        yearView.setTextColor(contentColor);
        monthView.setTextColor(contentColor);
        dayView.setTextColor(contentColor);
        hourView.setTextColor(contentColor);
        minuteView.setTextColor(contentColor);

        titleLayout.setBackgroundColor(contentColor);
        yearSelectView.setColor(contentColor);
        monthSelectView.setColor(contentColor);
        daySelectView.setColor(contentColor);
        hourSelectView.setColor(contentColor);
        minuteSelectView.setColor(contentColor);
    }

    /**
     * Pads values 0 to 9 with a leading zero, e.g. 7 becomes "07" and 12 stays "12", to match the
     * picker labels passed to setSelected.
     */
    public final String formatTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Packs all settings into the fragment arguments so readArguments can read them back in
     * onCreateView.
     */
    public static SelectDateDialog newInstance(int sureColor, int contentColor, String type, long value) {
        Bundle bundle = new Bundle();
        bundle.putInt("sure_color", sureColor);
        bundle.putInt("content_color", contentColor);
        bundle.putString("type", type);
        bundle.putLong("value", value);
        SelectDateDialog dialog = new SelectDateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * View ids come from the dialogfragment_select_date layout; this must run before any method
     * that touches these fields.
     */
    public final void bindViews(View view) {
        sureView = (TextView) view.findViewById(R.id.tv_sure);

        yearView = (TextView) view.findViewById(R.id.tv_year);
        monthView = (TextView) view.findViewById(R.id.tv_month);
        dayView = (TextView) view.findViewById(R.id.tv_day);
        hourView = (TextView) view.findViewById(R.id.tv_hour);
        minuteView = (TextView) view.findViewById(R.id.tv_minute);

        yearSelectView = (SelectDateView) view.findViewById(R.id.year);
        monthSelectView = (SelectDateView) view.findViewById(R.id.month);
        daySelectView = (SelectDateView) view.findViewById(R.id.day);
        hourSelectView = (SelectDateView) view.findViewById(R.id.hour);
        minuteSelectView = (SelectDateView) view.findViewById(R.id.minute);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }
}
