/*
 * Fills one coin row with the record's note, its formatted creation time and its signed score.
 */
package income.tab.coin;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.owners.income.tab.coin.CoinRecordModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoinRecordHolder extends BasePresenter2<CoinRecordView, CoinRecordModel> {

    public CoinRecordHolder(CoinRecordView view) {
        super(view);
    }

    @Override
    public void bind(CoinRecordModel model) {
        view.titleView.setText(model.note);
        view.timeView.setText(formatTime(model.createTime));
        // Only positive scores get a plus sign: 5 shows as +5, while 0 and -3 show as 0 and -3.
        if (model.score > 0) {
            view.scoreView.setText("+" + model.score + "");
        } else {
            view.scoreView.setText((model.score + ""));
        }
    }

    /**
     * Reads the timestamp as epoch milliseconds and prints it in the device's default time zone.
     */
    public final String formatTime(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timestamp);
        return format.format(date);
    }
}
