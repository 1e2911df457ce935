/*
 * Presenter for the no-data placeholder row. bind ignores the model because NoDataView exposes no
 * fields to fill.
 */
package income.tab.money;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.owners.income.tab.money.MoneyRecordModel;

public class EmptyRecordHolder extends BasePresenter2<NoDataView, MoneyRecordModel> {

    public EmptyRecordHolder(NoDataView view) {
        super(view);
    }

    @Override
    public void bind(MoneyRecordModel model) {
        // do nothing
    }

}
