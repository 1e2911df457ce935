package cn.callalin.android.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

/**
 * One row of the wallet's transaction list: title and time on the left, amount and status on the
 * right.
 */
public class TransferItemView extends LinearLayout implements ItemView {
    private TextView titleView;
    private TextView timeView;
    private TextView amountView;
    private TextView statusView;

    public TransferItemView(Context context) {
        this(context, null);
    }

    public TransferItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        titleView = new TextView(context);
        timeView = new TextView(context);
        left.addView(titleView);
        left.addView(timeView);
        addView(left, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        right.setGravity(Gravity.END);
        amountView = new TextView(context);
        statusView = new TextView(context);
        right.addView(amountView);
        right.addView(statusView);
        addView(right, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static TransferItemView newInstance(ViewGroup parent) {
        return new TransferItemView(parent.getContext());
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public TextView getAmountView() {
        return amountView;
    }

    public TextView getStatusView() {
        return statusView;
    }

    @Override
    public View getView() {
        return this;
    }
}
