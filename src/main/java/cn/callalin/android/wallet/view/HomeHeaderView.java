package cn.callalin.android.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.framework.mvp.ItemView;

/**
 * The wallet home list's header: the balance, and a prompt with a button to complete the account
 * while it is not set up.
 */
public class HomeHeaderView extends LinearLayout implements ItemView {
    private TextView balanceTitleView;
    private TextView balanceView;
    private LinearLayout completeInfoView;
    private TextView completeInfoBtn;

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        balanceTitleView = new TextView(context);
        balanceTitleView.setText("账户余额（元）");
        balanceView = new TextView(context);
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView(balanceTitleView);
        addView(balanceView);

        completeInfoView = new LinearLayout(context);
        completeInfoView.setOrientation(HORIZONTAL);
        completeInfoView.setGravity(Gravity.CENTER_VERTICAL);
        TextView tip = new TextView(context);
        tip.setText("账户信息未完善");
        completeInfoBtn = new AppCompatTextView(context);
        completeInfoBtn.setText("去完善");
        completeInfoBtn.setPadding(padding, 0, 0, 0);
        completeInfoView.addView(tip);
        completeInfoView.addView(completeInfoBtn);
        addView(completeInfoView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static HomeHeaderView newInstance(ViewGroup parent) {
        return new HomeHeaderView(parent.getContext());
    }

    public TextView getBalanceTitleView() {
        return balanceTitleView;
    }

    public TextView getBalanceView() {
        return balanceView;
    }

    public View getCompleteInfoView() {
        return completeInfoView;
    }

    public TextView getCompleteInfoBtn() {
        return completeInfoBtn;
    }

    @Override
    public View getView() {
        return this;
    }
}
