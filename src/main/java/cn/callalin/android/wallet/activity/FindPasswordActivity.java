package cn.callalin.android.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.util.ToastUtils;
import wallet.api.ApiCallRunner;
import wallet.api.ApiCallback;
import wallet.api.WalletApi;
import wallet.interaction.WalletEventListener;

import cn.callalin.android.wallet.R;
import cn.callalin.android.core.widget.CommonViewPager;
import cn.callalin.android.wallet.fragment.BindPhoneFragment;
import cn.callalin.android.wallet.fragment.PasswordFragment;
import cn.callalin.android.wallet.fragment.interaction.Event;

/**
 * Resets a forgotten trade password: page 0 checks a code sent to the bound phone, page 1 sets the
 * new password, which is sent with that code.
 */
public class FindPasswordActivity extends WalletBaseActivity implements WalletEventListener {
    public CommonViewPager viewPager;
    public BindPhoneFragment bindPhoneFragment;
    public PasswordFragment passwordFragment;

    public String code;
    public String password;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FindPasswordActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.wallet__layout_view_pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindPhoneFragment = BindPhoneFragment.newInstance(BindPhoneFragment.Mode.FIND_PASSWORD);
        passwordFragment = PasswordFragment.newInstance(PasswordFragment.Mode.SET_IN_FIND_PASSWORD);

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
        return "找回交易密码";
    }

    public final void submitPassword() {
        showLoading();
        ApiCallRunner.execute(new ApiCallback<Void>() {
            @Override
            public Void fetchData() throws Exception {
                new WalletApi().setPassword(code, password);
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                ToastUtils.showToast("交易密码已重新设置");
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
                code = data.getString("CODE");
                viewPager.setCurrentItem(1, true);
                break;
            case PASSWORD_CONFIRMED:
                password = data.getString("PASSWORD");
                submitPassword();
                break;
        }
    }
}
