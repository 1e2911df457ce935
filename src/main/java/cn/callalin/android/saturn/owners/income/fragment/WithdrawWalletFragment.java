package cn.callalin.android.saturn.owners.income.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.util.ToastUtils;

import cn.callalin.android.saturn.owners.income.model.BalanceModel;
import cn.callalin.android.saturn.owners.income.presenter.WithDrawWalletPresenter;

import java.text.DecimalFormat;

/**
 * The cash withdrawal page: the balance, the most that can be taken out at once, an amount to
 * enter (or all of it) and the button that applies for the withdrawal.
 */
public class WithdrawWalletFragment extends Fragment {
    public WithDrawWalletPresenter presenter;
    public boolean destroyed;

    public TextView balanceView;
    public TextView limitView;
    public EditText amountView;
    public TextView allView;
    public TextView submitView;
    public TextView stateView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WithDrawWalletPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int padding = dp(16);
        root.setPadding(padding, padding, padding, padding);

        balanceView = text(root, 15, 0xFF333333);
        limitView = text(root, 12, 0xFF999999);

        LinearLayout amountRow = new LinearLayout(inflater.getContext());
        amountRow.setOrientation(LinearLayout.HORIZONTAL);
        amountRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView currency = new TextView(inflater.getContext());
        currency.setText("¥");
        currency.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        amountRow.addView(currency);
        amountView = new EditText(inflater.getContext());
        amountView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountView.setHint("输入提现金额");
        amountRow.addView(amountView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        allView = new TextView(inflater.getContext());
        allView.setText("全部提现");
        allView.setTextColor(0xFFFF6B00);
        allView.setPadding(dp(8), dp(8), 0, dp(8));
        amountRow.addView(allView);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = dp(16);
        root.addView(amountRow, rowParams);

        submitView = new TextView(inflater.getContext());
        submitView.setText("提现");
        submitView.setGravity(Gravity.CENTER);
        submitView.setTextColor(0xFFFFFFFF);
        submitView.setBackgroundColor(0xFFFF6B00);
        submitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        submitParams.topMargin = dp(24);
        root.addView(submitView, submitParams);

        stateView = text(root, 13, 0xFF999999);
        stateView.setGravity(Gravity.CENTER);
        return root;
    }

    private TextView text(LinearLayout parent, int sizeSp, int color) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(6);
        parent.addView(view, params);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountView.setText(format(Math.min(presenter.getBalance(), presenter.getMaxAmount())));
                amountView.setSelection(amountView.getText().length());
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = amountView.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToast("请输入提现金额");
                    return;
                }
                presenter.submitWithdraw(money);
            }
        });
        submitView.setEnabled(false);
        stateView.setText("加载中...");
        presenter.runWithdrawTask();
    }

    /** Shows the balance the server gave and lets the user apply. */
    public void showBalance(BalanceModel balanceModel) {
        presenter.balanceModel = balanceModel;
        balanceView.setText("可提现余额：¥" + format(balanceModel.getBalance()));
        limitView.setText("单次最多可提现 ¥" + format(balanceModel.getMaxAmount())
                + (balanceModel.getAllowance() > 0 ? "，其中津贴 ¥" + format(balanceModel.getAllowance()) : ""));
        stateView.setText("");
        submitView.setEnabled(true);
    }

    /** The balance could not be loaded; tapping the notice tries again. */
    public void onBalanceLoadFailed() {
        submitView.setEnabled(false);
        stateView.setText("余额加载失败，点击重试");
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.setOnClickListener(null);
                stateView.setText("加载中...");
                presenter.runWithdrawTask();
            }
        });
    }

    private static String format(double money) {
        return new DecimalFormat("#0.00").format(money);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
