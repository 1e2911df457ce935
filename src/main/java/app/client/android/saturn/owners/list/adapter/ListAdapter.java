package app.client.android.saturn.owners.list.adapter;

import android.view.ViewGroup;

import app.shared.lib.saturn.owners.topic.adapter.SaturnTopicPresenterAdapter;
import app.ui.framework.mvp.ItemView;
import app.ui.mvp.BasePresenter2;
import owners.ranking.adapter.RankingItemAdapter;

import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;

/**
 * The owners' list rows: the topic rows as SaturnTopicPresenterAdapter shows them, and the ranking
 * rows through RankingItemAdapter's views and binders (their view types are negative, so the two
 * never meet). The arguments are the ad slot, whether it reloads and the new style.
 */
public class ListAdapter extends SaturnTopicPresenterAdapter {

    public final RankingItemAdapter rankingAdapter = new RankingItemAdapter();

    public ListAdapter(int adId, boolean autoReload, boolean newStyle) {
        super(adId, autoReload, newStyle);
    }

    public static boolean isRanking(JXItemViewModel.JXItemType type) {
        return type == JXItemViewModel.JXItemType.RANKING_TOP_ITEM
                || type == JXItemViewModel.JXItemType.RANKING_USER_ITEM
                || type == JXItemViewModel.JXItemType.RANKING_USER_TIPS;
    }

    @Override
    public int getItemViewType(int position) {
        JXItemViewModel.JXItemType type = items.get(position).getType();
        return isRanking(type) ? -1 - type.ordinal() : super.getItemViewType(position);
    }

    @Override
    public ItemView createView(ViewGroup parent, int type) {
        return type < 0 ? rankingAdapter.createView(parent, -1 - type) : super.createView(parent, type);
    }

    @Override
    public BasePresenter2 createPresenter(ItemView itemView, int type) {
        return type < 0 ? rankingAdapter.createPresenter(itemView, -1 - type) : super.createPresenter(itemView, type);
    }
}
