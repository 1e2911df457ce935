package cn.callalin.android.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.util.ToastUtils;
import app.wallet.WalletStore;
import wallet.api.ApiCallRunner;
import wallet.api.ApiCallback;
import wallet.api.WalletApi;
import wallet.interaction.WalletEventListener;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.widget.CommonViewPager;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.fragment.BindPhoneFragment;
import cn.callalin.android.wallet.fragment.PasswordFragment;
import cn.callalin.android.wallet.fragment.interaction.Event;

/**
 * Sets up the wallet account in two steps: page 0 binds a phone with its code, page 1 sets the
 * trade password; then the account is created and the caller gets RESULT_OK.
 */
public class CreateAccountActivity extends WalletBaseActivity implements WalletEventListener {
    public CommonViewPager viewPager;
    public BindPhoneFragment bindPhoneFragment;
    public PasswordFragment passwordFragment;

    public String phone;
    public String code;
    public String password;

    public static void start(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, CreateAccountActivity.class), requestCode);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.wallet__layout_view_pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindPhoneFragment = BindPhoneFragment.newInstance(BindPhoneFragment.Mode.CREATE);
        passwordFragment = PasswordFragment.newInstance(PasswordFragment.Mode.SET_IN_CREATE_ACCOUNT);

        viewPager = findViewById(R.id.view_pager);
        viewPager.setScrollable(false);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? bindPhoneFragment : passwordFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    public String getStatName() {
        return "完善账户信息";
    }

    public final void submitAccount() {
        showLoading();
        ApiCallRunner.execute(new ApiCallback<Void>() {
            @Override
            public Void fetchData() throws Exception {
                new WalletApi().register(phone, code, password);
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                ToastUtils.showToast("账户设置成功");
                WalletStore.loadWalletInfo();
                CallalinConfig.getContext().sendBroadcast(new Intent("cn.callalin.android.wallet.action.CREATE_ACCOUNT_SUCCESS"));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onEvent(Event event, Bundle data) {
        switch (event) {
            case BIND_PHONE_CONFIRMED:
                phone = data.getString("PHONE");
                code = data.getString("CODE");
                viewPager.setCurrentItem(1, true);
                break;
            case PASSWORD_CONFIRMED:
                password = data.getString("PASSWORD");
                submitAccount();
                break;
        }
    }
}
