package app.base.android.saturn.core.launch.entry;

import android.content.Context;

import app.saturn.navigation.SaturnRouter;

import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;
import cn.callalin.android.saturn.core.refactor.detail.data.CommentDetailParams;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.sdk.learn.home.HomeParams;
import cn.callalin.android.saturn.sdk.model.EditUserProfileConfig;
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig;

/**
 * Opens the community's pages: the entry the URL routes use, handing on to SaturnRouter.
 */
public final class SaturnLauncher {

    private SaturnLauncher() {
    }

    public static void openTagDetail(long tagId) {
        SaturnRouter.openTagDetail(tagId);
    }

    public static void openTagDetail(TagDetailParams params) {
        SaturnRouter.openTagDetailPage(params);
    }

    public static void openTagDetailWithTab(long tagId, int tab) {
        SaturnRouter.openTagDetailWithTab(tagId, tab);
    }

    public static void openTopicDetail(TopicDetailParams params) {
        SaturnRouter.openTopicDetail(params);
    }

    public static void openCommentDetail(CommentDetailParams params) {
        SaturnRouter.openCommentDetail(params);
    }

    public static void openZoneTopicEntry() {
        SaturnRouter.openZoneTopicEntry();
    }

    public static void openUserDetail(String userId) {
        SaturnRouter.openUserDetail(userId);
    }

    public static void openUserProfileWithConfig(Context context, ShowUserProfileConfig showConfig,
                                                 EditUserProfileConfig editConfig) {
        SaturnRouter.openUserProfileWithConfig(context, showConfig, editConfig);
    }

    public static void openEditProfile(Context context, EditUserProfileConfig config) {
        SaturnRouter.openEditProfile(context, config);
    }

    public static void openMedalHost(String callalinId, String nickName, boolean showCustomize) {
        SaturnRouter.openMedalHost(callalinId, nickName, showCustomize);
    }

    public static void openCertification(String from) {
        SaturnRouter.openCertification(from);
    }

    public static void openHome(HomeParams params) {
        SaturnRouter.openHome(params);
    }

    /** Opens the page that publishes a topic of these params. */
    public static void openPublishPage(NewTopicParams params) {
        SaturnRouter.publishTopic(params);
    }
}
