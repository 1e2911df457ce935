/*
 * Fills a header of up to three top-ranked users from topViewModels, mapping list positions 0, 1
 * and 2 onto the first, second and third slot views. Slots with no matching entry are set
 * INVISIBLE, which keeps their space in the layout. bindItem makes each bound slot visible again,
 * then sets the avatar, decoration image, name and HTML label. It wires the same user-detail
 * navigation and click event as the list rows.
 */
package owners.ranking.binder;

import android.text.Html;
import android.view.View;

import app.debug.tools.ImageLoader;
import app.ui.mvp.BasePresenter2;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.ranking.mvp.view.UserRankingTopItemView;
import cn.callalin.android.saturn.owners.ranking.mvp.view.UserRankingTopView;
import cn.callalin.android.saturn.owners.ranking.mvp.viewmodel.UserRankingTopViewModel;
import cn.callalin.android.saturn.owners.ranking.mvp.viewmodel.UserRankingViewModel;

public class UserRankingTopBinder extends BasePresenter2<UserRankingTopView, UserRankingTopViewModel> {
    public UserRankingTopBinder(UserRankingTopView view) {
        super(view);
    }

    @Override
    public void bind(UserRankingTopViewModel viewModel) {
        int size = viewModel.topViewModels.size();

        // Example: two entries hide only the third slot, and one entry hides the second and third
        // slots; the loop bound below ignores entries beyond three.
        if (size < 3) {
            view.thirdItemView.setVisibility(View.INVISIBLE);
        }

        if (size < 2) {
            view.secondItemView.setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < size && i < 3; i++) {
            UserRankingTopItemView itemView = null;
            if (i == 0) {
                itemView = view.firstItemView;
            } else if (i == 1) {
                itemView = view.secondItemView;
            } else if (i == 2) {
                itemView = view.thirdItemView;
            }
            bindItem(itemView, viewModel.topViewModels.get(i));
        }
    }

    public final void bindItem(UserRankingTopItemView itemView, final UserRankingViewModel viewModel) {
        // A null slot or a null entry leaves the slot as it was instead of failing.
        if (itemView == null || viewModel == null) {
            return;
        }

        // Needed because an earlier bind with a shorter list may have hidden this slot.
        itemView.setVisibility(View.VISIBLE);

        ImageLoader.displayImageWithSize(
                itemView.iconView,
                viewModel.user.getAvatar(),
                R.drawable.saturn__generic_avatar_default);

        ImageLoader.displayImageNoPlaceholder(
                itemView.widgetView,
                viewModel.avatarWidgetUrl);

        itemView.nameView.setText(viewModel.user.getName());
        itemView.descView.setText(Html.fromHtml(viewModel.label));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openUserDetail(viewModel.user.getUserId());
                SaturnStats.recordEvent("车友排行榜页-用户-点击", viewModel.tabName, viewModel.user.getUserId());
            }
        });
    }
}
