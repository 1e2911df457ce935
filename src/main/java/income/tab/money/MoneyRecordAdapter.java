/*
 * Adapts money records for the list using two kinds of row: a NoDataView placeholder and a
 * MoneyRecordView record row, each with its own presenter.
 */
package income.tab.money;

import android.view.ViewGroup;

import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.owners.income.tab.money.MoneyRecordModel;

import java.util.List;

public class MoneyRecordAdapter extends RecyclerPresenterAdapter<MoneyRecordModel> {
    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        // Type 0 must map to NoDataView here and to EmptyRecordHolder in createPresenter, or the
        // casts fail.
        if (viewType == 0) {
            return new NoDataView(parent);
        } else {
            return new MoneyRecordView(parent);
        }
    }

    @Override
    public BasePresenter2 createPresenter(ItemView itemView, int viewType) {
        if (viewType == 0) {
            return new EmptyRecordHolder((NoDataView) itemView);
        } else {
            return new MoneyRecordHolder((MoneyRecordView)itemView);
        }
    }

    // 0: no-data placeholder, 1: normal record
    @Override
    public int getItemViewType(int position) {
        // The type follows the model's isNoDataModel flag, which is set only on the placeholder
        // built when the first page fails.
        MoneyRecordModel model = getItem(position);
        if(model.isNoDataModel) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Appends to the base items and redraws every row.
     */
    public void appendRecords(List<MoneyRecordModel> records) {
        this.items.addAll(records);
        notifyDataSetChanged();
    }
}
