/*
 * HomeActivity is the wallet home screen, which shows a HomeFragment only once the account is
 * logged in and otherwise starts login and waits for the result. It listens for four wallet
 * broadcasts and refreshes the fragment on each of them. It also lays a menu overlay over the
 * whole window, which opens on a menu click and closes on back.
 */
package cn.callalin.android.wallet.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.wallet.ui.HomeFragment;
import wallet.home.MenuPresenter;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.wallet.util.WalletLogHelper;
import cn.callalin.android.wallet.view.MenuView;

public class HomeActivity extends WalletBaseActivity {
    public MenuPresenter presenter;
    /**
     * Created on every onCreate, before the login check, so that onActivityResult and the receiver
     * always have an instance to show or refresh.
     */
    public HomeFragment model;
    /**
     * Overlay added straight onto the window's decor view in onCreate; it starts GONE.
     */
    public MenuView menuView;

    @Override
    public boolean isMenuVisible() {
        return true;
    }

    @Override
    public void onMenuClick() {
        WalletLogHelper.log(WalletLogHelper.Event.HOME_CLICK_MENU);
        // The menu is already in the decor view, so showing it only changes its visibility; no new
        // view is added.
        menuView.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 decides whether the page loads: it loads only if the result is OK and the
        // account is now logged in, and anything else closes the activity. Request 3 only
        // refreshes the fragment, and only on RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && AccountManager.getInstance().isLoggedIn()) {
                // setModel runs here only when onCreate did not already call it, because the user
                // was logged out then.
                setModel(model);
            } else {
                finish();
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                model.refresh();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu, so the activity is left only when the menu is hidden.
        if (menuView.getVisibility() == View.VISIBLE) {
            menuView.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        model = HomeFragment.newInstance();

        // 先登录，然后再加载
        if (AccountManager.getInstance().isLoggedIn()) {
            setModel(model);
        } else {
            AccountManager.getInstance().login(this, CheckType.TRUE, "首页");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.wallet.action.ACCOUNT_FROZEN");
        intentFilter.addAction("cn.callalin.android.wallet.action.CREATE_ACCOUNT_SUCCESS");
        intentFilter.addAction("cn.callalin.android.wallet.action.RECHARGE_SUCCESS");
        intentFilter.addAction("cn.callalin.android.wallet.action.WITHDRAW_SUCCESS");
        // The receiver is registered on the app-wide context rather than the activity, so
        // onDestroy must unregister it on that same context, or it outlives the activity.
        CallalinConfig.getContext().registerReceiver(accountReceiver, intentFilter);

        menuView = MenuView.newInstance(this);
        menuView.setVisibility(View.GONE);
        presenter = new MenuPresenter(menuView);
        // The presenter is bound with no model; the cast picks the bind overload that takes a
        // BaseModel.
        presenter.bind((BaseModel) null);
        // The decor view is cast to FrameLayout so the menu can be added as a child drawn above
        // the activity's content.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.addView(menuView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallalinConfig.getContext().unregisterReceiver(accountReceiver);
    }

    public BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored, so getAction is never called on null.
            if (intent == null) {
                return;
            }

            // These are the same four actions added to the filter in onCreate; any of them
            // triggers a single refresh of the home fragment.
            if ("cn.callalin.android.wallet.action.ACCOUNT_FROZEN".equals(intent.getAction())
                    || "cn.callalin.android.wallet.action.CREATE_ACCOUNT_SUCCESS".equals(intent.getAction())
                    || "cn.callalin.android.wallet.action.RECHARGE_SUCCESS".equals(intent.getAction())
                    || "cn.callalin.android.wallet.action.WITHDRAW_SUCCESS".equals(intent.getAction())) {
                model.refresh();
            }
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Starting an activity from a non-Activity context, such as the application or a service,
        // requires FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getStatName() {
        return "我的钱包";
    }
}
