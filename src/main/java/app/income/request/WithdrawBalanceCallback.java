/*
 * Loads the wallet balance for a WithdrawWalletFragment: request calls WithdrawApi.fetchBalance, a
 * non-null BalanceModel goes to showBalance, and a null balance or any failure ends in
 * onBalanceLoadFailed. Both callbacks first return early if the fragment is destroyed.
 */
package app.income.request;

import app.core.httpclient.task.ApiTask;
import app.owners.income.api.WithdrawApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.income.fragment.WithdrawWalletFragment;
import cn.callalin.android.saturn.owners.income.model.BalanceModel;

import org.jetbrains.annotations.Nullable;

public final class WithdrawBalanceCallback extends ApiTask<WithdrawWalletFragment, BalanceModel> {
    public WithdrawBalanceCallback(@Nullable WithdrawWalletFragment withdrawWalletFragment) {
        super(withdrawWalletFragment);
    }

    @Override // app.core.httpclient.task.ApiTask
    public void onApiSuccess(@Nullable BalanceModel balanceModel) {
        WithdrawWalletFragment withdrawWalletFragment = get();
        // Skips the update once the fragment is destroyed, so a late response touches no views.
        if (withdrawWalletFragment.isDestroyed()) {
            return;
        }
        if (balanceModel != null) {
            withdrawWalletFragment.showBalance(balanceModel);
        } else {
            // A null balance is reported as an HttpException through onApiFailure, giving the
            // fragment a single failure path.
            onApiFailure(new HttpException("服务器返回的数据格式错误"));
        }
    }

    @Override // app.core.httpclient.task.ApiTask
    public void onApiFailure(@Nullable Exception exc) {
        // The base class handles the exception before the destroyed check, so that part runs even
        // after the fragment is gone.
        super.onApiFailure(exc);
        WithdrawWalletFragment withdrawWalletFragment = get();
        if (withdrawWalletFragment.isDestroyed()) {
            return;
        }
        withdrawWalletFragment.onBalanceLoadFailed();
    }

    @Override // app.core.httpclient.task.ApiTask
    @Nullable
    public BalanceModel request() throws ApiException, HttpException, InternalException {
        return new WithdrawApi().fetchBalance();
    }
}
