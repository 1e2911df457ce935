/*
 * Shows and hides the empty-state cover over a content view through CoverTipsHelper.
 */
package app.debug.tools;

import android.view.View;

import cn.callalin.android.saturn.core.utils.SaturnTipsType;
import cn.callalin.android.ui.framework.view.EmptyView;

public class EmptyTipsHelper {

    public static void showEmptyView(View contentView, String message,
                                     int imageRes, EmptyView.RefreshListener refreshListener) {
        View tipsView = CoverTipsHelper.showTips(contentView, SaturnTipsType.EMPTY);
        // Text, image and refresh listener are filled in only when the cover is an EmptyView. Any
        // other cover view is shown without them.
        if (tipsView instanceof EmptyView) {
            EmptyView emptyView = (EmptyView) tipsView;
            emptyView.setOnRefreshListener(refreshListener);
            emptyView.setEmptyText(message);
            emptyView.setEmptyImage(imageRes);
            emptyView.showEmpty();
        }
    }

    public static void hideEmptyTips(View contentView) {
        CoverTipsHelper.hide(contentView, SaturnTipsType.EMPTY);
    }

}
