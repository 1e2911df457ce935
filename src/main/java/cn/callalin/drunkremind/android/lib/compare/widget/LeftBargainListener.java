/*
 * On each onThrottledClick, asks QueryConfigFetcher for a config for this car's id, passing 15 and
 * a LeftBargainCallback that then opens the bargain dialog on the same layout.
 */
package cn.callalin.drunkremind.android.lib.compare.widget;

import android.view.View;

import app.clue.dialog.QueryConfigFetcher;
import app.clue.dialog.ThrottledClickListener;

import cn.callalin.drunkremind.android.model.CarInfo;

public class LeftBargainListener extends ThrottledClickListener {
    public final CompositeCompareContentLayout layout;
    public final CarInfo info;

    public LeftBargainListener(CompositeCompareContentLayout layout, CarInfo info) {
        this.layout = layout;
        this.info = info;
    }

    @Override
    public void onThrottledClick(View v) {
        QueryConfigFetcher.fetch(this.info.getId(), 15, new LeftBargainCallback(this));
    }
}
