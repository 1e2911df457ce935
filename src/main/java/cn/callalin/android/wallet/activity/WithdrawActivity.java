/*
 * Withdraws balance in two steps on a two-page pager: enter an amount, then confirm with the
 * wallet password. The fragments report through onEvent. A confirmed amount is kept and moves the
 * pager to the password page. A verified password calls withdraw with the stored amount, and
 * success broadcasts the withdraw-success action, shows a toast and finishes with RESULT_OK. The
 * page order is the reverse of the account-management screen: the amount page comes first and the
 * password page second.
 */
package cn.callalin.android.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.util.ToastUtils;
import app.wallet.account.AccountUtils;
import app.wallet.ui.WithdrawFragment;
import wallet.api.ApiCallRunner;
import wallet.api.ApiCallback;
import wallet.api.WalletApi;
import wallet.interaction.WalletEventListener;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.widget.CommonViewPager;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.fragment.PasswordFragment;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.util.WalletLogHelper;

public class WithdrawActivity extends WalletBaseActivity implements WalletEventListener {

    public CommonViewPager viewPager;
    public WithdrawFragment withdrawFragment;
    public PasswordFragment passwordFragment;
    public float amount;
    public String password;

    @Override
    public int getContentLayoutId() {
        return R.layout.wallet__layout_view_pager;
    }

    @Override
    public String getStatName() {
        return "余额提现";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the account check fails, the rest of setup is skipped, so the pager and fragments are
        // never created.
        if (!AccountUtils.ensureAccountUsable(this)) {
            return;
        }

        passwordFragment = PasswordFragment.newInstance(PasswordFragment.Mode.VERIFY_IN_WITHDRAW);
        withdrawFragment = WithdrawFragment.newInstance();

        viewPager = (CommonViewPager) findViewById(R.id.view_pager);
        viewPager.setScrollable(false);
        // Position 0 is the amount page and any other position is the password page, over a fixed
        // count of two.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return withdrawFragment;
                } else {
                    return passwordFragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.setCurrentItem(0);

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WithdrawActivity.class));
    }

    @Override
    public void onEvent(Event event, Bundle args) {
        switch (event) {
            case WITHDRAW_CONFIRMED:
                // Bundle.getFloat returns 0.0f when the key is missing, so a missing amount is
                // stored as 0.
                amount = args.getFloat("AMOUNT");
                viewPager.setCurrentItem(1, true);
                break;

            case PASSWORD_VERIFIED:
                password = args.getString("PASSWORD");
                // The amount comes from the field set by the earlier WITHDRAW_CONFIRMED event, so
                // the password step must follow it.
                withdraw(amount, password);
                break;
        }
    }

    public final void withdraw(final float amount, final String password) {
        // The dialog is dismissed in onComplete. On success the page also sends the
        // withdraw-success broadcast and finishes with RESULT_OK.
        showLoadingDialog("正在处理...");
        ApiCallRunner.execute(new ApiCallback<Void>() {
            @Override
            public Void fetchData() throws Exception {
                WalletApi walletApi = new WalletApi();
                walletApi.withdraw(amount, password);
                return null;
            }

            @Override
            public void onSuccess(Void aVoid) {
                WalletLogHelper.logEvent(WalletLogHelper.Event.WITHDRAW_SUCCESS);

                CallalinConfig.getContext().sendBroadcast(new Intent("cn.callalin.android.wallet.action.WITHDRAW_SUCCESS"));
                ToastUtils.show("提现申请已经提交");

                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }
}
