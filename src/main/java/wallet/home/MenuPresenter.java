/*
 * Drives the bottom menu. Its three buttons open withdraw, recharge or account management, each
 * behind isAccountComplete, and any click, whether on a button or on the menu view itself, hides
 * the menu. isAccountComplete reads the WalletInfo held by WalletStore; when setup is incomplete,
 * it shows a dialog that leads to CreateAccountActivity. bind installs every listener, so clicks
 * and the back key are handled only after bind has run.
 */
package wallet.home;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.core.util.ToastUtils;
import app.ui.mvp.BasePresenter2;
import app.wallet.WalletStore;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.activity.AccountManageActivity;
import cn.callalin.android.wallet.activity.CreateAccountActivity;
import cn.callalin.android.wallet.activity.RechargeActivity;
import cn.callalin.android.wallet.activity.WithdrawActivity;
import cn.callalin.android.wallet.model.WalletInfo;
import cn.callalin.android.wallet.util.WalletLogHelper;
import cn.callalin.android.wallet.view.MenuView;

/**
 * 底部菜单的Presenter
 */
public class MenuPresenter extends BasePresenter2<MenuView, BaseModel>
        implements View.OnClickListener {

    public MenuPresenter(MenuView view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
        if (v == view.getWithdrawBtn()) {
            WalletLogHelper.log(WalletLogHelper.Event.HOME_CLICK_WITHDRAW);
            // The event is logged before the check, so a click is recorded even when the account
            // is incomplete and no screen opens.
            if (isAccountComplete()) {
                WithdrawActivity.start(view.getContext());
            }
        } else if (v == view.getRechargeBtn()) {
            WalletLogHelper.log(WalletLogHelper.Event.HOME_CLICK_RECHARGE);
            if (isAccountComplete()) {
                RechargeActivity.start(view.getContext());
            }
        } else if (v == view.getManageBtn()) {
            WalletLogHelper.log(WalletLogHelper.Event.HOME_CLICK_MANAGE_ACCOUNT);
            if (isAccountComplete()) {
                AccountManageActivity.start(view.getContext());
            }
        }
        // Runs for every click, including a refused one and a tap on the menu view itself.
        view.hide();
    }

    public final boolean isAccountComplete() {
        WalletInfo info = WalletStore.getWalletInfo();
        // With no WalletInfo in WalletStore, the user gets a toast and no dialog.
        if (info == null) {
            ToastUtils.show("网络异常，未查询到账户信息");
            return false;
        }
        if (info.getHasAccount() && info.getHasPassword() && info.getHasPhone()) {
            return true;
        }

        // When setup is incomplete, the dialog is shown and the caller still gets false, so
        // nothing opens.
        showCompleteInfoDialog();
        return false;
    }

    public final void showCompleteInfoDialog() {
        new AlertDialog.Builder(view.getContext())
                .setMessage("完成安全设置后才能进行该操作")
                .setPositiveButton(R.string.wallet__go_to_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the setup screen from CallalinConfig.getCurrentActivity, not from
                        // the view's context.
                        CreateAccountActivity.start(CallalinConfig.getCurrentActivity(), 3);
                    }
                })
                .setNegativeButton(R.string.wallet__set_later, new DialogInterface.OnClickListener() {
                    // This button does nothing beyond the dialog's own dismissal.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    @Override
    public void bind(BaseModel model) {
        view.getWithdrawBtn().setOnClickListener(this);
        view.getRechargeBtn().setOnClickListener(this);
        view.getManageBtn().setOnClickListener(this);
        // Listening on the menu view itself lets taps outside the three buttons pass through every
        // branch of onClick and reach view.hide.
        view.setOnClickListener(this);

        // An OnKeyListener receives keys only while the view has focus.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 菜单显示时按返回键收起菜单
                if (keyCode == KeyEvent.KEYCODE_BACK && view.getVisibility() == View.VISIBLE) {
                    view.hide();
                    // Returning true consumes the back press so it goes no further. When the menu
                    // is not visible, false lets normal back handling run.
                    return true;
                }
                return false;
            }
        });
    }

}
