/*
 * Lets the user convert coins into money. On inflation it wires the views, builds the rule line
 * with a tappable link and starts RateTask. When the rate arrives, renderExchangeRate prefills the
 * largest allowed coin count and keeps a live money preview in convertText. The confirm button
 * checks the count and runs ExchangeTask, whose callbacks show a full-screen result dialog or an
 * error toast. Both tasks reach the fragment only through the static forwarding methods, and only
 * while isPageAlive() holds; their success and error handlers each hide the loading dialog.
 */
package app.income.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.ToastUtils;
import app.jifen.web.JifenNavigator;
import app.saturn.navigation.SaturnRouter;
import app.client.main.saturn.owners.base.BaseFragment2;
import app.owners.income.api.MoneyChangeApi;
import app.base.lib.saturn.owners.util.KeyboardUtil;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.jifen.lib.Mall;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.title.SaturnCommonTitleView;
import cn.callalin.android.saturn.owners.income.model.MoneyChangeModel;

import java.util.Locale;

/**
 * 兑换零钱页
 */
public class ExchangeMoneyFragment extends BaseFragment2 {

    /**
     * Coin count typed by the user. It is parsed as an int on confirm, prefilled from the rate
     * response and cleared after a successful exchange.
     */
    public EditText coinEdit;
    public TextView confirmButton;
    /**
     * Shows the money value of the typed coins as ￥ with two decimals. It is updated by
     * renderExchangeRate and by its text watcher.
     */
    public TextView convertText;
    public TextView shopText;
    public TextView ruleText; // 规则文字
    public SaturnCommonTitleView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.saturn__fragment_exchange_money;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the page timer that the duration event in onStop closes under the same page name.
        SaturnStats.recordPageStart("兑换零钱页");
    }

    @Override
    public void onStop() {
        // Closes the duration started in onStart, with an empty parameter array.
        SaturnStats.recordDurationEvent("兑换零钱页", new String[0]);
        super.onStop();
    }

    @Override
    public void onInflated(View view, Bundle savedInstanceState) {
        super.onInflated(view, savedInstanceState);
        titleView = (SaturnCommonTitleView) findView(R.id.exchange_title_view);
        titleView.setTitle("兑换零钱");
        // The back click only hides the keyboard of coinEdit. coinEdit is assigned a few lines
        // below, before any click can arrive.
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(coinEdit);
            }
        });

        coinEdit = (EditText) findView(R.id.edt_coin);
        confirmButton = (TextView) findView(R.id.tv_exchange_confirm);
        convertText = (TextView) findView(R.id.exchange_money_convert_tv);
        shopText = (TextView) findView(R.id.exchange_shop_tv);
        ruleText = (TextView) findView(R.id.tv_rule);

        // Builds a single line: the tip text in black, three spaces, then the rule link. The link
        // is blue with no underline and opens the rule page through SaturnRouter.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ruleDescription = new SpannableString(getResources().getString(R.string.saturn__exchange_money_tip));
        ruleDescription.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.saturn__comment_text_black)), 0, ruleDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ruleLink = new SpannableString(getResources().getString(R.string.saturn__income_exchange_tail));
        ruleLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SaturnRouter.openHtmlPage("http://share.example/activity/coin-rule/gradePrivilege", true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.saturn__comment_text_blue));
                ds.setUnderlineText(false);
            }
        }, 0, ruleLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append(ruleDescription);
        ssb.append("   ");
        ssb.append(ruleLink);
        ruleText.setText(ssb);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        ruleText.setMovementMethod(LinkMovementMethod.getInstance());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // parseInt throws on empty text, non-digits, decimals or values beyond the int
                    // range, and each of these lands in the catch below. For example, "5" or any
                    // negative number fails the minimum, and "25" passes the minimum but fails
                    // because 25 % 10 = 5. "30" sends a request for 30 coins.
                    int score = Integer.parseInt(coinEdit.getText().toString());
                    if (score < 10) {
                        ToastUtils.showToast("金币至少需要10个才能兑换");
                    } else if (score % 10 != 0) {
                        ToastUtils.showToast("金额请输入10的倍数");
                    } else {
                        // The loading dialog cannot be cancelled, so the user waits until
                        // ExchangeTask reports success or failure; both handlers hide it.
                        showLoading(ExchangeMoneyFragment.this, "正在兑换零钱，请稍候", false, false);
                        ApiExecutor.execute(new ExchangeTask(ExchangeMoneyFragment.this, score));
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("请输入正确的金币数值");
                }
            }
        });

        shopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null when the fragment is not attached, so the mall opens only
                // while the fragment is attached.
                if (getActivity() != null) {
                    JifenNavigator.openMall(getActivity(), Mall.MONEY.getMallType());
                }
            }
        });

        // The rate fetch starts right after the views are wired. convertText keeps its layout text
        // until the result returns.
        ApiExecutor.execute(new RateTask(this));
    }

    /**
     * Static forwarders that the nested static task classes use to call into the fragment they
     * hold.
     */
    public static void showLoading(ExchangeMoneyFragment fragment, String str, boolean cancelable, boolean mask) {
        fragment.showLoadingDialog(str, cancelable, mask); // 展示加载中
    }

    public static void handleRateLoaded(ExchangeMoneyFragment fragment, MoneyChangeModel data) {
        fragment.renderExchangeRate(data);
    }

    public static void onLoadError(ExchangeMoneyFragment fragment, Exception e) {
        fragment.handleLoadError(e);
    }

    public static EditText getCoinEdit(ExchangeMoneyFragment fragment) {
        return fragment.coinEdit;
    }

    public static TextView getConvertText(ExchangeMoneyFragment fragment) {
        return fragment.convertText;
    }

    public static void onExchangeError(ExchangeMoneyFragment fragment, Exception e) {
        fragment.showErrorToast(e);
    }

    public static void onExchangeSuccess(ExchangeMoneyFragment fragment, int score, double money) {
        fragment.showExchangeResultDialog(score, money);
    }

    /**
     * Any failure to load the rate closes the host activity after the toast. This includes a null
     * response, which is passed in with a null exception.
     */
    public final void handleLoadError(Exception e) {
        hideLoading();
        ToastUtils.showToast("加载兑换页面失败");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public final void renderExchangeRate(final MoneyChangeModel data) {
        hideLoading();
        // Despite its name, maxMoney holds the largest coin count allowed; a negative value skips
        // both the prefill and the hint. Example: with 120 and an empty field, the text becomes
        // "120", the cursor goes after the last digit and the hint names 120 coins. Text the user
        // has already typed is kept.
        int maxMoney = data.maxExchangeScore;
        if (maxMoney >= 0) {
            final String str = String.valueOf(maxMoney);
            if (coinEdit.getText().length() <= 0) {
                coinEdit.setText(str);
                coinEdit.setSelection(str.length());
            }
            coinEdit.setHint("最高可兑换" + str + "金币");
        }
        // Initial preview, where empty or unparsable text counts as 0. Example: 120 coins at a
        // rate of 0.01 gives 1.2, shown as ￥1.20.
        double coinValue = 0;
        try {
            coinValue = Double.parseDouble(coinEdit.getText().toString());
        } catch (NumberFormatException e) {
            //ignore
        }
        double money = coinValue * data.exchangeRate;
        convertText.setText(String.format(Locale.getDefault(), "￥%.2f", money));
        // The watcher captures the rate from this response, and each call of this method adds one
        // more watcher.
        coinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //ignore
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //ignore
            }

            @Override
            public void afterTextChanged(Editable editable) {
                double coinValue = 0;
                try {
                    // parseDouble accepts decimals such as "12.5", so the preview can show amounts
                    // that the confirm button will still reject.
                    coinValue = Double.parseDouble(getCoinEdit(ExchangeMoneyFragment.this).getText().toString());
                } catch (NumberFormatException e) {
                    //ignore
                }
                double money = coinValue * data.exchangeRate;
                getConvertText(ExchangeMoneyFragment.this).setText(String.format(Locale.getDefault(), "￥%.2f", money));
            }
        });
    }

    public final void showExchangeResultDialog(int score, double money) {
        // RESULT_OK tells the launching activity that an exchange happened. Clearing coinEdit
        // fires any registered rate watcher, which reads the empty text as 0 and shows ￥0.00.
        getActivity().setResult(Activity.RESULT_OK);
        hideLoading();
        coinEdit.setText("");

        final Dialog dialog = new Dialog(getContext(), R.style.Saturn_popup_dialog);
        dialog.setContentView(R.layout.saturn__fragment_money_dialog);
        // With both cancel paths turned off, the close image is the only thing that dismisses the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window is sized to the whole display in pixels, taken from the system resources.
        params.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        params.height = Resources.getSystem().getDisplayMetrics().heightPixels;
        TextView tvChangeResultScore = dialog.findViewById(R.id.tv_change_result_score);
        tvChangeResultScore.setText(String.valueOf(score));
        TextView tvChangeResultCoin = dialog.findViewById(R.id.tv_change_result_coin);
        // The amount is shown with two decimals and no currency sign, so 0.3 becomes 0.30.
        tvChangeResultCoin.setText(String.format(Locale.getDefault(), "%.2f", money));
        // Opens the same money mall as shopText on the page.
        dialog.findViewById(R.id.exchange_shop_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    JifenNavigator.openMall(getActivity(), Mall.MONEY.getMallType());
                }
            }
        });
        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void showErrorToast(Exception e) {
        hideLoading(); // 取消加载中提示
        // An ApiException has its message shown as is; any other exception gets the generic
        // failure text.
        if (e instanceof ApiException) {
            ToastUtils.showToast(e.getMessage()); // 展示错误提示
        } else {
            ToastUtils.showToast("兑换失败");
        }
    }

    /**
     * Loads the exchange rate and the coin limit. Results are ignored once the page is no longer
     * alive, and a null model counts as a failure, which closes the page.
     */
    public static class RateTask extends ApiTask<ExchangeMoneyFragment, MoneyChangeModel> {

        public RateTask(ExchangeMoneyFragment fragment) {
            super(fragment);
        }

        @Override
        public MoneyChangeModel request() throws Exception {
            return new MoneyChangeApi().fetchExchangeRate(); // 获取兑换比例
        }

        @Override
        public void onApiSuccess(MoneyChangeModel data) {
            if (get().isPageAlive()) {
                if (data != null) {
                    handleRateLoaded(get(), data);
                } else {
                    onLoadError(get(), null);
                }
            }
        }

        @Override
        public void onApiFailure(Exception e) {
            super.onApiFailure(e);
            if (get().isPageAlive()) {
                onLoadError(get(), e);
            }
        }
    }

    /**
     * Carries out one exchange for the given coin count, which it also reports in both statistics
     * events.
     */
    public static class ExchangeTask extends ApiTask<ExchangeMoneyFragment, Double> {
        public int score;

        public ExchangeTask(ExchangeMoneyFragment fragment, int score) {
            super(fragment);
            this.score = score;
        }

        @Override
        public Double request() throws Exception {
            return new MoneyChangeApi().fetchMoneyByScore(score); // 发起兑换
        }

        @Override
        public void onApiSuccess(Double data) {
            // The success event is recorded even if the page is already gone; only the UI update
            // depends on isPageAlive().
            SaturnStats.recordEvent("兑换零钱页-兑换成功", new String[]{String.valueOf(score)});
            if (get().isPageAlive()) {
                onExchangeSuccess(get(), score, data.doubleValue());
            }
        }

        @Override
        public void onApiFailure(Exception e) {
            // The failure event is likewise recorded whether or not the page is still alive.
            SaturnStats.recordEvent("兑换零钱页-兑换失败", new String[]{String.valueOf(score)});
            super.onApiFailure(e);
            if (get().isPageAlive()) {
                onExchangeError(get(), e);
            }
        }
    }

    /**
     * Both visibility callbacks have empty bodies, so this page does no work when shown or hidden.
     */
    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }
}
