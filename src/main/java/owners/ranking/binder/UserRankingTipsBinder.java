/*
 * Binds a tip row that always shows the tip text and shows a tappable link only when the view
 * model has a non-empty label. Tapping the link opens the action URL through UrlRouterHolder and
 * records a click event with the tab name and label.
 */
package owners.ranking.binder;

import android.text.TextUtils;
import android.view.View;

import app.ui.mvp.BasePresenter2;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.owners.ranking.mvp.view.UserRankingTipsView;
import cn.callalin.android.saturn.owners.ranking.mvp.viewmodel.UserRankingTipsViewModel;
import webview.router.UrlRouterHolder;

public class UserRankingTipsBinder extends BasePresenter2<UserRankingTipsView, UserRankingTipsViewModel> {
    public UserRankingTipsBinder(UserRankingTipsView view) {
        super(view);
    }

    @Override
    public void bind(final UserRankingTipsViewModel viewModel) {
        view.descView.setText(viewModel.tip);

        if (!TextUtils.isEmpty(viewModel.label)) {
            view.linkView.setText(viewModel.label);
            view.linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouterHolder.open(viewModel.actionUrl);
                    SaturnStats.recordEvent("车友排行榜页-Tips-点击", viewModel.tabName, viewModel.label);
                }
            });
        } else {
            // Clearing both the text and the listener keeps a link from an earlier bind from
            // staying visible or clickable.
            view.linkView.setText("");
            view.linkView.setOnClickListener(null);
        }
    }
}
