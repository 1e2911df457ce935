/*
 * Static entry points that turn in-app navigation requests into screen launches, dialogs, or URLs
 * handed to UrlRouterHolder. Many routes take the foreground Activity from CallalinConfig and
 * either fall back to the application Context or return early when none is in front. Several
 * routes first ask DimenUtils.isDisabled with a feature key and quit silently when it answers
 * true. The tag-page helpers all funnel into openTagDetailPage, and openTopicDetail diverts to
 * openCommentDetail when a comment id is set. openUserProfileWithConfig lets openDealerCenter take
 * the request first, and publishTopic normalises the topic type before choosing among several
 * publish screens.
 */
package app.saturn.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.core.util.AppChannel;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.util.WebUtils;
import app.saturn.channel.subscribe.SubscribeManager;
import app.club.dialog.ClubPublishDialog;
import app.base.android.saturn.core.user.medal.host.MedalHostLauncher;
import app.saturn.stats.SaturnStats;
import app.saturn.support.MakeWishDialog;
import app.saturn.support.TagEventTracker;
import app.ask.fragment.AskTagGroupFragment;
import app.debug.tools.DimenUtils;
import app.debug.tools.StatusCodes;
import app.manager.SaturnManager;
import webview.router.UrlRouterHolder;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.home.HomeActivity;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicActivity;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;
import cn.callalin.android.saturn.core.refactor.comment.CommentDetailActivity;
import cn.callalin.android.saturn.core.refactor.detail.activity.TopicDetailActivity;
import cn.callalin.android.saturn.core.refactor.detail.data.CommentDetailParams;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topic.PublishHelpSelectCarActivity;
import cn.callalin.android.saturn.core.topic.reply.ReplyActivityChooser;
import cn.callalin.android.saturn.core.topic.report.PublishReportActivity;
import cn.callalin.android.saturn.core.topic.report.fragment.PublishReportFragment;
import cn.callalin.android.saturn.core.topiclist.activity.AskTagActivity;
import cn.callalin.android.saturn.core.topiclist.activity.TagDetailActivity;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.core.user.activity.EditProfileActivity;
import cn.callalin.android.saturn.core.user.activity.UserProfileActivity;
import cn.callalin.android.saturn.learn.zone.Zone;
import cn.callalin.android.saturn.learn.zone.activity.AddToZoneActivity;
import cn.callalin.android.saturn.learn.zone.vip.ExchangeVipActivity;
import cn.callalin.android.saturn.owners.certification.activity.CertificationActivity;
import cn.callalin.android.saturn.owners.home.CarOwnerHomeActivity;
import cn.callalin.android.saturn.owners.publish.OwnerNewAskTopicActivity;
import cn.callalin.android.saturn.owners.publish.OwnerNewTopicActivity;
import cn.callalin.android.saturn.owners.publish.OwnerNewTopicParams;
import cn.callalin.android.saturn.owners.role.RoleManagerFragment;
import cn.callalin.android.saturn.sdk.learn.home.HomeParams;
import cn.callalin.android.saturn.sdk.model.BaseTopicData;
import cn.callalin.android.saturn.sdk.model.EditUserProfileConfig;
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 论坛页面跳转工具类.
 */
public final class SaturnRouter {

    /**
     * 打开指定TAG的发帖弹窗.
     */
    public static void showTagDetailDialog(TagDetailJsonData data, String... zoneIds) {
        // A null tag shows no dialog and logs no click.
        if (data == null) {
            return;
        }
        // The click is logged before the activity check, so it is recorded even when no activity
        // is in front and no dialog ends up shown.
        TagEventTracker.logTagPostClick(data);

        List<TagDetailJsonData> tags = new ArrayList<>();
        // The flag is set before the tag goes into the one-element list that the config branch
        // hands to the dialog.
        data.setRemovable(false);
        tags.add(data);
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // With a config, the dialog is limited to the config's allowed topic types and also
        // receives the tag list. Without one, the tag is only bound.
        if (data.getConfig() != null) {
            ClubPublishDialog dialog = new ClubPublishDialog(activity, data.getTagId(), data.getConfig().getAllowCreateTopicTypes(), zoneIds);
            dialog.getTags().addAll(tags);
            dialog.bindTag(data);
            dialog.show();
        } else {
            ClubPublishDialog dialog = new ClubPublishDialog(activity, data.getTagId(), zoneIds);
            dialog.bindTag(data);
            dialog.show();
        }
    }

    /**
     * 当前版本是否为特殊版本
     */
    public static boolean isSpecialChannel() {
        // True only for two exact channel names. A null channel matches neither, because
        // TextUtils.equals treats null as unequal to a non-null string.
        String channel = AppChannel.getChannel();
        return TextUtils.equals(channel, "weizhang") || TextUtils.equals(channel, "xiaomisiji");
    }

    /**
     * 跳转系统管理页.
     *
     * @param tagId 标签Id
     * @param name  标签名称
     */
    public static void openRoleManager(long tagId, String name) {
        // The numeric tag id is passed as its decimal string, so 42 becomes "42".
        RoleManagerFragment.launch(String.valueOf(tagId), name);
    }

    /**
     * 根据用户Id跳转用户详情页.
     *
     * @param userId 用户Id
     */
    public static void openUserProfileById(String userId) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Only the user id is known here, so the other three user-info fields stay null. The
        // profile screen is set to close after logout.
        final ShowUserProfileConfig showConfig = new ShowUserProfileConfig();
        showConfig.setFinishAfterLogout(true);
        showConfig.setUserInfo(new ShowUserProfileConfig.UserInfo(userId, null, null, null));
        // Going through openUserProfileWithConfig lets the dealer-center check run first. No edit
        // config is supplied.
        openUserProfileWithConfig(activity, showConfig, null);
    }

    /**
     * 打开积分兑换.
     */
    public static void openVipExchange() {
        ExchangeVipActivity.start();
    }

    /**
     * 打开VIP升级.
     */
    public static void openVipPage() {
        UrlRouterHolder.open("http://jiakao.nav.example/vip/new-vip?from=12");
    }

    /**
     * 打开我的圈子，未加入圈子时跳转到加入页面.
     */
    public static void openZoneTopicEntry() {
        // When the user has joined, the configured URL opens and the subscribe tab for the user's
        // own zone is opened too. Otherwise only the join screen starts.
        if (Zone.isJoinedZone()) {
            UrlRouterHolder.open(SaturnManager.getInstance().getConfig().params);
            SubscribeManager.getInstance().openTab(TagData.getMyZoneModel(), null);
        } else {
            AddToZoneActivity.start();
        }
    }

    /**
     * 打开用户详情页.
     *
     * @param userId 用户Id.
     */
    public static void openUserDetail(String userId) {
        // A null or empty id is sent as an empty userId parameter, not the text "null". The id is
        // appended without URL encoding.
        UrlRouterHolder.open("http://user.nav.example/user/detail" +
                "?userId=" + (StringUtils.isEmpty(userId) ? "" : userId));
    }

    /**
     * 打开标签详情页(不启用返回跳转协议)
     *
     * @param tagId 标签id
     */
    public static void openTagDetailById(long tagId) {
        openTagDetailWithoutRedirect(new TagDetailParams(tagId));
    }

    /**
     * 打开标签详情页(不启用返回跳转协议)
     */
    public static void openTagDetailWithoutRedirect(TagDetailParams params) {
        // Turning the back redirect off before delegating is what separates this from
        // openTagDetail, which keeps whatever the params hold by default.
        params.setEnableBackRedirectProtocol(false);
        openTagDetailPage(params);
    }

    /**
     * 打开消息中心
     */
    public static void openMessageList() {
        UrlRouterHolder.open("http://mercury.nav.example/message/item-list");
    }

    /**
     * 打开车主认证.
     *
     * @param from 来源
     */
    public static void openCertification(String from) {
        // The feature key is checked first, so a disabled feature opens nothing even when an
        // activity is present.
        if (DimenUtils.isDisabled("个人中心-车主认证")) {
            return;
        }
        Context activity = CallalinConfig.getCurrentActivity();
        // Falls back to the application Context when no activity is in front.
        CertificationActivity.start(activity == null ? CallalinConfig.getContext() : activity, from);
    }

    public static void openAppPage() {
        // The current activity is passed straight through, with no fallback to the application
        // Context.
        AskTagGroupFragment.start(CallalinConfig.getCurrentActivity());
    }

    /**
     * 跳转提问界面.
     *
     * @param tagId 标签Id
     * @param name  标签名称
     */
    public static void openAskTag(long tagId, String name) {
        // Uses the application Context rather than the foreground activity, and starts the screen
        // by tag type.
        AskTagActivity.startByTagType(CallalinConfig.getContext(), tagId, name, null);
    }

    /**
     * 打开论坛首页.
     *
     * @param params 首页参数
     */
    public static void openHome(HomeParams params) {
        // A null argument is replaced with default HomeParams, so both home screens always receive
        // a params object.
        if (params == null) {
            params = new HomeParams();
        }
        Context activity = CallalinConfig.getCurrentActivity();
        activity = activity == null ? CallalinConfig.getContext() : activity;
        // The channel-group flag picks which home screen starts. The same flag chooses the owner
        // publish screens in publishTopic.
        if (SaturnManager.getInstance().isChannelGroupUse()) {
            CarOwnerHomeActivity.start(activity, params);
        } else {
            HomeActivity.start(activity, params);
        }
    }

    /**
     * 打开新增话题页
     */
    public static boolean publishTopicWithTag(int topicType, long tagId) {
        // The params carry only type and tag id. The caller gets publishTopic's result back.
        NewTopicParams params = new NewTopicParams.Builder(topicType, tagId)
                .build();
        return publishTopic(params);
    }

    /**
     * 打开新增话题页
     */
    public static boolean publishTopic(NewTopicParams params) {
        // A disabled publish feature still returns true, reporting the request as handled although
        // nothing opens. Only a missing or invalid activity returns false.
        if (DimenUtils.isDisabled("发帖")) {
            return true;
        }
        Activity activity = CallalinConfig.getCurrentActivity();
        if (DimenUtils.isActivityInvalid(activity)) {
            return false;
        }
        //类型转换
        int topicType = params.topicType;
        // Three large type codes are mapped: 1024 to 100, 4096 to 102 and 32768 to 103. Every
        // other value passes through unchanged.
        switch (topicType) {
            case 1024:
                topicType = 100;
                break;
            case 4096:
                topicType = 102;
                break;
            case 32768:
                topicType = 103;
                break;
        }
        // A code that StatusCodes.isKnownCode rejects falls back to 100. The normalised value is
        // written back into params, so the branches below and the started screens all see it.
        topicType = StatusCodes.isKnownCode(topicType) ? topicType : 100;
        params.topicType = topicType;
        //记录点击日志
        try {
            // Logging is wrapped in try/catch so a stats failure cannot stop the publish flow. The
            // third slot carries the normalised type.
            String[] logParams = {null, null, String.valueOf(topicType)};
            SaturnStats.recordEvent("点击发帖-点击发帖选择类型", logParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tag type comes from the main tag if there is one, else from the first listed tag,
        // else 0.
        long tagType = params.mainTagData != null ? params.mainTagData.getTagType() :
                (CollectionUtils.isNotEmpty(params.tags) ? params.tags.get(0).getTagType() : 0);
        // Types 102 and 103 both open the car-selection screen, with the tags copied into a set
        // (null when there are none). They differ in the mode argument, 0 or 1, and only 103
        // passes the car list.
        if (topicType == 102) {
            PublishHelpSelectCarActivity.start(CollectionUtils.isEmpty(params.tags) ? null : new HashSet(params.tags), params.tagId, tagType, 0, params.successAction, null);
            return true;
        } else if (topicType == 103) {
            PublishHelpSelectCarActivity.start(CollectionUtils.isEmpty(params.tags) ? null : new HashSet(params.tags), params.tagId, tagType, 1, params.successAction, params.carList);
            return true;
        } else if (topicType == 109) {
            UrlRouterHolder.open("http://car.nav.example/shaikoubei");
            return true;
        } else if (topicType == 107) {
            MakeWishDialog.showDialog();
            return true;
        }
        // 举报
        else if (topicType == 110) {
            // The report screen picks its tag id in the same order as tagType above: main tag,
            // then first listed tag, then 0.
            long tagId = params.mainTagData != null
                    ? params.mainTagData.getTagId()
                    : (CollectionUtils.isNotEmpty(params.tags) ? params.tags.get(0).getTagId() : 0);
            PublishReportActivity.start(activity, new PublishReportFragment.PublishReportParams(tagId, tagType));
            return true;
        }
        // All remaining types reach a topic editor. In channel-group mode the params are converted
        // and rendered into owner params first.
        if (SaturnManager.getInstance().isChannelGroupUse()) {
            OwnerNewTopicParams ownerParams = OwnerNewTopicParams.convert(params);
            ownerParams.renderParams();
            // The ask type opens the ask editor with successAction reset to 0. Other types open
            // the plain owner editor.
            if (StatusCodes.isType105(topicType)) {
                ownerParams.successAction = 0;
                OwnerNewAskTopicActivity.start(activity, ownerParams);
            } else {
                OwnerNewTopicActivity.start(activity, ownerParams);
            }
        } else {
            NewTopicActivity.start(activity, params);
        }
        return true;
    }

    public static boolean isParallelImportMode() {
        return isPingxingApp();
    }

    public static void onUserClicked(String userId) {
        openUserDetail(userId);
    }

    public static boolean isPingxingApp() {
        // Compares the product category string resource case-insensitively, so the answer is fixed
        // for a given build's resources.
        return "pingxingzhijia".equalsIgnoreCase(CallalinConfig.getContext().getResources().getString(R.string.product_category));
    }

    /**
     * 车型筛选
     */
    public static void openSeriesCarTypeFilter(String seriesId, String title) {
        // Only the title is URL-encoded. seriesId is appended as given.
        UrlRouterHolder.open("http://importcar.nav.example/series/cartype/filter?series_id=" + seriesId + "&title=" + Uri.encode(title));
    }

    /**
     * 打开询价页
     */
    public static void openPriceQuery(boolean queryDialog, String seriesId, String seriesName, String logoUrl, String from, String entrancePage2) {
        // The dialog route encodes name and logo URL and sends fixed entrance and submit values.
        // The page route encodes only the series name and passes from and entrancePage2 as they
        // are.
        if (queryDialog) {
            UrlRouterHolder.open("http://importcar.nav.example/queryprice/dialog?seriesId=" + seriesId + "&name=" + Uri.encode(seriesName) +
                    "&logoUrl=" + Uri.encode(logoUrl) + "&entrancePage=8940220&submitPoint=0");
        } else {
            UrlRouterHolder.open("http://car.nav.example/car/price" +
                    "?serialId=" + seriesId +
                    "&serialName=" + Uri.encode(seriesName) +
                    "&from=" + from +
                    "&entrancePage2=" + entrancePage2);
        }
    }

    /**
     * 车商服务中心
     */
    public static boolean openDealerCenter(String userId) {
        // The return value says whether this method handled the request, so callers open their own
        // screen when it is false.
        if (isPingxingApp()) {
            UrlRouterHolder.open("http://importcar.nav.example/dealer/usercenter?userId=" + userId);
            return true;
        }
        return false;
    }

    /**
     * The id passed to openDealerCenter is the shown user's id. If that is empty and someone is
     * logged in, the logged-in user's id is used instead. With no show config or no user info, it
     * is an empty string.
     */
    public static void openUserProfileWithConfig(Context context, ShowUserProfileConfig showConfig, EditUserProfileConfig editConfig) {
        String callalinId;
        if (showConfig != null && showConfig.getUserInfo() != null) {
            callalinId = showConfig.getUserInfo().getCallalinId();
            if (TextUtils.isEmpty(callalinId) && AccountManager.getInstance().isLoggedIn()) {
                callalinId = AccountManager.getInstance().getUser().getCallalinId();
            }
        } else {
            callalinId = "";
        }
        // When the dealer center takes the request, the ordinary profile screen is not started.
        if (openDealerCenter(callalinId)) {
            return;
        }
        UserProfileActivity.start(context, showConfig, editConfig);
    }

    public static void openEditProfile(Context context, EditUserProfileConfig config) {
        // A null config becomes an empty EditUserProfileConfig, and a null context becomes the
        // application Context.
        if (config == null) {
            config = new EditUserProfileConfig();
        }
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, EditProfileActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which the
        // application-Context fallback makes likely.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(config.toBundle());
        context.startActivity(intent);
    }

    /**
     * 打开话题详情页
     */
    public static void openTopicDetail(TopicDetailParams params) {
        Activity activity = CallalinConfig.getCurrentActivity();
        // Nothing opens without both a foreground activity and params.
        if (activity == null || params == null) {
            return;
        }
        // A positive comment id sends the user to the comment detail screen instead of the topic.
        // The topic, comment and zone ids are carried over.
        if (params.getCommentId() > 0) {
            CommentDetailParams commentDetailParams = new CommentDetailParams(params.getTopicId(), params.getCommentId(), 1, params.getZoneId());
            openCommentDetail(commentDetailParams);
            return;
        }
        TopicDetailActivity.start(activity, params);
    }

    ///////////////////////// 标签页打开模块 begin ///////////////////////////
    /**
     * 打开标签详情页.
     *
     * @param tagId 标签Id
     */
    public static void openTagDetail(long tagId) {
        openTagDetailPage(new TagDetailParams(tagId));
    }

    /**
     * 打开标签详情页.
     *
     * @param id   标签Id
     * @param name 标签名称
     */
    public static void openTagDetailByName(int id, String name) {
        openTagDetailPage(new TagDetailParams(id, name));
    }

    /**
     * 打开标签详情页: a tag whose id is known opens by that id, whatever its type.
     */
    public static void openTagDetailByName(int type, long tagId) {
        openTagDetail(tagId);
    }

    /**
     * 打开特定Tab的标签详情页.
     */
    public static void openTagDetailWithTab(long tagId, int tab) {
        TagDetailParams params = new TagDetailParams(tagId);
        // The int tab is converted through TagSubTab.from before it is set on the params.
        params.setSelectedTab(TagSubTab.from(tab));
        openTagDetailPage(params);
    }

    /**
     * 打开标签详情页.
     *
     * @param params 标签页参数
     */
    public static void openTagDetailPage(TagDetailParams params) {
        // The tag id is revised first, so the float-nav check compares the revised id against the
        // ask tag id. Float navigation is switched off for the ask tag.
        TagData.reviseTagId(params);
        if (params.isFloatNav() && params.getTagId() == TagData.getAskTagId()) {
            params.setFloatNav(false);
        }
        Activity activity = CallalinConfig.getCurrentActivity();
        // If DimenUtils judges the activity invalid, the screen starts from the application
        // Context instead.
        TagDetailActivity.start(DimenUtils.isActivityInvalid(activity) ? CallalinConfig.getContext() : activity, params);
    }
    ///////////////////////// 标签页打开模块 end ///////////////////////////

    /**
     * 打开勋章主页
     */
    public static void openMedalHost(String callalinId, String nickName, boolean showCustomize) {
        // 跳转主页，如果是查看自己的主页则进入到管理勋章列表，如果是查看别人的主页则进入勋章展示
        AuthUser authUser = AccountManager.getInstance().getUser();
        // With nobody logged in, the other-user medal page always opens.
        if (authUser != null) {
            // A null callalinId never matches, so it always goes to the other-user medal page.
            if (authUser.getCallalinId().equals(callalinId)) {
                // Your own page opens on tab 1 when showCustomize is set and on tab 0 otherwise.
                UrlRouterHolder.open("http://saturn.nav.example/medal/host?tab=" + (showCustomize ? 1 : 0));
            } else {
                MedalHostLauncher.launch(callalinId, nickName);
            }
        } else {
            MedalHostLauncher.launch(callalinId, nickName);
        }
    }

    /**
     * 打开积分明细页
     *
     * @param key         打开入口key
     * @param callalinId    发帖人的mucangId，用于判断用户跳转的是自己的积分明细还是他人的积分
     * @param userHeadUrl 发帖人的头像地址, 可传空
     */
    public static void openJifenWidget(String key, String callalinId, String userHeadUrl) {
        // Returns without opening anything if the key is disabled, no activity is in front, or
        // nobody is logged in.
        if (DimenUtils.isDisabled(key)) {
            return;
        }
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        AuthUser authUser = AccountManager.getInstance().getUser();
        if (authUser == null) {
            return;
        }
        // 0 when the viewed id is the current user's, 1 otherwise; the userId sent is always the
        // logged-in user's, never the callalinId argument.
        int launchUserCenter = authUser.getCallalinId().equals(callalinId) ? 0 : 1;
        // The avatar parameter is added, URL-encoded, only when a head URL is given. For example,
        // an empty userHeadUrl produces only userId and launchUserCenter.
        UrlRouterHolder.open(
                "http://jifen.nav.example/widget?userId=" + authUser.getCallalinId()
                        + (StringUtils.isEmpty(userHeadUrl) ? "" : "&avatarUrl=" + Uri.encode(userHeadUrl))
                        + "&launchUserCenter=" + launchUserCenter
        );
    }

    /**
     * 跳转回复
     */
    public static void openReply(String key, BaseTopicData topic) {
        Activity act = CallalinConfig.getCurrentActivity();
        // Without a foreground activity, no reply screen opens.
        if (act == null) {
            return;
        }
        String authorId = topic.getAuthor().getUserId();
        AuthUser authUser = AccountManager.getInstance().getUser();
        String currentCallalinId = authUser == null ? null : authUser.getCallalinId();
        // hostReply is true only when the topic author is the logged-in user. A null author id or
        // no login gives false.
        boolean hostReply = authorId != null && authorId.equals(currentCallalinId);
        ReplyActivityChooser.ReplyParams replyParams = new ReplyActivityChooser.ReplyParams(topic.getTopicId(), topic.getTopicType());
        // Ask-type topics get reward-aware wording. All other topics get the host title as both
        // title and hint.
        if (StatusCodes.isType105(topic.getTopicType())) {
            TopicAskExtraJsonData mAskExtraData = TopicAskExtraJsonData.from(topic.getExtraData());
            // A best comment counts as existing when its id is positive. Extra data that parses to
            // null takes the plain answer-hint branch.
            boolean isBestCommentExist = mAskExtraData != null && mAskExtraData.getBestCommentId() > 0;
            if (mAskExtraData != null && !isBestCommentExist) {
                int systemRewardScore = mAskExtraData.getSystemRewardScore();
                int userRewardScore = mAskExtraData.getScore();
                // The reward is system score plus user score. For example, 5 and 10 put 15 in the
                // hint, while a total of 0 or less shows the may-accept title instead.
                int reward = systemRewardScore + userRewardScore;
                if (reward <= 0) {
                    replyParams.setTitle(CallalinConfig.getContext().getString(R.string.saturn__reply_may_accept));
                } else {
                    replyParams.setContentTextHint(CallalinConfig.getContext().getString(R.string.saturn__reply_ask_hint_bonus, String.valueOf(reward)));
                }
            } else {
                replyParams.setContentTextHint("回答问题");
            }
        } else {
            replyParams.setTitle(CallalinConfig.getContext().getString(R.string.saturn__reply_title_host));
            replyParams.setContentTextHint(CallalinConfig.getContext().getString(R.string.saturn__reply_title_host));
        }
        replyParams.setHostReply(hostReply);
        //打开回复页面
        ReplyActivityChooser.start(CallalinConfig.getCurrentActivity(), replyParams);
    }

    /**
     * 跳转回复
     */
    public static void openReplyWithText(String key, BaseTopicData topic, String contentText) {
        // Here the key check runs before the activity check. The reply opens with the given text
        // prefilled and with no title or hint set.
        if (DimenUtils.isDisabled(key)) {
            return;
        }
        Activity act = CallalinConfig.getCurrentActivity();
        if (act == null) {
            return;
        }
        String authorId = topic.getAuthor().getUserId();
        AuthUser authUser = AccountManager.getInstance().getUser();
        String currentCallalinId = authUser == null ? null : authUser.getCallalinId();
        boolean hostReply = authorId != null && authorId.equals(currentCallalinId);
        ReplyActivityChooser.ReplyParams replyParams = new ReplyActivityChooser.ReplyParams(topic.getTopicId(), topic.getTopicType());
        replyParams.setContentText(contentText);
        replyParams.setHostReply(hostReply);
        //打开回复页面
        ReplyActivityChooser.start(CallalinConfig.getCurrentActivity(), replyParams);
    }

    /**
     * 跳转回复 / 追问
     */
    public static void openReplyAppend(String key, BaseTopicData topic, boolean isQuestionAppend) {
        Activity mContext = CallalinConfig.getCurrentActivity();
        if (mContext == null) {
            return;
        }
        String authorId = topic.getAuthor().getUserId();
        AuthUser authUser = AccountManager.getInstance().getUser();
        String currentCallalinId = authUser == null ? null : authUser.getCallalinId();
        boolean hostReply = (authorId != null && authorId.equals(currentCallalinId));
        ReplyActivityChooser.ReplyParams replyParams = new ReplyActivityChooser.ReplyParams(topic.getTopicId(), topic.getTopicType());
        // If extra data is missing, the append count defaults to 0 and the best-comment flag to
        // false. A null append list also counts as 0.
        if (StatusCodes.isType105(topic.getTopicType())) {
            TopicAskExtraJsonData mAskExtraData = TopicAskExtraJsonData.from(topic.getExtraData());
            int append = 0;
            boolean isBestCommentExist = false;
            if (mAskExtraData != null) {
                append = mAskExtraData.getQuestionAppendList() == null
                        ? 0
                        : mAskExtraData.getQuestionAppendList().size();
                isBestCommentExist = mAskExtraData.getBestCommentId() > 0;
            }
            // 追问
            if (hostReply && isQuestionAppend) {
                // Only the author can append a question, and only while no best comment is chosen
                // and fewer than 3 appends exist. For example, with 3 appends the count toast
                // shows and nothing opens.
                if (isBestCommentExist) {
                    ToastUtils.show(R.string.saturn__toast_ask_append_unable);
                    return;
                } else if (append >= 3) {
                    ToastUtils.show(R.string.saturn__toast_ask_append_unable_count);
                    return;
                }
                replyParams.setTitle(CallalinConfig.getContext().getString(R.string.saturn__reply_title_ask_append));
            }
            // 回答
            else {
                // Answers get reward wording only when extra data exists and no best comment is
                // chosen. Otherwise title and hint stay unset.
                if (!isBestCommentExist && mAskExtraData != null) {
                    int systemRewardScore = mAskExtraData.getSystemRewardScore();
                    int userRewardScore = mAskExtraData.getScore();
                    int rewardScore = systemRewardScore + userRewardScore;
                    if (rewardScore <= 0) {
                        replyParams.setTitle(CallalinConfig.getContext().getString(R.string.saturn__reply_may_accept));
                    } else {
                        replyParams.setContentTextHint(CallalinConfig.getContext().getString(R.string.saturn__reply_ask_hint_bonus, String.valueOf(rewardScore)));
                    }
                }
            }
        } else {
            // Non-ask topics get the host title but, unlike openReply, no content hint.
            replyParams.setTitle(CallalinConfig.getContext().getString(R.string.saturn__reply_title_host));
        }
        replyParams.setHostReply(hostReply);
        // The append flag is passed on exactly as the caller gave it, and startAppend is used
        // rather than start.
        replyParams.setAppend(isQuestionAppend);
        // 打开追问界面， append 标志
        ReplyActivityChooser.startAppend(CallalinConfig.getCurrentActivity(), replyParams);
    }

    /**
     * 打开评论详情页
     *
     * @param params 评论详情页参数
     */
    public static void openCommentDetail(CommentDetailParams params) {
        CommentDetailActivity.start(params);
    }

    /**
     * 打开提问标签详情页.
     *
     * @param tagId 标签Id
     * @param title 标签标题
     */
    public static void openAskTagPage(long tagId, String title) {
        // Starts by tag id, whereas openAskTag starts by tag type.
        AskTagActivity.startByTagId(CallalinConfig.getContext(), tagId, title, null);
    }

    /**
     * 打开H5支持模块.
     *
     * @param url     h5页面地址
     * @param showBar 是否显示Title bar.
     */
    public static void openHtmlPage(String url, boolean showBar) {
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context activity = CallalinConfig.getCurrentActivity();
        activity = activity == null ? CallalinConfig.getContext() : activity;
        // This second check covers the case where the application Context is also null.
        if (activity == null) {
            return;
        }
        HtmlExtra.Builder builder = new HtmlExtra.Builder();
        builder.setUrl(url);
        builder.setShowTitleBar(showBar);
        HtmlExtra extra = builder.build();
        WebUtils.open(activity, extra);
    }
}
