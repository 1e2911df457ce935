/*
 * Binds coin records into the list through the presenter adapter: each row gets a CoinRecordView
 * and a CoinRecordHolder that fills it.
 */
package income.tab.coin;

import android.view.ViewGroup;

import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.owners.income.tab.coin.CoinRecordModel;

import java.util.List;

public class CoinRecordAdapter extends RecyclerPresenterAdapter<CoinRecordModel> {
    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        return new CoinRecordView(parent);
    }

    @Override
    public BasePresenter2 createPresenter(ItemView itemView, int viewType) {
        return new CoinRecordHolder((CoinRecordView) itemView);
    }

    /**
     * Adds the records to the end of the base adapter's items and redraws every row, not only the
     * new ones.
     */
    public void appendRecords(List<CoinRecordModel> records) {
        this.items.addAll(records);
        notifyDataSetChanged();
    }
}
