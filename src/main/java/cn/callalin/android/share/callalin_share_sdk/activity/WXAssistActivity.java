/*
 * Turns a pending share, login, subscribe-message or mini-program-launch request into a WeChat
 * OpenSDK request and hands it to WeChat. initSelf picks the chat or timeline scene from the share
 * type, registers the SDK client under appId, then branches on launchType. Share requests go
 * through dispatchShare to one of the share* builders, which fill a WXMediaMessage and end in
 * sendMediaMessage or sendRequest. Each request carries listenerId as a string in transaction, or
 * in reserved for subscribe messages, so the response side can find the waiting listener. The
 * static subscribeMessages cache keeps the subscribe payload until the response handler takes it.
 */
package cn.callalin.android.share.callalin_share_sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import app.core.util.ScreenUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.share.stat.ShareImageUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.callalin_share_sdk.contract.ShareExtraData;
import cn.callalin.android.share.callalin_share_sdk.data.MediaExtraData;
import cn.callalin.android.share.callalin_share_sdk.data.ShareData;
import cn.callalin.android.share.callalin_share_sdk.data.WXLaunchProgramData;
import cn.callalin.android.share.callalin_share_sdk.data.WXProgramData;
import cn.callalin.android.share.callalin_share_sdk.data.WXSubscribeMessage;
import cn.callalin.android.share.refactor.ShareType;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAssistActivity extends BaseAssistActivity {

    /**
     * Holds at most one pending subscribe message keyed by listener id, because
     * sendSubscribeMessage clears it before each put. It is static so the response side can read
     * it without this activity instance.
     */
    public static LongSparseArray<WXSubscribeMessage> subscribeMessages;

    public IWXAPI api;
    /**
     * WeChat scene for outgoing requests: the chat session when shareType is 1, and the timeline
     * for any other value.
     */
    public int scene;

    @Override
    public void initSelf(@Nullable Bundle savedInstanceState) {
        // With no bundle there is no share type or payload to act on, so the request fails with
        // code -2 before the SDK client is created.
        if (savedInstanceState == null) {
            notifyFailure(-2, new Exception("initSelf fail"));
            return;
        }
        // Defaults to 1, so a missing share type means a chat session share.
        shareType = savedInstanceState.getInt("BaseAssistActivity.share_type", 1);
        scene = shareType == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api = WXAPIFactory.createWXAPI(this, appId);
        // The client is registered under appId before any branch below sends a request through it.
        api.registerApp(appId);

        // launchType 0 is login, 1 a share that also needs shareData, 2 a subscribe message and 3
        // a mini-program launch. Types 2 and 3 match the values written by startSubscribe and
        // startLaunchProgram, and a share with null shareData falls to the failure branch.
        if (launchType == 0) {
            sendAuthRequest();
        } else if (launchType == 1 && shareData != null) {
            dispatchShare();
        } else if (launchType == 2) {
            sendSubscribeMessage((WXSubscribeMessage) savedInstanceState.getSerializable("WXAssistActivity.subscribe"));
        } else if (launchType == 3) {
            sendLaunchProgram((WXLaunchProgramData) savedInstanceState.getParcelable("WXAssistActivity.launch.program"));
        } else {
            notifyFailure(-2, new Exception("wrong type: " + launchType));
        }
    }

    /**
     * Common path for music and video: wraps the object with the share's title, content and a
     * thumbnail built from the local image path, then sends it in the current scene.
     */
    public final void shareMediaObject(WXMediaMessage.IMediaObject mediaObject) {
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = mediaObject;
        message.title = shareData.getTitle();
        message.description = shareData.getContent();
        message.thumbData = ShareImageUtils.createThumbnailBytes(shareData.getShareImagePath());
        sendMediaMessage(message);
    }

    public final void sendSubscribeMessage(WXSubscribeMessage msg) {
        // The listener id is stored on the message itself, so the response handler can recover the
        // listener after takeSubscribeMessage returns it.
        msg.setListenerId(listenerId);
        if (subscribeMessages == null) {
            subscribeMessages = new LongSparseArray<>();
        }
        // Clearing first leaves only this listener's message in the cache.
        subscribeMessages.clear();
        subscribeMessages.put(listenerId, msg);
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = scene;
        req.openId = appId;
        // The template id comes from the app config, and String.valueOf turns a missing entry into
        // the text "null" rather than null.
        req.templateID = String.valueOf(ScreenUtils.getConfig().get("wechat_share_templateID"));
        // listenerId travels in reserved, and WXEntryBaseActivity.onSubscribeResp parses it back
        // to take the cached message.
        req.reserved = String.valueOf(listenerId);
        sendRequest(req);
    }

    public final void sendLaunchProgram(final WXLaunchProgramData data) {
        final WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = data.getUserName();
        req.path = data.getPath();
        req.miniprogramType = data.getMiniprogramType();
        // The response side reads this back from resp.transaction and findShareRecord parses it to
        // a long to look up the listener.
        req.transaction = String.valueOf(listenerId);
        sendRequest(req);
    }

    public final void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        req.transaction = String.valueOf(listenerId);
        // Login goes straight through the client rather than sendRequest, and the activity
        // finishes right after, whatever sendReq returns.
        api.sendReq(req);
        finish();
    }

    public final void dispatchShare() {
        final ShareExtraData shareExtraData = shareData.getShareExtraData();
        // Mini-program cards are built only for chat-session shares whose extra data is
        // WXProgramData. Timeline shares with the same data fall through to the share-type switch.
        if (scene == SendMessageToWX.Req.WXSceneSession
                && shareExtraData instanceof WXProgramData) {
            shareMiniProgram(shareData, (WXProgramData) shareExtraData);
            return;
        }
        ShareType shareType = shareData.getShareType();
        // SHARE_TEXT is sent as a webpage card. Share types without a case here send nothing and
        // raise no callback.
        switch (shareType) {
            case SHARE_TEXT:
            case SHARE_WEBPAGE:
                shareWebpage();
                break;
            case SHARE_IMAGE:
                shareImage();
                break;

            case SHARE_MUSIC:
                shareMusic();
                break;
            case SHARE_VIDEO:
                shareVideo();
                break;
        }
    }

    public final void shareImage() {
        String imagePath = shareData.getShareImagePath();
        String imageUrl = shareData.getShareImageUrl();
        // Fails only when both the local path and the URL are empty; either one lets the share go
        // ahead.
        if (StringUtils.isEmpty(imagePath) && StringUtils.isEmpty(imageUrl)) {
            notifyFailure(-2,
                    new IllegalArgumentException("share image with empty imageUrl & imagePath"));
            return;
        }
        downloadImageThen(new Runnable() {
            @Override
            public void run() {
                WXImageObject imageObject = new WXImageObject();
                // Only the local path goes into the image object, and the message carries no
                // title, description or thumbnail.
                imageObject.setImagePath(shareData.getShareImagePath());
                WXMediaMessage message = new WXMediaMessage();
                message.mediaObject = imageObject;
                sendMediaMessage(message);
            }
        });
    }

    public final void shareWebpage() {
        downloadImageThen(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                // The click URL becomes the card's link, and the thumbnail is built from the local
                // image path inside the callback passed to downloadImageThen.
                webpage.webpageUrl = shareData.getClickUrl();

                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = shareData.getTitle();
                message.description = shareData.getContent();
                message.thumbData = ShareImageUtils.createThumbnailBytes(shareData.getShareImagePath());
                sendMediaMessage(message);
            }
        });
    }

    public final void shareMusic() {
        // Music and video both need MediaExtraData for the media URL. Any other extra data fails
        // with code -2 and sends nothing.
        if (shareData.getShareExtraData() instanceof MediaExtraData) {
            WXMusicObject wxMusicObject = new WXMusicObject();
            wxMusicObject.musicUrl = ((MediaExtraData) shareData.getShareExtraData()).getMediaUrl();
            shareMediaObject(wxMusicObject);
        } else {
            notifyFailure(-2,
                    new IllegalArgumentException("please share music with MediaExtraData"));
        }
    }

    public final void shareVideo() {
        if (shareData.getShareExtraData() instanceof MediaExtraData) {
            WXVideoObject wxVideoObject = new WXVideoObject();
            // Same rule as shareMusic: the video URL comes from MediaExtraData.
            wxVideoObject.videoUrl = ((MediaExtraData) shareData.getShareExtraData()).getMediaUrl();
            shareMediaObject(wxVideoObject);
        } else {
            notifyFailure(-2,
                    new IllegalArgumentException("please share video with MediaExtraData"));
        }
    }

    public final void shareMiniProgram(final ShareData shareData, final WXProgramData programData) {
        downloadImageThen(new Runnable() {
            @Override
            public void run() {
                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                miniProgram.webpageUrl = programData.getWebUrl();
                // An empty web URL in the program data falls back to the share's click URL.
                if (StringUtils.isEmpty(miniProgram.webpageUrl)) {
                    miniProgram.webpageUrl = shareData.getClickUrl();
                }
                // With debug config the preview version of the mini program is shared; otherwise
                // the object's default type is left as it is.
                if (CallalinConfig.isDebug()) {
                    miniProgram.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
                }
                miniProgram.userName = programData.getId();
                miniProgram.path = programData.getPath();
                WXMediaMessage message = new WXMediaMessage(miniProgram);
                message.title = shareData.getTitle();
                message.description = shareData.getContent();
                // This thumbnail uses compressImageToBytes, unlike the createThumbnailBytes used
                // by the other share paths.
                message.thumbData = ShareImageUtils.compressImageToBytes(shareData.getShareImagePath());
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(listenerId);
                req.message = message;
                // The scene is fixed to the chat session instead of reading the scene field, which
                // matches the only route into this method from dispatchShare.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // The static forwarder reaches the outer instance's sendRequest from inside the
                // anonymous Runnable.
                forwardRequest(WXAssistActivity.this, req);
            }
        });
    }

    public final void sendMediaMessage(WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(listenerId);
        req.message = message;
        req.scene = scene;
        sendRequest(req);
    }

    /**
     * Funnel for every request except login. On success the activity finishes. If sendReq throws,
     * the error is logged and the base class releaseListener runs, not this class's override that
     * detaches the client.
     */
    public final void sendRequest(BaseReq req) {
        try {
            api.sendReq(req);
            finish();
        } catch (Exception e) {
            Logger.error("exception", e);
            super.releaseListener();
        }
    }

    @Override
    public void releaseListener() {
        // Overrides the base release to detach the SDK client. api is still null when initSelf
        // failed before creating it.
        if (api != null) {
            api.detach();
        }
    }

    public static void forwardMediaMessage(WXAssistActivity activity, WXMediaMessage message) {
        activity.sendMediaMessage(message);
    }

    public static void forwardRequest(WXAssistActivity activity, BaseReq req) {
        activity.sendRequest(req);
    }

    public static void startSubscribe(Context context, WXSubscribeMessage message,
                                      long listenerId, String appId) {
        Intent intent = new Intent(context, WXAssistActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("BaseAssistActivity.listenerId", listenerId);
        intent.putExtra("BaseAssistActivity.appId", appId);
        // Launch type 2 routes initSelf to sendSubscribeMessage.
        intent.putExtra("BaseAssistActivity.launch_type", 2);
        intent.putExtra("WXAssistActivity.subscribe", message);
        context.startActivity(intent);
    }

    public static void startLaunchProgram(Context context, WXLaunchProgramData data,
                                          long listenerId, String appId) {
        Intent intent = new Intent(context, WXAssistActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("BaseAssistActivity.listenerId", listenerId);
        intent.putExtra("BaseAssistActivity.appId", appId);
        // Launch type 3 routes initSelf to sendLaunchProgram.
        intent.putExtra("BaseAssistActivity.launch_type", 3);
        intent.putExtra("WXAssistActivity.launch.program", data);
        context.startActivity(intent);
    }

    // Returns the pending subscribe message for the listener and clears the cache.
    @Nullable
    public static WXSubscribeMessage takeSubscribeMessage(long listenerId) {
        if (subscribeMessages != null) {
            WXSubscribeMessage message = subscribeMessages.get(listenerId);
            // The cache is cleared even on a miss, so a second take for the same id returns null.
            subscribeMessages.clear();
            return message;
        }
        return null;
    }
}
