/*
 * Fills one ranked user row from a UserRankingViewModel with the name, the avatar (falling back to
 * a default drawable), the rank number and an HTML-styled label. It also makes the whole row open
 * that user's detail page and record a click event tagged with the tab name and user id.
 */
package owners.ranking.binder;

import android.text.Html;
import android.view.View;

import app.debug.tools.ImageLoader;
import app.ui.mvp.BasePresenter2;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.ranking.mvp.view.UserRankingItemView;
import cn.callalin.android.saturn.owners.ranking.mvp.viewmodel.UserRankingViewModel;

public class UserRankingItemBinder extends BasePresenter2<UserRankingItemView, UserRankingViewModel> {
    public UserRankingItemBinder(UserRankingItemView view) {
        super(view);
    }

    @Override
    public void bind(final UserRankingViewModel viewModel) {
        view.nameView.setText(viewModel.user.getName());
        ImageLoader.displayImageWithSize(
                view.avatarView,
                viewModel.user.getAvatar(),
                R.drawable.saturn__generic_avatar_default);

        // The listener captures the view model passed to this bind call, and each rebind replaces
        // it, so a click uses the most recently bound user.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openUserDetail(viewModel.user.getUserId());
                SaturnStats.recordEvent("车友排行榜页-用户-点击", viewModel.tabName, viewModel.user.getUserId());
            }
        });

        view.indexView.setText(String.valueOf(viewModel.rank));
        view.descView.setText(Html.fromHtml(viewModel.label));
    }
}
