/*
 * Binds a topic-detail view model for a question post onto its header view: asker, tags, subject
 * and car-series links, reward badge, title and content, appended rows, like widgets and the
 * follow or supplement button. The host calls bind, which stores the model in the viewModel field,
 * fills each area through the bind helpers and finally refreshes the action button. The tag, favor
 * and like listeners all read that stored model, so they act only after bind has run. Attaching to
 * the window registers a favor listener that redraws the button for the same topic, and detaching
 * releases the like bus, the like icon presenter and the favor bus.
 */
package app.topic.detail.holder;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.util.DateUtils;
import app.core.utils.Logger;
import app.saturn.adapter.ItemAdapter;
import app.topic.detail.contract.OwnerTopicDetailAskContract;
import app.topic.event.FavorEventBus;
import app.topic.event.ZanEventBus;
import app.saturn.router.ImageListAdapter;
import app.ui.mvp.BasePresenter2;
import app.saturn.publish.draft.DraftValidator;

import app.debug.tools.DebugMenu;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.TopicActions;
import app.saturn.carvote.view.AvatarPresenter;
import app.saturn.carvote.view.NameLabelPresenter;
import app.saturn.carvote.view.ZanDetailPresenter;
import app.saturn.carvote.view.ZanUserPresenter;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.topic.flow.TagLabelHelper;
import topic.recommend.TagSelectionListener;
import topic.recommend.TopicActionHelper;
import webview.router.UrlRouterHolder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.data.QuestionAppendData;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.event.ZanDetailUpdateModel;
import cn.callalin.android.saturn.core.model.ZanDetailModel;
import cn.callalin.android.saturn.core.model.ZanUserModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.ChannelTagModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.ChannelTagModelList;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailAppendJsonData;
import cn.callalin.android.saturn.core.refactor.detail.model.OwnerTopicDetailAskViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAppendViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.OwnerTopicDetailAskView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailAppendView;
import cn.callalin.android.saturn.owners.invite.InviteAnswerActivity;
import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OwnerTopicDetailAskPresenter<V extends OwnerTopicDetailAskView, M extends OwnerTopicDetailAskViewModel> extends BasePresenter2<V, M> implements OwnerTopicDetailAskContract {

    /**
     * Created anew on each bind by bindZanListener and unregistered and nulled by
     * releaseChildPresenters.
     */
    public ZanEventBus zanEventBus;
    /**
     * Replaced on every bindZanIcon call; releaseChildPresenters destroys the previous one before
     * bindHeader builds the next.
     */
    public ZanDetailPresenter zanIconPresenter;
    /**
     * Stays null when the view has no like-user view, in which case bindZanUser does nothing.
     */
    public ZanUserPresenter zanUserPresenter;
    public ChannelTagPresenter tagPresenter;
    /**
     * Null until bind accepts a model; every listener and helper below reads topic data from it.
     */
    public TopicDetailCommonViewModel viewModel;

    /**
     * Recreated on each attach to the window and unregistered in release.
     */
    public FavorEventBus favorEventBus;

    /**
     * Passed to the manage dialog from bindHeader. It builds the topic's tag list if it is
     * missing, applies the additions and then the removals, so a tag present in both sets ends up
     * removed, then rebuilds the labels, rebinds the tag row and validates the new list.
     */
    public TagSelectionListener tagChangeListener = new TagSelectionListener() {
        @Override
        public void onTagsChanged(Collection<TagDetailJsonData> addedList, Collection<TagDetailJsonData> removedList) {
            if (viewModel.topicData.getTagList() == null) {
                viewModel.topicData.setTagList(new ArrayList<TagDetailJsonData>());
            }
            if (CollectionUtils.isNotEmpty(addedList)) {
                viewModel.topicData.getTagList().addAll(addedList);
            }
            if (CollectionUtils.isNotEmpty(removedList)) {
                viewModel.topicData.getTagList().removeAll(removedList);
            }

            viewModel.tagLabelList = TagLabelHelper.buildLabels(viewModel.topicData.getTagList());
            tagPresenter.bind(new ChannelTagModelList(viewModel.topicData.getTagList(), viewModel.tagId, true, viewModel.topicData));

            DraftValidator.validate(viewModel.topicData.getTagList());
        }
    };

    /**
     * Wires the sub-presenters that depend only on the view; anything that needs topic data waits
     * for bind. The name and like-user presenters are built only when the view supplies those
     * children.
     */
    public OwnerTopicDetailAskPresenter(V itemView) {
        super(itemView);

        tagPresenter = new ChannelTagPresenter(itemView.getTags());
        tagPresenter.setListener(new ChannelTagPresenter.ChannelTagListener() {
            @Override
            public void onTagClick(ChannelTagModel tagModel) {
                // Logs the tag click with the topic id and the clicked tag id; navigation itself
                // is left to the tag presenter.
                SaturnStats.recordEvent("问答详情页-标签-点击", String.valueOf(viewModel.topicData.getTopicId()), String.valueOf(tagModel.getTagId()));
            }
        });

        new AvatarPresenter(itemView.getAvatar());
        if (itemView.getName() != null) {
            new NameLabelPresenter(itemView.getName(), false);
        }
        if (itemView.getZanUserView() != null) {
            zanUserPresenter = new ZanUserPresenter(itemView.getZanUserView());
        }
    }

    /**
     * Always reports true, so this header is declared cacheable whatever the bound data is.
     */
    @Override
    public boolean isDetailCacheable() {
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The superclass call runs first so base attach handling happens before the favor bus is
        // created.
        super.onViewAttachedToWindow(v);
        Logger.debug("OwnerTopicDetailAskPresenter", " onViewAttachedToWindow");

        favorEventBus = new FavorEventBus();
        // Favorable means the user can still follow the topic: an add event clears it and a remove
        // event sets it, and both redraw the button only when the event's topic id matches the
        // bound one. Events arriving before bind are ignored by the null check.
        favorEventBus.setListener(new FavorEventBus.FavorListener() {
            @Override
            public void onAddFavor(long topicId) {
                if (viewModel != null && viewModel.topicData.getTopicId() == topicId) {
                    viewModel.topicData.setFavorable(false);
                    updateFollowButton();
                }
            }

            @Override
            public void onRemoveFavor(long topicId) {
                if (viewModel != null && viewModel.topicData.getTopicId() == topicId) {
                    viewModel.topicData.setFavorable(true);
                    updateFollowButton();
                }
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Detaching always releases, so listeners registered on attach and in bind do not outlive
        // the view.
        super.onViewDetachedFromWindow(v);
        Logger.debug("OwnerTopicDetailAskPresenter", " onViewDetachedFromWindow");

        release();
    }

    @Override
    public void release() {
        // Child presenters go first, then the favor bus; either may still be null if bind or
        // attach never ran.
        releaseChildPresenters();

        if (favorEventBus != null) {
            favorEventBus.unregisterAll();
        }
    }

    /**
     * Safe to call repeatedly: the like bus is nulled after unregistering, and the icon presenter
     * is only destroyed, so a later bindZanIcon replaces it.
     */
    public final void releaseChildPresenters() {
        if (zanEventBus != null) {
            zanEventBus.unregisterAll();
            zanEventBus.setListener(null);
            zanEventBus = null;
        }
        if (zanIconPresenter != null) {
            zanIconPresenter.destroy();
        }
    }

    public final void updateFollowButton() {
        // In that app variant the whole invite and action area is hidden and no click listeners
        // are set.
        if (SaturnRouter.isPingxingApp()) {
            view.inviteLayout.setVisibility(View.GONE);
            return;
        }
        // The asker sees the supplement action; everyone else sees follow or followed, with the
        // text colour switched to match. The asker branch leaves the text colour as it was.
        if (viewModel.topicData.isMyself()) {
            view.actionText.setText("补充问题");
            view.actionIcon.setImageResource(R.drawable.saturn__topic_icon_edit);
        } else {
            if (viewModel.topicData.isFavorable()) {
                view.actionText.setText("关注问题");
                view.actionText.setTextColor(Color.parseColor("#657bdd"));
                view.actionIcon.setImageResource(R.drawable.saturn__topic_icon_follow);
            } else {
                view.actionText.setText("已关注");
                view.actionText.setTextColor(Color.parseColor("#999999"));
                view.actionIcon.setImageResource(R.drawable.saturn__topic_icon_followed);
            }
        }

        view.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip is hidden before the fast-click check, so even a throttled tap dismisses
                // it.
                view.inviteTip.setVisibility(View.GONE);

                if (DimenUtils.isFastClick("问答详情")) {
                    return;
                }

                SaturnStats.recordEvent("问答详情页-邀请回答-点击", String.valueOf(viewModel.topicData.getTopicId()));
                InviteAnswerActivity.start(CallalinConfig.getCurrentActivity(), viewModel.topicData.getTopicId());
            }
        });
        // Follow and unfollow only start the request; the button is redrawn later by the favor
        // listener set up on attach when a matching event arrives, not by this handler.
        view.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.topicData.isMyself()) {
                    SaturnRouter.openReplyAppend("问答详情", viewModel.topicData, true);
                    SaturnStats.recordEvent("问答详情页-补充问题-点击", String.valueOf(viewModel.topicData.getTopicId()));
                } else {
                    if (viewModel.topicData.isFavorable()) {
                        TopicActions.favorWithLoading(viewModel.topicData.getTopicId(), "正在关注...", "关注成功", "关注失败");
                    } else {
                        TopicActions.cancelFavor(viewModel.topicData.getTopicId(), CallalinConfig.getCurrentActivity(), "正在取消关注...", "取消关注成功", "取消关注失败");
                    }
                }
            }
        });
    }

    public final void bindHeader() {
        // The manage entry appears only when the topic reports a positive operation value; its
        // dialog gets tagChangeListener so tag edits flow back into the bound model.
        if (viewModel.topicData.getTopicOperation() > 0) {
            view.getManage().setVisibility(View.VISIBLE);
            view.getManage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Activity context = CallalinConfig.getCurrentActivity();
                    // The current activity can be null, for example between screens, and then the
                    // tap does nothing.
                    if (context != null) {
                        TopicActionHelper.showManageDialog(context, new TopicActionHelper.TopicActionParams(viewModel),
                                tagChangeListener, 0L);
                    }
                }
            });
        } else {
            view.getManage().setVisibility(View.GONE);
        }

        if (view.getReply() != null) {
            // Shows the raw comment count and opens the reply screen with an empty source string.
            view.getReply().setText(String.valueOf(viewModel.topicData.getCommentCount()));
            view.getReply().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaturnRouter.openReply("", viewModel.topicData);
                }
            });
        }

        // The initial like-user bind runs without animation; only like events routed through
        // bindZanListener pass true.
        bindZanUser(false);
        bindZanIcon();

        // LinkMovementMethod is needed for link spans in the parsed title and content to respond
        // to taps.
        if (view.getContent() != null) {
            view.getContent().setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (view.getTitle() != null) {
            view.getTitle().setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void bindTopicInfo() {
        // Rebinds the tag row from the current tag list, marking the bound tag id;
        // tagChangeListener repeats this after edits.
        tagPresenter.bind(new ChannelTagModelList(viewModel.topicData.getTagList(), viewModel.tagId, true, viewModel.topicData));
        view.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnStats.recordEvent("问答详情页-提问者-点击", String.valueOf(viewModel.topicData.getTopicId()), DimenUtils.getSource());

                // Avatar and name taps behave the same: log with the topic id and source, then
                // open the asker's profile.
                SaturnRouter.onUserClicked(viewModel.userNameModel.getUserNameModel().getUserId());

            }
        });
        view.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnStats.recordEvent("问答详情页-提问者-点击", String.valueOf(viewModel.topicData.getTopicId()), DimenUtils.getSource());

                SaturnRouter.onUserClicked(viewModel.userNameModel.getUserNameModel().getUserId());
            }
        });
        // Falls back to the default avatar drawable while loading or on failure.
        ImageLoader.loadImage(view.avatarView, viewModel.avatarModel.getUser().getAvatar(), R.drawable.saturn__generic_avatar_default);
        view.nameView.setText(viewModel.userNameModel.getUserNameModel().getName());
        view.answerCountView.setText(viewModel.topicData.getCommentCount() + "人回答");

        // Caps the asker's medals at three on the shared name model, applied after the name text
        // is set.
        viewModel.userNameModel.getUserNameModel().setMaxSaturnMedalCount(3);

        // A positive subject id shows the editor-pick line, and tapping it opens the subject page
        // with that id added as a query parameter.
        if (viewModel.topicData.getSubjectId() > 0) {
            view.subjectLayout.setVisibility(View.VISIBLE);
            view.subjectText.setText(Html.fromHtml("编辑推荐该贴至社区主题精选 - <font color='#657bdd'>"
                    + viewModel.topicData.getSubjectName() + "></font>"));
            view.subjectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Uri.Builder uriBuilder = Uri.parse("http://topics.example/subject/home").buildUpon();
                    uriBuilder.appendQueryParameter("subjectId", viewModel.topicData.getSubjectId() + "");
                    UrlRouterHolder.open(uriBuilder.build().toString());
                    SaturnStats.recordEvent("问答详情页-主题-点击", String.valueOf(viewModel.topicData.getTopicId()), viewModel.topicData.getSubjectId() + "");
                }
            });
        } else {
            view.subjectLayout.setVisibility(View.GONE);
        }

        // These finals snapshot the car series when bind runs, so the click handlers keep using
        // those values even if the topic data later changes.
        final String serialId;
        final String carName;
        final String carLogo;
        final boolean fromParallel;

        if (viewModel.topicData.getCarSerial() != null) {
            view.carLayout.setVisibility(View.VISIBLE);

            ImageLoader.loadImageNoPlaceholder(view.carLogoView, viewModel.topicData.getCarSerial().logo);

            view.carNameText.setText(viewModel.topicData.getCarSerial().name);

            serialId = viewModel.topicData.getCarSerial().serialId + "";
            carName = viewModel.topicData.getCarSerial().name;
            carLogo = viewModel.topicData.getCarSerial().logo;
            fromParallel = viewModel.topicData.isFromParallel();

            view.carLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Topics from the parallel source open the in-app car type filter; the rest
                    // open a web page with the series id and URL-encoded name.
                    if (fromParallel) {
                        SaturnRouter.openSeriesCarTypeFilter(serialId, carName);
                    } else {
                        String to = String.format("http://autos.example/car-serial/view?serialId=%s&serialName=%s&from=%s", serialId, Uri.encode(carName), "社区问答帖子");
                        UrlRouterHolder.open(to);
                    }
                    SaturnStats.recordEvent("问答详情页-车系模块-点击", serialId, viewModel.topicData.getTopicId() + "");
                }
            });

            view.priceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price query receives the same snapshot values plus a fixed source label
                    // and code.
                    SaturnRouter.openPriceQuery(fromParallel, serialId, carName, carLogo, "社区问答帖子", "9201020");
                    SaturnStats.recordEvent("问答详情页-车系模块-询价-点击", serialId, viewModel.topicData.getTopicId() + "");
                }
            });
        } else {
            view.carLayout.setVisibility(View.GONE);
        }

        TopicAskExtraJsonData extraJsonData = null;
        // Malformed extra data is logged and leaves the result null, and then the reward views
        // keep whatever visibility they had before.
        try {
            extraJsonData = JSON.parseObject(viewModel.topicData.getExtraData(), TopicAskExtraJsonData.class);
        } catch (Exception e) {
            Logger.error("", e.getMessage());
        }
        if (extraJsonData != null) {
            // Type 0 is a score reward shown with the coin icon, type 1 is a money reward shown as
            // text only, and any other type hides both views. A zero amount hides them as well.
            if (extraJsonData.getRewardType() == 0) {
                if (extraJsonData.getScore() == 0) {
                    view.rewardIcon.setVisibility(View.GONE);
                    view.rewardText.setVisibility(View.GONE);
                } else {
                    view.rewardIcon.setImageResource(R.drawable.saturn__income_coin);
                    view.rewardIcon.setVisibility(View.VISIBLE);
                    view.rewardText.setText(extraJsonData.getScore() + "");
                    view.rewardText.setVisibility(View.VISIBLE);
                }
            } else if (extraJsonData.getRewardType() == 1) {
                if (extraJsonData.getMoney() == 0) {
                    view.rewardIcon.setVisibility(View.GONE);
                    view.rewardText.setVisibility(View.GONE);
                } else {
                    view.rewardIcon.setVisibility(View.GONE);
                    // Always two decimal places: 5 becomes "¥ 5.00" and 12.5 becomes "¥ 12.50".
                    view.rewardText.setText("\u00a5 " + new DecimalFormat("#0.00").format(extraJsonData.getMoney()));
                    view.rewardText.setVisibility(View.VISIBLE);
                }
            } else {
                view.rewardIcon.setVisibility(View.GONE);
                view.rewardText.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Rebuilds one append row per append record, padding removed on the first row only.
     * topicAppends must hold at least as many entries as the append list, because index i reads it
     * in step with the records. An empty list returns before clearing the container.
     */
    public final void bindAppendList(TopicDetailCommonViewModel viewModel) {
        List<TopicDetailAppendJsonData> listJsonData = viewModel.topicData.getAppendList();
        if (CollectionUtils.isEmpty(listJsonData)) {
            return;
        }
        view.getAppendContainer().removeAllViews();
        int i = 0;
        for (TopicDetailAppendJsonData jsonData : listJsonData) {
            // Each row gets a new view and a new presenter built from the application context, so
            // no row view is reused.
            TopicDetailAppendView v = TopicDetailAppendView.create(CallalinConfig.getContext());
            TopicDetailAppendPresenter p = new TopicDetailAppendPresenter(v);
            if (i == 0) {
                v.contentLayout.setPadding(0, 0, 0, 0);
            }
            p.bind(new TopicDetailAppendViewModel(jsonData, viewModel.topicAppends.get(i)));
            view.getAppendContainer().addView(v);

            i++;
        }
    }

    @Override
    public void bind(final M viewModel) {
        // A null model or null topic data leaves the previous binding in place.
        if (viewModel == null || viewModel.topicData == null) {
            return;
        }
        this.viewModel = viewModel;

        // The order below matters: topic rows are added by bindTitleAndContent before the question
        // appends, the old like bus and icon presenter are released before bindHeader makes new
        // ones, and the button is refreshed last once all data is bound.
        bindTopicInfo();

        // Clears earlier rows before the append rows and question appends are added, so rebinding
        // does not stack duplicates.
        view.getAppendContainer().removeAllViews();
        bindTitleAndContent(viewModel);
        releaseChildPresenters();
        bindHeader();

        // The root view is made non-clickable and given a long-press menu instead.
        view.getView().setClickable(false);
        DebugMenu.attachLongClick((View) view);

        bindZanListener(viewModel);

        // The extra data is parsed again here, separately from the reward parse in bindTopicInfo.
        TopicAskExtraJsonData topicAskExtraJsonData = TopicAskExtraJsonData.from(viewModel.topicData.getExtraData());

        if (topicAskExtraJsonData != null) {
            if (CollectionUtils.isNotEmpty(topicAskExtraJsonData.getQuestionAppendList())) {
                view.getAppendContainer().setVisibility(View.VISIBLE);
                int i = 0;
                for (QuestionAppendData data : topicAskExtraJsonData.getQuestionAppendList()) {
                    // Each question append inflates its own row without a parent, then gets its
                    // time and content and is appended after any topic append rows.
                    ViewGroup view2 = (ViewGroup) LayoutInflater.from(view.getContext()).inflate(R.layout.saturn__view_ask_append_item, null);
                    TextView tvTime = (TextView) view2.findViewById(R.id.time);
                    TextView tvContent = (TextView) view2.findViewById(R.id.content);

                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    long time = data.getCreateTime();
                    // The creation time is shown relative to the current clock.
                    tvTime.setText(DateUtils.friendlyTime(time, System.currentTimeMillis()));
                    // parseContent is read by position, so it must hold at least one entry per
                    // question append in the same order.
                    CharSequence content = viewModel.parseContent.get(i++);
                    tvContent.setText(content);
                    view.getAppendContainer().addView(view2);

                    ViewGroup imageGroup = (ViewGroup) view2.findViewById(R.id.imageContainer);
                    if (CollectionUtils.isNotEmpty(data.getImageList())) {
                        imageGroup.setVisibility(View.VISIBLE);
                        List<ImageData> imageDataList = new ArrayList<>();

                        // Image records are wrapped as ImageData and every adapter view is added
                        // directly to the row's container, each built fresh because no convert
                        // view is passed.
                        for (ImageListJsonData imageJson : data.getImageList()) {
                            imageDataList.add(new ImageData(imageJson));
                        }

                        ItemAdapter<ImageData> adapter = new ImageListAdapter(view.getContext());
                        adapter.getData().addAll(imageDataList);
                        for (int j = 0; j < adapter.getCount(); j++) {
                            imageGroup.addView(adapter.getView(j, null, null));
                        }
                    } else {
                        imageGroup.setVisibility(View.GONE);
                    }
                }
            } else {
                // The topic's append rows, if any, stay shown.
                view.getAppendContainer().setVisibility(view.getAppendContainer().getChildCount() > 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            // Without extra data the container is shown only if topic append rows were added.
            view.getAppendContainer().setVisibility(view.getAppendContainer().getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        updateFollowButton();
    }

    /**
     * Only likes on this topic itself (comment id 0) are handled: a like rebinds the like users
     * with animation and a cancel rebinds them without.
     */
    public final void bindZanListener(final M viewModel) {
        zanEventBus = new ZanEventBus();
        zanEventBus.setListener(new ZanEventBus.ZanListener() {
            @Override
            public void onZan(ZanDetailUpdateModel model) {
                if (model.getTopicId() == viewModel.topicData.getTopicId() &&
                        model.getCommentId() == 0) {
                    bindZanUser(true);
                }
            }

            @Override
            public void onZanCancel(ZanDetailUpdateModel model) {
                if (model.getTopicId() == viewModel.topicData.getTopicId() &&
                        model.getCommentId() == 0) {
                    bindZanUser(false);
                }
            }
        });
    }

    /**
     * A null title or content hides its view, while an empty string still shows it. The label view
     * gets the parsed label, and the topic's append rows are added last.
     */
    public final void bindTitleAndContent(TopicDetailCommonViewModel viewModel) {
        if (view.getTitle() != null) {
            view.getTitle().setText(this.viewModel.title);
            view.getTitle().setVisibility(this.viewModel.title == null ? View.GONE : View.VISIBLE);
        }
        if (view.getContent() != null) {
            view.getContent().setText(this.viewModel.content);
            view.getContent().setVisibility(this.viewModel.content == null ? View.GONE : View.VISIBLE);
        }
        String s = this.viewModel.parseLabel.toString();
        s = s.replace("a", "");
        view.labelView.setText(this.viewModel.parseLabel);
        bindAppendList(viewModel);

    }

    /**
     * Builds a fresh like-user model from the bound topic and tag id on each call; showAnim
     * decides whether the like animation plays.
     */
    public final void bindZanUser(boolean showAnim) {
        if (zanUserPresenter == null) {
            return;
        }
        ZanUserModel zanUserModel = new ZanUserModel("帖子详情", viewModel.topicData, viewModel.getTagId());
        zanUserModel.setShowZanAnimation(showAnim);
        zanUserPresenter.bind(zanUserModel);
    }

    /**
     * Does nothing when the view has no like icon. Otherwise a new icon presenter is built with
     * the count hidden, replacing the one released in bind.
     */
    public final void bindZanIcon() {
        if (view.getZanIconView() == null) {
            return;
        }
        ZanDetailModel zanDetailModel = new ZanDetailModel(viewModel.topicData, viewModel.getTagId());
        zanDetailModel.setShowCount(false);
        zanIconPresenter = new ZanDetailPresenter(view.getZanIconView());
        zanIconPresenter.bind(zanDetailModel);
    }

}
