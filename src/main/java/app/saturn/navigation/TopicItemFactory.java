/*
 * Builds the row views and the presenters for a multi-type list, keyed by an int view type that is
 * the ordinal of a TopicItemViewModel.TopicItemType constant. createView inflates or constructs
 * the concrete ItemView for a type, and createPresenter wraps that same view in the presenter that
 * binds data to it. The two must be called in that order with the same viewType, because each
 * presenter case casts the view it receives to the class that createView produced for that type.
 * Nothing is cached or shared between calls; each call builds a new object, and an unlisted
 * constant yields null.
 */
package app.saturn.navigation;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.channel.presenter.SchoolHeaderPresenter;
import app.saturn.tag.subscribe.view.TagSwitchView;
import app.saturn.topiclist.presenter.AskHeadAdPresenter;
import app.saturn.topiclist.presenter.AskHelpPresenter;
import app.saturn.topiclist.presenter.AskTagGroupItemPresenter;
import app.saturn.topiclist.presenter.BannerItemPresenter;
import app.saturn.topiclist.presenter.ChannelInfoPresenter;
import app.saturn.topiclist.presenter.ChannelTagPresenter;
import app.saturn.topiclist.presenter.ChannelTagsPresenter;
import app.saturn.topiclist.presenter.DailyAskPresenter;
import app.saturn.topiclist.presenter.EntryBrandPresenter;
import app.saturn.topiclist.presenter.EntrySerialsPresenter;
import app.saturn.topiclist.presenter.HotListLearnKnowledgePresenter;
import app.saturn.topiclist.presenter.HotListPicLayoutPresenter;
import app.saturn.topiclist.presenter.HotListTitlePresenter;
import app.saturn.topiclist.presenter.LatestMyAnswerPresenter;
import app.saturn.topiclist.presenter.LatestMyAskPresenter;
import app.saturn.topiclist.presenter.LearnKnowledgePresenter;
import app.saturn.topiclist.presenter.MultiLineTagPresenter;
import app.saturn.topiclist.presenter.QANumberPresenter;
import app.saturn.topiclist.presenter.RoundTagPresenter;
import app.saturn.topiclist.presenter.SubTabPresenter;
import app.saturn.topiclist.presenter.TagInfoPresenter;
import app.saturn.topiclist.presenter.TextItemPresenter;
import app.saturn.topiclist.presenter.TopTopicPresenter;
import app.saturn.topiclist.presenter.TopicAskRecommendPresenter;
import app.saturn.topiclist.presenter.TopicListAskMediaPresenter;
import app.saturn.topiclist.presenter.TopicListAskPresenter;
import app.saturn.topiclist.presenter.TopicListCommonMediaPresenter;
import app.saturn.topiclist.presenter.TopicListHelpPresenter;
import app.saturn.topiclist.presenter.TopicListItemPresenter;
import app.saturn.topiclist.presenter.TopicListPKPresenter;
import app.saturn.topiclist.presenter.TopicListPKPresenter2;
import app.saturn.topiclist.presenter.TopicListWelcomePresenter;
import app.saturn.topiclist.presenter.TopicListWishMediaPresenter;
import app.saturn.topiclist.presenter.TopicListWishPresenter;
import app.saturn.topiclist.presenter.TopicListWomPresenter;
import app.saturn.topiclist.presenter.TopicSimpleAskPresenter;
import app.saturn.topiclist.presenter.TopicSimplePkPresenter;
import app.user.profile2.CustomFragmentPresenter;
import app.user.profile2.UserProfileAskPresenter;
import app.user.profile2.UserProfileEmptyPresenter;
import app.user.profile2.UserProfileExtraPresenter;
import app.user.profile2.UserProfileForbiddenPresenter;
import app.user.profile2.UserProfileTopPresenter;
import choice.jx.presenter.JXContentBoardPresenter;
import choice.jx.presenter.JXHotBoardPresenter;
import choice.jx.presenter.JXItemTopicPresenter;
import choice.jx.presenter.JXMultiPicPresenter;
import choice.jx.presenter.JxItemPkPresenter;
import choice.jx.presenter.JxItemSingleBigPicPresenter;
import choice.jx.presenter.JxItemSingleSmallPicPresenter;
import choice.jx.presenter.JxItemSpecialBoardPresenter;
import choice.jx.presenter.JxItemTagPresenter;
import app.client.android.saturn.learn.choice.mvp.presenter.ChoiceChatPresenter;
import app.learn.choice.holder.ChoiceLearnCarPresenter;
import app.learn.choice.holder.ChoiceTitleHolder;
import app.learn.choice.holder.ChoiceTopicPresenter;
import app.learn.choice.holder.ChoiceYolaHolder;
import app.learn.choice.holder.ZoneJoinPresenter;
import app.learn.flow.presenter.FlowTopicPublishPresenter;
import app.learn.zone.presenter.DividerViewHolder;
import app.learn.zone.presenter.HotDynamicViewHolder;
import app.learn.zone.presenter.ListTitleViewHolder;
import app.learn.zone.presenter.MyRankViewHolder;
import app.learn.zone.presenter.MyZoneCheatsPresenter;
import app.learn.zone.presenter.MyZoneNewUserPresenter;
import app.learn.zone.presenter.MyZonePresenter;
import app.learn.zone.presenter.MyZoneVipPresenter;
import app.learn.zone.presenter.OtherRankViewHolder;
import app.learn.zone.presenter.ZoneMemberViewHolder;
import app.client.android.saturn.owners.carclub.banner.CarClubBannerPresenter;
import app.client.android.saturn.owners.carclub.item.CarClubPresenter;
import app.owners.home.presenter.AskExpertPresenter;
import app.owner.tagdetail.answer.OwnerAnswerEnterPresenter;
import app.owner.tagdetail.answer.OwnerRewardReportPresenter;
import app.owner.tagdetail.answer.SubTabReportPresenter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.core.newly.channel.mvp.views.SchoolDescDescViewImpl;
import cn.callalin.android.saturn.core.topic.view.LatestMyAnswerView;
import cn.callalin.android.saturn.core.topic.view.LatestMyAskView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.AskTagGroupItemView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.BannerItemView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.ChannelAverageTagsView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.ChannelInfoView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.ChannelTagHorizontalView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.DailyAskView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.EntryBrandView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.EntrySerialView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListAskHelpLayoutView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListLearnKnowledgeItemView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListLearnKnowledgeLayoutView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListPicLayoutView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListTitleView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.QANumberView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.RoundTagView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.SearchBoxView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.SubTabView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TagInfoView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TextItemView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopTopicView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicAskRecommendView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListAskView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListCommonView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListHelpView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListNewZoneUserView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListPKTwoView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListPKView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListWOMView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListWishView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicSimpleAskView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicSimplePkView;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;
import cn.callalin.android.saturn.core.user.view.UserCusFragmentView;
import cn.callalin.android.saturn.core.user.view.UserProfileAskEmptyView;
import cn.callalin.android.saturn.core.user.view.UserProfileEmptyView;
import cn.callalin.android.saturn.core.user.view.UserProfileExtraView;
import cn.callalin.android.saturn.core.user.view.UserProfileForbiddenView;
import cn.callalin.android.saturn.core.user.view.UserProfileTopView;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemCommonView;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemContentBoardView;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemHotBoardView;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemMultiPicView;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemPkView;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemSingleBigPicView;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemSingleSmallPicView;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemSpecialBoardView;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemTagView;
import cn.callalin.android.saturn.learn.choice.mvp.view.ChoiceLearnCarView;
import cn.callalin.android.saturn.learn.choice.mvp.view.ChoiceCallalinChatView;
import cn.callalin.android.saturn.learn.choice.mvp.view.ChoiceYolaView;
import cn.callalin.android.saturn.learn.home.view.FlowTopicPublishView;
import cn.callalin.android.saturn.learn.zone.mvp.view.ChoiceTitleView;
import cn.callalin.android.saturn.learn.zone.mvp.view.ChoiceTopicView;
import cn.callalin.android.saturn.learn.zone.mvp.view.ChoiceZoneView;
import cn.callalin.android.saturn.learn.zone.mvp.view.DividerView;
import cn.callalin.android.saturn.learn.zone.mvp.view.ListTitleView;
import cn.callalin.android.saturn.learn.zone.mvp.view.MyZoneCheatsView;
import cn.callalin.android.saturn.learn.zone.mvp.view.MyZoneNewUserView;
import cn.callalin.android.saturn.learn.zone.mvp.view.MyZoneView;
import cn.callalin.android.saturn.learn.zone.mvp.view.MyZoneVipView;
import cn.callalin.android.saturn.learn.zone.mvp.view.ZoneDailyLearnRankItemMyView;
import cn.callalin.android.saturn.learn.zone.mvp.view.ZoneDailyLearnRankItemOtherView;
import cn.callalin.android.saturn.learn.zone.mvp.view.ZoneHomeHotDynamicView;
import cn.callalin.android.saturn.learn.zone.mvp.view.ZoneMemberItemView;
import cn.callalin.android.saturn.owners.carclub.banner.BannerView;
import cn.callalin.android.saturn.owners.carclub.item.CarClubView;
import cn.callalin.android.saturn.owners.home.mvp.view.AskExpertView;
import cn.callalin.android.saturn.owners.tagdetail.mvp.view.OwnerAnswerEnterView;
import cn.callalin.android.saturn.owners.tagdetail.mvp.view.OwnerRewardReportView;
import cn.callalin.android.saturn.owners.tagdetail.mvp.view.SubTabReportView;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdView;

/**
 * Holds no fields, so both factory methods depend only on their arguments, and a caller gets a
 * fresh view or presenter on every call. Adding a new row type means adding a case to both
 * switches with matching classes; a case in only one switch gives a view with no presenter, or a
 * presenter request for a type that has no view.
 */
public class TopicItemFactory {

    // viewType is an ordinal of TopicItemViewModel.TopicItemType
    @Nullable
    public static ItemView createView(ViewGroup parent, int viewType) {
        // The int is turned back into the enum by indexing values(), so viewType must come from
        // ordinal() of this same enum. A value below zero or at least values().length throws
        // ArrayIndexOutOfBoundsException here, before the switch is reached. The null default
        // below therefore covers only real constants that have no case. Reordering or inserting
        // enum constants shifts every later ordinal, so view types saved elsewhere must be
        // recomputed from the enum rather than hard-coded.
        TopicItemViewModel.TopicItemType type = TopicItemViewModel.TopicItemType.values()[viewType];
        // Each case hands back a view built against parent. Some classes inflate from parent
        // itself, some take only parent.getContext(), and some are constructed directly or through
        // newInstance; each case follows whatever entry point its view class offers.
        switch (type) {
            case TOPIC_COMMON:
                // TOPIC_COMMON and TOPIC_COMMON_MEDIA both yield a TopicListCommonView, through
                // inflate and inflateMedia. Because the class is the same, createPresenter can
                // cast either one to TopicListCommonView while still choosing a separate presenter
                // for the media variant.
                return TopicListCommonView.inflate(parent);
            case TOPIC_COMMON_MEDIA:
                return TopicListCommonView.inflateMedia(parent);
            case TOPIC_ASK:
                // The ask and wish rows follow the same plain/media split as the common row. Both
                // variants of each share one view class and differ only in the inflate method
                // used, so the presenter switch separates them by type, not by class.
                return TopicListAskView.inflate(parent);
            case TOPIC_ASK_MEDIA:
                return TopicListAskView.inflateMedia(parent);
            case TOPIC_ASK_RECOMMEND:
                // Both recommend types produce a TopicAskRecommendView, one built with tags and
                // one without. createPresenter gives both the same TopicAskRecommendPresenter, so
                // the tag difference exists only in how the view is inflated.
                return TopicAskRecommendView.inflateWithTags(parent);
            case TOPIC_ASK_RECOMMEND_NO_TAG:
                return TopicAskRecommendView.inflateWithoutTags(parent);
            case TOPIC_WISH:
                return TopicListWishView.inflate(parent);
            case TOPIC_WISH_MEDIA:
                return TopicListWishView.inflateMedia(parent);
            case TOPIC_HELP:
                return TopicListHelpView.inflate(parent);
            // The two PK row types use different view classes, TopicListPKTwoView and
            // TopicListPKView. Their presenters cast to those exact classes, so the two types must
            // not swap views.
            case TOPIC_PK_TWO:
                return TopicListPKTwoView.inflate(parent);
            case TOPIC_PK_MORE:
                return TopicListPKView.inflate(parent);
            // TOPIC_AD and HEADER_AD both build an AdView from the context alone, and both later
            // get an AskHeadAdPresenter. A list row and a header slot can therefore show the same
            // advert view under two different view types.
            case TOPIC_AD:
                return AdView.inflate(parent.getContext());
            case TOPIC_NEW_ZONE_USER:
                return TopicListNewZoneUserView.inflate(parent);
            case TOPIC_WOM:
                return TopicListWOMView.inflate(parent);
            // These two simple row types are created through newInstance with a context rather
            // than inflated against parent. createPresenter casts the results to
            // TopicSimpleAskView and TopicSimplePkView.
            case TOPIC_SIMPLE_ASK:
                return TopicSimpleAskView.newInstance(parent.getContext());
            case TOPIC_SIMPLE_PK:
                return TopicSimplePkView.newInstance(parent.getContext());

            // SUB_TAB and SUB_TAB_REPORT are the only types whose presenters also receive the
            // OnSubTabSelectedListener passed to createPresenter. Their views are built here with
            // no listener at all.
            case SUB_TAB:
                return SubTabView.inflate(parent);
            case SUB_TAB_REPORT:
                return SubTabReportView.inflate(parent);

            // The latest-answer and latest-ask rows are constructed directly from the context.
            // Their presenters cast to these exact classes, so a replacement view must keep the
            // same type.
            case MY_ANSWER:
                return new LatestMyAnswerView(parent.getContext());
            case MY_ASK:
                return new LatestMyAskView(parent.getContext());

            // The horizontal tag strip inflates against parent, while the average-tags header
            // below is built from the context only. Each gets its own presenter:
            // ChannelTagPresenter and ChannelTagsPresenter.
            case HEADER_CHANNEL_TAG:
                return ChannelTagHorizontalView.inflate(parent);
            case HEADER_CHANNEL_AVERAGE_TAG:
                return ChannelAverageTagsView.inflate(parent.getContext());

            case HEADER_ROUND_TAG:
                return RoundTagView.inflate(parent);

            case HEADER_TOP_TOPIC:
                return TopTopicView.inflate(parent);

            case HEADER_CHANNEL_INFO:
                return ChannelInfoView.inflate(parent);

            case HEADER_QA_NUMBER:
                return QANumberView.inflate(parent);
            case HEADER_TAG_INFO:
                return TagInfoView.inflate(parent);
            // HEADER_TAG_INFO and HEADER_TAG_DETAIL_INFO both return a TagInfoView, the second
            // through inflateDetail. Both end up with a TagInfoPresenter, so only the layout
            // differs between them.
            case HEADER_TAG_DETAIL_INFO:
                return TagInfoView.inflateDetail(parent);
            case OWNER_ASK_REWARD_REPORT:
                return OwnerRewardReportView.inflate(parent);
            case OWNER_ASK_ANSWER_ENTERANCE:
                return OwnerAnswerEnterView.inflate(parent);
            case HEADER_AD:
                return AdView.inflate(parent.getContext());
            // The school header is built as SchoolDescDescViewImpl, but createPresenter casts the
            // view for HEADER_SCHOOL to TagSwitchView. Changing the class built here therefore
            // requires a class that can be cast to TagSwitchView, or SchoolHeaderPresenter
            // construction fails with ClassCastException.
            case HEADER_SCHOOL:
                return SchoolDescDescViewImpl.newInstance(parent.getContext());
            case HEADER_DAILY_ASK:
                return DailyAskView.inflate(parent);
            // HEADER_SEARCH_BOX gets a view here but has no case in createPresenter, which returns
            // null for it. A caller must therefore accept a non-null view paired with a null
            // presenter for this type.
            case HEADER_SEARCH_BOX:
                return SearchBoxView.inflate(parent.getContext());
            case ENTRY_BRAND:
                return new EntryBrandView(parent.getContext());
            case ENTRY_SERIALS:
                return new EntrySerialView(parent.getContext());
            case TEXT:
                return TextItemView.inflate(parent);
            case BANNER:
                return BannerItemView.inflate(parent);
            // DIVIDER and JX_DIVIDER both construct a DividerView and later receive a
            // DividerViewHolder. A divider class change has to be made in both places in each
            // switch.
            case DIVIDER:
                return new DividerView(parent.getContext());
            // MULTI_LINE_TAG and MULTI_LINE_TAG_ASK share MultiLineTagsView and one presenter; the
            // ask variant differs only through inflateForAsk.
            case MULTI_LINE_TAG:
                return MultiLineTagsView.inflate(parent);
            case MULTI_LINE_TAG_ASK:
                return MultiLineTagsView.inflateForAsk(parent);
            // From here through the zone and choice rows, each view is constructed directly with
            // the context, with no parent-based layout inflation. Each one is cast back to its
            // exact class in the matching presenter case.
            case USER_PROFILE_TOP:
                return new UserProfileTopView(parent.getContext());
            case ASK_ITEM_GROUP:
                return new AskTagGroupItemView(parent.getContext());
            case HOT_LIST_TITLE:
                return new HotListTitleView(parent.getContext());
            case HOT_LIST_LEARN_KNOWLEDGE_LAYOUT:
                return new HotListLearnKnowledgeLayoutView(parent.getContext());
            case HOT_LIST_LEARN_KNOWLEDGE_ITEM:
                return new HotListLearnKnowledgeItemView(parent.getContext());
            case HOT_LIST_ASK_HELP_LAYOUT:
                return new HotListAskHelpLayoutView(parent.getContext());
            case HOT_LIST_PIC_LAYOUT:
                return new HotListPicLayoutView(parent.getContext());
            case USER_CUS_FRAGMENT:
                return new UserCusFragmentView(parent.getContext());
            case USER_EMPTY_VIEW:
                return new UserProfileEmptyView(parent.getContext());
            case USER_EMPTY_ASK_VIEW:
                return new UserProfileAskEmptyView(parent.getContext());
            case USER_FORBIDDEN:
                return new UserProfileForbiddenView(parent.getContext());
            case USER_EXTRA_DATA:
                return new UserProfileExtraView(parent.getContext());
            case ITEM_FLOW_PUBLISH:
                return new FlowTopicPublishView(parent.getContext());
            // The daily-learn rank rows are split into one view for other users and one for the
            // current user. They pair with OtherRankViewHolder and MyRankViewHolder respectively.
            case ITEM_ZONE_RANK_OTHER:
                return new ZoneDailyLearnRankItemOtherView(parent.getContext());
            case ITEM_ZONE_RANK_ME:
                return new ZoneDailyLearnRankItemMyView(parent.getContext());
            case ITEM_ZONE_MY:
                return new MyZoneView(parent.getContext());
            case ITEM_ZONE_MEMBER:
                return new ZoneMemberItemView(parent.getContext());
            case ITEM_ZONE_VIP_CARD:
                return new MyZoneVipView(parent.getContext());
            case ITEM_ZONE_CHEATS:
                return new MyZoneCheatsView(parent.getContext());
            case ITEM_LIST_TITLE_DIVIDER:
                return new ListTitleView(parent.getContext());
            case ITEM_HOME_HOT_DYNAMIC:
                return new ZoneHomeHotDynamicView(parent.getContext());
            case ITEM_MY_HOME_NEW_USER:
                return new MyZoneNewUserView(parent.getContext());
            case ITEM_CHOICE_ZONE:
                return new ChoiceZoneView(parent.getContext());
            case ITEM_CHOICE_CALLALIN_CHAT:
                return new ChoiceCallalinChatView(parent.getContext());
            case ITEM_CHOICE_LEARN_CAR:
                return new ChoiceLearnCarView(parent.getContext());
            case ITEM_CHOICE_HOT_TOPIC:
                return new ChoiceTopicView(parent.getContext());
            // TAG through JX_TOPIC_COMMON are the choice-feed rows. They are mostly inflated from
            // parent with the JXItem view classes, except for JX_DIVIDER, which reuses the plain
            // DividerView.
            case TAG:
                return JXItemTagView.inflate(parent);
            case HOT_THEME:
                return JXItemHotBoardView.inflate(parent);
            case TODAY_HOT:
                return JXItemContentBoardView.inflate(parent);
            case SPECIAL_THEME:
                return JXItemSpecialBoardView.inflate(parent);
            // The three picture layouts and the PK row each have their own JXItem view class.
            // Their presenters cast to those classes one to one.
            case TOPIC_MULTI_PIC:
                return JXItemMultiPicView.inflate(parent);
            case TOPIC_SINGLE_BIG_PIC:
                return JXItemSingleBigPicView.inflate(parent);
            case TOPIC_SINGLE_SMALL_PIC:
                return JXItemSingleSmallPicView.inflate(parent);
            case TOPIC_PK:
                return JXItemPkView.inflate(parent);
            case JX_DIVIDER:
                return new DividerView(parent.getContext());
            case JX_TOPIC_COMMON:
                return JXItemCommonView.inflate(parent);
            case JX_LIST_TITLE:
                return new ChoiceTitleView(parent.getContext());
            case ASK_EXPERT:
                return AskExpertView.inflate(parent);
            case ITEM_CHOICE_YOLA:
                return new ChoiceYolaView(parent.getContext());
            // The two car-club rows inflate against parent. BannerView here is the car-club banner
            // class, distinct from BannerItemView used by the BANNER type.
            case CAR_CLUB_BANNER:
                return BannerView.inflate(parent);
            case CAR_CLUB_RECOMMEND:
                return CarClubView.inflate(parent);

            // Reached only for a valid enum constant with no case above, since an out-of-range int
            // has already thrown. The caller receives null and must not pass it on as a real view.
            default:
                return null;
        }
    }

    /**
     * Takes the view returned by createView for the same viewType and wraps it in that type's
     * presenter. The view parameter is cast without any check, so a view from a different type
     * throws ClassCastException, and a null view reaches the presenter constructor unchanged. The
     * listener is read only by the two sub-tab cases; for every other type its value is ignored.
     * Null is returned for unlisted constants and for HEADER_SEARCH_BOX.
     */
    @Nullable
    public static BasePresenter2 createPresenter(ItemView view, int viewType, SubTabPresenter.OnSubTabSelectedListener listener) {
        // The same ordinal lookup as in createView, with the same ArrayIndexOutOfBoundsException
        // for out-of-range input. For example, TopicItemType.SUB_TAB.ordinal() gives the SUB_TAB
        // case below.
        TopicItemViewModel.TopicItemType type = TopicItemViewModel.TopicItemType.values()[viewType];
        switch (type) {
            case TOPIC_COMMON:
                // The common, ask and wish types each choose between a generic base presenter
                // (created with <>) for the plain row and a media-specific presenter. Both
                // presenters cast to the same view class, which is why the two view variants could
                // share one class.
                return new TopicListItemPresenter<>((TopicListCommonView) view);
            case TOPIC_COMMON_MEDIA:
                return new TopicListCommonMediaPresenter((TopicListCommonView) view);
            case TOPIC_ASK:
                return new TopicListAskPresenter<>((TopicListAskView) view);
            case TOPIC_ASK_MEDIA:
                return new TopicListAskMediaPresenter((TopicListAskView) view);
            // Both recommend types fall through to one presenter. The view createView built for
            // either is a TopicAskRecommendView, so the single cast holds for both.
            case TOPIC_ASK_RECOMMEND:
            case TOPIC_ASK_RECOMMEND_NO_TAG:
                return new TopicAskRecommendPresenter((TopicAskRecommendView) view);
            case TOPIC_WISH:
                return new TopicListWishPresenter<>((TopicListWishView) view);
            case TOPIC_WISH_MEDIA:
                return new TopicListWishMediaPresenter((TopicListWishView) view);
            case TOPIC_HELP:
                return new TopicListHelpPresenter((TopicListHelpView) view);
            case TOPIC_PK_TWO:
                return new TopicListPKPresenter2((TopicListPKTwoView) view);
            case TOPIC_PK_MORE:
                return new TopicListPKPresenter((TopicListPKView) view);
            // The advert presenter is shared with HEADER_AD below. Both casts rely on createView
            // returning an AdView for both types.
            case TOPIC_AD:
                return new AskHeadAdPresenter((AdView) view);
            case TOPIC_NEW_ZONE_USER:
                return new TopicListWelcomePresenter((TopicListNewZoneUserView) view);
            case TOPIC_WOM:
                return new TopicListWomPresenter((TopicListWOMView) view);
            case TOPIC_SIMPLE_ASK:
                return new TopicSimpleAskPresenter((TopicSimpleAskView) view);
            case TOPIC_SIMPLE_PK:
                return new TopicSimplePkPresenter((TopicSimplePkView) view);
            // The listener passes straight into the presenter. SUB_TAB_REPORT uses a presenter
            // from the tag-detail package but takes the same listener type, so one callback can
            // serve both kinds of tab row.
            case SUB_TAB:
                return new SubTabPresenter((SubTabView) view, listener);
            case SUB_TAB_REPORT:
                return new SubTabReportPresenter((SubTabReportView) view, listener);

            case MY_ANSWER:
                return new LatestMyAnswerPresenter((LatestMyAnswerView) view);
            case MY_ASK:
                return new LatestMyAskPresenter((LatestMyAskView) view);

            // The horizontal tag strip and the average-tags header use different presenters,
            // matching the two different view classes created for them.
            case HEADER_CHANNEL_TAG:
                return new ChannelTagPresenter((ChannelTagHorizontalView) view);
            case HEADER_CHANNEL_AVERAGE_TAG:
                return new ChannelTagsPresenter((ChannelAverageTagsView) view);
            case HEADER_ROUND_TAG:
                return new RoundTagPresenter((RoundTagView) view);

            case HEADER_TOP_TOPIC:
                return new TopTopicPresenter((TopTopicView) view);

            case HEADER_CHANNEL_INFO:
                return new ChannelInfoPresenter((ChannelInfoView) view);
            case HEADER_QA_NUMBER:
                return new QANumberPresenter((QANumberView) view);
            // Both tag-info types fall through to TagInfoPresenter. This works because createView
            // returns a TagInfoView for each, differing only in layout.
            case HEADER_TAG_INFO:
            case HEADER_TAG_DETAIL_INFO:
                return new TagInfoPresenter((TagInfoView) view);
            case OWNER_ASK_REWARD_REPORT:
                return new OwnerRewardReportPresenter((OwnerRewardReportView) view);
            case OWNER_ASK_ANSWER_ENTERANCE:
                return new OwnerAnswerEnterPresenter((OwnerAnswerEnterView) view);
            // HEADER_AD shares AskHeadAdPresenter with TOPIC_AD, as both view cases build an
            // AdView.
            case HEADER_AD:
                return new AskHeadAdPresenter((AdView) view);
            // Casts to TagSwitchView, not SchoolDescDescViewImpl, the class createView
            // instantiates. SchoolHeaderPresenter only accepts that supertype or interface view.
            case HEADER_SCHOOL:
                return new SchoolHeaderPresenter((TagSwitchView) view);
            // No HEADER_SEARCH_BOX case follows, so that type reaches default and returns null
            // even though createView gives it a SearchBoxView.
            case HEADER_DAILY_ASK:
                return new DailyAskPresenter((DailyAskView) view);
            case ENTRY_BRAND:
                return new EntryBrandPresenter((EntryBrandView) view);
            case ENTRY_SERIALS:
                return new EntrySerialsPresenter((EntrySerialView) view);
            case TEXT:
                return new TextItemPresenter((TextItemView) view);
            case BANNER:
                return new BannerItemPresenter((BannerItemView) view);
            // DIVIDER and JX_DIVIDER both map to DividerViewHolder over DividerView. A holder
            // class used as a presenter here must still be a BasePresenter2.
            case DIVIDER:
                return new DividerViewHolder((DividerView) view);
            // Both multi-line tag types share MultiLineTagPresenter, as both views are
            // MultiLineTagsView instances.
            case MULTI_LINE_TAG:
            case MULTI_LINE_TAG_ASK:
                return new MultiLineTagPresenter((MultiLineTagsView) view);
            case USER_PROFILE_TOP:
                return new UserProfileTopPresenter((UserProfileTopView) view);
            case ASK_ITEM_GROUP:
                return new AskTagGroupItemPresenter((AskTagGroupItemView) view);
            case HOT_LIST_TITLE:
                return new HotListTitlePresenter((HotListTitleView) view);
            case HOT_LIST_LEARN_KNOWLEDGE_LAYOUT:
                return new HotListLearnKnowledgePresenter((HotListLearnKnowledgeLayoutView) view);
            case HOT_LIST_LEARN_KNOWLEDGE_ITEM:
                return new LearnKnowledgePresenter((HotListLearnKnowledgeItemView) view);
            case HOT_LIST_ASK_HELP_LAYOUT:
                return new AskHelpPresenter((HotListAskHelpLayoutView) view);
            case HOT_LIST_PIC_LAYOUT:
                return new HotListPicLayoutPresenter((HotListPicLayoutView) view);
            case USER_CUS_FRAGMENT:
                return new CustomFragmentPresenter((UserCusFragmentView) view);
            case USER_EMPTY_VIEW:
                return new UserProfileEmptyPresenter((UserProfileEmptyView) view);
            case USER_EMPTY_ASK_VIEW:
                return new UserProfileAskPresenter((UserProfileAskEmptyView) view);
            case USER_FORBIDDEN:
                return new UserProfileForbiddenPresenter((UserProfileForbiddenView) view);
            case USER_EXTRA_DATA:
                return new UserProfileExtraPresenter((UserProfileExtraView) view);
            case ITEM_FLOW_PUBLISH:
                return new FlowTopicPublishPresenter((FlowTopicPublishView) view);
            // The rank, member, title and hot-dynamic rows use ViewHolder-named classes, but they
            // are returned as BasePresenter2 like every other case. Each wraps the exact view
            // class that createView constructs for its type.
            case ITEM_ZONE_RANK_OTHER:
                return new OtherRankViewHolder((ZoneDailyLearnRankItemOtherView) view);
            case ITEM_ZONE_RANK_ME:
                return new MyRankViewHolder((ZoneDailyLearnRankItemMyView) view);
            case ITEM_ZONE_MY:
                return new MyZonePresenter((MyZoneView) view);
            case ITEM_ZONE_MEMBER:
                return new ZoneMemberViewHolder((ZoneMemberItemView) view);
            case ITEM_ZONE_VIP_CARD:
                return new MyZoneVipPresenter((MyZoneVipView) view);
            case ITEM_ZONE_CHEATS:
                return new MyZoneCheatsPresenter((MyZoneCheatsView) view);
            case ITEM_LIST_TITLE_DIVIDER:
                return new ListTitleViewHolder((ListTitleView) view);
            case ITEM_HOME_HOT_DYNAMIC:
                return new HotDynamicViewHolder((ZoneHomeHotDynamicView) view);
            case ITEM_MY_HOME_NEW_USER:
                return new MyZoneNewUserPresenter((MyZoneNewUserView) view);
            // The choice-page rows pair one to one with the views createView builds for them.
            // ITEM_CHOICE_ZONE binds ChoiceZoneView through ZoneJoinPresenter.
            case ITEM_CHOICE_ZONE:
                return new ZoneJoinPresenter((ChoiceZoneView) view);
            case ITEM_CHOICE_CALLALIN_CHAT:
                return new ChoiceChatPresenter((ChoiceCallalinChatView) view);
            case ITEM_CHOICE_LEARN_CAR:
                return new ChoiceLearnCarPresenter((ChoiceLearnCarView) view);
            case ITEM_CHOICE_HOT_TOPIC:
                return new ChoiceTopicPresenter((ChoiceTopicView) view);
            // JX choice-feed presenters, each casting to the JXItem view class that createView
            // inflated for the same type.
            case TAG:
                return new JxItemTagPresenter((JXItemTagView) view);
            case HOT_THEME:
                return new JXHotBoardPresenter((JXItemHotBoardView) view);
            case TODAY_HOT:
                return new JXContentBoardPresenter((JXItemContentBoardView) view);
            case SPECIAL_THEME:
                return new JxItemSpecialBoardPresenter((JXItemSpecialBoardView) view);
            case TOPIC_MULTI_PIC:
                return new JXMultiPicPresenter((JXItemMultiPicView) view);
            case TOPIC_SINGLE_BIG_PIC:
                return new JxItemSingleBigPicPresenter((JXItemSingleBigPicView) view);
            case TOPIC_SINGLE_SMALL_PIC:
                return new JxItemSingleSmallPicPresenter((JXItemSingleSmallPicView) view);
            case TOPIC_PK:
                return new JxItemPkPresenter((JXItemPkView) view);
            // Shares DividerViewHolder with DIVIDER, because both types build a DividerView.
            case JX_DIVIDER:
                return new DividerViewHolder((DividerView) view);
            case JX_TOPIC_COMMON:
                // The common JX topic row uses a generic presenter created with <>, like the base
                // topic presenters above.
                return new JXItemTopicPresenter<>((JXItemCommonView) view);
            case JX_LIST_TITLE:
                return new ChoiceTitleHolder((ChoiceTitleView) view);
            case ASK_EXPERT:
                return new AskExpertPresenter((AskExpertView) view);
            case ITEM_CHOICE_YOLA:
                return new ChoiceYolaHolder((ChoiceYolaView) view);
            // The car-club banner presenter casts to the car-club BannerView, not to
            // BannerItemView, matching the CAR_CLUB_BANNER case in createView.
            case CAR_CLUB_BANNER:
                return new CarClubBannerPresenter((BannerView) view);
            case CAR_CLUB_RECOMMEND:
                return new CarClubPresenter((CarClubView) view);
            // Returned for valid constants with no case, and for HEADER_SEARCH_BOX; callers must
            // handle a null presenter.
            default:
                return null;
        }
    }
}
