/*
 * Renders one content board of the featured tab: a header with a name, an optional link and an
 * optional "more" entry, then the board's topics stacked in one layout with dividers between them.
 * bind runs bindHeader and then bindTopics on the same board data. For each topic, the type from
 * TopicItemConverter picks both the item view and its presenter through ItemViewFactory. Each item
 * is then bound with a fresh JXItemTopicViewModel that carries a click statistics event tied to
 * the board id. Header clicks record a stats event and then either route the link URL or open
 * ContentGatherActivity for the board.
 */
package app.owners.home.presenter;

import android.text.TextUtils;
import android.view.View;

import webview.router.UrlRouterHolder;
import app.ad.viewutil.ViewUtils;
import app.saturn.stats.SaturnStats;
import app.owners.view.ItemViewFactory;
import owners.list.TopicItemConverter;
import app.saturn.statistics.StatisticsParams;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.contentgather.ContentGatherActivity;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemCommonView;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemContentBoardView;
import cn.callalin.android.saturn.owners.model.JXHotTopicListData;
import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemContentBoardViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;

import java.util.List;

public class JXContentBoardPresenter extends BasePresenter2<JXItemContentBoardView, JXItemContentBoardViewModel> {
    public JXContentBoardPresenter(JXItemContentBoardView view) {
        super(view);
    }

    @Override
    public void bind(JXItemContentBoardViewModel viewModel) {
        bindHeader(viewModel.hotTopicListData);
        bindTopics(viewModel.hotTopicListData);
    }

    /**
     * The header and link hint depend only on the board name, while the "more" entry is decided
     * separately, so "more" can still show when the header is hidden.
     */
    public final void bindHeader(final JXHotTopicListData hotTopicListData) {
        if (TextUtils.isEmpty(hotTopicListData.getName())) {
            view.getHeadLayout().setVisibility(View.GONE);
            view.getHeadLayoutDivider().setVisibility(View.GONE);
        } else {
            view.getHeadLayout().setVisibility(View.VISIBLE);
            view.getHeadLayoutDivider().setVisibility(View.VISIBLE);

            view.getLabelName().setText(hotTopicListData.getName());

            // The hint needs both a link name and a link URL. If either is empty, the hint is
            // hidden and its listener cleared, so a rebound view does not keep an old link.
            if (!TextUtils.isEmpty(hotTopicListData.getLinkName()) &&
                    !TextUtils.isEmpty(hotTopicListData.getLinkUrl())) {
                view.getLabelHint().setVisibility(View.VISIBLE);
                view.getLabelHint().setText(hotTopicListData.getLinkName());
                view.getLabelHint().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SaturnStats.recordEvent("精选Tab页-内容板块-Link点击",
                                new String[]{String.valueOf(hotTopicListData.getBoardId()), hotTopicListData.getLinkName()});
                        UrlRouterHolder.open(hotTopicListData.getLinkUrl());
                    }
                });
            } else {
                view.getLabelHint().setVisibility(View.GONE);
                view.getLabelHint().setOnClickListener(null);
            }
        }

        if (hotTopicListData.isHasMore()) {
            view.getMore().setVisibility(View.VISIBLE);
            view.getMoreDivider().setVisibility(View.VISIBLE);
            view.getMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaturnStats.recordEvent("精选Tab页-内容板块-查看更多点击",
                            new String[]{String.valueOf(hotTopicListData.getBoardId())});
                    // Opens the gather screen with the board id as a string and the board name as
                    // its title argument.
                    ContentGatherActivity.start(view.getContext(), String.valueOf(hotTopicListData.getBoardId()), hotTopicListData.getName());
                }
            });
        } else {
            view.getMore().setVisibility(View.GONE);
            view.getMoreDivider().setVisibility(View.GONE);
        }
    }

    /**
     * Uses the item type's ordinal as the factory's view type. It returns null when the produced
     * view is not a JXItemCommonView, which bindTopics treats as "skip this topic".
     */
    public final JXItemCommonView createItemView(JXItemViewModel.JXItemType itemType) {
        ItemView itemView = ItemViewFactory.createItemView(view.getLayoutContent(), itemType.ordinal());
        if (itemView instanceof JXItemCommonView) {
            return (JXItemCommonView) itemView;
        }
        return null;
    }

    /**
     * Only a JXItemTopicPresenter is returned; any other presenter, or none, gives null and the
     * topic is skipped.
     */
    public final JXItemTopicPresenter createItemPresenter(JXItemCommonView itemView, JXItemViewModel.JXItemType itemType) {
        BasePresenter2 presenter = ItemViewFactory.createItemPresenter(itemView, itemType.ordinal(), null);
        if (presenter instanceof JXItemTopicPresenter) {
            return (JXItemTopicPresenter) presenter;
        }
        return null;
    }

    public final JXItemViewModel.JXItemType getItemType(JXTopicData topicData) {
        return TopicItemConverter.getTopicItemType(topicData);
    }

    /**
     * Clears the content layout first, so binding again replaces the items instead of appending to
     * them; a null or empty list leaves the board with no items.
     */
    public final void bindTopics(JXHotTopicListData hotTopicListData) {
        List<JXTopicData> topics = hotTopicListData.getContentList();
        final String trafficIndex = String.valueOf(hotTopicListData.getBoardId());
        view.getLayoutContent().removeAllViews();
        if (topics == null || topics.size() == 0) {
            return;
        }

        for (int i = 0; i < topics.size(); i++) {
            JXTopicData topicData = topics.get(i);
            JXItemViewModel.JXItemType itemType = getItemType(topicData);
            JXItemCommonView itemView = createItemView(itemType);
            if (itemView == null) {
                continue;
            }
            JXItemTopicPresenter itemPresenter = createItemPresenter(itemView, itemType);
            if (itemPresenter == null) {
                continue;
            }

            // A divider goes in before every added item except the first, so three usable topics
            // give five children: item, divider, item, divider, item. Skipped topics add nothing,
            // so they leave no extra dividers.
            if (view.getLayoutContent().getChildCount() > 0) {
                View divider = ViewUtils.inflate(view.getLayoutContent(), R.layout.saturn__home_jx_item_content_board_divider);
                view.getLayoutContent().addView(divider);
            }

            view.getLayoutContent().addView(itemView);

            StatisticsParams statisticsParams = new StatisticsParams("精选Tab页-内容板块-内容点击", trafficIndex);
            JXItemTopicViewModel itemViewModel = new JXItemTopicViewModel(itemType, topicData);
            itemViewModel.setStatParams(statisticsParams);
            itemPresenter.bind(itemViewModel);

            // Runs after bind because JXItemTopicPresenter.bind turns the item's own divider on
            // unless it is the last item, and the board draws its own inflated dividers instead.
            itemView.setDrawDivider(false);
        }
    }
}
