/*
 * Changes the withdrawal account in two steps on a two-page pager: verify the wallet password,
 * then enter the account. The fragments report back through onEvent. A verified password is stored
 * and moves the pager to the account page. A confirmed account is stored and triggers saveAccount,
 * which sends the account, account name and password to WalletApi. On success it updates
 * WalletStore, broadcasts the change and returns the new account to the caller. saveAccount reads
 * all three fields, so it depends on PASSWORD_VERIFIED arriving before WITHDRAW_ACCOUNT_CONFIRMED.
 */
package cn.callalin.android.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.util.ToastUtils;
import app.wallet.WalletStore;
import app.wallet.account.AccountUtils;
import app.wallet.ui.WithdrawAccountFragment;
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

public class WithdrawAccountManageActivity extends WalletBaseActivity implements WalletEventListener {

    public CommonViewPager viewPager;
    public WithdrawAccountFragment accountFragment;
    public PasswordFragment passwordFragment;
    public String password;
    public String account;
    public String accountName;

    @Override
    public int getContentLayoutId() {
        return R.layout.wallet__layout_view_pager;
    }

    @Override
    public String getStatName() {
        return "提现账户管理";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountUtils.ensureAccountUsable(this);

        passwordFragment = PasswordFragment.newInstance(PasswordFragment.Mode.VERIFY_IN_MODIFY_WITHDRAW_ACCOUNT);
        accountFragment = WithdrawAccountFragment.newInstance();

        viewPager = (CommonViewPager) findViewById(R.id.view_pager);
        // With scrolling off, the setCurrentItem calls in onEvent set the page order: password
        // first, then account.
        viewPager.setScrollable(false);
        // getItem returns the instances created just above, with position 0 for the password page
        // and any other position for the account page; getCount fixes the pager at two pages.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return passwordFragment;
                } else {
                    return accountFragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * Both start variants launch for a result; on success the result intent carries the
     * withdraw_account and withdraw_account_name extras.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WithdrawAccountManageActivity.class), requestCode);
    }

    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), WithdrawAccountManageActivity.class), requestCode);
    }

    @Override
    public void onEvent(Event event, Bundle args) {
        // Events other than these two are ignored.
        switch (event) {
            case PASSWORD_VERIFIED:
                password = args.getString("PASSWORD");
                viewPager.setCurrentItem(1, true);
                break;

            case WITHDRAW_ACCOUNT_CONFIRMED:
                accountName = args.getString("withdraw_account_name");
                account = args.getString("withdraw_account");
                saveAccount();
                break;
        }
    }

    public final void saveAccount() {
        showLoadingDialog("正在保存...");
        ApiCallRunner.execute(new ApiCallback<Void>() {

            @Override
            public Void fetchData() throws Exception {
                WalletApi walletApi = new WalletApi();
                // Sends the password kept from the verification step with the account, so the
                // backend re-checks it when saving.
                walletApi.setFundAccount(account, accountName, password);
                return null;
            }

            @Override
            public void onSuccess(Void aVoid) {
                WalletLogHelper.logEvent(WalletLogHelper.Event.WITHDRAW_ACCOUNT_MANAGE_SUCCESS);
                ToastUtils.show("设置提现账户成功");

                // Update store
                WalletStore.getWalletInfo().setFundAccount(account);
                WalletStore.getWalletInfo().setFundName(accountName);
                WalletStore.loadWalletInfo();

                // Notify app
                CallalinConfig.getContext().sendBroadcast(
                        new Intent("cn.callalin.android.wallet.action.MODIFY_WITHDRAW_ACCOUNT_SUCCESS"));

                Intent intent = new Intent();
                intent.putExtra("withdraw_account", account);
                intent.putExtra("withdraw_account_name", accountName);
                setResult(Activity.RESULT_OK, intent);

                finish();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }
}
