/*
 * Binds a content board: a header with an optional title, an optional link and a "more" button,
 * then a vertical list of topic rows built from the board's content list. For each topic, the type
 * is resolved with TagLabelHelper, and the row view and presenter come from TopicItemFactory. The
 * row is bound with a JXItemTopicViewModel that carries click statistics keyed by the board id.
 * Dividers are inserted between rows as they are added.
 */
package choice.jx.presenter;

import android.text.TextUtils;
import android.view.View;

import app.ad.viewutil.ViewUtils;
import app.saturn.navigation.TopicItemFactory;
import app.saturn.statistics.StatisticsParams;
import app.topic.flow.TagLabelHelper;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;
import webview.router.UrlRouterHolder;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.JXHotTopicListData;
import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemContentBoardViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemCommonView;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemContentBoardView;
import cn.callalin.android.saturn.owners.contentgather.ContentGatherActivity;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.List;

/**
 * 内容板块Presenter
 */
public class JXContentBoardPresenter extends BasePresenter2<JXItemContentBoardView, JXItemContentBoardViewModel> {
    public JXContentBoardPresenter(JXItemContentBoardView view) {
        super(view);
    }

    @Override
    public void bind(JXItemContentBoardViewModel model) {
        // bindHeader and bindContent both read model.hotTopicListData directly, so it must not be
        // null.
        bindHeader(model.hotTopicListData);
        bindContent(model.hotTopicListData);
    }

    public final void bindContent(JXHotTopicListData boardData) {
        List<JXTopicData> dataList = boardData.getContentList();
        String boardId = String.valueOf(boardData.getBoardId());

        // Old rows are cleared before the empty check, so an empty or null content list leaves the
        // board body empty.
        view.getLayoutContent().removeAllViews();
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            JXTopicData topicData = dataList.get(i);
            TopicItemViewModel.TopicItemType itemType = getItemType(topicData);
            JXItemCommonView itemView = createItemView(itemType);
            // Topics whose type yields a view that isn't a JXItemCommonView, or a presenter that
            // isn't a JXItemTopicPresenter, are skipped. They add neither a row nor a divider.
            if (itemView == null) {
                continue;
            }
            JXItemTopicPresenter itemPresenter = createItemPresenter(itemView, itemType);
            if (itemPresenter == null) {
                continue;
            }
            view.getLayoutContent().addView(itemView);

            // A divider precedes each row except the first one added.
            if (view.getLayoutContent().getChildCount() > 1) {
                View divider = ViewUtils.inflate(
                        view.getLayoutContent(),
                        R.layout.saturn__home_jx_item_content_board_divider);
                // The divider goes in just before the row added last. After rows A and B, [A, B]
                // becomes [A, divider, B]. A third row C then gives [A, divider, B, C], and
                // inserting at index 3 makes it [A, divider, B, divider, C].
                view.getLayoutContent().addView(divider, view.getLayoutContent().getChildCount() - 1);
            }

            StatisticsParams statisticsParams = new StatisticsParams(
                    "精选Tab页-内容板块-内容点击",
                    boardId);
            JXItemTopicViewModel viewModel = new JXItemTopicViewModel(itemType, topicData);
            viewModel.setStatParams(statisticsParams);
            itemPresenter.bind(viewModel);
            // JXItemTopicPresenter.bind turns the row's own divider on, so it must be turned off
            // after bind. The board draws dividers as separate views instead.
            itemView.setDrawDivider(false);
        }
    }

    public final TopicItemViewModel.TopicItemType getItemType(JXTopicData topicData) {
        TopicItemViewModel.TopicItemType itemType = TagLabelHelper.resolveType(topicData);
        return itemType;
    }

    public final void bindHeader(final JXHotTopicListData boardData) {
        // 有标题
        if (TextUtils.isEmpty(boardData.getName())) {
            // With no title, the header and its divider are hidden, and so is the link hint inside
            // the header.
            view.getHeadLayout().setVisibility(View.GONE);
            view.getHeadLayoutDivider().setVisibility(View.GONE);
        } else {
            view.getHeadLayout().setVisibility(View.VISIBLE);
            view.getHeadLayoutDivider().setVisibility(View.VISIBLE);
            view.getLabelName().setText(boardData.getName());

            // The link is shown only when both its name and its URL are present.
            if (TextUtils.isEmpty(boardData.getLinkName()) || TextUtils.isEmpty(boardData.getLinkUrl())) { // 未指定link
                view.getLabelHint().setVisibility(View.GONE);
                // The click listener is cleared here as well, so a reused view can't open a link
                // from a previously bound board.
                view.getLabelHint().setOnClickListener(null);
            } else {
                view.getLabelHint().setVisibility(View.VISIBLE);
                view.getLabelHint().setText(boardData.getLinkName());
                view.getLabelHint().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouterHolder.open(boardData.getLinkUrl());
                    }
                });
            }
        }

        // 更多
        if (boardData.isHasMore()) {
            view.getMore().setVisibility(View.VISIBLE);
            view.getMoreDivider().setVisibility(View.VISIBLE);
            view.getMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The board id and name are passed on so that the gather screen can show this
                    // board's full content.
                    ContentGatherActivity.launch(view.getContext(),
                            String.valueOf(boardData.getBoardId()),
                            boardData.getName());
                }
            });
        } else {
            view.getMore().setVisibility(View.GONE);
            view.getMoreDivider().setVisibility(View.GONE);
        }
    }

    /**
     * The factory builds the row from the type's ordinal, with the board's content layout as
     * parent. Any result that isn't a JXItemCommonView becomes null.
     */
    public final JXItemCommonView createItemView(TopicItemViewModel.TopicItemType itemType) {
        ItemView itemView = TopicItemFactory.createView(view.getLayoutContent(), itemType.ordinal());
        return itemView instanceof JXItemCommonView ? (JXItemCommonView) itemView : null;
    }

    public final JXItemTopicPresenter createItemPresenter(JXItemCommonView itemCommonView, TopicItemViewModel.TopicItemType itemType) {
        BasePresenter2 presenter = TopicItemFactory.createPresenter(itemCommonView, itemType.ordinal(), null);
        return presenter instanceof  JXItemTopicPresenter ? (JXItemTopicPresenter) presenter : null;
    }
}
