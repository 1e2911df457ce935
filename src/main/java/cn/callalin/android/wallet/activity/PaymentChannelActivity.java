/*
 * Shows a list of payment channels and returns the tapped one to the caller with RESULT_OK, as a
 * PaymentChannel in the PAYMENT_CHANNEL extra. Which rows appear depends on the hideWallet intent
 * extra and on two WalletStore flags. Tapping close returns without a channel.
 */
package cn.callalin.android.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.wallet.WalletStore;

import cn.callalin.android.wallet.R;

public class PaymentChannelActivity extends WalletBaseActivity implements View.OnClickListener {

    public boolean hideWallet;
    public View closeView;
    public View balanceView;
    public View alipayView;
    public View weixinpayView;

    @Override
    public int getContentLayoutId() {
        return R.layout.wallet__activity_payment_channel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(android.R.color.transparent));
        hideWallet = getIntent().getBooleanExtra("hideWallet", false);

        closeView = findViewById(R.id.wallet__close_choose_payment_channel);
        alipayView = findViewById(R.id.wallet__pay_via_alipay);
        balanceView = findViewById(R.id.wallet__pay_via_balance);
        weixinpayView = findViewById(R.id.wallet__pay_via_weixinpay);
        // Hides the balance row when the caller marks the wallet as unusable.
        if(hideWallet){
            balanceView.setVisibility(View.GONE);
        }

        // The Alipay row is hidden when WalletStore.getFailed() is true, and the WeChat row when
        // WalletStore.getLoading() is true.
        if(WalletStore.getFailed()){
            alipayView.setVisibility(View.GONE);
        }

        if(WalletStore.getLoading()){
            weixinpayView.setVisibility(View.GONE);
        }

        closeView.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        balanceView.setOnClickListener(this);
        weixinpayView.setOnClickListener(this);
    }

    /**
     * Every tap ends with finish() and no exit animation. A close tap with hideWallet set leaves
     * the result unset, which the caller receives as RESULT_CANCELED.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if (view == closeView) {
            if (hideWallet) {
                finish();
            } else {
                setResult(RESULT_CANCELED);
            }
        } else if (view == balanceView) {
            intent.putExtra("PAYMENT_CHANNEL", PaymentChannel.WALLET_BALANCE);
            setResult(RESULT_OK, intent);
        } else if (view == alipayView) {
            intent.putExtra("PAYMENT_CHANNEL", PaymentChannel.ALIPAY);
            setResult(RESULT_OK, intent);
        }else if(view == weixinpayView){
            intent.putExtra("PAYMENT_CHANNEL", PaymentChannel.WEIXINPAY);
            setResult(RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public String getStatName() {
        return "支付方式页面";
    }

    /**
     * Enums are Serializable, so a constant can be passed back as an extra; PayActivity reads its
     * icon and name for its pay dialog.
     */
    public enum PaymentChannel {
        WALLET_BALANCE(R.drawable.wallet__ic_wallet_balance, "钱包余额"),
        ALIPAY(R.drawable.wallet__ic_alipay, "支付宝"),
        WEIXINPAY(R.drawable.wallet__ic_alipay,"微信");

        public int channelIconResId;
        public String channelName;

        PaymentChannel(int channelIconResId, String channelName) {
            this.channelIconResId = channelIconResId;
            this.channelName = channelName;
        }

        public int getChannelIconResId() {
            return channelIconResId;
        }

        public String getChannelName() {
            return channelName;
        }
    }
}
