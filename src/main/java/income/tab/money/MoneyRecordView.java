/*
 * Inflates a money row and holds its title, time and amount text views for MoneyRecordHolder.
 */
package income.tab.money;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class MoneyRecordView implements ItemView {

    public View rootView;
    public TextView titleView;
    public TextView timeView;
    public TextView amountView;

    public MoneyRecordView(ViewGroup parent) {
        // The row is not attached to the parent here; RecyclerView adds it itself.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.saturn__income_money_item, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_task_name);
        timeView = (TextView) rootView.findViewById(R.id.tv_task_time);
        // The amount is found under the tv_coin_count id, which the coin row also uses.
        amountView = rootView.findViewById(R.id.tv_coin_count);
    }

    @Override
    public View getView() {
        return rootView;
    }

}
