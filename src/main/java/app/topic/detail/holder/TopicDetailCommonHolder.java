/*
 * Binds a topic detail view model to the shared parts of a topic detail screen by handing each
 * part to its own child presenter. The parts are the author avatar and name, title and body text,
 * a quoted test card, a VIP zone card, a quoted article, appended sections, tags, the manage and
 * reply buttons, and the like row and icon. bind stores the model in the viewModel field, which
 * later bind steps and most click listeners read, and then runs user, content and action binding
 * in that order. Like updates reach the holder through a ZanEventBus listener. That listener is
 * unregistered in releaseZan before each new one is made and again when the holder is recycled.
 * Subclasses call bind first and then bind their own extra parts.
 */
package app.topic.detail.holder;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.saturn.publish.draft.DraftValidator;
import app.channel.presenter.ChannelTagPresenter;
import webview.router.UrlRouterHolder;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.debug.tools.DebugMenu;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.ui.mvp.BasePresenter2;
import app.saturn.carvote.view.AvatarPresenter;
import app.saturn.carvote.view.NameLabelPresenter;
import app.saturn.carvote.view.ZanDetailPresenter;
import app.saturn.carvote.view.ZanUserPresenter;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.topic.detail.contract.OwnerTopicDetailAskContract;
import app.topic.flow.TagLabelHelper;
import app.topic.event.ZanEventBus;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.event.ZanDetailUpdateModel;
import cn.callalin.android.saturn.core.model.ZanDetailModel;
import cn.callalin.android.saturn.core.model.ZanUserModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.ChannelTagModelList;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailAppendJsonData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAppendViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailAppendView;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailCommonView;
import cn.callalin.android.saturn.learn.topic.data.QuoteTestJsonData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import owners.publish.topic.OwnerTopicQuotePresenter;
import topic.recommend.TagSelectionListener;
import topic.recommend.TopicActionHelper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The view and model types are generic so that subclasses can add view parts and model fields
 * while reusing every common bind step; the bind methods cast view to TopicDetailCommonView to
 * reach the shared getters.
 */
public class TopicDetailCommonHolder<V extends TopicDetailCommonView, M extends TopicDetailCommonViewModel> extends BasePresenter2<V, M> implements OwnerTopicDetailAskContract {
    public ChannelTagPresenter tagsHolder;
    public AvatarPresenter avatarHolder;
    public NameLabelPresenter nameHolder;
    /**
     * Created only when the view supplies a like-user view, so bindZanUser returns early while it
     * stays null.
     */
    public ZanUserPresenter zanUserHolder;
    /**
     * Replaced on every bindZanIcon call that finds an icon view, and recycled in releaseZan.
     */
    public ZanDetailPresenter zanIconHolder;
    /**
     * Created lazily in bindQuote for the first article-type quote and then kept for the holder's
     * lifetime.
     */
    public OwnerTopicQuotePresenter quoteHolder;

    public TopicDetailCommonHolder(V view) {
        super(view);
        // The tag and avatar presenters are always created, so the view must provide both; the
        // name and like-user views are optional, and their presenters stay null when absent, which
        // bindUser and bindZanUser check.
        tagsHolder = new ChannelTagPresenter(view.getTags());
        avatarHolder = new AvatarPresenter(view.getAvatar());
        if (view.getName() != null) {
            nameHolder = new NameLabelPresenter(view.getName(), false);
        }

        if (view.getZanUserView() != null) {
            zanUserHolder = new ZanUserPresenter(view.getZanUserView());
        }
    }

    /**
     * Set by bind and read at click or call time by the tag listener and by the quote, zone,
     * manage and reply click listeners, so they act on the most recently bound topic.
     */
    public TopicDetailCommonViewModel viewModel;

    /**
     * Holds the like-event subscription for the current topic; it is replaced on each bind and set
     * back to null by releaseZan.
     */
    public ZanEventBus zanListenerHolder;

    // Applies the added and removed tags to the topic and refreshes the tag row
    public TagSelectionListener tagListener = new TagSelectionListener() {
        @Override
        public void onTagsChanged(Collection<TagDetailJsonData> newTagList, Collection<TagDetailJsonData> oldTagList) {
            // The list is created on first use so the add and remove below have a target. Adds run
            // before removes, so a tag present in both collections ends up removed; for example,
            // current [A] with new [B, C] and old [C] gives [A, B], matched through the tag
            // objects' equals.
            if (viewModel.topicData.getTagList() == null) {
                viewModel.topicData.setTagList(new ArrayList<TagDetailJsonData>());
            }
            if (CollectionUtils.isNotEmpty(newTagList)) {
                viewModel.topicData.getTagList().addAll(newTagList);
            }
            if (CollectionUtils.isNotEmpty(oldTagList)) {
                viewModel.topicData.getTagList().removeAll(oldTagList);
            }
            // The label list and the tag row are both rebuilt from the edited list, so neither
            // keeps showing tags that were removed.
            viewModel.tagLabelList = TagLabelHelper.buildLabels(viewModel.topicData.getTagList());
            tagsHolder.bind(new ChannelTagModelList(viewModel.topicData.getTagList(), viewModel.tagId, true, viewModel.topicData));
            DraftValidator.validate(viewModel.topicData.getTagList());
        }
    };

    @Override
    public void bind(final M viewModel) {
        // A null model, or one without topicData, skips the whole bind and leaves both the views
        // and the previous viewModel field untouched.
        if (viewModel != null && viewModel.topicData != null) {
            this.viewModel = viewModel;

            // The field must be stored first, because bindUser and bindActions read only the field
            // and bindContent reads both its argument and the field.
            bindUser();
            bindContent(viewModel);
            bindActions();
            ((TopicDetailCommonView) view).getView().setClickable(false);
            DebugMenu.attachLongClick((View) view);

            // Unregisters the like listener left by any earlier bind before a new one is made for
            // this topic, so a reused holder stops reacting to the previous topic.
            releaseZan();
            bindZanListener(viewModel);
        }
    }

    public void bindUser() {
        avatarHolder.bind(viewModel.avatarModel);
        // The medal cap is written onto the model itself before binding, so it also stays set for
        // any later bind of the same model.
        viewModel.userNameModel.getUserNameModel().setMaxSaturnMedalCount(3);
        if (nameHolder != null) {
            nameHolder.bind(viewModel.userNameModel);
        }
    }

    public void bindContent(TopicDetailCommonViewModel viewModel) {
        // The title shows only when the view has a title and the model has one. A parse label,
        // when present, is set first and the title is appended after it; otherwise the title alone
        // replaces any earlier text.
        if (((TopicDetailCommonView) view).getTitle() != null) {
            if (this.viewModel.title != null) {
                ((TopicDetailCommonView) view).getTitle().setVisibility(View.VISIBLE);
                if (viewModel.parseLabel != null) {
                    ((TopicDetailCommonView) view).getTitle().setText(viewModel.parseLabel);
                    ((TopicDetailCommonView) view).getTitle().append(this.viewModel.title);
                } else {
                    ((TopicDetailCommonView) view).getTitle().setText(this.viewModel.title);
                }
            } else {
                ((TopicDetailCommonView) view).getTitle().setVisibility(View.GONE);
            }

        }
        // The content text is always reset, but the view is hidden when the content is null.
        if (((TopicDetailCommonView) view).getContent() != null) {
            ((TopicDetailCommonView) view).getContent().setText(this.viewModel.content);
            ((TopicDetailCommonView) view).getContent().setTextColor(((TopicDetailCommonView) view).getResources().getColor(R.color.saturn__topic_view_frame_content_text_color));
            ((TopicDetailCommonView) view).getContent().setVisibility(this.viewModel.content != null ? View.VISIBLE : View.GONE);
        }

        // Hidden first so that a reused view starts hidden; the branch below shows it again only
        // when quoted test data exists.
        if (((TopicDetailCommonView) view).getQuoteTestLayout() != null) {
            ((TopicDetailCommonView) view).getQuoteTestLayout().setVisibility(View.GONE);
        }
        if (this.viewModel.quoteTestJsonData != null && ((TopicDetailCommonView) view).getQuoteTestLayout() != null) {
            // An empty image URL hides the image instead of loading it.
            if (StringUtils.isEmpty(this.viewModel.quoteTestJsonData.getImageUrl())) {
                ((TopicDetailCommonView) view).getQuoteImageView().setVisibility(View.GONE);
            } else {
                ((TopicDetailCommonView) view).getQuoteImageView().setVisibility(View.VISIBLE);
                ImageLoader.displayImageNoPlaceholder(((TopicDetailCommonView) view).getQuoteImageView(), this.viewModel.quoteTestJsonData.getImageUrl());
            }
            // Without extra data the plain title is shown. With it, a non-empty test type name is
            // prefixed in dark grey at 15dp and followed by a space, and only the prefix is
            // styled; for example, type name T and title Q give "T Q" with just "T" coloured and
            // sized.
            if (this.viewModel.quoteTestJsonData.getExtraData() == null) {
                ((TopicDetailCommonView) view).getQuoteTestTitle().setText(this.viewModel.quoteTestJsonData.getTitle());
            } else {
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                if (StringUtils.isNotEmpty(this.viewModel.quoteTestJsonData.getExtraData().getTestTypeName())) {
                    SpannableString testTypeName = new SpannableString(this.viewModel.quoteTestJsonData.getExtraData().getTestTypeName());
                    testTypeName.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, testTypeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    testTypeName.setSpan(new AbsoluteSizeSpan(DimenUtils.dpToPx(15)), 0, testTypeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.append(testTypeName);
                    spannable.append(" ");
                }
                spannable.append(this.viewModel.quoteTestJsonData.getTitle());
                ((TopicDetailCommonView) view).getQuoteTestTitle().setText(spannable);
            }
            ((TopicDetailCommonView) view).getQuoteTestLayout().setVisibility(View.VISIBLE);
            ((TopicDetailCommonView) view).getQuoteTestLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the click follows the model bound last. It
                    // does nothing when that model has no quoted test or the test has no action
                    // link, and the stats event is recorded only after a link is opened.
                    QuoteTestJsonData quoteTestJsonData = TopicDetailCommonHolder.this.viewModel.quoteTestJsonData;
                    if (quoteTestJsonData == null) {
                        return;
                    }
                    if (StringUtils.isNotEmpty(quoteTestJsonData.getActionLink())) {
                        UrlRouterHolder.open(TopicDetailCommonHolder.this.viewModel.quoteTestJsonData.getActionLink());
                        SaturnStats.recordEvent("话题列表-点击引用试题",
                                String.valueOf(TopicDetailCommonHolder.this.viewModel.tagId),
                                TopicDetailCommonHolder.this.viewModel.quoteTestJsonData.getDataId(),
                                String.valueOf(TopicDetailCommonHolder.this.viewModel.topicData.getTopicType()),
                                String.valueOf(TopicDetailCommonHolder.this.viewModel.topicData.getTopicId())
                        );
                    }
                }
            });
        } else {
            if (((TopicDetailCommonView) view).getQuoteTestLayout() != null) {
                ((TopicDetailCommonView) view).getQuoteTestLayout().setVisibility(View.GONE);
            }
        }


        // The title and image views are filled before the layout null check, so a view that
        // receives zone data must supply both. The zone click opens the VIP page and records its
        // event with no data id.
        if (this.viewModel.zoneJsonData != null) {
            ((TopicDetailCommonView) view).getZoneVipTitle().setText(this.viewModel.zoneJsonData.getTitle());
            ImageLoader.displayImageNoPlaceholder(((TopicDetailCommonView) view).getZoneVipImageView(), this.viewModel.zoneJsonData.getImageUrl());
            if (((TopicDetailCommonView) view).getZoneLayout() != null) {
                ((TopicDetailCommonView) view).getZoneLayout().setVisibility(View.VISIBLE);
                ((TopicDetailCommonView) view).getZoneLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SaturnRouter.openVipPage();
                        SaturnStats.recordEvent("话题列表-点击vip会员链接",
                                String.valueOf(TopicDetailCommonHolder.this.viewModel.tagId),
                                null,
                                String.valueOf(TopicDetailCommonHolder.this.viewModel.topicData.getTopicType()),
                                String.valueOf(TopicDetailCommonHolder.this.viewModel.topicData.getTopicId())
                        );
                    }
                });
            }
        } else {
            if (((TopicDetailCommonView) view).getZoneLayout() != null) {
                ((TopicDetailCommonView) view).getZoneLayout().setVisibility(View.GONE);
            }
        }
        // Both calls get the argument, which bind passes as the same object as the field.
        bindQuote(viewModel);
        bindAppends(viewModel);
    }

    public final void bindQuote(TopicDetailCommonViewModel viewModel) {
        // The quote presenter is made only once, for the first quote with article-type data. Once
        // made, it is rebound on every later call with whatever quote data the topic has, without
        // rechecking the type.
        if (quoteHolder == null && viewModel.topicData != null) {
            if (viewModel.topicData.getQuoteData() != null) {

                if (viewModel.topicData.getQuoteData().isArticleType()) {

                    quoteHolder = new OwnerTopicQuotePresenter(((TopicDetailCommonView) view).getOwnerTopicQuoteView(), 2);
                }
            }
        }

        if (quoteHolder != null) {
            quoteHolder.bind(viewModel.topicData.getQuoteData(), viewModel.topicData.getTopicId());
        }
    }

    /**
     * The listener captures the model from this bind rather than the field, so it compares against
     * the topic id it was made for. It reacts only to updates for that topic with a comment id of
     * 0, and it rebinds the like-user row with animation for a like and without animation for a
     * cancel.
     */
    public final void bindZanListener(final M viewModel) {
        zanListenerHolder = new ZanEventBus();
        zanListenerHolder.setListener(new ZanEventBus.ZanListener() {
            @Override
            public void onZan(ZanDetailUpdateModel updateModel) {
                if (updateModel.getTopicId() == viewModel.topicData.getTopicId() && updateModel.getCommentId() == 0) {
                    setZanUserState(TopicDetailCommonHolder.this, true);
                }
            }

            @Override
            public void onZanCancel(ZanDetailUpdateModel updateModel) {
                if (updateModel.getTopicId() == viewModel.topicData.getTopicId() && updateModel.getCommentId() == 0) {
                    setZanUserState(TopicDetailCommonHolder.this, false);
                }
            }
        });
    }

    @Override
    public void onRecycle() {
        // The base recycle runs first, then release drops the like listener and recycles the icon
        // presenter.
        super.onRecycle();

        release();
    }

    public final void bindActions() {
        // The manage button appears only for a positive topic operation value. Its click needs a
        // current activity and does nothing without one; it passes this holder's tagListener along
        // with the model and the zone id.
        if (viewModel.topicData.getTopicOperation() > 0) {
            ((TopicDetailCommonView) view).getManage().setVisibility(View.VISIBLE);
            ((TopicDetailCommonView) view).getManage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = CallalinConfig.getCurrentActivity();
                    if (activity != null) {
                        TopicActionHelper.showActions(
                                activity,
                                new TopicActionHelper.TopicActionParams(viewModel),
                                getTagListener(TopicDetailCommonHolder.this),
                                viewModel.zoneId
                        );
                    }
                }
            });
        } else {
            ((TopicDetailCommonView) view).getManage().setVisibility(View.GONE);
        }

        if (((TopicDetailCommonView) view).getReply() != null) {
            // When comments are closed the reply button is hidden; otherwise it shows the comment
            // count and opens the reply page on click.
            if (viewModel.topicData.isClosedComment()) {
                ((TopicDetailCommonView) view).getReply().setVisibility(View.GONE);
            } else {
                ((TopicDetailCommonView) view).getReply().setVisibility(View.VISIBLE);
                ((TopicDetailCommonView) view).getReply().setText(String.valueOf(viewModel.topicData.getCommentCount()));
                ((TopicDetailCommonView) view).getReply().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stats call has its own try, so a failure there is printed and the
                        // reply page still opens.
                        try {
                            SaturnStats.recordEvent("话题详情页-点击回复",
                                    String.valueOf(viewModel.tagId),
                                    String.valueOf(viewModel.topicData.getTopicType()),
                                    String.valueOf(viewModel.topicData.getTopicId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SaturnRouter.openReply("", viewModel.topicData);
                    }
                });
            }
        }

        // The tag row is bound from the model's current tag list; tagListener rebinds it the same
        // way after edits.
        tagsHolder.bind(new ChannelTagModelList(viewModel.topicData.getTagList(), viewModel.tagId, true, viewModel.topicData));

        // No animation on a plain bind; only like events from the listener animate the row.
        bindZanUser(false);
        bindZanIcon();

        // LinkMovementMethod lets link spans inside the content and title respond to taps.
        if (((TopicDetailCommonView) view).getContent() != null) {
            ((TopicDetailCommonView) view).getContent().setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (((TopicDetailCommonView) view).getTitle() != null) {
            ((TopicDetailCommonView) view).getTitle().setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public final void bindZanIcon() {
        // Views without a like icon return here and keep any earlier zanIconHolder. Otherwise a
        // new presenter is made on each call, with the count hidden.
        if (((TopicDetailCommonView) view).getZanIconView() == null) {
            return;
        }

        ZanDetailModel zanDetailModel = new ZanDetailModel(viewModel.topicData, viewModel.getTagId());
        zanDetailModel.setShowCount(false);
        zanIconHolder = new ZanDetailPresenter(((TopicDetailCommonView) view).getZanIconView());
        zanIconHolder.bind(zanDetailModel);
    }

    /**
     * The listener field is nulled, so a second call skips it, but zanIconHolder is not cleared,
     * so every call recycles it again.
     */
    public final void releaseZan() {
        if (zanListenerHolder != null) {
            zanListenerHolder.unregister();
            zanListenerHolder.setListener(null);
            zanListenerHolder = null;
        }
        if (zanIconHolder != null) {
            zanIconHolder.onRecycle();
        }
    }

    /**
     * Static accessor that returns the holder's own tagListener instance.
     */
    public static TagSelectionListener getTagListener(TopicDetailCommonHolder holder) {
        return holder.tagListener;
    }

    @Override
    public void release() {
        releaseZan();
    }

    public final void bindAppends(TopicDetailCommonViewModel viewModel) {
        // With no appends the method returns before the container is cleared.
        if (CollectionUtils.isEmpty(viewModel.topicData.getAppendList())) {
            return;
        }

        ((TopicDetailCommonView) view).getAppendContainer().removeAllViews();

        // index pairs each append with the entry at the same position in topicAppends, so
        // topicAppends needs at least as many entries as the append list; for example, two appends
        // read get(0) and get(1). Only the first append view loses its padding.
        int index = 0;
        for (TopicDetailAppendJsonData append : viewModel.topicData.getAppendList()) {

            TopicDetailAppendView appendView = TopicDetailAppendView.create(CallalinConfig.getContext());
            TopicDetailAppendPresenter appendHolder = new TopicDetailAppendPresenter(appendView);

            if (index == 0) {
                appendView.container.setPadding(0, 0, 0, 0);
            }
            appendHolder.bind(new TopicDetailAppendViewModel(append, viewModel.topicAppends.get(index++)));
            ((TopicDetailCommonView) view).getAppendContainer().addView(appendView);
        }
    }

    /**
     * Static entry that the like listener uses to rebind the like-user row on a given holder.
     */
    public static void setZanUserState(TopicDetailCommonHolder holder, boolean isAnimation) {
        holder.bindZanUser(isAnimation);
    }

    public final void bindZanUser(boolean isAnimation) {
        if (zanUserHolder == null) {
            return;
        }

        // The model is rebuilt from the current field's topic and tag id on each call, so the row
        // follows the latest bound topic.
        ZanUserModel zanUserModel = new ZanUserModel("帖子详情", viewModel.topicData, viewModel.getTagId());
        zanUserModel.setShowZanAnimation(isAnimation);
        zanUserHolder.bind(zanUserModel);
    }
}
