/*
 * Shares topics and tags through the share library. Each topic or tag entry point fills a
 * ShareManager.Params with key, type, title, content, image and url, then hands it over with a
 * callback that shows toasts and, for topics, posts a ShareTopicSuccessEvent and reports the share
 * to the server. A web-page topic share goes to the share manager at once. A WEIXIN_MOMENT share
 * first passes through shareWithLoading, which lets the dispatcher fill the params and then runs
 * share/doShare for the real share. The static shareKey is shared state: it is built at class
 * load, may be replaced by setShareKey, and is read by both topic paths.
 */
package cn.callalin.android.saturn.core.utils;

import android.app.Activity;

import app.core.util.AppChannel;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.api.TopicApiClient;
import app.saturn.support.TagEventTracker;
import app.debug.tools.DimenUtils;
import app.debug.tools.SaturnLog;
import lib.shared.core.saturn.extra.stat.EventUtil;
import app.share.callback2.DefaultShareCallback;
import app.share.callback2.ShareDispatcher;
import app.share.callback2.ShareFullCallback;
import app.share.callback.ShareListener;
import app.share.channel.ShareChannel2;
import app.share.resource.ResourceFactory;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.event.SaturnEventBus;
import cn.callalin.android.saturn.core.event.ShareTopicSuccessEvent;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailDataService;
import cn.callalin.android.saturn.core.ui.LoadingDialog;
import cn.callalin.android.saturn.sdk.model.BaseTopicData;
import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;

import java.io.Serializable;

/**
 * 分享工具类
 */
public class SaturnShareUtils {
    /**
     * The current key for topic shares; shareWebpage and shareToWeixinMoment read it through
     * defaultShareKey when they build Params.
     */
    public static String shareKey;

    static {
        // Runs once at class load, so a key exists before any share; a later setShareKey call
        // overrides it until buildShareKey is called again.
        buildShareKey();
    }

    /**
     * Only delegates to sendShareReport; doShare and shareWebpage both reach the server through
     * this method.
     */
    public static void reportShareSuccess(long topicId) {
        sendShareReport(topicId);
    }

    public static String getShareKey() {
        return shareKey;
    }

    /**
     * Recomputes and stores the key: a constant prefix in the main app, otherwise the AppChannel
     * product, followed by "-saturn-topic-detail"; for example, product "abc" gives
     * "abc-saturn-topic-detail".
     */
    public static String buildShareKey() {
        shareKey = (CallalinConfig.isMainApp() ? "jiakaobaodian" : AppChannel.getProduct()) + "-saturn-topic-detail";
        return shareKey;
    }

    /**
     * The share key that buildShareKey makes, without making it the current one.
     */
    public static String getDefaultShareKey() {
        return (CallalinConfig.isMainApp() ? "jiakaobaodian" : AppChannel.getProduct()) + "-saturn-topic-detail";
    }

    /**
     * Empty base type for the extra passed to share and doShare; only a TopicShareParams extra is
     * acted on, by the success report in doShare.
     */
    public static class ShareExtra {
    }

    /**
     * Carries the topic fields that both topic share paths read: topicId drives the server report,
     * and webId becomes the id in TopicDetailShareData.
     */
    public static class TopicShareParams extends ShareExtra {
        public String shareUrl;
        public String imageUrl;
        public String content;
        public String title;
        public long topicId;
        public String webId;
        public String source;

        public TopicShareParams(long topicId, String webId, String source, String title, String content, String imageUrl, String shareUrl, int topicType) {
            this.topicId = topicId;
            this.webId = webId;
            this.source = source;
            this.title = title;
            this.content = content;
            this.imageUrl = imageUrl;
            this.shareUrl = shareUrl;
        }
    }

    /**
     * Serializable payload attached with setExtraFromObject; its id holds the topic's webId, not
     * topicId.
     */
    public static class TopicDetailShareData implements Serializable {
        public String id;
        public String title;

        public TopicDetailShareData(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    public static class TagDetailShareData implements Serializable {

        public String url = "";
        public String title = "";
        public String description = "";

        /**
         * The empty-string field defaults are overwritten here, even by null arguments, and url is
         * built by appending the tag id to a constant tag-detail address.
         */
        public TagDetailShareData(String title, String description, String tagId) {
            this.title = title;
            this.description = description;
            this.url = "http://nav.example/tag/detail?tagId=" + tagId;
        }
    }


    /**
     * Only delegates to doShare; shareWithLoading calls it once the dispatcher has returned filled
     * params.
     */
    public static void share(ShareDispatcher shareDispatcher, ShareManager.Params params, ShareExtra extra) {
        doShare(shareDispatcher, params, extra);
    }


    /**
     * Starts the real share on the given dispatcher. extra is inspected only on success: a
     * TopicShareParams with a topicId above zero triggers the server report, so any other extra,
     * or an id of 0, shares without reporting.
     */
    public static void doShare(final ShareDispatcher shareDispatcher, ShareManager.Params params, final ShareExtra extra) {
        shareDispatcher.share(params, new DefaultShareCallback() {
            @Override
            public void onStart(ShareChannel2 shareChannel2) {
                ToastUtils.show("分享取消");
            }

            @Override
            public void onSuccess(ShareChannel2 shareChannel2) {
                SaturnEventBus.post(new ShareTopicSuccessEvent());
                ToastUtils.show("分享成功");
                if (extra instanceof TopicShareParams) {
                    TopicShareParams topicShareParams = (TopicShareParams) extra;
                    if (topicShareParams.topicId > 0) {
                        reportShareSuccess(topicShareParams.topicId);
                    }
                }
            }

            @Override
            public void onBegin(ShareManager.Params params) {
                // Only for the WEIXIN_MOMENT channel, the title is rebuilt before sending; for
                // example, title "Exam tips" becomes "Exam tips | " plus the app name, and a
                // 30-character title is first cut to 20 characters plus "...".
                if (params.getShareChannel() == ShareChannel.WEIXIN_MOMENT) {
                    params.setShareTitle(getShareTitle(params.getShareTitle(), params.getShareContent()));
                }
            }

            @Override
            public void onError(ShareChannel2 shareChannel2, int i, Throwable throwable) {
                // Errors are only logged, and no toast is shown for this callback.
                SaturnLog.logException(throwable);
            }

            @Override
            public void onFailure(ShareManager.Params params, Throwable throwable) {
                ToastUtils.show("当前无网络连接,无法分享哟!");
            }

            @Override
            public void onNotInstalled(ShareManager.Params params, Throwable throwable) {
                ToastUtils.show("未安装客户端,分享失败");
            }

            @Override
            public void onSuccess(ShareManager.Params params) {
            }
        });
    }


    /**
     * Passes title as buildShareTitle's first argument, so title wins and content is used only
     * when title is empty.
     */
    public static String getShareTitle(String title, String content) {
        return buildShareTitle(title, content);
    }

    /**
     * 发送分享成功上报请求
     */
    public static void sendShareReport(final long topicId) {
        // Runs through CallalinConfig.execute instead of on the calling thread. The three checked
        // API exceptions are only printed, never retried or shown to the user.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new TopicApiClient().shareTopic(topicId);
                } catch (InternalException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                } catch (HttpException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Overrides the key for later topic shares; getDefaultShareKey still returns the built key,
     * but defaultShareKey returns this one.
     */
    public static void setShareKey(String shareKey) {
        SaturnShareUtils.shareKey = shareKey;
    }

    /**
     * 构造分享的标题, 标题超过20个字符时截断, 后接 " | " 和固定后缀
     */
    public static String buildShareTitle(String content, String title) {
        String shareTitle;
        // The first argument is preferred, and the second is used only when the first is empty.
        content = StringUtils.isEmpty(content) ? title : content;
        if (StringUtils.isNotEmpty(content)) {
            // Example: a 25-character text keeps its first 20 characters and gains "...", so the
            // result is those 20 characters, "...", " | " and the app name; a text of 20
            // characters or fewer stays whole.
            String shortenTitle = content.length() > 20 ? content.substring(0, 20) + "..." : content;
            shareTitle = shortenTitle + " | ";
            shareTitle = shareTitle + AppChannel.getAppName();
        } else {
            // When both arguments are empty, the title is just the app name, with no separator.
            shareTitle = AppChannel.getAppName();
        }
        return shareTitle;
    }

    /**
     * Shares a tag page as a web page, going to the share manager directly without a loading
     * dialog. Its key always uses the AppChannel product, even in the main app, unlike the topic
     * key.
     */
    public static void shareTagDetail(String source, final long tagId, final long subId, String tagName) {
        TagEventTracker.onEvent("标签页－点击分享");

        ShareManager instance = ShareManager.getInstance();

        String shareKey = AppChannel.getProduct() + "-saturn-tag-detail";
        ShareManager.Params params = new ShareManager.Params(shareKey);
        params.setShareType(ShareType.SHARE_WEBPAGE);

        // The long tag id is turned into text for the url, and the description embeds the tag
        // name.
        TagDetailShareData tagDetailShareData = new TagDetailShareData(tagName, "我正在参加#" + tagName + "活动，一起来玩玩吧～", "" + tagId);
        params.setExtraFromObject(tagDetailShareData);

        // source becomes the share resource only when it is non-empty; otherwise no resource is
        // set.
        if (StringUtils.isNotEmpty(source)) {
            params.setShareResource(ResourceFactory.create(source));
        }

        instance.share(params, new DefaultShareCallback() {
            @Override
            public void onStart(ShareChannel2 shareChannel2) {
                ToastUtils.show("分享取消");
            }

            @Override
            public void onSuccess(ShareChannel2 shareChannel2) {
                ToastUtils.show("分享成功");
                TagEventTracker.onEvent("标签页－点击分享－分享成功");
                // The statistics call is wrapped, so any exception from it is printed, while the
                // toast and tracker event already sent still stand.
                try {
                    EventUtil.onEvent("标签页-点击分享-分享成功", new String[]{String.valueOf(tagId), String.valueOf(subId)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ShareManager.Params params, Throwable exception) {
                ToastUtils.show("当前无网络连接,无法分享哟!");
            }

            @Override
            public void onNotInstalled(ShareManager.Params params, Throwable exception) {
                ToastUtils.show("未安装客户端,分享失败");
            }
        });
    }

    /**
     * Same as shareTopicWithCallback with no callback.
     */
    public static void shareTopic(String source, TopicDetailDataService dataService, boolean toMoment) {
        shareTopicWithCallback(source, dataService, toMoment, null);
    }

    /**
     * dataService and its topic detail data must be non-null. The callback is passed on only for
     * the web-page path, and the moment path does not use it.
     */
    public static void shareTopicWithCallback(String source, TopicDetailDataService dataService, boolean toMoment, final ShareFullCallback callback) {
        // Non-empty inner text overwrites the content held by the data service itself, so the
        // change persists after this share.
        if (StringUtils.isNotEmpty(dataService.getMiscInnerText())) {
            dataService.getTopicDetailJsonData().setContent(dataService.getMiscInnerText());
        }

        BaseTopicData jsonData = dataService.getTopicDetailJsonData();

        // Uses the url of the first image's list entry, or null when there are no images, in which
        // case no share resource is set later.
        String imageUrl = CollectionUtils.isNotEmpty(jsonData.getImageList()) ? ((ImageData) jsonData.getImageList().get(0)).getList().getUrl() : null;
        String content = jsonData.getContent();

        if (toMoment) {
            shareToWeixinMoment(new TopicShareParams(jsonData.getTopicId(), jsonData.getWebId(), source, jsonData.getTitle(), content, imageUrl, jsonData.getShareUrl(), jsonData.getTopicType()));
        } else {
            shareWebpage(new TopicShareParams(jsonData.getTopicId(), jsonData.getWebId(), source, jsonData.getTitle(), content, imageUrl, jsonData.getShareUrl(), jsonData.getTopicType()), callback);
        }
    }

    /**
     * 《分享网页》
     * title + shareUrl + content
     */
    public static void shareWebpage(final TopicShareParams shareParams, final ShareFullCallback callback) {
        DimenUtils.onEvent(shareParams.source + "-点击分享");

        // Title and content fall back to each other: with an empty title both become the content,
        // and with empty content both become the title.
        String title = StringUtils.isEmpty(shareParams.title) ? shareParams.content : shareParams.title;
        String content = StringUtils.isEmpty(shareParams.content) ? title : shareParams.content;

        // Only content is capped at 100 characters; for example, an empty title with 150-character
        // content gives all 150 characters as the title and the first 100 as the content.
        if (content != null && content.length() > 100) {
            content = content.substring(0, 100);
        }

        ShareManager.Params params = new ShareManager.Params(defaultShareKey());
        params.setShareType(ShareType.SHARE_WEBPAGE);
        params.setShareTitle(title);
        params.setShareContent(content);
        if (StringUtils.isNotEmpty(shareParams.imageUrl)) {
            params.setShareResource(ResourceFactory.create(shareParams.imageUrl));
        }
        params.setShareUrl(shareParams.shareUrl);

        // The extra records webId together with the title after the fallback.
        TopicDetailShareData topicDetailShareData = new TopicDetailShareData(shareParams.webId, title);
        params.setExtraFromObject(topicDetailShareData);

        // Goes to the share manager at once, with no loading dialog and no title rewrite. Of the
        // caller's callback methods, only onSuccess(channel), onError, onBegin and onNotInstalled
        // are forwarded.
        ShareManager.getInstance().share(params, new ShareFullCallback() {
            @Override
            public void onStart(ShareChannel2 shareChannel2) {
                ToastUtils.show("分享取消");
            }

            @Override
            public void onSuccess(ShareChannel2 shareChannel2) {
                SaturnEventBus.post(new ShareTopicSuccessEvent());
                ToastUtils.show("分享成功");
                // Reports with shareParams.topicId as given, then passes the success on to the
                // caller's callback when one was supplied.
                reportShareSuccess(shareParams.topicId);
                if (callback != null) {
                    callback.onSuccess(shareChannel2);
                }
            }

            @Override
            public void onError(ShareChannel2 shareChannel2, int i, Throwable throwable) {
                SaturnLog.logException(throwable);
                if (callback != null) {
                    callback.onError(shareChannel2, i, throwable);
                }
            }

            @Override
            public void onBegin(ShareManager.Params params) {
                // The caller's onBegin runs before the SINA change, so it sees the content without
                // the url.
                if (callback != null) {
                    callback.onBegin(params);
                }
                if (params.getShareChannel() == ShareChannel.SINA) {
                    // For SINA the url is appended to the content on a new line: content "text"
                    // with url u gives "text\nu".
                    String content = params.getShareContent() + "\n" + params.getShareUrl();
                    params.setShareContent(content);
                }
            }

            @Override
            public void onFailure(ShareManager.Params params, Throwable throwable) {
                ToastUtils.show("当前无网络连接,无法分享哟!");
            }

            @Override
            public void onNotInstalled(ShareManager.Params params, Throwable throwable) {
                ToastUtils.show("未安装客户端,分享失败");
                if (callback != null) {
                    callback.onNotInstalled(params, throwable);
                }
            }

            @Override
            public void onSuccess(ShareManager.Params params) {
            }
        });
    }

    /**
     * 《分享到朋友圈》
     */
    public static void shareToWeixinMoment(final TopicShareParams shareParams) {

        // Uses the same title and content fallbacks as shareWebpage, but content is not cut to 100
        // characters.
        final String title = StringUtils.isEmpty(shareParams.title) ? shareParams.content : shareParams.title;
        String content = StringUtils.isEmpty(shareParams.content) ? title : shareParams.content;

        DimenUtils.onEvent(shareParams.source + "-点击分享微信");

        ShareManager.Params params = new ShareManager.Params(defaultShareKey());

        params.setShareType(ShareType.SHARE_WEBPAGE);
        params.setShareTitle(title);
        params.setShareContent(content);
        if (StringUtils.isNotEmpty(shareParams.imageUrl)) {
            params.setShareResource(ResourceFactory.create(shareParams.imageUrl));
        }
        params.setShareUrl(shareParams.shareUrl);

        TopicDetailShareData topicDetailShareData = new TopicDetailShareData(shareParams.webId, title);
        params.setExtraFromObject(topicDetailShareData);
        // Setting the channel here is what makes doShare's onBegin rewrite the title for this
        // share.
        params.setShareChannel(ShareChannel.WEIXIN_MOMENT);

        // Goes through shareWithLoading, so nothing is shared when no activity is current.
        shareWithLoading(params, shareParams);
    }

    /**
     * Two-step share: the first dispatcher call returns params, which doShare then shares. A
     * current Activity is needed for the loading dialog, and without one the method returns
     * silently.
     */
    public static void shareWithLoading(ShareManager.Params params, final ShareExtra extra) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        final ShareDispatcher shareDispatcher = ShareManager.getInstance().getShareService();
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.showLoading("请稍等...");

        // The cast selects the overload of share that fills params from server data.
        shareDispatcher.share(params, (app.share.callback2.ShareFailureCallback) new DefaultShareCallback() {

            @Override
            public void onSuccess(ShareManager.Params sParams) {
                // The dialog closes before the real share starts, and the params handed to this
                // callback, not the ones passed in, are the ones shared.
                loadingDialog.dismiss();
                SaturnShareUtils.share(shareDispatcher, sParams, extra);
            }

            @Override
            public void onFailure(ShareManager.Params params, Throwable throwable) {
                // On failure the dialog stays open in its network-error state, and no share
                // follows.
                loadingDialog.showNetworkError();
            }
        });
    }

    /**
     * Returns the current, possibly overridden key, not the result of getDefaultShareKey.
     */
    public static String defaultShareKey() {
        return getShareKey();
    }
}
