/*
 * Drives the Tencent QQ SDK for login, QQ chat sharing and QQ-zone publishing from inside the
 * assist activity. initSelf reads the share type, creates a Tencent instance and, depending on
 * launchType, calls startLogin or dispatchShare. The share methods build a parameter Bundle and
 * pass it to the SDK with this activity as the IUiListener. SDK results arrive in
 * onActivityResult, which hands them to Tencent.onActivityResultData and from there to onComplete,
 * onError or onCancel, and these map onto the base notify methods. A login completion goes on
 * through saveToken, a user-info request and handleUserInfo before notifyLoginResult.
 */
package cn.callalin.android.share.callalin_share_sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.util.AppChannel;
import app.core.util.StringUtils;
import app.share.callback.ResultCallback;
import app.share.model.UserInfo2;
import app.share.stat.ShareImageUtils;

import cn.callalin.android.account.api.data.Gender;
import cn.callalin.android.share.callalin_share_sdk.data.MediaExtraData;
import cn.callalin.android.share.refactor.ShareType;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 处理QQ登录/授权/分享
 */
public class QQAssistActivity extends BaseAssistActivity implements IUiListener {

    /**
     * Created in initSelf from appId; the login and share methods assume it is non-null, and
     * initSelf reports failure instead of going on when creation returns null.
     */
    public Tencent tencent;

    @Override
    public void initSelf(@Nullable Bundle savedInstanceState) {
        // A null Bundle means there were neither saved state nor Intent extras, so there is no
        // appId or request to act on.
        if (savedInstanceState == null) {
            notifyFailure(-2, new NullPointerException("fail to initSelf"));
            return;
        }
        // Defaults to 2 when the key is absent; only the value 3 sends dispatchShare down the
        // QQ-zone publish path.
        shareType = savedInstanceState.getInt("BaseAssistActivity.share_type", 2);

        tencent = Tencent.createInstance(appId, this);
        if (tencent == null) {
            notifyFailure(-2, new NullPointerException("fail to create Tencent Instance"));
        } else if (launchType == 0) {
            startLogin();
        } else if (launchType == 1 && shareData != null) {
            dispatchShare();
        } else {
            notifyFailure(-2, new Exception("wrong type: " + launchType));
        }
    }

    public final void startLogin() {
        tencent.login(this, "all", this);
    }

    public final void dispatchShare() {
        // Share type 3 publishes to the QQ zone; every other value shares to a QQ chat according
        // to the content type.
        if (shareType == 3) {
            publishByType();
        } else {
            dispatchByContentType();
        }
    }

    public final void dispatchByContentType() {
        ShareType shareContentType = shareData.getShareType();
        switch (shareContentType) {
            case SHARE_IMAGE:
                shareImage();
                break;
            // Text shares go through the webpage path, so they also carry a title, summary and
            // target URL.
            case SHARE_TEXT:
            case SHARE_WEBPAGE:
                shareWebpage();
                break;
            case SHARE_MUSIC:
                shareMusic();
                break;
            case SHARE_APPS:
                shareApp();
                break;
            default:
                notifyFailure(-2,
                        new IllegalArgumentException("only support SHARE_IMAGE and SHARE_WEBPAGE"));
                break;
        }
    }

    /**
     * QQ应用分享
     */
    public final void shareApp() {
        Bundle params = buildBaseBundle();
        params.putInt("req_type", 6);
        tencent.shareToQQ(this, params, this);
    }

    public final void shareImage() {
        resolveShareImage(new ResultCallback<String>() {
            @Override
            public void onResult(@Nullable String path) {
                shareLocalImage(path);
            }
        });
    }

    /**
     * Starts from the common fields; req_type and the image are added below.
     */
    public final void shareWebpage() {
        Bundle bundle = buildBaseBundle();
        String imageUrl = shareData.getShareImageUrl();
        // The remote image URL is preferred, and the local path is used only when the URL is
        // empty; both go under the same imageUrl key.
        if (StringUtils.isEmpty(imageUrl)) {
            imageUrl = shareData.getShareImagePath();
        }
        bundle.putInt("req_type", 1);
        bundle.putString("imageUrl", imageUrl);
        tencent.shareToQQ(this, bundle, this);
    }

    public final void shareMusic() {
        Bundle bundle = buildBaseBundle();
        // Music needs the audio URL from MediaExtraData; any other extra data, or none, fails
        // instead of sending a share without audio.
        if (shareData.getShareExtraData() instanceof MediaExtraData) {
            bundle.putInt("req_type", 2);
            bundle.putString("imageUrl", shareData.getShareImageUrl());
            bundle.putString("audio_url", ((MediaExtraData) shareData.getShareExtraData()).getMediaUrl());
            tencent.shareToQQ(this, bundle, this);
        } else {
            notifyFailure(-2,
                    new IllegalArgumentException("please share music with MediaExtraData"));
        }
    }

    public final void publishByType() {
        // Image content goes through a local file first; all other content is published as a link
        // share with a title and a target URL.
        if (shareData.getShareType() == ShareType.SHARE_IMAGE) {
            publishImage();
        } else {
            shareToQzone();
        }
    }

    public final void publishImage() {
        resolveShareImage(new ResultCallback<String>() {
            @Override
            public void onResult(@Nullable String path) {
                publishToQzone(path);
            }
        });
    }

    public final void shareToQzone() {
        String title = shareData.getTitle();
        // Title and target URL fall back to fixed defaults when empty, so the zone share always
        // has both.
        if (StringUtils.isEmpty(title)) {
            title = "分享";
        }
        String targetUrl = shareData.getClickUrl();
        if (StringUtils.isEmpty(targetUrl)) {
            targetUrl = "http://www.portal.example/";
        }
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", shareData.getContent());
        params.putInt("req_type", 1);
        // The list may hold the URL, the local path, both, or nothing, and it is sent as it is.
        ArrayList<String> images = new ArrayList<>();
        if (StringUtils.isNotEmpty(shareData.getShareImageUrl())) {
            images.add(shareData.getShareImageUrl());
        }
        if (StringUtils.isNotEmpty(shareData.getShareImagePath())) {
            images.add(shareData.getShareImagePath());
        }
        params.putStringArrayList("imageUrl", images);

        tencent.shareToQzone(this, params, this);
    }

    /**
     * Common fields for QQ chat shares; values come straight from ShareData without checks.
     * Callers add req_type and any image or audio fields.
     */
    public final Bundle buildBaseBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", shareData.getTitle());
        bundle.putString("summary", shareData.getContent());
        bundle.putString("targetUrl", shareData.getClickUrl());
        bundle.putString("appName", AppChannel.getAppName());
        return bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the SDK's result would never reach this activity's IUiListener
        // callbacks.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onCancel() {
        notifyCancel();
    }

    @Override
    public void onComplete(Object obj) {
        // For login the completion object is the token JSON, so it must be stored and followed by
        // a user-info request; a share completion finishes at once.
        if (launchType == 0){
            fetchUserInfo((JSONObject) obj);
        } else {
            notifySuccess();
        }
    }

    @Override
    public void onError(UiError uiError) {
        notifyFailure(uiError.errorCode, new Exception(uiError.errorMessage));
    }

    /**
     * 更新账号信息并调用QQ用户API获取QQ用户信息
     *
     * @param jsonObject 解析Tencent的账号信息
     */
    public final void fetchUserInfo(JSONObject jsonObject) {
        // The tokens must be stored in the Tencent instance first, because the UserInfo request
        // below is built from its QQToken.
        if (!saveToken(jsonObject)) {
            notifyFailure(-2, new Exception("fail to update client info"));
            return;
        }

        QQToken qqToken = tencent.getQQToken();
        UserInfo qqUserTencent = new UserInfo(this, qqToken);
        // This anonymous listener is separate from the activity itself, so its completion goes to
        // handleUserInfo rather than to onComplete.
        qqUserTencent.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                handleUserInfo((JSONObject) response);
            }

            @Override
            public void onError(UiError uiError) {
                notifyFailure(uiError.errorCode, new Exception(uiError.errorMessage));
            }

            @Override
            public void onCancel() {
                notifyCancel();
            }
        });
    }

    public static void forwardUserInfo(QQAssistActivity activity, JSONObject json){
        activity.handleUserInfo(json);
    }

    public final void handleUserInfo(JSONObject jsonObject){
        QQToken qqToken = tencent.getQQToken();
        UserInfo2 shareUser = new UserInfo2();
        shareUser.setAccessToken(qqToken.getAccessToken());
        shareUser.setOpenId(qqToken.getOpenId());
        shareUser.setNickname(jsonObject.optString("nickname"));
        shareUser.setAvatarUrl(jsonObject.optString("figureurl_qq_2"));
        // Only the exact Chinese value for male maps to Male; any other value, including an empty
        // string from a missing field, gives Female.
        shareUser.setGender("男".equals(jsonObject.optString("gender")) ? Gender.Male : Gender.Female);
        notifyLoginResult(shareUser);
    }

    /**
     * 将Tencent返回的参数列表解析并缓存
     *
     * @param jsonObject Tencent返回的参数列表
     * @return 是否解析及缓存成功
     */
    public final boolean saveToken(JSONObject jsonObject) {
        // All three fields must be non-empty, otherwise nothing is stored and the caller reports
        // failure. For example, a response with access_token and openid but no expires_in returns
        // false.
        String accessToken = jsonObject.optString("access_token", "");
        String expires = jsonObject.optString("expires_in", "");
        String openId = jsonObject.optString("openid", "");
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
            tencent.setAccessToken(accessToken, expires);
            tencent.setOpenId(openId);
            return true;
        }
        return false;
    }

    /**
     * 获取分享图片的本地路径，如果已有本地图片则直接回调，否则先下载图片再回调
     */
    public final void resolveShareImage(final ResultCallback<String> callback) {
        final String shareImagePath = shareData.getShareImagePath();
        final String shareImageUrl = shareData.getShareImageUrl();
        // With neither source the share fails at once and the callback is never called.
        if (StringUtils.isEmpty(shareImagePath) && StringUtils.isEmpty(shareImageUrl)) {
            notifyFailure(-2,
                    new IllegalArgumentException("share image with empty imageUrl & imagePath"));
            return;
        }
        // A local path wins over a URL, so nothing is downloaded when both are set.
        if (StringUtils.isNotEmpty(shareImagePath)) {
            callback.onResult(shareImagePath);
        } else {
            ShareImageUtils.downloadImageAsync(shareImageUrl, new ResultCallback<String>() {
                @Override
                public void onResult(@Nullable String imagePath) {
                    // An empty downloaded path reports failure instead of calling back, so the
                    // callback only ever receives a non-empty path.
                    if (StringUtils.isEmpty(imagePath)) {
                        notifyFailure(-2,
                                new Exception("download image fail"));
                    } else {
						callback.onResult(imagePath);
                    }
                }
            });
        }
    }

    /**
     * 分享本地图片到QQ
     *
     * @param imagePath 本地图片路径
     */
    public final void shareLocalImage(String imagePath) {
        Bundle bundle = buildBaseBundle();
        bundle.putInt("req_type", 5);
        bundle.putString("imageLocalUrl", imagePath);
        tencent.shareToQQ(this, bundle, this);
    }

    /**
     * 分享本地图片到QQ空间
     *
     * @param imagePath 本地图片路径
     */
    public final void publishToQzone(String imagePath) {
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", shareData.getContent());
        ArrayList<String> imageUrls = new ArrayList<>();
        // Holds exactly one image: the path that resolveShareImage resolved.
        imageUrls.add(imagePath);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.publishToQzone(this, params, this);
    }

    /**
     * Static forwarders that call the instance methods on an explicitly given activity.
     */
    public static void forwardShareLocalImage(QQAssistActivity qqAssistActivity, String path) {
        qqAssistActivity.shareLocalImage(path);
    }

    public static void forwardPublishToQzone(QQAssistActivity qqAssistActivity, String path) {
        qqAssistActivity.publishToQzone(path);
    }

}
