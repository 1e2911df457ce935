/*
 * Finishes the bargain-history tap once the config fetch returns. It logs a statistics event and
 * then, if the car and the adapter's FragmentManager are both present, shows the clue dialog with
 * that config. It reads all its data from the click listener that created it.
 */
package app.buycar.detail.binder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;

import app.clue.dialog.ClueSubmitDialog;
import app.clue.dialog.QueryConfigFetcher;
import app.core.statistics.StatisticsManager;

/**
 * 处理卖家描述查询回调
 */
public class SellerDescriptionQueryCallback implements QueryConfigFetcher.QueryConfigCallback {
    final SellerDescriptionClickListener clickListener;

    public SellerDescriptionQueryCallback(SellerDescriptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfigReady(QueryConfig queryConfig) {
        // The event is logged on every completed fetch, even when the checks below stop the
        // dialog.
        StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击车主自述-查看砍价详情");
        // The FragmentManager is read again at this point because the fetch is async and the
        // adapter's value is what counts now.
        if (clickListener.carInfo != null && clickListener.adapter.getFragmentManager() != null) {
            ClueSubmitDialog.newInstance(7,
                    clickListener.carInfo, true, queryConfig)
                    .show(clickListener.adapter.getFragmentManager(), null);
        }
    }
}
