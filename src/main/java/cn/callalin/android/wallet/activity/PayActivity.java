/*
 * Runs a payment screen that reads a payee, amount, two descriptions and source tags from the
 * launching intent and checks them. It then loads the user's wallet info to decide how to pay. If
 * a password is set and the balance covers the amount, a password dialog pays from the balance
 * once six digits are typed. Otherwise, or when the user asks, PaymentChannelActivity is opened
 * under request code 2 to pick a channel. Alipay and WeChat payments first request a recharge
 * order from the server and hand it to PayManager; a pay-result broadcast then sets this screen's
 * result and closes it.
 */
package cn.callalin.android.wallet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.wallet.WalletStore;
import wallet.api.ApiCallRunner;
import wallet.api.ApiCallback;
import wallet.api.WalletApi;
import wallet.api.param.TransferParams;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.pay.PayChannel;
import cn.callalin.android.pay.PayManager;
import cn.callalin.android.pay.PayRequest;
import cn.callalin.android.wallet.R;
import cn.callalin.android.wallet.model.RechargeInfo;
import cn.callalin.android.wallet.model.WalletInfo;
import cn.callalin.android.wallet.view.NumberKeyboardView;
import cn.callalin.android.wallet.view.PasswordView;

public class PayActivity extends WalletBaseActivity implements View.OnClickListener {

    public String userId;
    public float amount;
    public String sendDesc;
    public String receiveDesc;
    /**
     * Set when the wallet balance can't be used for this payment. It is kept across recreation,
     * and it makes cancelling the channel chooser close this screen instead of going back to the
     * password dialog.
     */
    public boolean hideWallet;
    /**
     * Null until loadWalletInfo succeeds; onClick reads it when the channel row is tapped.
     */
    public WalletInfo walletInfo;
    public String source;
    public String subSource;

    public View loadingView3;
    public View questLoadingView;
    public View payDialogView;
    public View chooseChannelView;
    public PasswordView passwordView;
    public NumberKeyboardView keyboardView;
    public TextView descView;
    public ImageView channelIconView;
    public TextView channelNameView;
    public View closeView;
    /**
     * Channel currently shown in the dialog; only WALLET_BALANCE lets a complete password start
     * submitWalletPayment.
     */
    public PaymentChannelActivity.PaymentChannel paymentChannel;
    public TextView amountView;

    //直接跳转到支付宝SDK的选择, 不需要自己页面去选择
    public boolean useAliPay = false;

    /**
     * Each constant carries the toast text that finishWithReason shows before cancelling the
     * screen.
     */
    public enum ExitReason {
        RECEIVER_USER_ID_NULL("收款人 ID 不能为空"),
        AMOUNT_TOO_SMALL("金额必须大于 0.01"),
        SEND_DESC_NULL("付款说明不能为空"),
        RECEIVE_DESC_NULL("收款说明不能为空"),
        SOURCE_NULL("source不能为空"),
        SUB_SOURCE_NULL("subSource不能为空"),
        NETWORK_ERROR("网络连接失败"),
        ACCOUNT_FROZEN("您的钱包账号已被冻结，请稍后再试"),
        WITHOUT_APPID("没有配置appId,无法使用");

        public final String errorMessage;

        ExitReason(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.wallet__activity_pay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(R.color.wallet__transparent_background_color));

        // Only hideWallet is restored; the other parameters are read again from the intent and
        // wallet info is loaded again.
        if (savedInstanceState != null) {
            hideWallet = savedInstanceState.getBoolean("hideWallet");
        }

        // finish() only schedules closing, so the rest of onCreate still runs after a failed
        // check.
        loadIntentExtras();
        loadingView3 = findViewById(R.id.wallet__loading);
        questLoadingView = findViewById(R.id.quest__loading);
        payDialogView = findViewById(R.id.wallet__dialog_pay);
        chooseChannelView = findViewById(R.id.wallet__choose_payment_channel);
        passwordView = findViewById(R.id.wallet__password_view);
        descView = findViewById(R.id.wallet__desc);
        channelIconView = findViewById(R.id.wallet__channel_icon);
        channelNameView = findViewById(R.id.wallet__channel_name);
        closeView = findViewById(R.id.wallet__close);
        amountView = findViewById(R.id.wallet__amount);
        keyboardView = findViewById(R.id.wallet__keyboard);
        // Digit keys feed the password view, and its change listener below decides when to submit.
        keyboardView.setKeyboardListener(new NumberKeyboardView.KeyboardListener() {
            @Override
            public void onKeyClick(int number) {
                passwordView.appendNumber(number);
            }
        });

        passwordView.clear();
        descView.setText(sendDesc);
        amountView.setText(String.valueOf(amount));

        chooseChannelView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        passwordView.setPasswordChangeListener(new PasswordView.PasswordChangeListener() {
            @Override
            public void onPasswordChanged(String password) {
                // Submits only at exactly six characters and only for the wallet balance channel;
                // with any other channel a full password does nothing.
                if (!StringUtils.isEmpty(password) && password.length() == 6) {
                    if (paymentChannel == PaymentChannelActivity.PaymentChannel.WALLET_BALANCE) {
                        submitWalletPayment(password);
                    }
                }
            }
        });

        // Registered on the application context from CallalinConfig and marked not exported, so
        // only broadcasts sent from within this app reach it; onDestroy unregisters it from that
        // same context.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.pay.ACTION_PAY_SUCCESS");
        intentFilter.addAction("cn.callalin.android.pay.ACTION_PAY_FAILURE");
        intentFilter.addAction("cn.callalin.android.pay.ACTION_PAY_CANCELED");
        intentFilter.addAction("cn.callalin.android.pay.ACTION_NETWORK_ERROR");
        ContextCompat.registerReceiver(CallalinConfig.getContext(), payResultReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Wallet info is loaded only for a logged-in user; otherwise login is started from here.
        if (AccountManager.getInstance().isLoggedIn()) {
            if (walletInfo == null) {
                loadWalletInfo();
            }
        } else {
            AccountManager.getInstance().startLoginWithCheck(this, CheckType.FALSE, "wallet");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hideWallet", hideWallet);
    }

    /**
     * Reads the payment parameters and checks them in order, so only the first problem is
     * reported. For example, a null USER_ID together with amount 0 shows only the payee message.
     * AMOUNT defaults to 0, which fails the amount check.
     */
    public final void loadIntentExtras() {
        userId = getIntent().getStringExtra("USER_ID");
        amount = getIntent().getFloatExtra("AMOUNT", 0f);
        sendDesc = getIntent().getStringExtra("SEND_DESC");
        receiveDesc = getIntent().getStringExtra("RECEIVE_DESC");
        source = getIntent().getStringExtra("SOURCE");
        subSource = getIntent().getStringExtra("SUB_SOURCE");
        //获取扩展的aliPay字段, 如果为true则进初始化aliPay进行支付
        useAliPay = getIntent().getBooleanExtra("USE_ALI_PAY", false);

        if (userId == null) {
            finishWithReason(ExitReason.RECEIVER_USER_ID_NULL);
        } else if (amount <= 0) {
            finishWithReason(ExitReason.AMOUNT_TOO_SMALL);
        } else if (sendDesc == null) {
            finishWithReason(ExitReason.SEND_DESC_NULL);
        } else if (receiveDesc == null) {
            finishWithReason(ExitReason.RECEIVE_DESC_NULL);
        } else if (source == null) {
            finishWithReason(ExitReason.SOURCE_NULL);
        } else if (subSource == null) {
            finishWithReason(ExitReason.SUB_SOURCE_NULL);
        } else if (StringUtils.isEmpty(WalletStore.getMessage())) {
            finishWithReason(ExitReason.WITHOUT_APPID);
        }
    }

    /**
     * Toasts the reason, sets RESULT_CANCELED and closes; exitWithMessage does the same with text
     * from the server.
     */
    public final void finishWithReason(ExitReason reason) {
        ToastUtils.showToast(reason.getErrorMessage());
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Fetches wallet info through ApiCallRunner and routes the result. With useAliPay it goes
     * straight to Alipay. A frozen account exits. A password plus enough balance shows the
     * password dialog, and any other case opens the chooser with the balance option hidden. The
     * loading view is hidden again in onComplete.
     */
    public final void loadWalletInfo() {
        loadingView3.setVisibility(View.VISIBLE);

        ApiCallRunner.execute(new ApiCallback<WalletInfo>() {
            @Override
            public WalletInfo fetchData() throws Exception {
                return new WalletApi().getUserInfo();
            }


            @Override
            public void onSuccess(WalletInfo walletInfo) {
                PayActivity.this.walletInfo = walletInfo;
                WalletStore.setWalletInfo(PayActivity.this.walletInfo);
                /**
                 * 判断选择支付方式
                 * 1.如果useAliPay=true、直接进入支付宝
                 * 2.判断用户信息
                 */
                if (useAliPay) {
                    // The Alipay path skips the frozen-account and balance checks.
                    payDialogView.setVisibility(View.GONE);
                    payByChannel(PayChannel.ALIPAY_APP);
                } else {
                    // 帐号被冻结了
                    if (walletInfo.getAccountFrozen()) {
                        finishWithReason(ExitReason.ACCOUNT_FROZEN);
                    } else if (walletInfo.getHasPassword() && Float.compare(walletInfo.getAccount(), amount) >= 0) {
                        payDialogView.setVisibility(View.VISIBLE);
                        applyPaymentChannel(PaymentChannelActivity.PaymentChannel.WALLET_BALANCE);
                    } else {
                        // Set before opening the chooser, so cancelling it closes this screen (see
                        // onActivityResult).
                        hideWallet = true;
                        openPaymentChannelChooser(true);
                    }
                }
            }

            @Override
            public void onApiError(int errorCode, String message, ApiResponse apiResponse) {
                exitWithMessage(message);
            }

            @Override
            public void onException(Exception e) {
                finishWithReason(ExitReason.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {
                loadingView3.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a transfer with the typed password. A true result broadcasts ACTION_PAY_SUCCESS and
     * closes with RESULT_OK. A false result clears the password for another try, and API or
     * network errors close the screen cancelled.
     */
    public final void submitWalletPayment(final String password) {
        questLoadingView.setVisibility(View.VISIBLE);

        ApiCallRunner.execute(new ApiCallback<Boolean>() {
            @Override
            public Boolean fetchData() throws Exception {
                TransferParams params = new TransferParams();

                params.setUserId(userId);
                // The float is sent as its Java string form; for example, 12.5f becomes "12.5".
                params.setMoney(String.valueOf(amount));
                params.setSendDesc(sendDesc);
                params.setReceiveDesc(receiveDesc);
                params.setPassword(password);
                params.setSource(source);
                params.setSubSource(subSource);

                return new WalletApi().transfer(params);
            }

            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    // Uses the same success action that payResultReceiver listens for, so other
                    // listeners in the app hear about the payment too.
                    Intent broadcast = new Intent();
                    broadcast.setAction("cn.callalin.android.pay.ACTION_PAY_SUCCESS");
                    CallalinConfig.getContext().sendBroadcast(broadcast);

                    setResult(RESULT_OK);
                    finish();
                } else {
                    passwordView.clear();
                }
            }

            @Override
            public void onApiError(int errorCode, String message, ApiResponse apiResponse) {
                exitWithMessage(message);
            }

            @Override
            public void onException(Exception e) {
                finishWithReason(ExitReason.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {
                questLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1: OK reloads wallet info so the normal channel choice runs again; any
        // other result closes the screen.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                loadWalletInfo();
            } else {
                finish();
            }
        }
        // PaymentChannelActivity回调
        else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The chosen channel is shown in the dialog first. Alipay and WeChat then start a
                // recharge order at once, while wallet balance brings back the password dialog.
                PaymentChannelActivity.PaymentChannel paymentChannel = (PaymentChannelActivity.PaymentChannel)
                        data.getSerializableExtra("PAYMENT_CHANNEL");
                applyPaymentChannel(paymentChannel);
                if (this.paymentChannel == PaymentChannelActivity.PaymentChannel.ALIPAY) {
                    payByChannel(PayChannel.ALIPAY_APP);
                } else if (this.paymentChannel == PaymentChannelActivity.PaymentChannel.WALLET_BALANCE) {
                    payDialogView.setVisibility(View.VISIBLE);
                } else if (this.paymentChannel == PaymentChannelActivity.PaymentChannel.WEIXINPAY) {
                    payByChannel(PayChannel.WEIXIN_APP);
                }
            } else {
                // Cancelled chooser: when the wallet can't be used there is nothing to return to,
                // so the screen closes.
                if (hideWallet) {
                    finish();
                } else {
                    payDialogView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeView) {
            onBackPressed();
        } else if (view == chooseChannelView) {
            // 用户无密码，不允许切换渠道
            if (!walletInfo.getHasPassword()) {
                return;
            }
            // false keeps the balance option visible in the chooser.
            openPaymentChannelChooser(false);
        }
    }

    /**
     * Hides the dialog and starts the chooser under request code 2. The argument only goes into
     * the intent; it does not change this activity's hideWallet field.
     */
    public final void openPaymentChannelChooser(boolean hideWallet) {
        payDialogView.setVisibility(View.GONE);
        Intent intent = new Intent(PayActivity.this, PaymentChannelActivity.class);
        intent.putExtra("hideWallet", hideWallet);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.slide_in_right, 0);
    }

    /**
     * Stores the channel and updates the icon and name in the pay dialog.
     */
    public final void applyPaymentChannel(PaymentChannelActivity.PaymentChannel paymentChannel) {
        this.paymentChannel = paymentChannel;
        channelIconView.setImageResource(this.paymentChannel.getChannelIconResId());
        channelNameView.setText(this.paymentChannel.getChannelName());
    }

    /**
     * Asks WalletApi.recharge for an order for this payment, with the channel name as pay type and
     * the app id from WalletStore. It then passes the order number and content to PayManager.pay.
     * payResultReceiver closes the screen when one of the registered pay actions arrives.
     */
    public final void payByChannel(final PayChannel channel) {
        payDialogView.setVisibility(View.GONE);
        loadingView3.setVisibility(View.VISIBLE);

        ApiCallRunner.execute(new ApiCallback<RechargeInfo>() {
            @Override
            public RechargeInfo fetchData() throws Exception {
                TransferParams params = new TransferParams();
                params.setUserId(userId);
                params.setMoney(String.valueOf(amount));
                params.setSendDesc(sendDesc);
                params.setReceiveDesc(receiveDesc);
                params.setSource(source);
                params.setSubSource(subSource);
                params.setAppId(WalletStore.getMessage());
                params.setPayType(channel.getName());

                return new WalletApi().recharge(params);
            }

            @Override
            public void onSuccess(RechargeInfo rechargeInfo) {
                PayRequest payRequest = new PayRequest(rechargeInfo.getOrderNumber(), rechargeInfo.getContent(), null, null, channel);
                PayManager.pay(PayActivity.this, payRequest);
            }

            @Override
            public void onApiError(int errorCode, String message, ApiResponse apiResponse) {
                exitWithMessage(message);
            }

            @Override
            public void onException(Exception e) {
                finishWithReason(ExitReason.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {
                loadingView3.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, which also used the application context.
        CallalinConfig.getContext().unregisterReceiver(payResultReceiver);
    }

    public final void exitWithMessage(String message) {
        ToastUtils.showToast(message);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Success sets RESULT_OK; cancel, failure and network error set RESULT_CANCELED. Each of these
     * closes the screen, and null or unrelated intents are ignored.
     */
    public BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if ("cn.callalin.android.pay.ACTION_PAY_SUCCESS".equals(intent.getAction())) {
                PayActivity.this.setResult(RESULT_OK);
                finish();
            } else if ("cn.callalin.android.pay.ACTION_PAY_CANCELED".equals(intent.getAction())
                    || "cn.callalin.android.pay.ACTION_PAY_FAILURE".equals(intent.getAction())
                    || "cn.callalin.android.pay.ACTION_NETWORK_ERROR".equals(intent.getAction())) {
                PayActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        }
    };

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public String getStatName() {
        return "支付页面";
    }
}
