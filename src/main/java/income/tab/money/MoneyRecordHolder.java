/*
 * Fills a money row with the description, the formatted time and a signed amount with two
 * decimals.
 */
package income.tab.money;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.owners.income.tab.money.MoneyRecordModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MoneyRecordHolder extends BasePresenter2<MoneyRecordView, MoneyRecordModel> {

    public MoneyRecordHolder(MoneyRecordView view) {
        super(view);
    }

    @Override
    public void bind(MoneyRecordModel model) {
        view.titleView.setText(model.description);
        view.timeView.setText(formatTime(model.createTime));
        // The pattern #0.00 keeps at least one integer digit and exactly two decimals: 3.5 shows
        // as +3.50, 0 as 0.00 and -2 as -2.00. Only positive amounts get the plus sign.
        if (model.money > 0) {
            view.amountView.setText("+" + new DecimalFormat("#0.00").format(model.money));
        } else {
            view.amountView.setText((new DecimalFormat("#0.00").format(model.money)) + "");
        }
    }

    /**
     * Treats the timestamp as epoch milliseconds and prints it in the device's default time zone.
     */
    public final String formatTime(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timestamp);
        return format.format(date);
    }
}
