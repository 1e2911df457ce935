/*
 * Builds the rows of the topic detail list; it is a factory and not itself an Android adapter.
 * getItemViewType turns a view model's TopicItemType into its ordinal, and createView decodes that
 * ordinal to build a view. createPresenter then casts the view to the class createView made for
 * that type and wraps it. Ask and ask-media rows use owner-specific views and presenters when
 * SaturnManager reports channel-group use. Both methods query that flag separately, so it must not
 * change between making a view and its presenter, or the cast fails. The web misc presenter and
 * the ask-comment presenters are wired to the shared service and to the optional callbacks.
 */
package app.saturn.topic.detail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.invite.view.TopicDetailInvitePresenter;
import app.learn.flow.presenter.FlowTopicPublishPresenter;
import app.manager.SaturnManager;
import app.saturn.comment.ask.AskCommentPresenter;
import app.saturn.comment.ask.CommentViewHolder;
import app.saturn.comment.ask.RecommendListPresenter;
import app.saturn.comment.ask.ReplyCommentViewHolder;
import app.topic.detail.holder.HotTopicsPresenter;
import app.topic.detail.holder.NoCommentPresenter;
import app.topic.detail.holder.OwnerTopicDetailAskMediaPresenter;
import app.topic.detail.holder.OwnerTopicDetailAskPresenter;
import app.topic.detail.holder.PKPresenter;
import app.topic.detail.holder.PKTwoPresenter;
import app.topic.detail.holder.RewardPresenter;
import app.topic.detail.holder.TopicDetailAdPresenter;
import app.topic.detail.holder.TopicDetailAskMediaPresenter;
import app.topic.detail.holder.TopicDetailAskPresenter;
import app.topic.detail.holder.TopicDetailBundlingPresenter;
import app.topic.detail.holder.TopicDetailCommentHeaderPresenter;
import app.topic.detail.holder.TopicDetailCommonHolder;
import app.topic.detail.holder.TopicDetailHelpHolder;
import app.topic.detail.holder.TopicDetailHotAskHolder;
import app.topic.detail.holder.TopicDetailMediaHolder;
import app.topic.detail.holder.TopicDetailWebMiscPresenter;
import app.topic.detail.holder.TopicDetailWishMediaPresenter;
import app.topic.detail.holder.TopicDetailWishPresenter;
import app.saturn.topiclist.presenter.TopicDetailWelcomePresenter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.core.refactor.comment.view.CommentAskRecommendView;
import cn.callalin.android.saturn.core.refactor.comment.view.CommentAskView;
import cn.callalin.android.saturn.core.refactor.comment.view.CommentCommonView;
import cn.callalin.android.saturn.core.refactor.comment.view.CommentDetailHintView;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailDataService;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAskCommentViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.OwnerTopicDetailAskView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailAskView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailBundlingView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailCommentHeaderView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailCommonView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailHelpView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailHotAskView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailNewHotTopicView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailNewZoneUserView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailNoCommentView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailPKTwoView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailPKView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailRewardView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailWebMiscView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailWishView;
import cn.callalin.android.saturn.core.ui.TopicWebView;
import cn.callalin.android.saturn.learn.home.view.FlowTopicPublishView;
import cn.callalin.android.saturn.owners.detail.view.TopicDetailInviteView;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdView;

import java.util.List;

public final class TopicDetailAdapter {
    /**
     * 数据
     */
    public TopicDetailDataService service;

    /**
     * Holds the presenter for the most recent ITEM_TOPIC_MISC row. A later misc row replaces it,
     * and only the one held here is released by releaseMiscPresenter.
     */
    public TopicDetailWebMiscPresenter miscPresenter;

    /**
     * Run after an ask comment's answer changes and the items have been reordered. May be null.
     */
    public final Runnable afterReorderCallback;
    /**
     * Run when the misc web content finishes loading a page. Null when the two-argument
     * constructor is used.
     */
    public final Runnable pageFinishedCallback;

    public TopicDetailAdapter(TopicDetailDataService service, Runnable afterReorderCallback, Runnable pageFinishedCallback) {
        this.service = service;
        this.afterReorderCallback = afterReorderCallback;
        this.pageFinishedCallback = pageFinishedCallback;
    }
    /**
     * Leaves pageFinishedCallback null, so onPageFinished on the misc row does nothing.
     */
    public TopicDetailAdapter(TopicDetailDataService service, Runnable afterReorderCallback) {
        this(service, afterReorderCallback, null);
    }

    /**
     * Encodes the type as its enum ordinal, which createView decodes with values()[viewType]. Both
     * sides use the same enum, so they agree as long as the ordinal is passed unchanged.
     */
    public int getItemViewType(TopicDetailBaseViewModel model) {
        return model.getItemType().ordinal();
    }

    public ItemView createView(ViewGroup parent, int viewType) {
        // A viewType outside the enum's range throws ArrayIndexOutOfBoundsException before any
        // case is tried.
        switch (TopicItemViewModel.TopicItemType.values()[viewType]) {
            case ITEM_TOPIC_COMMON:
                return TopicDetailCommonView.create(parent);
            case ITEM_TOPIC_COMMON_MEDIA:
                return TopicDetailCommonView.createMedia(parent);
            case ITEM_TOPIC_ASK:
                // Under channel-group use the owner view is built, and createPresenter makes the
                // same check to pick the matching owner presenter.
                if (SaturnManager.getInstance().isChannelGroupUse()) {
                    return OwnerTopicDetailAskView.create(parent);
                } else {
                    return TopicDetailAskView.create(parent);
                }
            case ITEM_TOPIC_ASK_MEDIA:
                if (SaturnManager.getInstance().isChannelGroupUse()) {
                    return OwnerTopicDetailAskView.createMedia(parent);
                } else {
                    return TopicDetailAskView.createMedia(parent);
                }
            case ITEM_INVITE_ANSWER:
                return TopicDetailInviteView.create(parent);
            case ITEM_TOPIC_MISC:
                // The misc view is built from the parent's Context only, not attached to the
                // parent.
                return TopicDetailWebMiscView.create(parent.getContext());
            case ITEM_TOPIC_WISH:
                return TopicDetailWishView.create(parent);
            case ITEM_TOPIC_WISH_MEDIA:
                return TopicDetailWishView.createMedia(parent);
            case ITEM_TOPIC_HELP:
                return TopicDetailHelpView.create(parent);
            case ITEM_TOPIC_PK_TWO:
                return TopicDetailPKTwoView.create(parent);
            case ITEM_TOPIC_PK_MORE:
                return TopicDetailPKView.inflate(parent.getContext());

            // Four comment types share CommentCommonView. createPresenter still tells them apart,
            // giving ITEM_COMMENT_DETAIL_COMMON a ReplyCommentViewHolder and the other three a
            // CommentViewHolder.
            case ITEM_COMMENT_COMMON:
            case ITEM_COMMENT_SELECT_CAR:
            case ITEM_COMMENT_Pk:
            case ITEM_COMMENT_DETAIL_COMMON:
                return CommentCommonView.create(parent.getContext());
            case ITEM_COMMENT_ASK:
                return CommentAskView.create(parent.getContext());
            case ITEM_COMMENT_HEADER:
                return TopicDetailCommentHeaderView.create(parent.getContext());
            case ITEM_COMMENT_DETAIL_HOT_HINT:
                return CommentDetailHintView.create(parent);

            case ITEM_HOT_TOPICS:
                return TopicDetailNewHotTopicView.inflate(parent.getContext());
            case ITEM_HOT_ASKS:
                return TopicDetailHotAskView.create(parent.getContext());
            case ITEM_TOPIC_AD:
                return AdView.create(parent.getContext());
            case ITEM_NO_COMMENT:
                return TopicDetailNoCommentView.inflate();
            case ITEM_COMMENT_RECOMMEND:
                return new CommentAskRecommendView(parent.getContext());
            case ITEM_FLOW_PUBLISH:
                return new FlowTopicPublishView(parent.getContext());
            case ITEM_TOPIC_NEW_ZONE_USER:
                return TopicDetailNewZoneUserView.create(parent);
            case ITEM_TOPIC_REWARD:
                return TopicDetailRewardView.create(parent);
            case ITEM_TOPIC_BUNDLING:
                return TopicDetailBundlingView.create(parent);
            // Types with no case here get a null view.
            default:
                return null;
        }
    }

    /**
     * Takes the type directly instead of an ordinal. The items list is kept only by the
     * ask-comment listener, which reorders that same list later.
     */
    public BasePresenter2 createPresenter(View view, TopicItemViewModel.TopicItemType topicItemType, List<TopicDetailBaseViewModel> items) {
        switch (topicItemType) {
            case ITEM_TOPIC_COMMON:
                return new TopicDetailCommonHolder<>((TopicDetailCommonView) view);
            case ITEM_TOPIC_COMMON_MEDIA:
                return new TopicDetailMediaHolder((TopicDetailCommonView) view);
            case ITEM_TOPIC_ASK:
                if (SaturnManager.getInstance().isChannelGroupUse()) {
                    return new OwnerTopicDetailAskPresenter((OwnerTopicDetailAskView) view);
                } else {
                    return new TopicDetailAskPresenter<>((TopicDetailAskView) view);
                }
            case ITEM_TOPIC_ASK_MEDIA:
                if (SaturnManager.getInstance().isChannelGroupUse()) {
                    return new OwnerTopicDetailAskMediaPresenter((OwnerTopicDetailAskView) view);
                } else {
                    return new TopicDetailAskMediaPresenter((TopicDetailAskView) view);
                }
            case ITEM_INVITE_ANSWER:
                return new TopicDetailInvitePresenter((TopicDetailInviteView) view);
            case ITEM_TOPIC_MISC:
                // Storing the presenter in the field lets releaseMiscPresenter release the web
                // content later.
                miscPresenter = new TopicDetailWebMiscPresenter((TopicDetailWebMiscView) view);
                miscPresenter.setOnLoadListener(new TopicWebView.OnLoadListener() {
                    @Override
                    public void onLoaded(String text) {
                        // The web page's inner text is passed to the service only when one is set.
                        if (service != null) {
                            service.setMiscInnerText(text);
                        }
                    }


                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (pageFinishedCallback != null) {
                            pageFinishedCallback.run();
                        }
                    }
                });
                return miscPresenter;
            case ITEM_TOPIC_WISH:
                return new TopicDetailWishPresenter((TopicDetailWishView) view);
            case ITEM_TOPIC_WISH_MEDIA:
                return new TopicDetailWishMediaPresenter((TopicDetailWishView) view);
            case ITEM_TOPIC_HELP:
                return new TopicDetailHelpHolder((TopicDetailHelpView) view);
            case ITEM_TOPIC_PK_TWO:
                return new PKTwoPresenter((TopicDetailPKTwoView) view);
            case ITEM_TOPIC_PK_MORE:
                return new PKPresenter((TopicDetailPKView) view);

            case ITEM_COMMENT_COMMON:
            case ITEM_COMMENT_SELECT_CAR:
            case ITEM_COMMENT_Pk:
                return new CommentViewHolder((CommentCommonView) view);
            case ITEM_COMMENT_DETAIL_COMMON:
                return new ReplyCommentViewHolder((CommentCommonView) view);
            case ITEM_COMMENT_ASK:
                // Each ask comment gets its own listener tied to the items list passed with this
                // call.
                AskCommentPresenter presenter = new AskCommentPresenter((CommentAskView) view);
                presenter.setListener(new AskCommentPresenter.OnAnswerChangedListener() {
                    @Override
                    public void onAnswerChanged(TopicDetailAskCommentViewModel commentViewModel) {
                        if (service != null) {
                            // Reorders the best answers within the shared items list first, so
                            // afterReorderCallback sees the new order when it runs.
                            service.reorderBest(items);
                        }
                        if (afterReorderCallback != null) {
                            afterReorderCallback.run();
                        }
                    }
                });
                return presenter;
            case ITEM_COMMENT_HEADER:
                return new TopicDetailCommentHeaderPresenter((TopicDetailCommentHeaderView) view);

            case ITEM_HOT_TOPICS:
                return new HotTopicsPresenter((TopicDetailNewHotTopicView) view);
            case ITEM_HOT_ASKS:
                return new TopicDetailHotAskHolder((TopicDetailHotAskView) view);
            case ITEM_TOPIC_AD:
                return new TopicDetailAdPresenter((AdView) view);
            case ITEM_NO_COMMENT:
                return new NoCommentPresenter((TopicDetailNoCommentView) view);
            case ITEM_COMMENT_RECOMMEND:
                return new RecommendListPresenter((CommentAskRecommendView) view);
            case ITEM_FLOW_PUBLISH:
                return new FlowTopicPublishPresenter((FlowTopicPublishView) view);
            case ITEM_TOPIC_NEW_ZONE_USER:
                return new TopicDetailWelcomePresenter((TopicDetailNewZoneUserView) view);
            case ITEM_TOPIC_REWARD:
                return new RewardPresenter((TopicDetailRewardView) view);
            case ITEM_TOPIC_BUNDLING:
                return new TopicDetailBundlingPresenter((TopicDetailBundlingView) view);
            // Types with no case here get no presenter, as in createView's default.
            default:
                return null;
        }
    }

    /**
     * 释放WebMiscPresenter
     */
    public void releaseMiscPresenter() {
        // Does nothing when no misc row has been created.
        if (miscPresenter != null) {
            miscPresenter.release();
        }
    }

}
