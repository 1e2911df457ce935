/*
 * Takes a top-up amount and a payment channel, asks the wallet backend for a recharge order, and
 * hands that order to PayManager for payment. onCreate wires up the amount validator, the confirm
 * button and a receiver for the payment-success broadcast. The confirm click runs pay(), which
 * validates the amount, shows the loading dialog and makes the recharge call. The activity
 * finishes only when the receiver sees the success action, not when pay() returns, so the receiver
 * must be registered in onCreate before any payment starts.
 */
package cn.callalin.android.wallet.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.core.utils.Logger;
import app.wallet.WalletStore;
import app.wallet.account.AccountUtils;
import wallet.api.ApiCallRunner;
import wallet.api.ApiCallback;
import wallet.api.WalletApi;
import wallet.api.param.TransferParams;

import ui.input.validator.PageChangeListener;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.pay.PayChannel;
import cn.callalin.android.pay.PayManager;
import cn.callalin.android.pay.PayRequest;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.model.RechargeInfo;
import cn.callalin.android.wallet.util.WalletLogHelper;
import cn.callalin.android.wallet.view.WalletEditText;

public class RechargeActivity extends WalletBaseActivity implements View.OnClickListener {

    public WalletEditText amountInput;
    public AppCompatTextView confirmButton;
    public RadioGroup payTypeGroup;
    public RadioButton wechatButton;
    public RadioButton alipayButton;


    /**
     * Ignores every action except payment success. On success it broadcasts the recharge-success
     * action for the rest of the app, reports RESULT_OK and closes the page.
     */
    public BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("cn.callalin.android.pay.ACTION_PAY_SUCCESS".equals(action)) {
                CallalinConfig.getContext().sendBroadcast(new Intent("cn.callalin.android.wallet.action.RECHARGE_SUCCESS"));
                RechargeActivity.this.setResult(Activity.RESULT_OK);
                RechargeActivity.this.finish();
            }
        }
    };


    @Override
    public int getContentLayoutId() {
        return R.layout.wallet__fragment_recharge;
    }

    @Override
    public String getStatName() {
        return "账户充值";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wallet__confirm) {
            // Any checked id other than the WeChat button goes to Alipay, including -1 when
            // nothing is checked.
            if (payTypeGroup.getCheckedRadioButtonId() == R.id.rb_wechat) {
                pay(PayChannel.WEIXIN_APP);
            } else {
                pay(PayChannel.ALIPAY_APP);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountUtils.ensureAccountUsable(this);

        amountInput = (WalletEditText) findViewById(R.id.wallet__recharge_amount);
        confirmButton = (AppCompatTextView) findViewById(R.id.wallet__confirm);
        payTypeGroup = (RadioGroup) findViewById(R.id.rg_payType);
        wechatButton = (RadioButton) findViewById(R.id.rb_wechat);
        alipayButton = (RadioButton) findViewById(R.id.rb_alipay);
        // When one of the WalletStore flags hides a channel, the other button is pre-checked, so
        // the confirm click picks the only channel still visible.
        if (WalletStore.getFailed()) {
            alipayButton.setVisibility(View.GONE);
            wechatButton.setChecked(true);
        }
        if (WalletStore.getLoading()) {
            wechatButton.setVisibility(View.GONE);
            alipayButton.setChecked(true);
        }
        // If both flags are set, neither channel remains, so setup stops with an exception instead
        // of showing an unusable page.
        if (WalletStore.getFailed() && WalletStore.getLoading()) {
            throw new IllegalArgumentException("钱包充值不能同时去掉微信和支付宝");
        }

        // The amount must parse as a double strictly between 0 and 100000. For example "0.5"
        // passes, while "0" and "100000" fail. Empty or non-numeric text makes parseDouble throw,
        // and the catch logs it and returns false.
        amountInput.addValidator(new PageChangeListener("充值金额需大于 0，小于 100000") {
            @Override
            public boolean isValid(EditText input) {
                try {
                    double amount = Double.parseDouble(input.getText().toString());
                    return amount > 0 && amount < 100000;
                } catch (Exception e) {
                    Logger.error("Wallet", "金额错误", e);
                }
                return false;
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
                // Any non-empty text enables confirm, even text like "abc"; the real range check
                // happens in pay() through validate().
                if (s.length() > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        confirmButton.setOnClickListener(this);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.pay.ACTION_PAY_SUCCESS");
        // The receiver is registered on the application context from CallalinConfig and is not
        // exported, so only broadcasts sent from inside this app reach it.
        ContextCompat.registerReceiver(CallalinConfig.getContext(), payResultReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same context used in onCreate; Android throws
        // IllegalArgumentException if the receiver was never registered there.
        CallalinConfig.getContext().unregisterReceiver(payResultReceiver);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    public final void pay(final PayChannel payChannel) {
        // The click event is logged before validation, so it is recorded even when the amount is
        // rejected.
        WalletLogHelper.logEvent(WalletLogHelper.Event.RECHARGE_CLICK_CONFIRM);

        //判断输入金额
        if (!amountInput.validate()) {
            return;
        }
        // The amount is sent to the backend as the text the user typed, not as the parsed double.
        final String amount = amountInput.getText().toString();

        //请求充值信息
        showLoadingDialog("正在处理...");
        ApiCallRunner.execute(new ApiCallback<RechargeInfo>() {

            @Override
            public RechargeInfo fetchData() throws Exception {
                String userId = null;
                TransferParams params = new TransferParams();
                params.setUserId(userId);
                params.setMoney(amount);
                params.setSendDesc("钱包充值");
                params.setReceiveDesc("钱包充值");
                params.setSource("test source");
                params.setSubSource("test source");
                params.setAppId(WalletStore.getMessage());
                params.setPayType(payChannel.getName());
                return new WalletApi().recharge(params);
            }

            @Override
            public void onSuccess(RechargeInfo rechargeInfo) {

                // The order number and content from the backend go into the PayRequest along with
                // the channel chosen at click time; the result comes back later through
                // payResultReceiver.
                PayRequest payRequest = new PayRequest(
                        rechargeInfo.getOrderNumber(),
                        rechargeInfo.getContent(),
                        null,
                        null,
                        payChannel);
                PayManager.pay(RechargeActivity.this, payRequest);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });

    }
}
