/*
 * Lets the user withdraw part of the wallet balance. The view setup reads the wallet info from
 * WalletStore, which must already be loaded, and uses its balance for the hint and as the upper
 * limit of the amount validators. Each edit of the amount schedules calcFee 300 ms later and bumps
 * a sequence number, so only the newest fee response is shown. Confirm sends the amount to the
 * hosting WalletEventListener. The account button opens the account screen with request code 5,
 * and onActivityResult shows the returned account.
 */
package app.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.ui.card.fragment.BaseRootFragment;
import app.wallet.WalletStore;
import app.wallet.account.WalletColors;
import wallet.api.ApiCallRunner;
import wallet.api.ApiCallback;
import wallet.api.WalletApi;
import wallet.interaction.WalletEventListener;

import form.validation.rule.InputValidator;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.activity.WithdrawAccountManageActivity;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.model.RealAmountInfo;
import cn.callalin.android.wallet.model.WalletInfo;
import cn.callalin.android.wallet.util.WalletLogHelper;
import cn.callalin.android.wallet.view.WalletEditText;

import java.util.List;

public class WithdrawFragment extends BaseRootFragment implements View.OnClickListener {

    private WalletEventListener listener;

    private View setAccountButton;
    private TextView accountText;
    private TextView errorText;
    private WalletInfo walletInfo;
    private WalletEditText amountInput;
    private View confirmButton;
    /**
     * Posted with a delay through ToastUtils and removed before each repost, so a burst of edits
     * within 300 ms leads to one fee request.
     */
    private Runnable feeRunnable = new Runnable() {
        @Override
        public void run() {
            calcFee();
        }
    };
    private TextView tipsText;
    /**
     * Bumped on every edit; calcFee captures it and ignores a response whose number no longer
     * matches. For example, typing 10 (seq 1) then 100 (seq 2) means a late answer for 10 is
     * dropped.
     */
    private int feeRequestSeq;

    public static WithdrawFragment newInstance() {
        return new WithdrawFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.wallet__fragment_withdraw;
    }

    @Override
    public String getStatName() {
        return "余额提现";
    }

    private void loadTips() {
        ApiCallRunner.execute(new ApiCallback<List<String>>() {

            @Override
            public List<String> fetchData() throws Exception {
                return new WalletApi().getTips();
            }

            @Override
            public void onSuccess(List<String> tipList) {
                // With an empty list, the tip text from the layout stays as it is.
                if (CollectionUtils.isEmpty(tipList)) {
                    return;
                }
                String tips = StringUtils.join(tipList, "\n");
                // If the joined text is empty, a built-in tip is shown instead.
                if (StringUtils.isEmpty(tips)) {
                    tips = "1.提现正常将于5-7个工作日到账，遇周末或者节假日到账时间顺延。";
                }
                tipsText.setText(tips);
            }

            @Override
            public void onApiError(int errorCode, String message, ApiResponse alternativeResponse) {
                Logger.debug("Wallet", message);
            }
        });
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        confirmButton = findViewById2(R.id.wallet__confirm);
        setAccountButton = findViewById2(R.id.wallet__set_withdraw_account);
        accountText = (TextView) findViewById2(R.id.wallet__withdraw_account);
        errorText = (TextView) findViewById2(R.id.wallet__error_message);
        amountInput = (WalletEditText) findViewById2(R.id.wallet__amount);
        tipsText = (TextView) findViewById2(R.id.wallet__tips);
        WalletColors.applyTint(confirmButton);

        walletInfo = WalletStore.getWalletInfo();
        // getAccount is the balance: it appears in the hint and is the limit used by the second
        // validator.
        amountInput.setHint("账户现有余额 " + walletInfo.getAccount());

        showAccount(walletInfo.getFundAccount());

        amountInput.addValidator(new InputValidator("输入金额有误") {
            @Override
            public boolean isValid(EditText editText) {
                // Fails for text starting with '.' or an amount below 0.01, so ".5" and "0.005"
                // are rejected and "1.5" is accepted; the message also goes to errorText.
                float amount = NumberUtils.parseFloat(editText.getText().toString());
                if (editText.getText().toString() != null && editText.getText().toString().startsWith(".")
                        || amount < 0.01) {
                    errorText.setText(getErrorMessage());
                    return false;
                }
                return true;
            }
        });
        amountInput.addValidator(new InputValidator("提现金额不能超过余额") {
            @Override
            public boolean isValid(EditText editText) {
                // Rejects an amount above the balance read in onViewCreated2, e.g. 150 against a
                // balance of 100.
                if (NumberUtils.parseFloat(editText.getText().toString()) > walletInfo.getAccount()) {
                    errorText.setText(getErrorMessage());
                    return false;
                }
                return true;
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled for any non-empty text; confirmWithdraw runs the validators
                // again before sending.
                if (s.length() > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
                boolean result = amountInput.checkInput(false);
                // Recalculate the fee 300 ms after the last valid input
                ToastUtils.removeCallbacks(feeRunnable);
                // The sequence number moves even when the input is invalid, so a pending response
                // for the previous amount is discarded.
                feeRequestSeq++;
                if (result) {
                    ToastUtils.postDelayed(feeRunnable, 300L);
                }
            }
        });

        confirmButton.setOnClickListener(this);
        setAccountButton.setOnClickListener(this);

        loadTips();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            confirmWithdraw();
        } else if (v == setAccountButton) {
            openAccountManage();
        }
    }

    private void openAccountManage() {
        WalletLogHelper.log(WalletLogHelper.Event.WITHDRAW_CLICK_SETTING_ACCOUNT);
        // Request code 5 is the one onActivityResult matches to show the new account.
        WithdrawAccountManageActivity.start(this, 5);
    }

    private void confirmWithdraw() {
        WalletLogHelper.log(WalletLogHelper.Event.WITHDRAW_CLICK_CONFIRM);

        if (!amountInput.validate()) {
            return;
        }

        // Reads WalletStore at click time, not the walletInfo field, and stops when either the
        // account or the name is null.
        if (WalletStore.getWalletInfo().getFundAccount() == null
                || WalletStore.getWalletInfo().getFundName() == null) {
            ToastUtils.showToast("请先设置您的提现账户信息");
            return;
        }
        float amount = NumberUtils.parseFloat(amountInput.getText().toString());
        Bundle params = new Bundle();
        // The amount is sent as a float under "AMOUNT" for the host to act on.
        params.putFloat("AMOUNT", amount);
        listener.onEvent(Event.WITHDRAW_CONFIRMED, params);
    }

    private void showAccount(String account) {
        if (StringUtils.isEmpty(account)) {
            accountText.setText("点击设置您的提现账户信息");
        } else {
            accountText.setText(account);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results leave the shown account unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 5) {
            // Only the displayed text changes; neither the walletInfo field nor WalletStore is
            // updated here.
            String account = data.getStringExtra("withdraw_account");
            showAccount(account);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof WalletEventListener) {
            listener = (WalletEventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void calcFee() {
        // The amount is read when the delayed runnable fires, and the sequence number is captured
        // with it; an amount of zero or less sends no request.
        final float amount = NumberUtils.parseFloat(amountInput.getText().toString());
        final int seq = feeRequestSeq;
        if (amount <= 0) {
            return;
        }
        // errorText doubles as the status line: it shows this progress text until a fee response
        // replaces it.
        errorText.setText("正在计算提现费率...");

        ApiCallRunner.execute(new ApiCallback<RealAmountInfo>() {

            @Override
            public RealAmountInfo fetchData() throws Exception {
                return new WalletApi().getRealAmount(amount);
            }

            @Override
            public void onSuccess(RealAmountInfo realAmountInfo) {
                // A null result or a stale sequence number leaves errorText as it is.
                if (realAmountInfo == null || seq != feeRequestSeq) {
                    return;
                }

                // The message is the fee tip, then a note when the fee is above zero, then the
                // real amount tip.
                String message = StringUtils.getString(R.string.wallet__extra_cost_tip, realAmountInfo.getFee());
                if (realAmountInfo.getFee() > 0) {
                    message += "（由支付宝收取）";
                }
                message += StringUtils.getString(R.string.wallet__real_amount_tip, realAmountInfo.getRealAmount());

                errorText.setText(message);
            }

            @Override
            public void onApiError(int errorCode, String message, ApiResponse alternativeResponse) {
                // Errors appear as a toast; errorText keeps whatever it showed before.
                ToastUtils.showToast(message);
                Logger.debug("Wallet", message);
            }
        });
    }
}
