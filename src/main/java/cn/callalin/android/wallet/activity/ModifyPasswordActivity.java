/*
 * ModifyPasswordActivity changes the payment password in two pager steps, both shown by
 * PasswordFragment in different modes. Page 0 verifies the current password, and page 1 takes and
 * confirms the new one. The fragments drive progress through onEvent, which stores each password,
 * hands the old one to the second fragment and finally calls submitNewPassword. Back at any point
 * asks for confirmation before leaving.
 */
package cn.callalin.android.wallet.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.util.ToastUtils;
import app.wallet.account.AccountUtils;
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

public class ModifyPasswordActivity extends WalletBaseActivity implements WalletEventListener {
    public CommonViewPager viewPager;
    public PasswordFragment verifyFragment;
    /**
     * Both fields can be replaced in instantiateItem, so they always point to the fragments the
     * pager actually shows.
     */
    public PasswordFragment setFragment;

    public String password;

    public String newPassword;

    @Override
    public int getContentLayoutId() {
        return R.layout.wallet__layout_view_pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks that the account can be used before any password page is created.
        AccountUtils.ensureAccountUsable(this);

        verifyFragment = PasswordFragment.newInstance(PasswordFragment.Mode.VERIFY_IN_MODIFY_PASSWORD);
        // The same fragment class serves both steps; only the mode passed to newInstance tells
        // verifying apart from setting.
        setFragment = PasswordFragment.newInstance(PasswordFragment.Mode.SET_IN_MODIFY_PASSWORD);

        viewPager = findViewById(R.id.view_pager);
        // Swiping is off, so page 1 is reached only through the PASSWORD_VERIFIED event.
        viewPager.setScrollable(false);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? verifyFragment : setFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, FragmentPagerAdapter can return a fragment
                // restored by the FragmentManager instead of calling getItem. Reassigning the
                // fields means setOldPassword in onEvent reaches the fragment on screen, not the
                // unattached one made in onCreate.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    verifyFragment = (PasswordFragment) fragment;
                } else {
                    setFragment = (PasswordFragment) fragment;
                }
                return fragment;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    public String getStatName() {
        return "修改交易密码";
    }

    public final void submitNewPassword() {
        // The loading indicator shown here is dismissed in onComplete.
        showLoading();
        ApiCallRunner.execute(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                WalletLogHelper.log(WalletLogHelper.Event.MODIFY_PASSWORD_SUCCESS);
                ToastUtils.showToast("修改交易密码成功");
                // Sends the custom action MODIFY_PASSWORD_SUCCESS.
                CallalinConfig.getContext().sendBroadcast(new Intent("cn.callalin.android.wallet.action.MODIFY_PASSWORD_SUCCESS"));
                // A caller that started this for a result gets RESULT_OK before the activity
                // finishes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public Void fetchData() throws Exception {
                // Sends the old password verified on page 0 and the new one confirmed on page 1.
                new WalletApi().modifyPassword(password, newPassword);
                return null;
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    public final void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage("是否要放弃交易密码修改操作？")
                .setPositiveButton(R.string.wallet__yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WalletLogHelper.log(WalletLogHelper.Event.MODIFY_PASSWORD_EXIT_DIALOG_CLICK_YES);
                        // Calls the superclass onBackPressed directly; calling this class's own
                        // override would just open the dialog again and never leave.
                        ModifyPasswordActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton(R.string.wallet__no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only logs the choice; the dialog closes and the user stays on the
                        // current page.
                        WalletLogHelper.log(WalletLogHelper.Event.MODIFY_PASSWORD_EXIT_DIALOG_CLICK_NO);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        // Every back press, on either page, goes through the confirmation dialog instead of
        // closing at once.
        showExitDialog();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ModifyPasswordActivity.class));
    }

    @Override
    public void onEvent(Event event, Bundle data) {
        switch (event) {
            case PASSWORD_VERIFIED:
                password = data.getString("PASSWORD");
                // The second fragment gets the old password before the pager moves to it.
                setFragment.setOldPassword(password);
                viewPager.setCurrentItem(1, true);
                break;
            // Typing and confirming both set the same title on titleView, which this class does
            // not declare and so comes from the base activity.
            case PASSWORD_TYPING:
            case PASSWORD_CONFIRMING:
                titleView.setText("设置交易密码");
                break;
            case PASSWORD_CONFIRMED:
                // The confirmed new password is stored, then sent at once together with the old
                // one from PASSWORD_VERIFIED.
                newPassword = data.getString("PASSWORD");
                submitNewPassword();
                break;
        }
    }
}
