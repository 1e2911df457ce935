/*
 * Shares text, webpages and images through the Weibo SDK. initSelf installs the SDK with an
 * AuthInfo built from appId, the configured redirect URL and a fixed scope list, and registers a
 * WbShareHandler. It then chooses shareWebpageAsync or shareImageMessage by content type, and both
 * first try to get a local image through downloadImageThen. The SDK reports back through a new
 * Intent, which onNewIntent passes to the handler; the handler then calls onWbShareSuccess,
 * onWbShareFail or onWbShareCancel, and each of these maps to a base notify method.
 */
package cn.callalin.android.share.callalin_share_sdk.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.share.stat.ShareImageUtils;

import cn.callalin.android.share.refactor.ShareType;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.util.Map;

/**
 * 通过新浪微博SDK进行分享的辅助Activity，转调用新浪微博SDK接口。
 */
public class SinaAssistActivity extends BaseAssistActivity implements WbShareCallback {

    /**
     * Created in initSelf; onNewIntent uses it, so it must exist before any result Intent arrives.
     */
    public WbShareHandler shareHandler;

    @Override
    public void initSelf(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            notifyFailure(-2,
                    new NullPointerException("initSelf with null Bundle"));
            return;
        }

        AuthInfo authInfo = new AuthInfo(this, appId, getRedirectUrl(),
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(this, authInfo);
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        // Without ShareData the activity finishes with no listener callback and no statistics.
        if (shareData == null) {
            finish();
        } else if (shareData.getShareType() == ShareType.SHARE_WEBPAGE
                || shareData.getShareType() == ShareType.SHARE_TEXT) {
            // Text shares also use the webpage message, so they carry a link card.
            shareWebpageAsync();
        } else if (shareData.getShareType() == ShareType.SHARE_IMAGE) {
            shareImageMessage();
        } else {
            notifyFailure(-2,
                    new UnsupportedOperationException("unsupported share type: " + shareData.getShareType()));
        }
    }

    public final String getRedirectUrl() {
        // String.valueOf turns a missing key into the text "null" rather than throwing.
        Map configMap = ScreenUtils.getConfigMap();
        return String.valueOf(configMap.get("weibo_share_redirectUrl"));
    }

    public final void shareImageMessage() {
        // Checked before downloading so that an image share with no source fails at once;
        // downloadImageThen alone would still run the share.
        if (StringUtils.isEmpty(shareData.getShareImagePath()) && StringUtils.isEmpty(shareData.getShareImageUrl())) {
            notifyFailure(-2, new IllegalArgumentException("share image with null image url or path"));
            return;
        }
        downloadImageThen(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                // Text is attached only when the content is non-empty; the image is always
                // attached, using the path that downloadImageThen may have just filled in.
                if (StringUtils.isNotEmpty(shareData.getContent())) {
                    TextObject textObject = new TextObject();
                    textObject.text = shareData.getContent();
                    weiboMessage.textObject = textObject;
                }
                ImageObject imageObject = new ImageObject();
                imageObject.imagePath = shareData.getShareImagePath();
                weiboMessage.imageObject = imageObject;
                getShareHandler(SinaAssistActivity.this).shareMessage(weiboMessage, false);
            }
        });
    }

    public final void shareWebpageAsync() {
        downloadImageThen(new Runnable() {
            @Override
            public void run() {
                forwardShareWebpage(SinaAssistActivity.this);
            }
        });
    }

    public final void shareWebpage() {
        TextObject textObject = new TextObject();
        textObject.text = shareData.getContent();

        WebpageObject webpageObject = new WebpageObject();
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = shareData.getTitle();
        webpageObject.description = shareData.getContent();

        // The click URL becomes the action URL only when the content does not already contain it.
        // For example, content that ends with that same URL sends no actionUrl, so the link is not
        // repeated.
        if (shareData.getContent() != null && shareData.getClickUrl() != null
                && !shareData.getContent().contains(shareData.getClickUrl())) {
            webpageObject.actionUrl = shareData.getClickUrl();
        }
        // The thumbnail is built from the local path, which downloadImageThen set when only a URL
        // was given.
        webpageObject.thumbData = ShareImageUtils.createThumbnailBytes(shareData.getShareImagePath());

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.mediaObject = webpageObject;
        shareHandler.shareMessage(weiboMessage, false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns its result as a new Intent to this activity; doResultIntent
        // parses it and calls one of the three callbacks below.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        notifySuccess();
    }

    @Override
    public void onWbShareFail() {
        notifyFailure(-2,
                new Exception("unknown fail from sina sdk"));
    }

    @Override
    public void onWbShareCancel() {
        notifyCancel();
    }

    /**
     * Static helpers that the anonymous Runnables above use to reach this instance's handler and
     * webpage share.
     */
    public static WbShareHandler getShareHandler(SinaAssistActivity sinaAssistActivity) {
        return sinaAssistActivity.shareHandler;
    }

    public static void forwardShareWebpage(SinaAssistActivity sinaAssistActivity) {
        sinaAssistActivity.shareWebpage();
    }
}
