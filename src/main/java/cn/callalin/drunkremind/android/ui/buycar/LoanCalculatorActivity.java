/*
 * Loan calculator that starts from a price in yuan passed as the "__price" extra. The user can
 * edit the price in units of 10,000 yuan, and picks a down-payment ratio and a loan term from
 * ListCollectorActivity. updateViews recomputes the down payment, monthly payment and total from
 * the fields price, initialRatio, loanPeriod and annualRate, then writes them to the labels. The
 * term and rate tables share an index, so picking a term also sets its rate. The interest-rate
 * button does nothing.
 */
package cn.callalin.drunkremind.android.ui.buycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.utils.NumberUtils;
import shared.modules.car.lib.utils.RegexInputFilter;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.collector.ListCollectorActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 贷款Acitivty
 *
 */
@SuppressWarnings("JavaDoc")
public class LoanCalculatorActivity extends CallalinActivity implements View.OnClickListener {
    /**
     * Down-payment percentages; the index returned by the picker is used directly against this
     * array, in the same order buildOptions listed them.
     */
    public static final int[] initialRatios = new int[]{
            0, 20, 30, 40, 50, 60, 70, 80, 90
    };

    public static final int[] loanPeriods = new int[]{
            12, 24, 36, 48, 60
    };

    /**
     * Parallel to loanPeriods: index 0 (12 months) uses 4.35, every other term 4.75.
     */
    public static final float[] annualRates = new float[]{
            4.35f, 4.75f, 4.75f, 4.75f, 4.75f
    };

    /**
     * Price in yuan; the edit box shows it divided by 10,000.
     */
    public Double price;
    /**
     * The defaults match index 1 of the term and rate tables (24 months at 4.75).
     */
    public int initialRatio = 30;
    public int loanPeriod = 24;
    public float annualRate = 4.75f;

    public LoanCalculatorActivity() {
    }

    @Override public String getStatName() {
        return "贷款计算器";
    }

    /**
     * The down payment is truncated to whole yuan. Example: price 150000 at 30% gives 45000,
     * leaving a loan of 105000. At 4.75% over 24 months that is about 4595 per month, so the total
     * is 24*4595+45000 = 155280, shown as 15.53万.
     */
    public final void updateViews(boolean updateEditText) {
        int initialPayment = (int) (price * initialRatio / 100);
        int monthlyPayment = computeMonthlyPayment(price - initialPayment, annualRate, loanPeriod);
        double totalPayment = loanPeriod * monthlyPayment + (double) initialPayment;

        // The text watcher passes false so the field being typed in is not rewritten, which would
        // move the cursor and fire the watcher again.
        if (updateEditText) {
            EditText priceEditText = (EditText) findViewById(R.id.price);
            if (price != null && price > 0) {
                NumberFormat format = new DecimalFormat();
                format.setMaximumFractionDigits(2);
                format.setMinimumIntegerDigits(0);
                // Shows at most two decimals in units of 10,000; for example 150000 becomes "15".
                String priceString = format.format(price / 10000);
                priceEditText.setText(priceString);
                priceEditText.setSelection(priceEditText.length());
            } else {
                priceEditText.setText(null);
            }
        }

        ((TextView) findViewById(R.id.initial_payment_ratio)).setText(String.format("%d%%", initialRatio));
        ((TextView) findViewById(R.id.loan_period)).setText(String.format("%d期", loanPeriod));
        ((TextView) findViewById(R.id.loan_interest)).setText(String.format("%.2f%%", annualRate));

        ((TextView) findViewById(R.id.initial_payment)).setText(String.format("%.2f万", initialPayment / 10000D));
        ((TextView) findViewById(R.id.monthly_payment)).setText(monthlyPayment >= 10000
                ? String.format("%.2f万", monthlyPayment / 10000F) : String.format("%d元", monthlyPayment));
        ((TextView) findViewById(R.id.total_payment)).setText(String.format("%.2f万", totalPayment / 10000D));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            // A missing index falls back to 0, the first option.
            int index = data.getIntExtra("__list_collector_collected_result_index", 0);
            initialRatio = initialRatios[index];
            updateViews(true);
        } else if (requestCode == 2) {
            int index = data.getIntExtra("__list_collector_collected_result_index", 0);
            // The rate is taken from the same index, keeping term and rate paired.
            loanPeriod = loanPeriods[index];
            annualRate = annualRates[index];
            updateViews(true);
        }
    }

    @Override
    public void onClick(View view) {
        int requestCode = 0;
        String title = null;
        ArrayList<String> dataSet = null;

        // The request code tells onActivityResult which table the returned index belongs to (1
        // ratio, 2 term).
        int id = view.getId();
        if (id == R.id.change_loan_periods) {
            requestCode = 2;
            title = "贷款期数";
            dataSet = buildOptions(loanPeriods, "期");
        } else if (id == R.id.change_annual_interest) {
            // The rate cannot be picked directly; it only changes with the term.
            return;
        } else if (id == R.id.change_initial_ratio) {
            requestCode = 1;
            title = "首付比例";
            dataSet = buildOptions(initialRatios, "%");
        }

        Intent intent = new Intent(this, ListCollectorActivity.class);
        intent.putExtra("__list_collector_title", title);
        intent.putStringArrayListExtra("__list_collector_data_set", dataSet);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimus__loan_calculator_activity);

        // A missing extra gives 0, which updateViews shows as an empty field.
        price = getIntent().getDoubleExtra("__price", 0D);

        findViewById(R.id.change_initial_ratio).setOnClickListener(this);
        findViewById(R.id.change_loan_periods).setOnClickListener(this);
        findViewById(R.id.change_annual_interest).setOnClickListener(this);

        TextView priceTextView = (TextView) findViewById(R.id.price);
        // Allows at most 4 integer digits and 2 decimals, in units of 10,000 yuan.
        priceTextView.setFilters(new InputFilter[]{
                new RegexInputFilter("[\\d]{0,4}(\\.[\\d]{0,2})?")
        });
        priceTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Double priceFloat = NumberUtils.parseDouble(s.toString());
                // Input that does not parse, such as empty text, leaves price unchanged. The
                // comparison skips recomputing when the scaled value already equals price.
                if (priceFloat != null && Double.compare(price, priceFloat * 10000) != 0) {
                    price = priceFloat * 10000;
                    updateViews(false);
                }
            }
        });

        updateViews(true);
    }

    /**
     * Formats each number followed by the suffix, for example 30 with "%" gives "30%" and 12 with
     * "期" gives "12期"; it is used for both tables.
     */
    public static ArrayList<String> buildOptions(int[] initialRatios, String suffix) {
        ArrayList<String> initialRatiosOptions = new ArrayList<String>();
        for (int initialRatio : initialRatios) {
            initialRatiosOptions.add(String.format("%d%s", initialRatio, suffix));
        }
        return initialRatiosOptions;
    }

    /**
     * 计算月供
     *
     * @param loan        贷款金额.
     * @param rate        年利率.
     * @param loanPeriods 贷款期数.
     * @return 月供.
     */
    public static int computeMonthlyPayment(double loan, float rate, int loanPeriods) {
        // Uses the equal-payment formula loan*r*(1+r)^n/((1+r)^n-1) with r = rate/1200. The result
        // is rounded half-up to whole yuan.
        BigDecimal amount = new BigDecimal(loan);
        BigDecimal monthlyRate = new BigDecimal(rate).divide(new BigDecimal(100 * 12),
                10, // 保留10位小数.
                BigDecimal.ROUND_HALF_UP);

        BigDecimal pow = monthlyRate.add(new BigDecimal(1)).pow(loanPeriods);
        return amount.multiply(monthlyRate).multiply(pow).divide(pow.subtract(new BigDecimal(1)),
                0, // 保留0位小数.
                BigDecimal.ROUND_HALF_UP).intValue();
    }
}
