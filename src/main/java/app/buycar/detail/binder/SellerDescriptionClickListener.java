/*
 * Handles taps on the bargain-history row of the seller description block. A throttled click
 * starts a config fetch for the car, and the callback gets this listener so it can read back the
 * car and the adapter. The adapter is held so its FragmentManager can be read when the fetch
 * finishes rather than when the row is bound.
 */
package app.buycar.detail.binder;

import android.view.View;

import app.clue.dialog.ThrottledClickListener;
import app.clue.dialog.QueryConfigFetcher;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * 车主自述中历史砍价模块的点击监听器
 *
 */
public class SellerDescriptionClickListener extends ThrottledClickListener {
    /**
     * Both fields are read directly by the query callback once the fetch completes.
     */
    final SellerDescriptionAdapter adapter;
    final CarInfo carInfo;

    public SellerDescriptionClickListener(SellerDescriptionAdapter adapter, CarInfo carInfo) {
        this.adapter = adapter;
        this.carInfo = carInfo;
    }

    @Override
    public void onThrottledClick(View wrappedView) {
        // Unlike the callback, this call uses the car's id without a null check of its own.
        QueryConfigFetcher.fetch(carInfo.getId(), 6, new SellerDescriptionQueryCallback(this));
    }
}
