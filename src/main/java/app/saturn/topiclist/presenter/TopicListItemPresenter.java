/*
 * Binds one topic row in a topic list: author, title and body, optional quoted test, member zone
 * and quoted article, plus a footer with manage, reply, like, tag and remove-favorite actions.
 * bind stores the model in viewModel. Every later bind step and click handler reads that shared
 * field, so handlers act on the most recent bind. The avatar, name and like child presenters are
 * made once in the constructor, and the quote presenter is created lazily. Clicks record stats
 * events and route to topic detail, reply, tag or member pages.
 */
package app.saturn.topiclist.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.saturn.carvote.view.AvatarPresenter;
import app.saturn.carvote.view.NameLabelPresenter;
import app.saturn.carvote.view.ZanPresenter;
import app.saturn.navigation.SaturnRouter;
import app.topic.flow.TagLabelHelper;
import app.debug.tools.DebugMenu;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.StatusCodes;
import app.debug.tools.TopicActions;
import app.saturn.stats.SaturnStats;
import owners.publish.topic.OwnerTopicQuotePresenter;
import topic.recommend.TagSelectionListener;
import topic.recommend.TopicActionHelper;
import webview.router.UrlRouterHolder;

import app.saturn.publish.draft.DraftValidator;
import app.client.modules.saturn.core.common.topic.action.TopicClickHandler;
import app.ui.mvp.BasePresenter2;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.model.ZanModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListCommonView;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.Collection;

public class TopicListItemPresenter<V extends TopicListCommonView, M extends TopicListCommonViewModel> extends BasePresenter2<V, M> {
    /**
     * Built once per presenter and then shared by every bind that shows the remove-favorite
     * action.
     */
    public final Drawable favorIcon;

    public AvatarPresenter avatarHolder;
    public NameLabelPresenter nameHolder;
    public ZanPresenter likeHolder;
    public OwnerTopicQuotePresenter quoteHolder;
    /**
     * Last model accepted by bind. It stays null until a bind with topic data arrives, and the
     * listeners below read it when clicked.
     */
    public TopicListCommonViewModel viewModel;

    public TopicListItemPresenter(V view) {
        super(view);

        avatarHolder = new AvatarPresenter(view.getAvatar());
        nameHolder = new NameLabelPresenter(view.getName(), true);
        // This anonymous subclass keeps the default like handling and then records a stats event.
        // The event is skipped while no model is bound.
        likeHolder = new ZanPresenter(view.getLike()) {
            @Override
            public void onZanClick(ZanModel zanModel) {
                super.onZanClick(zanModel);
                // The stats arguments are the list's tag id, an empty slot, the topic type and the
                // topic id, in the same order the other list events here use.
                try {
                    if (viewModel != null) {
                        SaturnStats.recordEvent("话题列表-点赞", new String[]{String.valueOf(viewModel.tagId), null, String.valueOf(viewModel.topicData.getTopicType()), String.valueOf(viewModel.topicData.getTopicId())});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        favorIcon = DimenUtils.getDrawable(R.drawable.saturn__user_center_favor);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here to
        // its intrinsic size.
        favorIcon.setBounds(0, 0, favorIcon.getIntrinsicWidth(), favorIcon.getIntrinsicHeight());
        // SRC_ATOP tints only the icon's opaque pixels with the footer's normal color, keeping its
        // shape.
        favorIcon.setColorFilter(DimenUtils.getColor(R.color.saturn__topic_footer_normal_color), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void bind(M model) {
        // A model without topic data is ignored, and the row keeps whatever it showed before.
        if (model == null || model.topicData == null) {
            return;
        }
        // Must be set before the calls below, because bindUser, bindContent and bindFooter all
        // read viewModel rather than the argument.
        viewModel = model;

        this.bindUser();
        this.bindContent();
        this.bindFooter();
        this.bindItemClick(model);

        DebugMenu.attachLongClick((View) view);
    }

    public void bindContent() {
        // Parts that a layout may lack are null-checked. The title is shown only when the model
        // has one, and is hidden otherwise.
        if (view.getTitle() != null) {
            if (viewModel.title != null) {
                view.getTitle().setVisibility(View.VISIBLE);
                // The parsed label is set first and the title appended, so the label appears as a
                // prefix inside the same text view.
                if (viewModel.parseLabel != null) {
                    view.getTitle().setText(viewModel.parseLabel);
                    view.getTitle().append(viewModel.title);
                } else {
                    view.getTitle().setText(viewModel.title);
                }
            } else {
                view.getTitle().setVisibility(View.GONE);
            }
        }
        if (view.getContent() != null) {
            view.getContent().setText(viewModel.content);

            // Without a title, the body takes the title color so it reads as the heading.
            if (viewModel.title == null) {
                view.getContent().setTextColor(view.getResources().getColor(R.color.saturn__topic_view_frame_title_text_color));
            } else {
                view.getContent().setTextColor(view.getResources().getColor(R.color.saturn__topic_view_frame_content_text_color));
            }
            view.getContent().setVisibility(viewModel.content == null ? View.GONE : View.VISIBLE);

            view.getContent().setMaxLines(viewModel.maxContentLines);
        }
        // A quoted test shows its image only when it has an image URL.
        if (viewModel.quoteTestJsonData != null) {
            if (StringUtils.isEmpty(viewModel.quoteTestJsonData.getImageUrl())) {
                view.getQuoteImageView().setVisibility(View.GONE);
            } else {
                view.getQuoteImageView().setVisibility(View.VISIBLE);
                ImageLoader.displayImage(view.getQuoteImageView(), viewModel.quoteTestJsonData.getImageUrl());
            }
            // Without extra data the plain title is shown. Otherwise a non-empty type name is
            // prefixed in dark grey at 15dp, followed by a space and then the title.
            if (viewModel.quoteTestJsonData.getExtraData() == null) {
                view.getQuoteTestTitle().setText(viewModel.quoteTestJsonData.getTitle());
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (StringUtils.isNotEmpty(viewModel.quoteTestJsonData.getExtraData().getTestTypeName())) {
                    SpannableString tip = new SpannableString(viewModel.quoteTestJsonData.getExtraData().getTestTypeName());
                    tip.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // AbsoluteSizeSpan with one int argument takes pixels, so 15dp is converted
                    // first.
                    tip.setSpan(new AbsoluteSizeSpan(DimenUtils.dipToPx(15)), 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(tip);
                    builder.append(" ");
                }
                builder.append(viewModel.quoteTestJsonData.getTitle());
                view.getQuoteTestTitle().setText(builder);
            }
            if (view.getQuoteTestLayout() != null) {
                view.getQuoteTestLayout().setVisibility(View.VISIBLE);
                view.getQuoteTestLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click with no action link does nothing and records no event.
                        if (StringUtils.isNotEmpty(viewModel.quoteTestJsonData.getActionLink())) {
                            UrlRouterHolder.open(viewModel.quoteTestJsonData.getActionLink());
                            SaturnStats.recordEvent("话题列表-点击引用试题", new String[]{String.valueOf(viewModel.tagId), viewModel.quoteTestJsonData.getDataId(), String.valueOf(viewModel.topicData.getTopicType()), String.valueOf(viewModel.topicData.getTopicId())});
                        }
                    }
                });
            }
        } else if (view.getQuoteTestLayout() != null){
            // Hidden when there is no quoted test, so a reused row does not keep the last topic's
            // test.
            view.getQuoteTestLayout().setVisibility(View.GONE);
        }

        // The zone block follows the same show-or-hide pattern as the test block. Its click always
        // opens the member page and records an event.
        if (viewModel.zoneJsonData != null) {
            view.getZoneVipTitle().setText(viewModel.zoneJsonData.getTitle());
            ImageLoader.displayImage(view.getZoneVipImageView(), viewModel.zoneJsonData.getImageUrl());

            if (view.getZoneLayout() != null) {
                view.getZoneLayout().setVisibility(View.VISIBLE);
                view.getZoneLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SaturnRouter.openVipPage();
                        SaturnStats.recordEvent("话题列表-点击vip会员链接", new String[]{String.valueOf(viewModel.tagId), null, String.valueOf(viewModel.topicData.getTopicType()), String.valueOf(viewModel.topicData.getTopicId())});
                    }
                });
            }
        } else if (view.getZoneLayout() != null){
            view.getZoneLayout().setVisibility(View.GONE);
        }

        // Quote binding runs last in the content step, after the test and zone blocks.
        bindQuote();
    }

    public final void bindFooter() {
        // Any positive operation value shows the manage button. Otherwise it is set to INVISIBLE,
        // so it still takes its space in the footer.
        if (viewModel.topicData.getTopicOperation() > 0) {
            view.getManage().setVisibility(View.VISIBLE);
            view.getManage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = CallalinConfig.getCurrentActivity();
                    // If there is no current activity, no action sheet appears. Tag changes made
                    // in the sheet come back through tagListener.
                    if (activity != null) {
                        TopicActionHelper.showActions(activity,
                                new TopicActionHelper.TopicActionParams(viewModel),
                                tagListener,
                                viewModel.zoneId);
                    }
                }
            });
        } else {
            view.getManage().setVisibility(View.INVISIBLE);
        }

        if (view.getReply() != null) {
            // Topics with closed comments hide the reply count and its click handler.
            if (viewModel.topicData.isClosedComment()) {
                view.getReply().setVisibility(View.GONE);
            } else {
                view.getReply().setVisibility(View.VISIBLE);
                view.getReply().setText(String.valueOf(viewModel.topicData.getCommentCount()));
                view.getReply().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            SaturnStats.recordEvent("话题列表-点击回复", new String[]{String.valueOf(viewModel.tagId), null, String.valueOf(viewModel.topicData.getTopicType()), String.valueOf(viewModel.topicData.getTopicId())});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With at least one comment, the detail page opens with a third argument
                        // of true. With zero comments, the reply editor opens directly.
                        if (viewModel.topicData.getCommentCount() > 0) {
                            TopicDetailParams detailParams = new TopicDetailParams(viewModel.topicData.getTopicId(), viewModel.tagId, true);
                            SaturnRouter.openTopicDetail(detailParams);
                        } else {
                            SaturnRouter.openReply("", viewModel.topicData);
                        }
                    }
                });
            }
        }

        //点赞
        if (view.getLike() != null) {
            // the like button shows the topic's own like state before its list is updated
            likeHolder.bind(new ZanModel("话题列表", viewModel.topicData));
            likeHolder.updateZanList(viewModel.likeModel);
        }

        // 标签列表
        view.getTags().setVisibility(CollectionUtils.isEmpty(viewModel.tagLabelList) ? View.GONE : View.VISIBLE);
        // The list is set even when empty, so a reused row drops the tags of its earlier topic.
        view.getTags().setTagList(viewModel.tagLabelList);
        view.getTags().setOnTagClickListener(new MultiLineTagsView.OnTagClickListener() {
            @Override
            public void onTagClick(int tagPosition) {
                try {
                    // The labels are built from the topic's own tag list (see tagListener), so the
                    // clicked position indexes that list to get the tag id.
                    SaturnStats.recordEvent("话题列表-点击话题标签", new String[]{String.valueOf(viewModel.tagId), String.valueOf(viewModel.topicData.getTagList().get(tagPosition).getTagId()), String.valueOf(viewModel.topicData.getTopicType()), String.valueOf(viewModel.topicData.getTopicId())});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SaturnRouter.openTagDetailById(viewModel.topicData.getTagList().get(tagPosition).getTagId());
            }
        });

        // 取消收藏
        if (view.getFavorTextView() != null) {
            // The remove-favorite action appears only when the model asks for it, and its click
            // first asks for confirmation.
            if (viewModel.showRemoveFavor) {
                view.getFavorTextView().setCompoundDrawables(favorIcon, null, null, null);
                view.getFavorTextView().setVisibility(View.VISIBLE);
                view.getFavorTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelFavorDialog(viewModel);
                    }
                });
            } else {
                view.getFavorTextView().setVisibility(View.GONE);
            }
        }

    }

    public final void bindUser() {
        avatarHolder.bind(viewModel.avatarModel);

        // Caps the medals at 3 on the model itself before the name presenter binds it.
        viewModel.userNameModel.getUserNameModel().setMaxSaturnMedalCount(3);
        nameHolder.bind(viewModel.userNameModel);

        if (view.getNewHotMarker() != null) {
            view.getNewHotMarker().setVisibility(viewModel.topicData.isHot() ? View.VISIBLE : View.GONE);
        }
    }

    public final void bindQuote() {
        // The quote presenter is created only the first time a bound topic quotes an article.
        // After that it is rebound with each topic's quote data, whatever type that quote has.
        if (quoteHolder == null && viewModel != null && viewModel.topicData != null
                && viewModel.topicData.getQuoteData() != null
                && viewModel.topicData.getQuoteData().isArticleType()) {
            quoteHolder = new OwnerTopicQuotePresenter(view.getOwnerTopicQuoteView(), 3);
        }
        if (quoteHolder != null) {
            quoteHolder.bind(viewModel.topicData.getQuoteData(), viewModel.topicData.getTopicId());
        }
    }

    public final void bindItemClick(final M model) {
        // The divider height comes from the model, so neighbouring rows can differ.
        view.setDividerHeight(model.dividerHeight);
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SaturnStats.recordEvent("话题列表-点击话题", new String[]{String.valueOf(viewModel.tagId), null, String.valueOf(viewModel.topicData.getTopicType()), String.valueOf(viewModel.topicData.getTopicId())});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Newcomer topics record this extra event in addition to the general click event.
                if (StatusCodes.isNewcomerTopic(model.topicData.getTopicType())) {
                    SaturnStats.recordEvent("新人报到话题列表-点击话题", new String[]{null, null, null, String.valueOf(viewModel.topicData.getTopicId())});
                }
                // Gets the type, topic id, tag and zone from the model captured when this handler
                // was set.
                new TopicClickHandler(model.topicData.getTopicType(), model.topicData.getTopicId(), model.tagId, model.zoneId).open();
            }
        });
    }

    public final void showCancelFavorDialog(final TopicListCommonViewModel model) {
        // With setCancelable(false), back and outside taps do not close the dialog; only 确定 or 关闭
        // close it.
        new AlertDialog.Builder(CallalinConfig.getCurrentActivity())
                .setTitle("取消收藏?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming passes the topic id and the in-progress, success and failure
                        // messages to cancelFavor. The row itself is not changed here.
                        TopicActions.cancelFavor(model.topicData.getTopicId(),
                                CallalinConfig.getCurrentActivity(),
                                "取消收藏中...",
                                "取消收藏成功！",
                                "取消失败");
                    }
                }).setNegativeButton("关闭", null)
                .setCancelable(false)
                .show();
    }

    /**
     * Applies tag edits from the manage sheet to the bound topic. Additions come first and
     * removals second, so a tag present in both sets ends up removed. The labels are then rebuilt
     * from the updated list and the tag row refreshed, which keeps tag click positions aligned
     * with that list.
     */
    public TagSelectionListener tagListener = new TagSelectionListener() {
        @Override
        public void onTagsChanged(Collection<TagDetailJsonData> add, Collection<TagDetailJsonData> remove) {
            viewModel.topicData.getTagList().addAll(add);
            viewModel.topicData.getTagList().removeAll(remove);
            viewModel.tagLabelList = TagLabelHelper.buildTagLabels(viewModel.topicData.getTagList());
            view.getTags().setTagList(viewModel.tagLabelList);

            DraftValidator.validate(add);
        }
    };
}
