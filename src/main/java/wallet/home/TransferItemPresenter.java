/*
 * Binds one TransactionItem to a list row. The description, money text and status text are shown
 * as the model gives them, and the create time is formatted by DateUtils.formatDateTime.
 */
package wallet.home;

import app.core.util.DateUtils;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.wallet.model.TransactionItem;
import cn.callalin.android.wallet.view.TransferItemView;

/**
 * 首页交易流水的Presenter
 */
public class TransferItemPresenter extends BasePresenter2<TransferItemView, TransactionItem> {

    public TransferItemPresenter(TransferItemView view) {
        super(view);
    }

    @Override
    public void bind(TransactionItem model) {
        // A null item leaves whatever text the row's views already hold.
        if (model == null) {
            return;
        }
        view.getTitleView().setText(model.getDesc());
        view.getAmountView().setText(model.getMoneyDesc());
        view.getStatusView().setText(model.getStatusDesc());
        view.getTimeView().setText(DateUtils.formatDateTime(model.getCreateTime()));
    }

}
