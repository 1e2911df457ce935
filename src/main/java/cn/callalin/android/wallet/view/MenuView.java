package cn.callalin.android.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.wallet.R;

/**
 * The wallet home's menu: a dimmed layer over the window with withdraw, recharge and account
 * management at the bottom. It takes focus while shown so that it hears the back key.
 */
public class MenuView extends FrameLayout implements ItemView {
    private TextView withdrawBtn;
    private TextView rechargeBtn;
    private TextView manageBtn;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, R.color.wallet__transparent_background_color));
        setFocusable(true);
        setFocusableInTouchMode(true);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.setBackgroundColor(0xFFFFFFFF);
        withdrawBtn = button(context, "提现");
        rechargeBtn = button(context, "充值");
        manageBtn = button(context, "账户管理");
        buttons.addView(withdrawBtn);
        buttons.addView(rechargeBtn);
        buttons.addView(manageBtn);
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView button(Context context, String text) {
        TextView button = new TextView(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        return button;
    }

    public static MenuView newInstance(Context context) {
        MenuView view = new MenuView(context);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        requestFocus();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public TextView getWithdrawBtn() {
        return withdrawBtn;
    }

    public TextView getRechargeBtn() {
        return rechargeBtn;
    }

    public TextView getManageBtn() {
        return manageBtn;
    }

    @Override
    public View getView() {
        return this;
    }
}
