/*
 * Binds a topic search row in three steps: the author header with title and description, an
 * optional media or vote block, and the best-answer preview. The extra block is driven by a child
 * presenter, chosen by matching the model's extra type against the extra view's type and kept in
 * extraPresenter across binds. Rows whose layout has no best-answer view skip the last step.
 */
package app.saturn.search.result.holder;

import android.view.View;

import app.core.util.StringUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.StatusCodes;
import app.debug.tools.TextFormatUtils;
import app.saturn.carvote.view.AudioExtraPresenter;
import app.saturn.carvote.view.VideoExtraPresenter;
import app.saturn.router.search.common.action.UserProfileAction;
import app.saturn.stats.SaturnStats;
import app.saturn.topiclist.presenter.HelpDemandPresenter;
import app.saturn.topiclist.presenter.TopicMediaImageVideoPresenter;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.model.CarVoteModel;
import cn.callalin.android.saturn.core.model.ImageVideoModel;
import cn.callalin.android.saturn.core.model.VideoExtraModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchCommonTopicModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchCommonTopicView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicHelpDemandView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicMediaImageVideoView;
import cn.callalin.android.saturn.core.view.AudioExtraView;
import cn.callalin.android.saturn.core.view.VideoExtraView;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;
import cn.callalin.android.ui.framework.mvp.BaseModel;

public class SearchCommonTopicPresenter extends SearchContentPresenter<SearchCommonTopicView, SearchCommonTopicModel> {
    public BasePresenter2 extraPresenter;

    public SearchCommonTopicPresenter(SearchCommonTopicView view) {
        super(view);
    }

    @Override
    public void bind(final SearchCommonTopicModel model) {
        super.bind(model);
        if (model != null) {
            bindHeader(model);
            bindExtra(model.extraModel);
            bindBestAnswer(model.askExtraJsonData);
        }
    }

    public final void bindHeader(final SearchCommonTopicModel model) {
        // Assumes model.user is non-null; the avatar click handler and the name also read it.
        ImageLoader.load(view.getAvatar(), model.user.avatar, R.drawable.saturn__generic_avatar_default);
        view.getAvatar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserProfileAction(model.user.userId).execute();
                // The stat is logged only for tab 0 rows in the section that isWendaSection
                // reports. The profile opens in every case.
                if (model.getTab() == 0 && model.isWendaSection()) {
                    SaturnStats.logEvent("搜索页-综合Tab页-问答版块-用户-点击",
                            new String[]{String.valueOf(model.topicId), model.user.userId});
                }
            }
        });
        view.getName().setText(model.user.name);
        view.getTime().setText(model.time);
        // An empty location clears the text instead of showing the formatted location string with
        // nothing in it.
        view.getLocation().setText(StringUtils.isEmpty(model.location) ? null : view.getContext().getString(R.string.saturn__location_from, model.location));
        view.getTitle().setText(model.title);
        // Title and description are hidden when null or empty, so an empty field takes no space.
        view.getTitle().setVisibility((model.title == null || StringUtils.isEmpty(model.title.toString())) ? View.GONE : View.VISIBLE);
        view.getDescription().setText(model.description);
        view.getDescription().setVisibility((model.description == null || StringUtils.isEmpty(model.description.toString())) ? View.GONE : View.VISIBLE);
    }

    public final void bindExtra(BaseModel extraModel) {
        // Created once per presenter: after the first non-null result it is reused on every later
        // bind, even if that bind's extra model is of another type. A null result is retried on
        // the next bind.
        if (this.extraPresenter == null) {
            this.extraPresenter = createExtraPresenter(extraModel);
        }
        if (this.extraPresenter != null) {
            this.extraPresenter.bind(extraModel);
        }
    }

    public final BasePresenter2 createExtraPresenter(BaseModel extraModel) {
        // Each pair needs both the model class and the extra view class to match. For example, an
        // AudioExtraModel in a VideoExtraView layout matches no pair, so null is returned and no
        // extra is bound.
        if ((extraModel instanceof VideoExtraModel) && (view.getExtra() instanceof VideoExtraView)) {
            return new VideoExtraPresenter((VideoExtraView) view.getExtra());
        }
        if ((extraModel instanceof AudioExtraModel) && (view.getExtra() instanceof AudioExtraView)) {
            return new AudioExtraPresenter((AudioExtraView) view.getExtra());
        }
        if ((extraModel instanceof ImageVideoModel) && (view.getExtra() instanceof TopicMediaImageVideoView)) {
            return new TopicMediaImageVideoPresenter((TopicMediaImageVideoView) view.getExtra());
        }
        if ((extraModel instanceof CarVoteModel) && (view.getExtra() instanceof TopicHelpDemandView)) {
            return new HelpDemandPresenter((TopicHelpDemandView) view.getExtra());
        }
        return null;
    }

    public final void bindBestAnswer(TopicAskExtraJsonData askExtraJsonData) {
        // A null view means this layout has no best-answer area.
        if (view.getBestAnswer() != null) {
            if (askExtraJsonData == null || askExtraJsonData.getBestAnswer() == null) {
                // 8 and 0 are View.GONE and View.VISIBLE; the answer and its divider are always
                // hidden or shown together.
                view.getBestAnswer().setVisibility(8);
                view.getBestAnswerDivider().setVisibility(8);
                return;
            }
            CommentListJsonData answer = askExtraJsonData.getBestAnswer();
            view.getBestAnswer().setVisibility(0);
            view.getBestAnswerDivider().setVisibility(0);
            UserSimpleJsonData user = askExtraJsonData.getBestAnswer().getAuthor();
            // False when the answer has no author. Otherwise it is taken from hasBit2Copy on the
            // author's business identity and passed to formatContent.
            boolean isBusinessIdentity = user != null && StatusCodes.hasBit2Copy(user.getBusinessIdentity());
            view.getBestAnswerContent().setText(TextFormatUtils.formatContent(answer.getContent(), isBusinessIdentity));
        }
    }
}
