/*
 * Fills a topic list item with its title, summary, author name and avatar, display count and
 * subject tag. It also sets a click that records a statistics event and opens the topic's detail
 * page. bind sets the item's own divider from isLastItem, runs the bind steps in order, and
 * attaches a debug long-click handler to the item view. The statistics params travel on the view
 * model, and reportStatistics fills in the topic id at click time before sending.
 */
package app.owners.home.presenter;

import android.text.TextUtils;
import android.view.View;

import app.saturn.stats.SaturnStats;
import app.saturn.navigation.SaturnRouter;
import app.debug.tools.DebugMenu;
import app.debug.tools.ImageLoader;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemCommonView;
import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

public class JXItemTopicPresenter<V extends JXItemCommonView, M extends JXItemTopicViewModel> extends BasePresenter2<V, M> {
    public JXItemTopicPresenter(V view) {
        super(view);
    }

    @Override
    public void bind(M viewModel) {
        // A null view model leaves the view as it was, showing whatever it was last bound to.
        if (viewModel == null) {
            return;
        }

        view.setDrawDivider(!viewModel.isLastItem());

        bindTitle(viewModel.topicData);
        bindContent(viewModel.topicData);
        bindUserInfo(viewModel);
        bindClick(viewModel);

        DebugMenu.attachLongClick((View) view);
    }

    public void bindTitle(JXTopicData topicData) {
        // Both the topic and the title view are null-checked, so layouts without a title view can
        // still use this presenter; bindContent does the same for the content view.
        if (topicData != null && view.getTitle() != null) {
            view.getTitle().setText(topicData.getTitle());
        }
    }

    public final void bindContent(JXTopicData topicData) {
        if (topicData != null && view.getContent() != null) {
            // An empty summary hides the content view rather than leaving blank space.
            if (!TextUtils.isEmpty(topicData.getSummary())) {
                view.getContent().setVisibility(View.VISIBLE);
                view.getContent().setText(topicData.getSummary());
            } else {
                view.getContent().setVisibility(View.GONE);
            }
        }
    }

    public final void bindUserInfo(JXItemTopicViewModel viewModel) {
        UserSimpleJsonData userRole = viewModel.topicData.getAuthor();
        // Without an author, the name and avatar keep their previous values; the generic default
        // avatar drawable is passed to the image loader along with the URL.
        if (userRole != null) {
            view.getUserName().setText(userRole.getName());
            ImageLoader.displayImageWithSize(view.getUserFace(),
                    userRole.getAvatar(), R.drawable.saturn__generic_avatar_default);
        }

        // The count text and its divider are shown or hidden together, so no lone divider remains.
        if (TextUtils.isEmpty(viewModel.topicData.getDisplayCount())) {
            view.getCommentCountText().setVisibility(View.GONE);
            view.getCommentCountDivider().setVisibility(View.GONE);
        } else {
            view.getCommentCountText().setText(viewModel.topicData.getDisplayCount());
            view.getCommentCountText().setVisibility(View.VISIBLE);
            view.getCommentCountDivider().setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(viewModel.topicData.getSubjectName())) {
            view.getTagName().setVisibility(View.VISIBLE);
            view.getTagName().setText(viewModel.topicData.getSubjectName());
        } else {
            view.getTagName().setVisibility(View.GONE);
        }
    }

    public final void bindClick(final JXItemTopicViewModel viewModel) {
        final JXTopicData topicData = viewModel.topicData;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // topicData is captured when the listener is set, so a click opens the topic that
                // was bound at that time.
                if (viewModel == null || topicData == null) {
                    return;
                }

                reportStatistics(viewModel);
                SaturnRouter.openTopicDetail(new TopicDetailParams(topicData.getTopicId(), 0L));
            }
        });
    }

    public final void reportStatistics(JXItemTopicViewModel viewModel) {
        // Nothing is sent without params or a non-empty event name.
        if (viewModel == null || viewModel.statisticsParams == null) {
            return;
        }
        String event = viewModel.statisticsParams.eventName;
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // Slot 0 is overwritten with this topic's id on every click, so the params always report
        // the topic that was clicked.
        viewModel.statisticsParams.setParam(0, String.valueOf(viewModel.topicData.getTopicId()));
        SaturnStats.recordEvent(event, viewModel.statisticsParams.getParams());
    }
}
