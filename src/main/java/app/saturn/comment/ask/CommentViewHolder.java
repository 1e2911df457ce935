/*
 * Fills one comment row of a CommentCommonView from a comment view model. It covers the avatar,
 * the user name, the certified-car line, the content text, a quoted car series, images, quote
 * text, publish time, the reply button and the like widget. It wires each of their taps to
 * navigation or to analytics events. bind drives everything in a fixed order: author, content,
 * selected car, images, quote, then comment info (which also binds likes), and last the whole-row
 * click. The avatar, name, like and quote binders are built once from the view's child views and
 * reused for every model; the image binder is created lazily. Most parts set visibility both ways
 * and replace their listeners, so a reused row does not keep the previous comment's state.
 */
package app.saturn.comment.ask;

import android.app.Activity;
import android.view.View;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.StatusCodes;
import app.debug.tools.TextFormatUtils;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;
import app.saturn.carvote.view.AvatarPresenter;
import app.saturn.carvote.view.UserNameHolder;
import app.saturn.follow.CarTagRouter;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.saturn.support.TagEventTracker;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.manager.UserNameModel;
import cn.callalin.android.saturn.core.model.AvatarModel;
import cn.callalin.android.saturn.core.refactor.comment.view.CommentCommonView;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailCommentPkExtra;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonCommentViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailPkCommentViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicMediaImageVideoView;
import cn.callalin.android.saturn.core.ui.TopicTextView;
import cn.callalin.android.saturn.sdk.model.CarCertificateSimpleJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import saturn.comment.event.CommentNavigator;
import saturn.comment.event.CommentTextUtils;

import java.util.List;

/**
 * Generic so subclasses can narrow the view and model types, while every bind step accepts the
 * common comment model.
 */
public class CommentViewHolder<V extends CommentCommonView, M extends TopicDetailCommonCommentViewModel> extends BasePresenter2<V, M> {
    /**
     * Initialised after the superclass constructor returns, so it holds whatever the inherited
     * view field contains at that point. It is typed as V, so the CommentCommonView getters can be
     * called without casts.
     */
    public final V itemView = view;

    public AvatarPresenter avatarPresenter;
    public UserNameHolder userNamePresenter;
    public CommentZanBinder likePresenter;
    public CommentQuoteBinder quotePresenter;
    /**
     * Stays null until bindImages first meets a comment that has images and a row that has an
     * image container.
     */
    public CommentImageBinder imagePresenter;

    /**
     * Builds the four sub-binders from the row's child views once; the holder then rebinds them
     * for each model instead of recreating them.
     */
    public CommentViewHolder(V view) {
        super(view);
        avatarPresenter = new AvatarPresenter(view.getAvatarViewImpl());
        userNamePresenter = new UserNameHolder(view.getUserNameView());
        likePresenter = new CommentZanBinder(view.getLike());
        quotePresenter = new CommentQuoteBinder(view.getQuoteView());
    }

    /**
     *
     * @param model {@link TopicDetailCommonCommentViewModel}
     *              评论信息
     */
    public final void bindCommentInfo(final TopicDetailCommonCommentViewModel model) {
        // The label shows the comment's creation time as formatted by CommentTextUtils.
        itemView.getPubTime()
                        .setText(CommentTextUtils.formatPublishTime(model.getCommentListJsonData().getCreateTime()));

        // The support label needs both the PK item type and the PK model subclass, because only
        // that subclass carries pkExtra. For example, a PK comment whose serial name is S shows
        // the fixed prefix followed by S. INVISIBLE rather than GONE keeps the label's space in
        // the layout.
        if (model.getItemType() == TopicItemViewModel.TopicItemType.ITEM_COMMENT_Pk
                && model instanceof TopicDetailPkCommentViewModel) {
            TopicDetailCommentPkExtra pkExtra = ((TopicDetailPkCommentViewModel) model).pkExtra;
            if (pkExtra != null) {
                itemView.getSupportCarName().setText("支持" + pkExtra.getSerialName());
                itemView.getSupportCarName().setVisibility(View.VISIBLE);
            } else {
                itemView.getSupportCarName().setVisibility(View.INVISIBLE);
            }
        } else {
            itemView.getSupportCarName().setVisibility(View.INVISIBLE);
        }
        // The reply button is removed from layout entirely when the model asks to hide it, but the
        // listener below is still attached.
        itemView.getReply().setVisibility(model.isHideReply() ? View.GONE : View.VISIBLE);
        itemView.getReply().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DimenUtils.onEvent("回帖列表-点击回复");
                TagEventTracker.onEvent("话题详情页－点击回复");
                // Collecting the event data touches nested topic and author objects. Any exception
                // there is only printed, so the reply action after this block still runs.
                try {

                    SaturnStats.recordEvent("话题详情页-点击回复回复",
                            new String[]{String.valueOf(model.getTopicDetailJsonData().getTopicType()),
                            String.valueOf(model.getTopicDetailJsonData().getTopicId())});
                    SaturnStats.recordEvent(CommentTextUtils.buildEventName(model, "回复列表-回复按钮-点击"),
                    new String[]{String.valueOf(model.getCommentListJsonData().getTopicId()),
                    String.valueOf(model.getCommentListJsonData().getCommentId()),
                    model.getCommentListJsonData().getAuthor().getName()});
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Starts a reply to this comment, passing its floor name.
                CommentTextUtils.replyComment(model, model.getCommentListJsonData().getFloorName());
            }
        });

        // Called through the overridable bindLike, so a subclass can change how likes are shown
        // without touching the rest of this method.
        bindLike(model);
        itemView.getDivider().setVisibility(model.isShowDivider() ? View.VISIBLE : View.GONE);

    }

    public final void bindContent(final TopicDetailCommonCommentViewModel model) {
        // Formats the raw content before the emptiness check; an empty comment still gets its
        // formatted text set, but its view is hidden.
        CharSequence content = TextFormatUtils.formatContent(model.getCommentListJsonData().getContent(), 0);
        if(StringUtils.isEmpty(model.getCommentListJsonData().getContent())) {
            itemView.getContent().setVisibility(View.GONE);
        }
        else{
            itemView.getContent().setVisibility(View.VISIBLE);
        }
        itemView.getContent().setText(content);
        // The link movement method makes link spans inside the text clickable. The click listener
        // below handles taps elsewhere on the text.
        itemView.getContent().setMovementMethod(TopicTextView.TopicTextLinkMovementMethod.getInstance());
        itemView.getContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the row's context to be an Activity; any other context type
                // throws ClassCastException on tap.
                CommentNavigator.openCommentDetail((Activity) ((CommentCommonView) getCommentViewForClick(CommentViewHolder.this)).getContext(),
                        model);

            }
        });
    }

    public final void bindImages(TopicDetailCommonCommentViewModel model) {
        // The binder is created only once, when a comment with a non-empty image list arrives and
        // the row has an image container. After that it is bound for every later model, including
        // models without images.
        if(imagePresenter == null && !CollectionUtils.isEmpty(model.getCommentListJsonData().getImageList())) {
            TopicMediaImageVideoView imageView = itemView.getImgContainer();
            if(imageView != null) {
                imagePresenter = new CommentImageBinder(imageView);
            }

        }
        if(imagePresenter != null) {
            imagePresenter.bind(model);
        }
    }

    /**
     * Interprets the operation code: 0 or below keeps the manage button hidden. A code of 1 shows
     * it unless the comment is the user's own or its author is the current user. Any code above 1
     * shows it. For example, code 1 on another user's comment shows the button, and the same code
     * on one's own comment leaves it hidden.
     */
    public final void bindOperation(final TopicDetailCommonCommentViewModel model) {
        int operation = model.getCommentListJsonData().getCommentOperation();
        // Hidden first so that the early return below leaves it hidden on a reused row.
        itemView.getManager().setVisibility(View.GONE);
        if(operation > 0) {
            if(operation == 1){
                if(CommentTextUtils.isOwnComment(model) ||
                        CommentTextUtils.isCurrentUser(model.getCommentListJsonData().getAuthor()))

                    return;

            }
            itemView.getManager().setVisibility(View.VISIBLE);
            itemView.getManager().setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    CommentTextUtils.showManageDialog(model);
                }
            });
        }
    }



    public final void bindQuote(final TopicDetailCommonCommentViewModel model) {
        quotePresenter.bind(model);
        // The user's own quote text appears only on the first page and only when the quote is
        // non-empty; otherwise it is hidden.
        if(model.getPage() ==1 && StringUtils.isNotEmpty(model.getCommentListJsonData().getQuote())) {
            itemView.getMyQuoteReplyText().setText(model.getCommentListJsonData().getQuote());
            itemView.getMyQuoteReplyText().setVisibility(View.VISIBLE);
        } else {
            itemView.getMyQuoteReplyText().setVisibility(View.GONE);
        }


    }

    public final void bindSelectCar(final TopicDetailCommonCommentViewModel model) {
        // 引用车系
        itemView.getSelectCarContainer().setVisibility(View.GONE);
        // Hides the car block and drops its listener before checking the model, so a reused row
        // shows the block only when this comment quotes a car series.
        itemView.getSelectCarContainer().setOnClickListener(null);
        // 引用车系
        if (model != null
                && model.getCommentListJsonData() != null
                && model.getCommentListJsonData().getQuoteData() != null
                && "carSerial".equals(model.getCommentListJsonData().getQuoteData().dataType)) {
            // String concatenation turns dataId into text whatever its declared type, since the
            // router and stats calls below take string ids.
            final String serialId = "" + model.getCommentListJsonData().getQuoteData().dataId;
            final String serialTitle = model.getCommentListJsonData().getQuoteData().title;
            final String imageUrl = model.getCommentListJsonData().getQuoteData().imageUrl;
            boolean hasParallelData = false;
            // Takes the parallel flag from the topic detail when the model carries one.
            if (model.getTopicDetailJsonData() != null) {
                hasParallelData = model.getTopicDetailJsonData().isFromParallel();
            } else {
                final SaturnRouter router = null;
                hasParallelData = router.isPingxingApp();
            }

            // Copied into a final local so the click listeners created below can capture it.
            final boolean fromParallel = hasParallelData;
            itemView.getSelectCarContainer().setVisibility(View.VISIBLE);
            itemView.getSelectCarContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fromParallel) {
                        final SaturnRouter router = null;
                        router.openSeriesCarTypeFilter(serialId, serialTitle);
                    } else {
                        final CarTagRouter router = null;
                        router.openSerialView(new String[]{serialId});
                    }
                    SaturnStats.recordEvent(CommentTextUtils.buildEventName(model, "回复列表-车系-点击"),
                    new String[]{String.valueOf(model.getCommentListJsonData().getTopicId()),
                    String.valueOf(model.getCommentListJsonData().getCommentId()),
                    String.valueOf(model.getCommentListJsonData().getQuoteData())});
                }
            });

            // Shows the quoted series title and icon, falling back to the default select-car
            // drawable while loading or when no image is available.
            itemView.getSelectCarName().setText(model.getCommentListJsonData().getQuoteData().title);
            ImageLoader.displayImageWithSize(itemView.getSelectCarIcon(),
                    model.getCommentListJsonData().getQuoteData().imageUrl,
                    R.drawable.saturn__layout_select_car_default);

            // Shows the price-inquiry button only inside the quoted-series branch; its tap reuses
            // the series id, title, image and parallel flag captured above.
            itemView.getInquiry().setVisibility(View.VISIBLE);
            itemView.getInquiry().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String from = "社区";
                    final String pvId = "9200520";
                    final SaturnRouter router = null;
                    router.openPriceQuery(fromParallel, serialId, serialTitle, imageUrl, from, pvId);
                    // Stats failures are only printed, so they cannot crash the click after the
                    // price query has already been opened.
                    try {
                        SaturnStats.recordEvent("话题详情页-点击求助推荐车辆",
                        new String[]{null,
                        serialId});
                        SaturnStats.recordEvent(CommentTextUtils.buildEventName(model, "回复列表-询底价-点击"),
                        new String[]{String.valueOf(model.getCommentListJsonData().getTopicId()),
                        String.valueOf(model.getCommentListJsonData().getCommentId()),
                        serialId});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // 选择车型
        if (model.getItemType() == TopicItemViewModel.TopicItemType.ITEM_COMMENT_SELECT_CAR
                && !StatusCodes.isHandled(model.getCommentListJsonData().getCommentType())) {
            // For select-car comments, records the comment type in StatusCodes the first time it
            // is seen. The isHandled check makes repeat binds of the same type skip this step.
            StatusCodes.markHandled(model.getCommentListJsonData().getCommentType());
        }
    }

    public final void bindAuthor(TopicDetailCommonCommentViewModel model) {
        bindAvatar(model);
        bindUserName(model);
        bindOperation(model);

        // Builds the certified-car text from at most the first two certificates, each serial name
        // followed by a space. For example, certificates A, B and C give "A B ". Tapping the text
        // opens the author's profile.
        if(!CollectionUtils.isEmpty(model.getCommentListJsonData().getAuthor().getCarCertificateList())) {
            List<CarCertificateSimpleJsonData> carCertificateList =
                    model.getCommentListJsonData().getAuthor().getCarCertificateList();
            StringBuilder sb = new StringBuilder();

            for(int i=0;i< carCertificateList.size(); i++) {
                if(i==2) {
                    break;
                }
                CarCertificateSimpleJsonData certificate = carCertificateList.get(i);
                sb.append(certificate.getCarSerialName()+" ");
            }
            itemView.getCertifiedCar().setVisibility(View.VISIBLE);
            itemView.getCertifiedCar().setText(sb.toString());
            itemView.getCertifiedCar().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaturnRouter.openUserDetail(model.getCommentListJsonData().getAuthor().getUserId());
                }
            });
        } else {
            itemView.getCertifiedCar().setVisibility(View.GONE);
            itemView.getCertifiedCar().setOnClickListener(null);
        }

    }

    /**
     * Copies the author's display fields into a fresh UserNameModel for the name binder, with the
     * topic-detail flag set and medals capped at three.
     */
    public final void bindUserName(final TopicDetailCommonCommentViewModel model) {

        final UserSimpleJsonData author = model.getCommentListJsonData().getAuthor();
        UserNameModel userNameModel = new UserNameModel();
        userNameModel.setMedalCount(author.getMedalCount());
        userNameModel.setName(author.getName());
        userNameModel.setNameColor(author.getNameColor());
        userNameModel.setUserId(author.getUserId());
        userNameModel.setMedalList(author.getMedalList());
        userNameModel.setTopicDetail(true);
        userNameModel.setCarCertificateList(author.getCarCertificateList());
        userNameModel.setBusinessIdentity(author.getBusinessIdentity());
        userNameModel.setUserIdentity(author.getIdentity());
        userNameModel.setMaxSaturnMedalCount(3);
        userNameModel.setLevel(author.getLevel());

        // This listener only records the medal event. Opening the profile is handled by the
        // listener set on the name view below.
        userNamePresenter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnStats.recordEvent(CommentTextUtils.buildEventName(model, "回复列表-勋章-点击"),
                new String[]{String.valueOf(model.getCommentListJsonData().getTopicId()),
                String.valueOf(model.getCommentListJsonData().getCommentId()),
                model.getCommentListJsonData().getAuthor().getUserId()});
            }
        });
        userNamePresenter.bind(userNameModel);
        // Tapping the name view opens the author's profile and records a user-click event tagged
        // with topic, comment and user ids.
        itemView.getUserNameView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openUserDetail(author.getUserId());
                SaturnStats.recordEvent(CommentTextUtils.buildEventName(model, "回复列表-用户-点击"),
                new String[]{String.valueOf(model.getCommentListJsonData().getTopicId()),
                String.valueOf(model.getCommentListJsonData().getCommentId()),
                model.getCommentListJsonData().getAuthor().getUserId()});
            }
        });
    }

    /**
     * Not final, unlike the other steps, so subclasses may override it. The unlike view is always
     * hidden here.
     */
    public void bindLike(TopicDetailCommonCommentViewModel model) {
        likePresenter.bind(model);
        itemView.getUnLike().setVisibility(View.GONE);
    }

    /**
     * The avatar model carries the author, a fixed page name, the widget URL and the identity. The
     * listener only records analytics, leaving the avatar's own tap handling to AvatarPresenter.
     */
    public final void bindAvatar(final TopicDetailCommonCommentViewModel model) {
        AvatarModel avatarModel = new AvatarModel();
        avatarModel.setUser(model.getCommentListJsonData().getAuthor());
        avatarModel.setPageName("回帖列表");
        avatarModel.setAvatarWidgetUrl(model.getCommentListJsonData().getAuthor().getAvatarWidgetUrl());
        avatarModel.setUserIdentity(model.getCommentListJsonData().getAuthor().getIdentity());
        avatarPresenter.setListener(new AvatarPresenter.AvatarClickListener() {
            @Override
            public void onClickAvatar(AvatarModel avatarModel) {
                SaturnStats.recordEvent(CommentTextUtils.buildEventName(model, "回复列表-用户-点击"),
                new String[]{String.valueOf(model.getCommentListJsonData().getTopicId()),
                String.valueOf(model.getCommentListJsonData().getCommentId()),
                model.getCommentListJsonData().getAuthor().getUserId()});
            }
        });
        avatarPresenter.bind(avatarModel);
    }

    @Override
    public void bind(final M model) {
        // Author binding runs first and comment info last. The like widget is bound inside
        // bindCommentInfo, not as a separate step here.
        bindAuthor(model);
        bindContent(model);
        bindSelectCar(model);

        bindImages(model);



        bindQuote(model);
        bindCommentInfo(model);

        // Tapping anywhere on the row root opens the comment detail for this model, the same
        // destination as tapping the content text.
        itemView.getCommentRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentNavigator.openCommentDetail((Activity) ((CommentCommonView) getCommentView(CommentViewHolder.this)).getContext(), model);
            }
        });
    }

    /**
     * Returns the view bound to the given holder.
     */
    public static ItemView getCommentView(CommentViewHolder holder) {
        // Returned as ItemView, so callers cast it back to CommentCommonView to reach getContext.
        return holder.itemView;
    }

    /**
     * Returns the view bound to the given holder.
     */
    public static ItemView getCommentViewForClick(CommentViewHolder holder) {
        return holder.itemView;
    }



}
