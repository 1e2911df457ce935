/*
 * Maps in-app link strings to screens, and builds the topic publish flow from link parameters.
 * initRoutes registers a handler per route path with UrlRouterHolder, once only, guarded by the
 * static registered flag. Most handlers read query parameters, return false when a required id is
 * missing or invalid or no current Activity exists, and otherwise open a page through
 * SaturnLauncher or an Activity's start method, usually followed by trackUrl. The two publish
 * paths fill a NewTopicParams.Builder from the link; openTopicPublisher may first fetch tags in a
 * task given to CallalinConfig.execute. The built params then go either to the publish page or, in
 * hide mode, to DraftChecker.
 */
package app.base.android.saturn.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.api.TagApi;
import app.saturn.draft.DraftChecker;
import app.social.talent.FollowListFragment;
import app.social.talent.FollowListFragment2;
import app.base.android.saturn.core.launch.entry.SaturnLauncher;
import app.select.flow.OwnerConfigManager;
import app.base.android.saturn.core.user.medal.host.MedalHostLauncher;
import app.user.profile.UserReplyFragment;
import app.debug.tools.DimenUtils;
import app.common.LoginHelper;
import app.debug.tools.ReferrerTracker;
import app.debug.tools.SaturnLog;
import app.debug.tools.UriParams;
import app.learn.quote.CommentTopicHelper;
import app.base.android.saturn.owners.image.ImageUrlJoiner;
import app.income.fragment.MyIncomeFragment;
import app.income.fragment.ShareIncomeFragment;
import app.income.fragment.WithdrawRecordLauncher;
import app.manager.SaturnManager;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.Gender;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.saturn.core.db.entity.QuoteDataEntity;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;
import cn.callalin.android.saturn.core.refactor.detail.data.CommentDetailParams;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.refactor.hot.HotEventsActivity;
import cn.callalin.android.saturn.core.topic.reply.ReplyActivityChooser;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.core.ui.LoadingDialog;
import cn.callalin.android.saturn.core.user.activity.UserBigAvatarActivity;
import cn.callalin.android.saturn.learn.starter.CommentTopicData;
import cn.callalin.android.saturn.learn.zone.activity.AddToZoneActivity;
import cn.callalin.android.saturn.learn.zone.activity.MyZoneActivity;
import cn.callalin.android.saturn.learn.zone.data.MyZonePrams;
import cn.callalin.android.saturn.owners.answer.AnswerListActivity;
import cn.callalin.android.saturn.owners.carclub.CarClubActivity;
import cn.callalin.android.saturn.owners.certification.activity.CertificationActivity;
import cn.callalin.android.saturn.owners.certification.activity.CertificationEditActivity;
import cn.callalin.android.saturn.owners.contentgather.ContentGatherActivity;
import cn.callalin.android.saturn.owners.income.fragment.WithdrawWalletFragment;
import cn.callalin.android.saturn.owners.oil.MyLevelActivity;
import cn.callalin.android.saturn.owners.ranking.RankingTabListActivity;
import cn.callalin.android.saturn.owners.ranking.UserRankingListActivity;
import cn.callalin.android.saturn.owners.subject.SubjectTabListActivity;
import cn.callalin.android.saturn.sdk.learn.home.HomeParams;
import cn.callalin.android.saturn.sdk.model.EditUserProfileConfig;
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Final class with only static members, so callers use it without an instance; route handlers and
 * helpers share the registered flag and the parsing helpers below.
 */
public final class SaturnRouter
{
    /**
     * Set to true by the first initRoutes call, before any route is registered, so a later call
     * returns at once instead of registering every path a second time.
     */
    public static boolean registered;

    /**
     * Adds system tags described by parallel comma-separated query parameters to the builder.
     * Entry i of the type list and entry i of the name list form one tag; the label list is
     * optional and, when absent, the name doubles as the label. When the list lengths differ, no
     * system tag is built at all.
     */
    public static void applySystemTags(Uri uri, NewTopicParams.Builder builder)
    {
        // Each of these may be null when the parameter is absent; the isNotEmpty and isEmpty
        // checks below treat null and empty alike.
        String systemTagTypes = uri.getQueryParameter("systemTagTypes");
        String systemTagNames = uri.getQueryParameter("systemTagNames");
        String systemLabelNames = uri.getQueryParameter("systemLabelNames");
        String systemTagNotRemovable = uri.getQueryParameter("systemTagNotRemovable");

        List<TagDetailJsonData> systemTags = new ArrayList<>();
        // Both the type and name lists are needed; with either missing the method adds nothing,
        // and the loop at the end runs over an empty list.
        if (StringUtils.isNotEmpty(systemTagTypes) && StringUtils.isNotEmpty(systemTagNames)) {
            final String[] split = systemTagTypes.split(",");
            final String[] split1 = systemTagNames.split(",");
            int i;
            // No label list, so only the type and name counts must match. For systemTagTypes=3,5
            // and systemTagNames=A,B, two tags are built: (A, 3, A) and (B, 5, B).
            if (StringUtils.isEmpty(systemLabelNames)) {
                if (split.length == split1.length) {
                    for (i = 0; i < split.length; i++) {
                        try {
                            // The name, the parsed type and the name again as label are passed in
                            // that order. A non-numeric type makes Long.parseLong throw, so only
                            // that entry is skipped and the rest are still added.
                            TagDetailJsonData tagDetailJsonData = new TagDetailJsonData(split1[i], Long.parseLong(split[i]), split1[i]);
                            systemTags.add(tagDetailJsonData);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else {
                final String[] split2 = systemLabelNames.split(",");
                // With labels given, all three lists must have the same count. For types 3,5,
                // names A,B and labels x,y the tags are (A, 3, x) and (B, 5, y); a label list with
                // a third entry drops every tag.
                if (split.length == split1.length && split1.length == split2.length) {
                    for (i = 0; i < split.length; i++) {
                        try {
                            TagDetailJsonData tagDetailJsonData = new TagDetailJsonData(split1[i], Long.parseLong(split[i]), split2[i]);
                            systemTags.add(tagDetailJsonData);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Marks tags the user may not remove. Each entry is compared against name-dash-type of
            // every built tag, so for the tag (A, 3) the entry A-3 or a-3 locks it, because the
            // match ignores case.
            if (StringUtils.isNotEmpty(systemTagNotRemovable)) {
                for (final String s : systemTagNotRemovable.split(",")) {
                    for (final TagDetailJsonData tagDetailJsonData2 : systemTags) {
                        // An entry naming no built tag matches nothing and is ignored; an entry
                        // that matches several tags locks all of them.
                        if (s.equalsIgnoreCase(tagDetailJsonData2.getTagName() + "-" + tagDetailJsonData2.getTagType())) {
                            tagDetailJsonData2.setRemovable(false);
                        }
                    }
                }
            }
        }
        // Tags are appended with addTag, so any tags already set on the builder are kept, and
        // these come after them.
        for (int j = 0; j < systemTags.size(); ++j) {
            builder.addTag(systemTags.get(j));
        }
    }

    /**
     * Builds the car-serial route link for the given id, which is appended as is without encoding;
     * the club/carSerial handler below reads it back as carSerialID.
     */
    public static String buildCarSerialUrl(final String s) {
        return "http://saturn.nav.callalin.cn/club/carSerial?carSerialID=" + s;
    }

    /**
     * Builds the tag/detail route link for a numeric tag id, matching the tagId parameter read by
     * the tag/detail handler.
     */
    public static String buildTagDetailUrl(final long n) {
        return "http://saturn.nav.callalin.cn/tag/detail?tagId=" + n;
    }

    /**
     * Returns the parsed value or the fallback, never throwing. Long.parseLong throws for null,
     * empty, non-numeric or out-of-range text, so "12a", a missing parameter or
     * 9223372036854775808 all yield lng, with the exception logged.
     */
    public static long parseLong(final String s, final long lng) {
        try {
            return Long.parseLong(s);
        }
        catch (Exception e) {
            SaturnLog.logException(e);
            return lng;
        }
    }

    /**
     * Reads a boolean query parameter. With a null uri the fallback itself is turned into text and
     * parsed back, giving b. With a uri, an absent parameter gives null, which parses as false
     * whatever b is.
     */
    public static boolean getBooleanParam(final Uri uri, final String s, final boolean b) {
        String s2;
        if (uri != null) {
            s2 = uri.getQueryParameter(s);
        }
        else {
            s2 = String.valueOf(b);
        }
        // Only the text true in any letter case gives true; 1, yes or an empty value give false.
        return parseBoolean(s2, b);
    }

    /**
     * Boolean.parseBoolean accepts any text including null and returns true only for true ignoring
     * case, so the result is decided by the string and b is returned only from the catch branch.
     */
    public static boolean parseBoolean(final String s, final boolean b) {
        try {
            return Boolean.parseBoolean(s);
        }
        catch (Exception e) {
            SaturnLog.logException(e);
            return b;
        }
    }

    /**
     * Fetches the tags for the given ids and then runs the follow-up action inside the same task.
     * A missing current Activity ends the call before any fetch, so the runnable never runs and no
     * publish page opens.
     */
    public static void loadTagsThenRun(final NewTopicParams.Builder builder, final Long[] array, Uri uri, final Runnable runnable) {
        final Activity currentActivity = CallalinConfig.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        // pinTagIds is a comma-separated id list; null when absent, empty or all invalid, which
        // decides below whether the first fetched tag is locked.
        final Long[] pinTagIds = parseIdList(uri.getQueryParameter("pinTagIds"));
        final LoadingDialog showLoading;
        // Without hideMode a loading dialog is shown on the current Activity; in hide mode no
        // dialog is created and showLoading stays null, which the finally block checks.
        if (!getBooleanParam(uri, "hideMode", false)) {
            showLoading = new LoadingDialog(currentActivity);
            showLoading.showLoading("准备发帖数据中...");
        }
        else {
            showLoading = null;
        }
        // Work runs in a task given to CallalinConfig.execute, and the caller returns before the
        // tags are fetched; the runnable later runs inside this same task, after the builder has
        // its tags.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fetched list replaces any tags on the builder through setTags, so system
                    // tags added later by the runnable come after these.
                    final List<TagDetailJsonData> tagsByIds = new TagApi().getTagsByIds(array);
                    builder.setTags(tagsByIds);
                    // The first fetched tag becomes the default tag. When no ids are pinned, that
                    // first tag alone is made non-removable.
                    if (CollectionUtils.isNotEmpty(tagsByIds)) {
                        builder.setDefaultTagId(tagsByIds.get(0).getTagId());
                        if (pinTagIds == null || pinTagIds.length == 0) {
                            tagsByIds.get(0).setRemovable(false);
                        }
                    }
                    // With pinned ids, each fetched tag whose id matches any pinned id is locked,
                    // and the first tag is locked only if its id is in the pinned list. Pinned ids
                    // that match no fetched tag are ignored.
                    if (pinTagIds != null && pinTagIds.length > 0 && CollectionUtils.isNotEmpty(tagsByIds)) {
                        for (final Long n : pinTagIds) {
                            for (final TagDetailJsonData tagDetailJsonData : tagsByIds) {
                                if (tagDetailJsonData.getTagId() == n) {
                                    tagDetailJsonData.setRemovable(false);
                                }
                            }
                        }
                    }
                    // The follow-up runs only after a fetch without exception; if getTagsByIds
                    // throws, the catch logs the stack trace and the publish page is never opened.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                finally {
                    if (showLoading != null) {
                        showLoading.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Parses a comma-separated id list into a Long array. Each item is trimmed, so "1, 2,x" gives
     * [1, 2] with x logged and skipped. An empty input or a list with no valid item returns null,
     * never an empty array.
     */
    public static Long[] parseIdList(final String s) {
        if (StringUtils.isEmpty(s)) {
            return null;
        }
        final String[] split = s.split(",");
        final ArrayList<Long> list = new ArrayList<Long>();
        for (int length = split.length, i = 0; i < length; ++i) {
            try {
                list.add(Long.parseLong(split[i].trim()));
            }
            catch (Exception e) {
                SaturnLog.logException(e);
            }
        }
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // The list is copied into an array sized to its count, so the result has no null slots.
        final Long[] array = new Long[list.size()];
        list.toArray(array);
        return array;
    }

    /**
     * Registers the custom-scheme club-detail route. The id parameter is required; -1 from a
     * missing or invalid id declines the link. The application argument is not read.
     */
    public static void registerClubDetailRoute(final Application application) {
        UrlRouterHolder.register("mc-saturn://club-detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final long clubId = parseLongParam(Uri.parse(s).getQueryParameter("id"), -1L);
                if (clubId == -1L) {
                    return false;
                }
                // The event is recorded before the Activity check, so it is counted even when the
                // link is then declined for lack of an Activity.
                DimenUtils.onEvent("ActivityStarter-打开车友会详情");
                final Activity currentActivity = CallalinConfig.getCurrentActivity();
                if (currentActivity == null) {
                    return false;
                }
                // Tracking happens before the page opens, and only once id and Activity have both
                // passed.
                trackUrl(s);
                SaturnLauncher.openTagDetail(clubId);
                return true;
            }
        });
    }

    /**
     * Registers the label-page route. clubId is required and is passed as the page id with the
     * club-id flag set to true, so the detail page treats it as a club id. No tracking call is
     * made here.
     */
    public static void registerLabelPageRoute() {
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/label-page", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final long clubId = parseLongParam(Uri.parse(s).getQueryParameter("clubId"), -1L);
                if (clubId == -1L) {
                    return false;
                }
                final TagDetailParams tagDetailParams = new TagDetailParams(clubId);
                tagDetailParams.setClubId(true);
                SaturnLauncher.openTagDetail(tagDetailParams);
                return true;
            }
        });
    }

    /**
     * Registers the custom-scheme publish route, which always uses openTopicPublisher, unlike the
     * topic/publish route below, which may choose openNewTopic.
     */
    public static void registerPublishTopicRoute(final Application application) {
        UrlRouterHolder.register("mc-saturn://publish-topic", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                trackUrl(s);
                return SaturnRouter.openTopicPublisherLink(s);
            }
        });
    }

    /**
     * Registers the bulk of the routes. Handlers registered here use the Context passed in by the
     * router only for some start calls; others look up CallalinConfig.getCurrentActivity
     * themselves.
     */
    public static void registerSaturnRoutes() {
        // Opens the join page without reading any parameter and always reports the link as
        // handled.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/circle/join", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                AddToZoneActivity.start();
                return true;
            }
        });
        // Opens the zone page with a zero id and the flag set to true, ignoring any parameter in
        // the link.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/zone/myZone", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                MyZoneActivity.start(new MyZonePrams(0L, true));
                return true;
            }
        });
        // This path and the showMyZone path below run the same call, so both spellings open the
        // zone topic entry.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/zone/showMyone", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                SaturnLauncher.openZoneTopicEntry();
                return true;
            }
        });
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/zone/showMyZone", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                SaturnLauncher.openZoneTopicEntry();
                return true;
            }
        });
        // Opens a comment's detail page. topicId must be present, and commentId must be positive,
        // so 0 is rejected here while other routes accept 0 ids. tagId is optional and stays -1
        // when absent.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/comment/detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final long long1 = parse.getLong("topicId", -1L);
                if (long1 == -1L) {
                    return false;
                }
                final long long2 = parse.getLong("commentId", -1L);
                if (long2 <= 0L) {
                    return false;
                }
                final long long3 = parse.getLong("tagId", -1L);
                // The third constructor argument is the fixed value 1, passed alongside topicId
                // and commentId.
                final CommentDetailParams commentDetailParams = new CommentDetailParams(long1, long2, 1L);
                commentDetailParams.setTagId(long3);
                trackUrl(s);
                SaturnLauncher.openCommentDetail(commentDetailParams);
                return true;
            }
        });
        // Opens a full-size avatar view. userId, avatarUrl and widgetUrl are each optional and are
        // passed on as null when absent; only a failed parse or a missing Activity declines the
        // link.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/avatar", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final String string = parse.getString("userId", null);
                final String string2 = parse.getString("avatarUrl", null);
                final String string3 = parse.getString("widgetUrl", null);
                final Activity currentActivity = CallalinConfig.getCurrentActivity();
                if (currentActivity == null) {
                    return false;
                }
                UserBigAvatarActivity.launch(currentActivity, string, string2, string3);
                return true;
            }
        });
        // Opens a tag page found by car serial number. carSerialID must be positive. The tag id is
        // fetched in a task, so the handler returns true before the lookup has succeeded or
        // failed.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/club/carSerial", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final long long1 = parse.getLong("carSerialID", -1L);
                if (long1 <= 0L) {
                    return false;
                }
                final Activity currentActivity = CallalinConfig.getCurrentActivity();
                if (currentActivity == null) {
                    return false;
                }
                // subTab defaults to -1 and is cast to int when the detail page opens.
                final long long2 = parse.getLong("subTab", -1L);
                final LoadingDialog loadingDialog = new LoadingDialog(currentActivity);
                loadingDialog.showLoading("载入中...");
                CallalinConfig.execute(new Runnable()
                {
                    @Override
                    public void run() {
                        try {
                            // The serial number is resolved to a tag detail first, and only its
                            // tag id is passed on with the sub-tab index.
                            SaturnLauncher.openTagDetailWithTab(new TagApi().getTagDetailByNumber(long1).getTagId(), (int)long2);
                        }
                        catch (InternalException ex) {
                            SaturnLog.logException(ex);
                            ToastUtils.show("打开失败");
                        }
                        catch (ApiException ex2) {
                            SaturnLog.logException(ex2);
                            ToastUtils.show(ex2.getMessage());
                        }
                        catch (HttpException ex3) {
                            SaturnLog.logException(ex3);
                            ToastUtils.show("网络异常");
                        }
                        catch (Exception ex4) {
                            SaturnLog.logException(ex4);
                            ToastUtils.show("打开失败");
                        }
                        finally {
                            // The loading dialog is dismissed whichever branch ran, including
                            // after a failed lookup.
                            loadingDialog.dismiss();
                        }
                    }
                });
                trackUrl(s);
                return true;
            }
        });
        // Opens a user profile on the user host. Without userId the signed-in user's own id is
        // used; with nobody signed in, login starts and the link is declined.
        UrlRouterHolder.register("http://user.nav.callalin.cn/user/detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final long long1 = parse.getLong("tagId", -1L);
                String string;
                if (StringUtils.isEmpty(string = parse.getString("userId", null))) {
                    final AuthUser user = AccountManager.getInstance().getUser();
                    if (user == null) {
                        LoginHelper.startLogin("个人中心");
                        return false;
                    }
                    string = user.getCallalinId();
                }
                // gender maps 0 to male, 1 to female, and anything else, including the default 2
                // used when absent, to null.
                final int n = (int)parse.getLong("gender", 2L);
                Gender gender;
                if (n == 0) {
                    gender = Gender.Male;
                }
                else if (n == 1) {
                    gender = Gender.Female;
                }
                else {
                    gender = null;
                }
                // tab selects the initial profile tab: 0 gives topic, 3 ask, 4 video; any other
                // value, including the -1 default, leaves the tab name unset.
                final long long2 = parse.getLong("tab", -1L);
                final ShowUserProfileConfig showUserProfileConfig = new ShowUserProfileConfig();
                showUserProfileConfig.setTagId(long1);
                // Host mode is set from whether the resolved id is empty; by this point an empty
                // userId has already been replaced by the signed-in user's id.
                showUserProfileConfig.setHostMode(StringUtils.isEmpty(string));
                showUserProfileConfig.setBackIconVisible(true);
                showUserProfileConfig.setShowMenu(parse.getBoolean("showMenu", true));
                // showChatEntry falls back to the SaturnManager config value when the link does
                // not set it; showMenu falls back to true.
                showUserProfileConfig.setShowChatEntry(parse.getBoolean("showChatEntry", SaturnManager.getInstance().getConfig().showChatEntry));
                showUserProfileConfig.setUserInfo(new ShowUserProfileConfig.UserInfo(string, parse.getString("avatar", null), parse.getString("nickName", null), gender));
                switch ((int)long2) {
                    case 0: {
                        showUserProfileConfig.setSelectedTabName("topic");
                        break;
                    }
                    case 3: {
                        showUserProfileConfig.setSelectedTabName("ask");
                        break;
                    }
                    case 4: {
                        showUserProfileConfig.setSelectedTabName("video");
                        break;
                    }
                }
                SaturnLauncher.openUserProfileWithConfig(CallalinConfig.getCurrentActivity(), showUserProfileConfig, null);
                trackUrl(s);
                return true;
            }
        });
        // Opens the profile edit page. A missing Activity or a blocked page declines the link
        // before any parameter is read.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/edit", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final Activity currentActivity = CallalinConfig.getCurrentActivity();
                if (currentActivity == null) {
                    return false;
                }
                if (DimenUtils.isBlocked("木仓协议编辑页面")) {
                    return false;
                }
                final UriParams parse = UriParams.parse(s);
                // hideItem defaults to 0 and stays 0 if parsing fails or throws, since the failure
                // is only logged.
                long long1 = 0L;
                if (parse != null) {
                    try {
                        long1 = parse.getLong("hideItem", 0L);
                    }
                    catch (Exception ex) {
                        SaturnLog.logInfo(ex.getMessage());
                    }
                }
                final EditUserProfileConfig editUserProfileConfig = new EditUserProfileConfig();
                // The long is cast to int for itemType, so values beyond the int range wrap.
                editUserProfileConfig.itemType = (int)long1;
                SaturnLauncher.openEditProfile(currentActivity, editUserProfileConfig);
                trackUrl(s);
                return true;
            }
        });
        // Profile route on this host: unlike the user-host route above, userId is required, host
        // mode is always off, and only the id is set in the user info.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final Activity currentActivity = CallalinConfig.getCurrentActivity();
                if (currentActivity == null) {
                    return false;
                }
                final String string = parse.getString("userId", null);
                if (StringUtils.isEmpty(string)) {
                    return false;
                }
                final ShowUserProfileConfig showUserProfileConfig = new ShowUserProfileConfig();
                showUserProfileConfig.setBackIconVisible(true);
                showUserProfileConfig.setHostMode(false);
                showUserProfileConfig.setShowChatEntry(SaturnManager.getInstance().getConfig().showChatEntry);
                showUserProfileConfig.setUserInfo(new ShowUserProfileConfig.UserInfo(string, null, null, null));
                SaturnLauncher.openUserProfileWithConfig(currentActivity, showUserProfileConfig, null);
                trackUrl(s);
                return true;
            }
        });
        // Opens the signed-in user's profile on the topic tab. A blocked page, no signed-in user
        // or no Activity declines the link.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/topicList", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                if (DimenUtils.isBlocked("我的话题")) {
                    return false;
                }
                final AuthUser user = AccountManager.getInstance().getUser();
                if (user == null) {
                    return false;
                }
                if (CallalinConfig.getCurrentActivity() == null) {
                    return false;
                }
                final ShowUserProfileConfig showUserProfileConfig = new ShowUserProfileConfig();
                showUserProfileConfig.setUserInfo(new ShowUserProfileConfig.UserInfo(user.getCallalinId(), user.getAvatar(), user.getNickname(), user.getGender()));
                showUserProfileConfig.setSelectedTabName("topic");
                SaturnLauncher.openUserProfileWithConfig(CallalinConfig.getCurrentActivity(), showUserProfileConfig, null);
                trackUrl(s);
                return true;
            }
        });
        // Opens the signed-in user's profile on the favorite tab. Unlike the topic-list route,
        // there is no Activity check before the launcher call.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/favorite", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                if (DimenUtils.isBlocked("我的收藏")) {
                    return false;
                }
                final AuthUser user = AccountManager.getInstance().getUser();
                if (user == null) {
                    return false;
                }
                final ShowUserProfileConfig showUserProfileConfig = new ShowUserProfileConfig();
                showUserProfileConfig.setUserInfo(new ShowUserProfileConfig.UserInfo(user.getCallalinId(), user.getAvatar(), user.getNickname(), user.getGender()));
                showUserProfileConfig.setSelectedTabName("favor");
                SaturnLauncher.openUserProfileWithConfig(CallalinConfig.getCurrentActivity(), showUserProfileConfig, null);
                trackUrl(s);
                return true;
            }
        });
        // Lists a user's replies. userId from the link takes priority; only when it is missing are
        // the blocking check and the signed-in user consulted, so a link naming a user is never
        // blocked here.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/replyList", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                String s2 = Uri.parse(s).getQueryParameter("userId");
                if (StringUtils.isEmpty(s2)) {
                    if (DimenUtils.isBlocked("回复列表")) {
                        return false;
                    }
                    final AuthUser user = AccountManager.getInstance().getUser();
                    if (user == null) {
                        return false;
                    }
                    s2 = user.getCallalinId();
                }
                UserReplyFragment.Companion.launch(s2);
                return true;
            }
        });
        // Opens the income page after login. tabIndex selects the tab, and fromWhere is passed
        // through unparsed.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/my_income", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final String queryParameter = Uri.parse(s).getQueryParameter("tabIndex");
                final String queryParameter2 = Uri.parse(s).getQueryParameter("fromWhere");
                int int1;
                try {
                    // A missing tabIndex gives null, and Integer.parseInt throws for it, so
                    // missing and non-numeric values both become tab 0.
                    int1 = Integer.parseInt(queryParameter);
                }
                catch (Exception ex) {
                    Logger.error("saturn", ex.getMessage());
                    int1 = 0;
                }
                // The copy exists because int1 is assigned in two branches, and the anonymous
                // Runnable below can only capture a variable assigned once.
                final int n = int1;
                // The page opens only once loginThen runs the action; the handler reports success
                // at once either way.
                LoginHelper.loginThen("我的收入", new Runnable() {
                    @Override
                    public void run() {
                        FragmentContainerActivity.start(MyIncomeFragment.class, "我的收入", MyIncomeFragment.buildArgs(n, queryParameter2));
                    }
                });
                return true;
            }
        });
        // Opens the signed-in user's medal hall. When the page is blocked, the link still reports
        // as handled, while a missing user declines it.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/medal/host", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                if (DimenUtils.isBlocked("勋章馆")) {
                    return true;
                }
                final AuthUser user = AccountManager.getInstance().getUser();
                if (user == null) {
                    return false;
                }
                MedalHostLauncher.open(user.getCallalinId(), user.getNickname());
                trackUrl(s);
                return true;
            }
        });
        // Opens a named user's medal hall; userId and username are both required, and the last
        // argument is false here.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/medal/home", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final String string = parse.getString("userId", null);
                if (StringUtils.isEmpty(string)) {
                    return false;
                }
                final String string2 = parse.getString("username", null);
                if (StringUtils.isEmpty(string2)) {
                    return false;
                }
                SaturnLauncher.openMedalHost(string, string2, false);
                trackUrl(s);
                return true;
            }
        });
        // Opens the events page with the router's Context and no parameters.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/activity/home", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                HotEventsActivity.start(context);
                trackUrl(s);
                return true;
            }
        });
        // The list and add routes below run the same call with a null argument, so both open the
        // same certification page.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/certification/list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                SaturnLauncher.openCertification((String)null);
                trackUrl(s);
                return true;
            }
        });
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/certification/add", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                SaturnLauncher.openCertification((String)null);
                trackUrl(s);
                return true;
            }
        });
        // Opens a tag detail page by tagId; -1 from a missing or invalid id declines the link. The
        // result of openTagDetailPage is returned, so a missing Activity also declines it, but
        // only after tracking.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/tag/detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final long tagId = parseLongParam(Uri.parse(s).getQueryParameter("tagId"), -1L);
                if (tagId == -1L) {
                    return false;
                }
                final boolean tagPage = openTagDetailPage(UriParams.parse(s), tagId, false);
                trackUrl(s);
                return tagPage;
            }
        });
        // callalinId may be absent and is passed on as null.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/diary", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                DimenUtils.onEvent("ActivityStarter-打开学车日记");
                final String queryParameter = Uri.parse(s).getQueryParameter("callalinId");
                if (CallalinConfig.getCurrentActivity() == null) {
                    return false;
                }
                SaturnLauncher.openUserDetail(queryParameter);
                trackUrl(s);
                return true;
            }
        });
        // Opens the tag page for the ask tag id from TagData, ignoring all parameters in the link.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/club/ask_detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                SaturnLauncher.openTagDetail(TagData.getAskTagId());
                return true;
            }
        });
        // Opens the home page without clearing the activity stack and with a back button shown.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/club/home", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                DimenUtils.onEvent("ActivityStarter-打开车友会首页");
                final HomeParams homeParams = new HomeParams();
                homeParams.setClearTop(false);
                homeParams.setShowBack(true);
                SaturnLauncher.openHome(homeParams);
                trackUrl(s);
                return true;
            }
        });
        // Opens a tag page from the id parameter with the club-id flag set to true, unlike the
        // tag/detail route, which passes false.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/club/detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final long long1 = parse.getLong("id", -1L);
                if (long1 == -1L) {
                    return false;
                }
                final boolean tagPage = openTagDetailPage(parse, long1, true);
                trackUrl(s);
                return tagPage;
            }
        });
        // Opens the topic list for a tag. clubId is required; tagId falls back to clubId, so
        // clubId=7 alone opens tag 7, and clubId=7&tagId=9 opens tag 9.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/topic/list-by-tag", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final long long1 = parse.getLong("clubId", -1L);
                if (long1 == -1L) {
                    return false;
                }
                final long long2 = parse.getLong("tagId", long1);
                if (long2 == -1L) {
                    return false;
                }
                SaturnLauncher.openTagDetail(long2);
                trackUrl(s);
                return true;
            }
        });
        // Tracking happens before either publish path runs. When channel groups are in use the
        // newer single-pass builder runs; otherwise openTopicPublisher, which may fetch tags
        // first.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/topic/publish", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                trackUrl(s);
                if (SaturnManager.getInstance().isChannelGroupUse()) {
                    return openNewTopicLink(s);
                }
                return SaturnRouter.openTopicPublisherLink(s);
            }
        });
        // Opens a topic's detail page. topicId is required. commentId defaults to -1, the entrance
        // channel id to 0 and the entrance name to null.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/topic/detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final long long1 = parse.getLong("topicId", -1L);
                if (long1 == -1L) {
                    return false;
                }
                final long long2 = parse.getLong("commentId", -1L);
                final String string = parse.getString("entranceName", null);
                final long long3 = parse.getLong("entranceChannelId", 0L);
                DimenUtils.onEvent("ActivityStarter-打开帖子详情");
                // The extra stats event is recorded only when from is exactly messageBox;
                // DimenUtils still records its own event for every valid link.
                if ("messageBox".equals(parse.getString("from", null))) {
                    SaturnStats.recordEvent("话题列表-点击话题", new String[0]);
                }
                final TopicDetailParams topicDetailParams = new TopicDetailParams(long1, 0L);
                topicDetailParams.setChannelEntranceName(string);
                topicDetailParams.setCommentId(long2);
                topicDetailParams.setChannelEntranceId(long3);
                SaturnLauncher.openTopicDetail(topicDetailParams);
                trackUrl(s);
                return true;
            }
        });
        // Live topics use -1 as the second constructor argument, where the plain topic routes pass
        // 0.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/topic/live/detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final long long1 = parse.getLong("topicId", -1L);
                if (long1 == -1L) {
                    return false;
                }
                DimenUtils.onEvent("ActivityStarter-打开直播详情");
                SaturnLauncher.openTopicDetail(new TopicDetailParams(long1, -1L));
                trackUrl(s);
                return true;
            }
        });
        // Topic route on a separate web host, keyed by id instead of topicId and opened with the
        // same params as the plain topic route.
        UrlRouterHolder.register("http://cheyouquan.kakamobi.com/web/topic.htm", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final TopicDetailParams topicDetailParams;
                final long long1;
                if ((long1 = parse.getLong("id", -1L)) == -1L) {
                    return false;
                }
                DimenUtils.onEvent("ActivityStarter-打开帖子详情");
                topicDetailParams = new TopicDetailParams(long1, 0L);
                SaturnLauncher.openTopicDetail(topicDetailParams);
                trackUrl(s);
                return true;
            }
        });
        // Opens a reply editor. topicType is required. When commentId is given the reply targets
        // that comment and topicId may stay -1; otherwise topicId is required.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/topic/reply", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final UriParams parse = UriParams.parse(s);
                if (parse == null) {
                    return false;
                }
                final int n = (int)parse.getLong("topicType", -1L);
                if (n == -1) {
                    return false;
                }
                final long long1 = parse.getLong("topicId", -1L);
                final long long2 = parse.getLong("commentId", -1L);
                final String string = parse.getString("hint", null);
                if (long2 != -1L) {
                    // A missing or empty hint falls back to the default text for replying to a
                    // comment.
                    ReplyActivityChooser.openReply(StringUtils.isEmpty(string) ? "回复回帖" : string, "", long1, n, long2);
                }
                else {
                    if (long1 == -1L) {
                        return false;
                    }
                    // The -1 commentId marks a reply to the main topic, with its own default hint.
                    ReplyActivityChooser.openReply(StringUtils.isEmpty(string) ? "回复主贴" : string, "", long1, n, -1L);
                }
                trackUrl(s);
                return true;
            }
        });
        // Same home page as the club home route, with the fixed tag id shown preselected.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/club/home/jiaxiao", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final HomeParams homeParams = new HomeParams();
                homeParams.setClearTop(false);
                homeParams.setShowBack(true);
                homeParams.setSelectTagId(-10004L);
                SaturnLauncher.openHome(homeParams);
                trackUrl(s);
                return true;
            }
        });
        // The certification view and edit routes are each registered under two hosts; the view
        // routes differ, since this one starts the Activity directly and the other reads
        // certificateCars.
        UrlRouterHolder.register("http://wz.nav.callalin.cn/owners-certification/view", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                CertificationActivity.start(context);
                trackUrl(s);
                return true;
            }
        });
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/owners-certification/view", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                String s2;
                try {
                    // Any exception from parsing is logged, and the page still opens with a null
                    // argument.
                    s2 = Uri.parse(s).getQueryParameter("certificateCars");
                }
                catch (Exception ex) {
                    Logger.error("Saturn", "Parse url error: " + s);
                    s2 = null;
                }
                SaturnLauncher.openCertification(s2);
                trackUrl(s);
                return true;
            }
        });
        UrlRouterHolder.register("http://wz.nav.callalin.cn/owners-certification-edit/view", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                String s2;
                try {
                    // certificateId may be null, from a missing parameter or a failed parse, and
                    // is passed to the edit page either way.
                    s2 = Uri.parse(s).getQueryParameter("certificateId");
                }
                catch (Exception ex) {
                    Logger.error("Saturn", "Parse url error: " + s);
                    s2 = null;
                }
                CertificationEditActivity.start(context, s2);
                trackUrl(s);
                return true;
            }
        });
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/owners-certification-edit/view", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                String s2;
                try {
                    s2 = Uri.parse(s).getQueryParameter("certificateId");
                }
                catch (Exception ex) {
                    Logger.error("Saturn", "Parse url error: " + s);
                    s2 = null;
                }
                CertificationEditActivity.start(context, s2);
                trackUrl(s);
                return true;
            }
        });
        // Opens the subject tab list. subjectId defaults to the empty string, and the stats event
        // always records the value "3" and the id, even when the id is empty.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/subject/home", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                String s2 = "";
                try {
                    final UriParams parse = UriParams.parse(s);
                    if (parse != null) {
                        s2 = parse.getString("subjectId", "");
                    }
                }
                catch (Exception ex) {
                    Logger.error("Saturn", "Parse url error: " + s);
                }
                SaturnStats.recordEvent("主题聚合页-Tab选中", new String[] { "3", s2 });
                SubjectTabListActivity.start(context, s2);
                trackUrl(s);
                return true;
            }
        });
        // Opens a content board; boardId and boardName default to empty strings, which are passed
        // on unchanged.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/content-board/list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                String boardId = "";
                String boardName = "";
                try {
                    final UriParams parse = UriParams.parse(s);
                    if (parse != null) {
                        boardId = parse.getString("boardId", "");
                        boardName = parse.getString("boardName", "");
                    }
                }
                catch (Exception ex) {
                    Logger.error("Saturn", "Parse url error: " + s);
                }
                ContentGatherActivity.start(context, boardId, boardName);
                trackUrl(s);
                return true;
            }
        });
        // Opens the ranking tabs. type is read as text with default "-1"; non-numeric text makes
        // parseInt throw, which is logged and leaves -1.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/ranking/home", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                int int1 = -1;
                try {
                    final UriParams parse = UriParams.parse(s);
                    if (parse != null) {
                        int1 = Integer.parseInt(parse.getString("type", "-1"));
                    }
                }
                catch (Exception ex) {
                    Logger.error("Saturn", "Parse url error: " + s);
                }
                RankingTabListActivity.start(context, int1);
                trackUrl(s);
                return true;
            }
        });
        // Opens the level page after login with the router's Context, which the inner Runnable
        // captures.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/mylevel", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                LoginHelper.loginThen("我的等级", new Runnable() {
                    @Override
                    public void run() {
                        MyLevelActivity.start(context);
                    }
                });
                return true;
            }
        });
        // Opens a following list. With userId present it goes into the bundle; with it absent the
        // bundle stays empty and the third-person title is used.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/follow", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                String s2 = null;
                try {
                    final UriParams parse = UriParams.parse(s);
                    if (parse != null) {
                        s2 = parse.getString("userId", "");
                    }
                }
                catch (Exception ex) {
                    Logger.error("Saturn", "Parse url error: " + s);
                }
                final Bundle bundle = new Bundle();
                if (StringUtils.isNotEmpty(s2)) {
                    bundle.putString("key_user_ID", s2);
                }
                // The first title is chosen only when a userId is given and equals the signed-in
                // user's id; with nobody signed in, or another user's id, the second title is
                // used.
                final String s3 = (StringUtils.isNotEmpty(s2) && AccountManager.getInstance().getUser() != null && s2.equals(AccountManager.getInstance().getUser().getCallalinId())) ? "我关注的人" : "TA关注的人";
                FragmentContainerActivity.start(FollowListFragment2.class, s3, bundle);
                return true;
            }
        });
        // Same parameter handling as the follow route, opening the fans fragment with its own pair
        // of titles.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/fans", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                String s2 = null;
                try {
                    final UriParams parse = UriParams.parse(s);
                    if (parse != null) {
                        s2 = parse.getString("userId", "");
                    }
                }
                catch (Exception ex) {
                    Logger.error("Saturn", "Parse url error: " + s);
                }
                final Bundle bundle = new Bundle();
                if (StringUtils.isNotEmpty(s2)) {
                    bundle.putString("key_user_ID", s2);
                }
                final String s3 = (StringUtils.isNotEmpty(s2) && AccountManager.getInstance().getUser() != null && s2.equals(AccountManager.getInstance().getUser().getCallalinId())) ? "我的粉丝" : "TA的粉丝";
                FragmentContainerActivity.start(FollowListFragment.class, s3, bundle);
                return true;
            }
        });
        // Opens the answer list on tabId, default 0; the long is cast to int.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/answer-list/home", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                int int1 = 0;
                try {
                    final UriParams parse = UriParams.parse(s);
                    if (parse != null) {
                        int1 = (int)parse.getLong("tabId", 0L);
                    }
                }
                catch (Exception ex) {
                    Logger.error("Saturn", "Parse url error: " + s);
                }
                AnswerListActivity.start(context, int1);
                return true;
            }
        });
        // Opens user rankings. Without type the no-argument start is used; a non-numeric type is
        // logged and also falls back to that start.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user-ranking-list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                String s2 = null;
                try {
                    s2 = Uri.parse(s).getQueryParameter("type");
                }
                catch (Exception ex2) {
                    Logger.error("Saturn", "Parse url error: " + s);
                }
                if (StringUtils.isEmpty(s2)) {
                    UserRankingListActivity.start(context);
                }
                else {
                    try {
                        UserRankingListActivity.start(context, Integer.parseInt(s2));
                    }
                    catch (Exception ex) {
                        Logger.error("Saturn", ex.getMessage());
                        UserRankingListActivity.start(context);
                    }
                }
                return true;
            }
        });
        // Opens the income share page with no parameters.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/show_income", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                ShareIncomeFragment.open();
                return true;
            }
        });
        // Opens the wallet withdrawal fragment once loginThen runs the action.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/withdraw", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                LoginHelper.loginThen("零钱提现", new Runnable() {
                    @Override
                    public void run() {
                        FragmentContainerActivity.start(WithdrawWalletFragment.class, "零钱提现");
                    }
                });
                return true;
            }
        });
        // Opens withdrawal records with no login step here.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/user/withdrawRecord", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                WithdrawRecordLauncher.open();
                return true;
            }
        });
        // Opens the car club page with the router's Context.
        UrlRouterHolder.register("http://saturn.nav.callalin.cn/carClub", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                CarClubActivity.start(context);
                return true;
            }
        });
    }

    /**
     * Registers the custom-scheme topic-detail route; id is required and the topic opens with 0 as
     * the second argument, as the plain topic route does.
     */
    public static void registerTopicDetailRoute(final Application application) {
        UrlRouterHolder.register("mc-saturn://topic-detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, final String s) {
                final long topicId = parseLongParam(Uri.parse(s).getQueryParameter("id"), -1L);
                if (topicId == -1L) {
                    return false;
                }
                DimenUtils.onEvent("ActivityStarter-打开帖子详情");
                trackUrl(s);
                SaturnLauncher.openTopicDetail(new TopicDetailParams(topicId, 0L));
                return true;
            }
        });
    }

    /**
     * Custom-scheme version of topic/list-by-tag: clubId required, tagId falling back to clubId.
     */
    public static void registerTopicListByTagRoute(final Application application) {
        UrlRouterHolder.register("mc-saturn://topic-list-by-tag", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(final Context context, final String s) {
                final Uri parse = Uri.parse(s);
                final long clubId = parseLongParam(parse.getQueryParameter("clubId"), -1L);
                if (clubId == -1L) {
                    return false;
                }
                // With clubId=7 and no tagId, parseLongParam returns the fallback 7, so the check
                // below passes and tag 7 opens.
                final long tagId = parseLongParam(parse.getQueryParameter("tagId"), clubId);
                if (tagId == -1L) {
                    return false;
                }
                trackUrl(s);
                SaturnLauncher.openTagDetail(tagId);
                return true;
            }
        });
    }

    /**
     * Entry point for route setup. Registers the bulk routes first, then the custom-scheme and
     * label-page routes.
     */
    public static void initRoutes(final Application application) {
        if (registered) {
            return;
        }
        // The flag is set before registration starts, so a call made while registering is in
        // progress also returns early.
        registered = true;
        registerSaturnRoutes();
        registerTopicDetailRoute(application);
        registerClubDetailRoute(application);
        registerTopicListByTagRoute(application);
        registerPublishTopicRoute(application);
        registerLabelPageRoute();
    }

    /**
     * Same as parseLong: the parsed value or the fallback, with any parse failure logged.
     */
    public static long parseLongParam(final String s, final long n) {
        return parseLong(s, n);
    }

    /**
     * Builds publish params in one pass, with no tag fetch. A single tag, asked users, images,
     * link data, cars, and tags that carry only ids are all read from the link, then system tags
     * are appended.
     */
    public static boolean openNewTopic(String queryParameter) {
        final Uri parse = Uri.parse(queryParameter);
        // A topicType of 0 or less, or missing, gives 100: a missing value makes parseLong return
        // -1, which fails the n > 0 test.
        final int n = (int)parseLong(parse.getQueryParameter("topicType"), -1L);
        int topicType;
        if (n > 0) {
            topicType = n;
        }
        else {
            topicType = 100;
        }
        // A blocked publish page still reports the link as handled, and nothing opens.
        if (DimenUtils.isBlocked("木仓协议-发帖")) {
            return true;
        }
        DimenUtils.onEvent("ActivityStarter-发表话题");
        final NewTopicParams.Builder builder = new NewTopicParams.Builder(topicType, 0L);
        builder.setTitle(parse.getQueryParameter("title"));
        builder.setContent(parse.getQueryParameter("content"));
        builder.setTitleHint(parse.getQueryParameter("titleHint"));
        builder.setQuote(parse.getQueryParameter("quote"));
        builder.setContentHint(parse.getQueryParameter("contentHint"));
        // The redirect target comes from the redirect parameter through RedirectLocation.from.
        builder.setRedirect(NewTopicParams.RedirectLocation.from(parse.getQueryParameter("redirect")));
        try {
            // The single tag is set only if its id is positive, or if it has a positive type and a
            // non-empty name; a link with tagType=2 and no tagName adds no tag.
            final TagDetailJsonData tagDetailJsonData = new TagDetailJsonData();
            tagDetailJsonData.setTagId(parseLong(parse.getQueryParameter("tagId"), 0L));
            tagDetailJsonData.setTagType(parseLong(parse.getQueryParameter("tagType"), 0L));
            tagDetailJsonData.setTagName(parse.getQueryParameter("tagName"));
            tagDetailJsonData.setLabelName(parse.getQueryParameter("tagLabName"));
            tagDetailJsonData.setLogo(parse.getQueryParameter("tagLogo"));
            if (tagDetailJsonData.getTagId() > 0L || (tagDetailJsonData.getTagType() > 0L && StringUtils.isNotEmpty(tagDetailJsonData.getTagName()))) {
                builder.setTag(tagDetailJsonData);
            }
        }
        catch (Exception ex) {
            SaturnLog.logInfo(ex.getMessage());
        }
        // Each JSON field is parsed in its own try, so one malformed field is logged and skipped
        // without affecting the others.
        try {
            queryParameter = parse.getQueryParameter("askedUserList");
            if (StringUtils.isNotEmpty(queryParameter)) {
                builder.setAskedUsers(JSON.parseArray(queryParameter, NewTopicParams.AskUser.class));
            }
        }
        catch (Exception ex2) {
            SaturnLog.logInfo(ex2.getMessage());
        }
        try {
            queryParameter = parse.getQueryParameter("imgList");
            if (StringUtils.isNotEmpty(queryParameter)) {
                // The parsed image URL list is combined by ImageUrlJoiner before it goes to the
                // builder.
                builder.setImages(ImageUrlJoiner.join(JSON.parseArray(queryParameter, String.class)));
            }
        }
        catch (Exception ex3) {
            SaturnLog.logInfo(ex3.getMessage());
        }
        try {
            builder.setLinkData(JSON.toJavaObject(JSON.parseObject(parse.getQueryParameter("linkData")), QuoteDataEntity.class));
        }
        catch (Exception ex4) {
            SaturnLog.logInfo(ex4.getMessage());
        }
        try {
            builder.setCars(JSON.parseArray(parse.getQueryParameter("carList"), CarForm.class));
        }
        catch (Exception ex5) {
            SaturnLog.logInfo(ex5.getMessage());
        }
        // Comment-topic data is parsed from the link and later used both to resolve tag ids and to
        // fill the builder.
        final CommentTopicData commentTopicData = CommentTopicHelper.parseCommentTopicData(parse);
        final boolean booleanParam = getBooleanParam(parse, "hideMode", false);
        // Tags built here carry only an id, with no name or type; unlike openTopicPublisher, they
        // are not fetched from TagApi.
        final Long[] resolveSubjectIds = CommentTopicHelper.resolveSubjectIds(parse.getQueryParameter("tagIds"), commentTopicData);
        if (resolveSubjectIds != null) {
            final List<TagDetailJsonData> list = new ArrayList<TagDetailJsonData>();
            for (int i = 0; i < resolveSubjectIds.length; ++i) {
                final TagDetailJsonData tagDetailJsonData2 = new TagDetailJsonData();
                tagDetailJsonData2.setTagId(resolveSubjectIds[i]);
                list.add(tagDetailJsonData2);
            }
            // setTags replaces the list, including the single tag set above through setTag if the
            // builder keeps them in the same list.
            builder.setTags(list);
        }
        // System tags are appended after the id-only tags, so they come last.
        applySystemTags(parse, builder);
        // The mode is written to the shared OwnerConfigManager config before the params are built,
        // so it stays set after this call returns.
        OwnerConfigManager.getInstance().getConfig().setMode(2);
        CommentTopicHelper.fillTopicParams(commentTopicData, builder);
        // hideMode sends the built params to DraftChecker in a task given to
        // CallalinConfig.execute instead of opening the publish page.
        if (booleanParam) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    new DraftChecker().check(builder.build(), 2);
                }
            });
        }
        else {
            SaturnLauncher.openPublishPage(builder.build());
        }
        return true;
    }

    /**
     * Calls ReferrerTracker.track only when the link has a non-empty from parameter; the value
     * itself is not passed on. Parse failures are logged, not thrown.
     */
    public static void trackFromSource(final String s) {
        if (StringUtils.isEmpty(s)) {
            return;
        }
        try {
            if (StringUtils.isEmpty(Uri.parse(s).getQueryParameter("from"))) {
                return;
            }
            ReferrerTracker.track();
        }
        catch (Exception ex) {
            SaturnLog.logException(ex);
        }
    }

    /**
     * Used by most handlers after they accept a link; it adds nothing beyond trackFromSource.
     */
    public static void trackUrl(final String s) {
        trackFromSource(s);
    }

    /**
     * Publish flow that can fetch tag details first. Fields are set on the builder, then the final
     * steps run in the runnable, either at once or after loadTagsThenRun has set the fetched tags.
     */
    public static boolean openTopicPublisher(String queryParameter) {
        final Uri parse = Uri.parse(queryParameter);
        final int n = (int)parseLong(parse.getQueryParameter("topicType"), -1L);
        int topicType;
        if (n > 0) {
            topicType = n;
        }
        else {
            topicType = 100;
        }
        if (DimenUtils.isBlocked("木仓协议-发帖")) {
            return true;
        }
        DimenUtils.onEvent("ActivityStarter-发表话题");
        final NewTopicParams.Builder builder = new NewTopicParams.Builder(topicType, 0L);
        builder.setTitle(parse.getQueryParameter("title"));
        builder.setContent(parse.getQueryParameter("content"));
        builder.setTitleHint(parse.getQueryParameter("titleHint"));
        builder.setQuote(parse.getQueryParameter("quote"));
        builder.setContentHint(parse.getQueryParameter("contentHint"));
        // successAction defaults to 3 when absent or invalid; openNewTopic does not set it.
        builder.setSuccessAction((int)parseLong(parse.getQueryParameter("successAction"), 3L));
        builder.setRedirect(NewTopicParams.RedirectLocation.from(parse.getQueryParameter("redirect")));
        final CommentTopicData commentTopicData = CommentTopicHelper.parseCommentTopicData(parse);
        final boolean booleanParam = getBooleanParam(parse, "hideMode", false);
        // Holds the last steps so the same code runs on both paths; on the fetch path it runs
        // inside the executed task after the tags are in place.
        final Runnable runable = new Runnable() {
            @Override
            public void run() {
                // System tags are added here, after any fetched tags are set by loadTagsThenRun.
                applySystemTags(parse, builder);
                OwnerConfigManager.getInstance().getConfig().setMode(2);
                CommentTopicHelper.fillTopicParams(commentTopicData, builder);
                if (booleanParam) {
                    CallalinConfig.execute(new Runnable() {
                        @Override
                        public void run() {
                            new DraftChecker().check(builder.build(), 2);
                        }
                    });
                }
                else {
                    SaturnLauncher.openPublishPage(builder.build());
                }
            }
        };
        // Link data is set before the tag step, so it is already on the builder whichever path
        // runs the runnable.
        try {
            builder.setLinkData(JSON.toJavaObject(JSON.parseObject(parse.getQueryParameter("linkData")), QuoteDataEntity.class));
        }
        catch (Exception ex) {
            SaturnLog.logInfo(ex.getMessage());
        }
        queryParameter = parse.getQueryParameter("tagIds");
        final Long[] resolveSubjectIds = CommentTopicHelper.resolveSubjectIds(queryParameter, commentTopicData);
        // Only a non-empty id array triggers the fetch; otherwise the runnable runs at once and no
        // loading dialog is shown.
        if (resolveSubjectIds != null && resolveSubjectIds.length > 0) {
            // If there is no current Activity, loadTagsThenRun returns without running the
            // runnable, so nothing opens even though true is returned.
            loadTagsThenRun(builder, resolveSubjectIds, parse, runable);
        }
        else {
            runable.run();
        }
        return true;
    }

    /**
     * Returns openTopicPublisher's result, which is always true.
     */
    public static boolean openTopicPublisherLink(String queryParameter) {
        return openTopicPublisher(queryParameter);
    }

    /**
     * Returns openNewTopic's result, which is always true.
     */
    public static boolean openNewTopicLink(String queryParameter) {
        return openNewTopic(queryParameter);
    }

    /**
     * Opens a tag detail page from link parameters; the flag marks the id as a club id. Returns
     * false only when there is no current Activity.
     */
    public static boolean openTagPage(final UriParams uriParams, final long n, final boolean clubId) {
        final Activity currentActivity = CallalinConfig.getCurrentActivity();
        if (currentActivity == null) {
            return false;
        }
        DimenUtils.onEvent("ActivityStarter-打开车友会详情");
        final TagDetailParams tagDetailParams = new TagDetailParams(n);
        tagDetailParams.setClubId(clubId);
        // Only a positive isHiddenPublishButton hides the button; 0, a negative value or a missing
        // parameter shows it.
        if (uriParams.getLong("isHiddenPublishButton", -1L) > 0L) {
            tagDetailParams.setHidePublishButton(true);
        }
        else {
            tagDetailParams.setHidePublishButton(false);
        }
        tagDetailParams.setSchoolCode(uriParams.getLong("schoolCode", -1L));
        tagDetailParams.setSchoolName(uriParams.getString("schoolName", null));
        // The back redirect protocol is on only for exactly 1; 2 or any other value leaves it off.
        tagDetailParams.setEnableBackRedirectProtocol(uriParams.getLong("enableBackProtocol", 0L) == 1L);
        tagDetailParams.setHideTabs(uriParams.getIntList("hideTabs"));
        // selectTab must be positive to pick a tab; the tab is resolved together with the school
        // code, which is -1 when absent.
        final int n2 = (int)uriParams.getLong("selectTab", -1L);
        if (n2 > 0) {
            tagDetailParams.setSelectedTab(TagSubTab.from(n2, tagDetailParams.getSchoolCode()));
        }
        SaturnLauncher.openTagDetail(tagDetailParams);
        return true;
    }

    /**
     * Returns openTagPage's result, used by the tag/detail and club/detail handlers.
     */
    public static boolean openTagDetailPage(final UriParams uriParams, final long n, final boolean b) {
        return openTagPage(uriParams, n, b);
    }
}
