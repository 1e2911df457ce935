/*
 * Receives the QueryConfig after a right bargain click and passes it, with that listener's car, to
 * the listener's layout's showBargainDialog.
 */
package cn.callalin.drunkremind.android.lib.compare.widget;

import app.clue.dialog.QueryConfigFetcher;

import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;

public class RightBargainCallback implements QueryConfigFetcher.QueryConfigCallback {
    public final RightBargainListener listener;

    public RightBargainCallback(RightBargainListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigSelected(QueryConfig config) {
        this.listener.layout.showBargainDialog(this.listener.info, config);
    }
}
