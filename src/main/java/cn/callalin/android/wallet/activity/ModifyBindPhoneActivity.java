/*
 * ModifyBindPhoneActivity changes the wallet's bound phone in two pager steps: first it verifies
 * the payment password, then it collects the new phone and code. The fragments report back through
 * onEvent. The password, phone and code collected there are kept in fields, and submitBindPhone
 * sends all three to the server. On success it updates the cached wallet info, broadcasts the
 * change and finishes with RESULT_OK.
 */
package cn.callalin.android.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.util.ToastUtils;
import app.wallet.WalletStore;
import app.wallet.account.AccountUtils;
import wallet.api.ApiCallRunner;
import wallet.api.ApiCallback;
import wallet.api.WalletApi;
import wallet.interaction.WalletEventListener;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.widget.CommonViewPager;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.fragment.BindPhoneFragment;
import cn.callalin.android.wallet.fragment.PasswordFragment;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.util.WalletLogHelper;

public class ModifyBindPhoneActivity extends WalletBaseActivity implements WalletEventListener {
    public CommonViewPager viewPager;
    public PasswordFragment passwordFragment;
    public BindPhoneFragment bindPhoneFragment;

    /**
     * Set when the PASSWORD_VERIFIED event arrives, which always happens before the bind step can
     * submit, since only that event moves the pager to page 1.
     */
    public String password;

    /**
     * phone and code are both filled by the BIND_PHONE_CONFIRMED event right before
     * submitBindPhone reads them.
     */
    public String phone;
    public String code;

    @Override
    public int getContentLayoutId() {
        return R.layout.wallet__layout_view_pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any fragment is built, so an account that cannot be used is handled before
        // the flow starts.
        AccountUtils.ensureAccountUsable(this);

        passwordFragment = PasswordFragment.newInstance(PasswordFragment.Mode.VERIFY_IN_MODIFY_BIND_PHONE);
        bindPhoneFragment = BindPhoneFragment.newInstance(BindPhoneFragment.Mode.MODIFY);

        viewPager = findViewById(R.id.view_pager);
        // Swiping is turned off, so the only way to reach page 1 is the PASSWORD_VERIFIED event,
        // after verification.
        viewPager.setScrollable(false);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the password check and any other position is the bind page;
                // getCount fixes the count at two.
                return position == 0 ? passwordFragment : bindPhoneFragment;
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
        return "更改绑定手机号";
    }

    public final void submitBindPhone() {
        // The loading indicator shown here is dismissed in onComplete.
        showLoading();
        ApiCallRunner.execute(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                WalletLogHelper.log(WalletLogHelper.Event.MODIFY_BIND_PHONE_SUCCESS);
                // The new phone is written into the cached wallet info at once, and a full reload
                // from the server follows.
                WalletStore.getWalletInfo().setPhone(phone);
                WalletStore.loadWalletInfo();
                ToastUtils.showToast("修改手机号成功");
                // Sends the custom action MODIFY_BIND_PHONE_SUCCESS, which is not among the four
                // actions HomeActivity registers for.
                CallalinConfig.getContext().sendBroadcast(new Intent("cn.callalin.android.wallet.action.MODIFY_BIND_PHONE_SUCCESS"));
                // Tells a caller that started this for a result that the change went through,
                // before the screen closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public Void fetchData() throws Exception {
                // All three fields go in one call: the password verified on page 0 plus the phone
                // and code from page 1. The result type is Void, so null is returned.
                new WalletApi().modifyPhone(password, phone, code);
                return null;
            }

            @Override
            public void onApiError(int errorCode, String message, ApiResponse response) {
                // The base error handling runs first. Each of 6005, 6006 and 6007 then logs its
                // own event, and any other code gets only the base handling.
                super.onApiError(errorCode, message, response);

                if (errorCode == 6006) {
                    WalletLogHelper.log(WalletLogHelper.Event.MODIFY_BIND_PHONE_ERROR_CODE_EXPIRED);
                } else if (errorCode == 6005) {
                    WalletLogHelper.log(WalletLogHelper.Event.MODIFY_BIND_PHONE_ERROR_CODE_INVALID);
                } else if (errorCode == 6007) {
                    WalletLogHelper.log(WalletLogHelper.Event.MODIFY_BIND_PHONE_ERROR_CODE_FROZEN);
                }
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    public static void launch(Context context) {
        // Unlike HomeActivity.launch, this adds no FLAG_ACTIVITY_NEW_TASK, so the context passed
        // in needs to be able to start an activity without it.
        context.startActivity(new Intent(context, ModifyBindPhoneActivity.class));
    }

    @Override
    public void onEvent(Event event, Bundle data) {
        switch (event) {
            // The verified password is kept for the final request, and the pager then animates to
            // the bind page.
            case PASSWORD_VERIFIED:
                password = data.getString("PASSWORD");
                viewPager.setCurrentItem(1, true);
                break;
            case BIND_PHONE_CONFIRMED:
                code = data.getString("CODE");
                phone = data.getString("PHONE");
                // Submits at once with the stored password; a second confirmation sends the
                // request again with the new values.
                submitBindPhone();
                break;
        }
    }
}
