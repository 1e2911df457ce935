/*
 * Chooses one of three ranking row views for each list item, and pairs each view with a matching
 * binder. getItemViewType reports the ordinal of the item's JXItemType. createView and
 * createPresenter branch on that same ordinal to build a user row, a tips row or a top block, so
 * the cast in createPresenter holds only because createView built that view for the same viewType.
 * Any other type gets null from both methods.
 */
package owners.ranking.adapter;

import android.view.ViewGroup;

import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import owners.ranking.binder.UserRankingItemBinder;
import owners.ranking.binder.UserRankingTipsBinder;
import owners.ranking.binder.UserRankingTopBinder;

import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.saturn.owners.ranking.mvp.view.UserRankingItemView;
import cn.callalin.android.saturn.owners.ranking.mvp.view.UserRankingTipsView;
import cn.callalin.android.saturn.owners.ranking.mvp.view.UserRankingTopView;

public class RankingItemAdapter extends RecyclerPresenterAdapter<JXItemViewModel> {

    @Override
    public ItemView createView(ViewGroup viewGroup, int viewType) {
        if (viewType == JXItemViewModel.JXItemType.RANKING_USER_ITEM.ordinal()) {
            return UserRankingItemView.create(viewGroup);
        } else if (viewType == JXItemViewModel.JXItemType.RANKING_USER_TIPS.ordinal()) {
            return UserRankingTipsView.create(viewGroup);
        } else if (viewType == JXItemViewModel.JXItemType.RANKING_TOP_ITEM.ordinal()) {
            return UserRankingTopView.create(viewGroup);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is read from the same enum that both factories compare against, so the
        // values stay consistent even if the enum constants are reordered.
        return items.get(position).getType().ordinal();
    }

    @Override
    public BasePresenter2 createPresenter(ItemView itemView, int viewType) {
        if (viewType == JXItemViewModel.JXItemType.RANKING_USER_ITEM.ordinal()) {
            return new UserRankingItemBinder((UserRankingItemView) itemView);
        } else if (viewType == JXItemViewModel.JXItemType.RANKING_USER_TIPS.ordinal()) {
            return new UserRankingTipsBinder((UserRankingTipsView) itemView);
        } else if (viewType == JXItemViewModel.JXItemType.RANKING_TOP_ITEM.ordinal()) {
            return new UserRankingTopBinder((UserRankingTopView) itemView);
        }
        return null;
    }
}
