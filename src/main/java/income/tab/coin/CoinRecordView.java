/*
 * Inflates one coin row layout and keeps its three text views for the holder to fill.
 */
package income.tab.coin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class CoinRecordView implements ItemView {

    public View rootView;
    public TextView titleView;
    public TextView timeView;
    public TextView scoreView;

    public CoinRecordView(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.saturn__income_coin_item, parent, false);
        // The money row view looks up these same ids.
        titleView = (TextView) rootView.findViewById(R.id.tv_task_name);
        timeView = (TextView) rootView.findViewById(R.id.tv_task_time);
        scoreView = (TextView) rootView.findViewById(R.id.tv_coin_count);
    }

    @Override
    public View getView() {
        return rootView;
    }

}
