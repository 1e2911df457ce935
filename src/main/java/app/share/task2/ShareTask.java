/*
 * Runs shares in two stages. The first share overload hands a ShareWorker to
 * CallalinConfig.execute; the worker fetches ShareData and uses fillShareParams and buildResource
 * to complete the fields the caller left empty. The second overload validates setup and params and
 * checks that the target app is installed. It then passes the params to the ShareChannel2
 * implementation for the chosen channel and reports outcomes through the given ShareFullCallback,
 * or through a DefaultShareCallback when none is given.
 */
package app.share.task2;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.share.callback2.DefaultShareCallback;
import app.share.callback2.ShareDispatcher;
import app.share.callback2.ShareFailureCallback;
import app.share.callback2.ShareFullCallback;
import app.share.channel.QQChannel;
import app.share.channel.QZoneChannel;
import app.share.channel.ShareChannel2;
import app.share.channel.WeChatChannel;
import app.share.channel.WeChatMomentsChannel;
import app.share.channel.WeiboChannel;
import app.share.resource.Resource;
import app.share.resource.ResourceFactory;
import share.util.ShareValidator;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;
import cn.callalin.android.share.refactor.exceptions.IllegalParamsException;
import cn.callalin.android.share.refactor.exceptions.UnInstallSpecifiedPackageException;
import cn.callalin.android.share.refactor.http.response.data.ShareData;

public class ShareTask implements ShareDispatcher {

    @Override
    public void share(ShareManager.Params params, ShareFailureCallback callback) {
        // Returns at once; the result arrives later through SuccessNotifier or FailureNotifier.
        CallalinConfig.execute(new ShareWorker(this, params, callback));
    }

    /**
     * Only empty fields are filled, so values the caller set win over server data; each field is
     * checked on its own.
     */
    public final void fillShareParams(ShareManager.Params params, ShareData shareData) {
        if (StringUtils.isEmpty(params.getShareTitle())) {
            params.setShareTitle(shareData.getShareWords());
        }
        if (StringUtils.isEmpty(params.getShareContent())) {
            params.setShareContent(shareData.getDescription());
        }
        if (StringUtils.isEmpty(params.getShareUrl())) {
            params.setShareUrl(shareData.getUrl());
        }
        if (params.getShareResource() == null) {
            // The resource is built from the type and channel already in params, so those must be
            // set before this runs.
            params.setShareResource(buildResource(params.getShareType(),
                    params.getShareChannel(), shareData));
        }
        if (StringUtils.isEmpty(params.getGuideImageUrl())) {
            params.setGuideImageUrl(shareData.getGuideImageUrl());
        }
    }

    /**
     * Picks the image to share. For example, SHARE_IMAGE with imageUrl set yields a UrlResource of
     * imageUrl, and so does SINA. A WEIXIN share of another type, or SINA with an empty imageUrl,
     * falls through to iconUrl. No usable URL returns null. Either create call throws
     * IllegalArgumentException for a non-network URL.
     */
    public final Resource buildResource(final ShareType shareType, ShareChannel channel, ShareData shareData) {
        if ((shareType == ShareType.SHARE_IMAGE || channel == ShareChannel.SINA)
                && StringUtils.isNotEmpty(shareData.getImageUrl())) {
            /**
             * 两种情况均使用大图显示：
             *
             * 1. SHARE_IMAGE 类型分享；
             * 2. 任意 SHARE 类型分享但渠道为新浪微博；
             */
            return ResourceFactory.create(shareData.getImageUrl());
        }
        if (StringUtils.isNotEmpty(shareData.getIconUrl())) {
            return ResourceFactory.create(shareData.getIconUrl());
        }
        return null;
    }

    @Override
    public void share(ShareManager.Params params, ShareFullCallback callback) {
        ShareChannel2 shareChannel = null;
        try {
            // The checks run before anything is dispatched; any exception they throw goes to the
            // catch blocks below instead of escaping.
            ShareValidator.checkInitialized();
            // onBegin reaches only a caller-supplied callback; the default callback is installed
            // afterward and never sees it.
            if (callback != null){
                callback.onBegin(params);
            }
            if (callback == null){
                callback = new DefaultShareCallback();
            }
            ShareValidator.checkParams(params);
            // Each case verifies the required client, then creates a fresh channel object and
            // shares; if the app is missing, the package check throws before the channel is
            // created.
            switch (params.getShareChannel()) {
                case QQ:
                    // QQ and Qzone pass a primary and a fallback package; the other channels check
                    // a single package.
                    ShareValidator.checkPackageInstalledOrFallback("com.tencent.mobileqq", "com.tencent.tim");
                    shareChannel = new QQChannel();
                    shareChannel.share(params, callback);
                    break;
                case QQ_ZONE:
                    ShareValidator.checkPackageInstalledOrFallback("com.tencent.mobileqq", "com.tencent.tim");
                    shareChannel = new QZoneChannel();
                    shareChannel.share(params, callback);
                    break;
                case WEIXIN:
                    ShareValidator.checkPackageInstalled("com.tencent.mm");
                    shareChannel = new WeChatChannel();
                    shareChannel.share(params, callback);
                    break;
                case WEIXIN_MOMENT:
                    ShareValidator.checkPackageInstalled("com.tencent.mm");
                    shareChannel = new WeChatMomentsChannel();
                    shareChannel.share(params, callback);
                    break;
                case SINA:
                    ShareValidator.checkPackageInstalled("com.sina.weibo");
                    shareChannel = new WeiboChannel();
                    shareChannel.share(params, callback);
                    break;
                default:
                    // Any channel not listed is reported as an error through the generic catch.
                    throw new IllegalParamsException("未知的ShareChannel");
            }
        } catch (UnInstallSpecifiedPackageException e) {
            e.printStackTrace();
            callback.onNotInstalled(params, e);
        } catch (Exception e) {
            e.printStackTrace();
            // callback can still be null here if checkInitialized throws before the default is
            // assigned, and then only a toast is shown. shareChannel is null when the failure
            // happened before a channel was created, and the platform value passed is always 888.
            if (callback != null) {
                callback.onError(shareChannel, 888, e);
            } else {
                ToastUtils.showToast("客户端没有安装！");
            }
        }
    }
}
