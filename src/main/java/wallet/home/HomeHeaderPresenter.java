/*
 * Fills the wallet home header from a WalletInfo: it applies the tint, sets the balance text, and
 * shows a prompt to finish account setup until account, password and phone are all set. Tapping
 * that prompt logs an event and opens CreateAccountActivity.
 */
package wallet.home;

import android.view.View;

import app.core.ActivityUtils;
import app.ui.mvp.BasePresenter2;
import app.wallet.account.WalletColors;

import cn.callalin.android.wallet.activity.CreateAccountActivity;
import cn.callalin.android.wallet.model.WalletInfo;
import cn.callalin.android.wallet.util.WalletLogHelper;
import cn.callalin.android.wallet.view.HomeHeaderView;

public class HomeHeaderPresenter extends BasePresenter2<HomeHeaderView, WalletInfo> implements View.OnClickListener {

    public HomeHeaderPresenter(HomeHeaderView view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
        if (v == view.getCompleteInfoView()) {
            WalletLogHelper.log(WalletLogHelper.Event.HOME_CLICK_COMPLETE_ACCOUNT_INFO);
            // Passes 3 as the second argument, the same value MenuPresenter uses in its set-now
            // dialog.
            CreateAccountActivity.start(ActivityUtils.getActivity(v), 3);
        }
    }

    @Override
    public void bind(WalletInfo model) {
        // A null model leaves every header view as it was.
        if (model == null) {
            return;
        }
        WalletColors.applyTint(view.getBalanceTitleView(), view.getCompleteInfoBtn());
        // The account value is shown through String.valueOf, with no currency formatting.
        view.getBalanceView().setText(String.valueOf(model.getAccount()));

        // All three flags must be true before the prompt is hidden, which is the same rule
        // MenuPresenter applies before opening its screens.
        if (model.getHasAccount() && model.getHasPassword() && model.getHasPhone()) {
            view.getCompleteInfoView().setVisibility(View.GONE);
        } else {
            view.getCompleteInfoView().setVisibility(View.VISIBLE);
            view.getCompleteInfoView().setOnClickListener(this);
        }
    }
}
