package cn.callalin.android.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The wallet's account management: change the trade password, the bound phone or the withdrawal
 * account.
 */
public class AccountManageActivity extends WalletBaseActivity implements View.OnClickListener {
    public TextView modifyPasswordView;
    public TextView modifyPhoneView;
    public TextView withdrawAccountView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountManageActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        modifyPasswordView = row(list, "修改交易密码");
        modifyPhoneView = row(list, "更改绑定手机号");
        withdrawAccountView = row(list, "提现账户管理");
        contentContainer.addView(list);
    }

    private TextView row(LinearLayout list, String text) {
        TextView row = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        row.setOnClickListener(this);
        list.addView(row);
        return row;
    }

    @Override
    public String getStatName() {
        return "账户管理";
    }

    @Override
    public void onClick(View v) {
        if (v == modifyPasswordView) {
            ModifyPasswordActivity.launch(this);
        } else if (v == modifyPhoneView) {
            ModifyBindPhoneActivity.launch(this);
        } else if (v == withdrawAccountView) {
            WithdrawAccountManageActivity.start(this, 5);
        }
    }
}
