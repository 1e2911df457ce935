/*
 * Base presenter for a selection topic row, generic in the row view and view model types, so
 * subclasses such as the multi-image presenter can extend bind. bind fills, in order, the divider
 * flag, the title and featured icon, the summary, the author, the comment count and the subject
 * tag. It then sets a click listener that records statistics and opens the topic detail page, and
 * finally attaches the debug long-click. Views that may be absent from a layout (title, icon,
 * content) are null-checked before use.
 */
package choice.jx.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import app.debug.tools.DebugMenu;
import app.debug.tools.ImageLoader;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemCommonView;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

/**
 * 精选话题Presenter
 */
public class JXItemTopicPresenter<V extends JXItemCommonView, M extends JXItemTopicViewModel>
        extends BasePresenter2<V, M> {

    public JXItemTopicPresenter(V view) {
        super(view);
    }

    public void bindTitle(JXTopicData topicData) {
        if (topicData == null) {
            return;
        }
        if (view.getTitle() != null) {
            view.getTitle().setText(topicData.getTitle());
        }

        if (view.getJxIcon() != null) {
            // The featured icon is shown only for topics marked with isJinghua; otherwise it is
            // hidden.
            if (topicData.isJinghua()){
                view.getJxIcon().setVisibility(View.VISIBLE);
            } else {
                view.getJxIcon().setVisibility(View.GONE);
            }
        }
    }

    public final void bindClick(final JXItemTopicViewModel viewModel) {
        final JXTopicData topicData = viewModel.topicData;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This event is recorded on every click, before the null check below. The two null
                // entries leave its first two parameters empty.
                SaturnStats.recordEvent("话题列表-点击话题",
                        new String[]{null, null,
                                String.valueOf(viewModel.topicData.getTopicType()),
                                String.valueOf(viewModel.topicData.getTopicId())});

                // Statistics and navigation happen only when both the view model and its topic are
                // present. The detail page opens with the topic id and 0L as its second argument.
                if (viewModel != null && topicData != null) {
                    reportStatistics(viewModel);
                    SaturnRouter.openTopicDetail(new TopicDetailParams(topicData.getTopicId(), 0L));
                }

            }
        });
    }

    public final void reportStatistics(JXItemTopicViewModel viewModel) {
        // Only rows bound with statistics params whose event name is not empty report anything.
        // Content board rows get such params, so they send both the fixed event and the params'
        // own event with the topic id.
        if (viewModel != null && viewModel.statisticsParams != null) {
            if (TextUtils.isEmpty(viewModel.statisticsParams.eventName)) {
                return;
            }
            SaturnStats.recordEvent("发现页-精选tab-学车指南-点击话题", new String[0]);
            viewModel.statisticsParams.send(0, String.valueOf(viewModel.topicData.getTopicId()));
        }
    }


    @Override
    public void bind(M model) {
        if (model == null) {
            return;
        }
        // The divider is turned on here. Callers that draw their own dividers, such as the content
        // board, must turn it off after bind.
        view.setDrawDivider(true);

        bindTitle(model.topicData);
        bindSummary(model.topicData);
        bindAuthorAndTags(model);
        bindClick(model);

        DebugMenu.attachLongClick(view);
    }

    public final void bindAuthorAndTags(JXItemTopicViewModel viewModel) {
        UserSimpleJsonData author = viewModel.topicData.getAuthor();
        // With no author, the name and avatar views are left untouched.
        if (author != null) {
            view.getUserName().setText(author.getName());
            ImageLoader.displayImageWithSize(view.getUserFace(),
                    author.getAvatar(),
                    R.drawable.saturn__generic_avatar_default);
        }

        // An empty display count hides both the count text and its divider.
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

            // Subject id 26 gets the blue tag colour, and every other subject gets grey.
            if (viewModel.topicData.getSubjectId() == 26) {
                view.getTagName().setTextColor(Color.parseColor("#1DACF9"));
            } else {
                view.getTagName().setTextColor(Color.parseColor("#999999"));
            }
        } else {
            view.getTagName().setVisibility(View.GONE);
        }
    }

    public final void bindSummary(JXTopicData topicData) {
        if (topicData == null) {
            return;
        }

        if (view.getContent() != null) {
            if (!TextUtils.isEmpty(topicData.getSummary())) {
                view.getContent().setVisibility(View.VISIBLE);
                view.getContent().setText(topicData.getSummary());
            } else {
                view.getContent().setVisibility(View.GONE);
            }
        }
    }
}
