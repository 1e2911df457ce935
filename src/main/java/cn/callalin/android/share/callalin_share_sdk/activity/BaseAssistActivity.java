/*
 * Hosts a short-lived activity that hands a login or share request to a platform SDK and reports
 * the outcome back to the caller. A caller starts it through startAssistWithData, which packs the
 * listener id, app id, launch type, share type and ShareData into Intent extras. onCreate reads
 * these back from saved state or the Intent, looks up the ShareTask in PendingShareRegistry and
 * then calls the subclass's initSelf. Subclasses end by calling a notify method, and each of these
 * finishes the activity, so onDestroy removes the registry entry.
 */
package cn.callalin.android.share.callalin_share_sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import app.core.util.StringUtils;
import app.share.callback.AuthListener;
import app.share.callback.ResultCallback;
import app.share.callback.ShareTask;
import app.share.model.UserInfo2;
import app.share.stat.ShareImageUtils;
import app.share.stat.ShareStats;
import app.share.task.PendingShareRegistry;

import cn.callalin.android.share.callalin_share_sdk.data.ShareData;

/**
 * 辅助AssistActivity，委托调用社交平台。
 * <p>
 *     这个类做了两件事情
 *     <ul>
 *         <li>尝试从savedInstanceState或者Intent中取值并初始化</li>
 *         <li>提供统一的返回结果调用方式，所有的分享结果通过这里统一分发一次</li>
 *     </ul>
 */
public abstract class BaseAssistActivity extends Activity {

    /**
     * Read from the launch_type extra; it is -1 when the Bundle lacks that key, and the QQ
     * subclass rejects that value as a wrong type.
     */
    public int launchType;   // 0-登录；1-分享
    public String appId;

    /**
     * onCreate does not fill this field; each subclass reads the share_type extra itself in
     * initSelf.
     */
    public int shareType;

    public ShareData shareData;
    /**
     * Resolved from PendingShareRegistry by listenerId in onCreate and may be null, so every
     * notify method checks it and its inner listener before calling back.
     */
    public ShareTask listener;

    /**
     * Key of the pending ShareTask in PendingShareRegistry; onSaveInstanceState saves it so a
     * recreated instance finds the same task.
     */
    public long listenerId;

    /**
     * AssistActivity的基本初始化方法，子类均需要实现
     *
     * @param bundle 可能为null，子类需自行校验
     */
    public abstract void initSelf(@Nullable Bundle bundle);

    /**
     * 启动 BaseAssistActivity 的基本方法，将启动的所需的变量转存于Intent中，并进而生成Bundle
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void startAssist(Context context,
                                   Class<? extends BaseAssistActivity> cls,
                                   long listenerId, String appId) {
        // Launch type 0, with share type -1 and no ShareData, marks a login request.
        startAssistWithData(context, cls, listenerId, appId, 0, -1, null);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void startAssistWithType(Context context,
                                           Class<? extends BaseAssistActivity> cls,
                                           long listenerId, String appId, int shareType, ShareData shareData) {
        // Launch type 1 marks a share request, and the shareType and shareData travel with it.
        startAssistWithData(context, cls, listenerId, appId, 1, shareType, shareData);
    }

    public static void startAssistWithData(Context context,
                                           Class<? extends BaseAssistActivity> cls,
                                           long listenerId, String appId, int type, int shareType, ShareData shareData) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a non-Activity context such as an Application needs a new
        // task, otherwise Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These keys must match the ones that onCreate and onSaveInstanceState read and write;
        // subclasses read share_type themselves.
        intent.putExtra("BaseAssistActivity.listenerId", listenerId);
        intent.putExtra("BaseAssistActivity.appId", appId);
        intent.putExtra("BaseAssistActivity.launch_type", type);
        intent.putExtra("BaseAssistActivity.share_type", shareType);
        intent.putExtra("BaseAssistActivity.shareData", shareData);
        context.startActivity(intent);
    }

    /**
     * Downloads only when there is a URL but no local path. The downloaded path, which may be null
     * if the download failed, is stored back into shareData before the runnable runs, so the
     * runnable reads the image through getShareImagePath. When a path is already set, or when
     * neither a path nor a URL is set, the runnable runs at once.
     */
    public void downloadImageThen(final Runnable runnable) {
        String imagePath = shareData.getShareImagePath();
        String imageUrl = shareData.getShareImageUrl();
        if (StringUtils.isEmpty(imagePath) && StringUtils.isNotEmpty(imageUrl)) {
            ShareImageUtils.downloadImageAsync(imageUrl, new ResultCallback<String>() {
                @Override
                public void onResult(@Nullable String result) {
                    shareData.setShareImagePath(result);
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * Each notify method reports to the listener if one is present, records the matching
     * statistics event and then finishes; finishing lets releaseListener in onDestroy drop the
     * registry entry.
     */
    public void notifySuccess() {
        if (listener != null && listener.getListener() != null) {
            listener.getListener().onSuccess(listener.getChannel());
        }
        if (shareData != null) {
            ShareStats.trackSuccess(shareData.getShareEvent(), shareData.getShareKey(), shareData.getShareChannel());
        }
        finish();
    }

    public void notifyFailure(int errCode, Throwable throwable) {
        if (listener != null && listener.getListener() != null) {
            listener.getListener().onError(listener.getChannel(), errCode, throwable);
        }
        if (shareData != null) {
            ShareStats.trackFail(shareData.getShareEvent(), shareData.getShareKey(), shareData.getShareChannel());
        }
        finish();
    }

    public void notifyCancel() {
        if (listener != null && listener.getListener() != null) {
            listener.getListener().onStart(listener.getChannel());
        }
        if (shareData != null) {
            ShareStats.trackCancel(shareData.getShareEvent(), shareData.getShareKey(), shareData.getShareChannel());
        }
        finish();
    }

    /**
     * 获取登录结果，并转回用户监听
     */
    public void notifyLoginResult(UserInfo2 userInfo) {
        // Only an AuthListener can receive user info; any other listener type gets an error
        // callback instead. The activity finishes in both cases.
        if (listener != null && listener.getListener() != null) {
            if (listener.getListener() instanceof AuthListener) {
                AuthListener listener = (AuthListener) this.listener.getListener();
                listener.onAuthorized(this.listener.getChannel(), userInfo);
            } else {
                this.listener.getListener().onError(this.listener.getChannel(),
                        -100,
                        new IllegalArgumentException("please use PlatformLoginCallback instead !"));
            }
            finish();
        } else {
            finish();
        }
    }

    /**
     * 尝试清理listener
     */
    public void releaseListener() {
        // A destroy without finishing, as for a configuration change, keeps the entry so the
        // recreated activity can look up the task again by listenerId.
        if (isFinishing()) {
            PendingShareRegistry.getInstance().remove(listenerId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch there is no saved state, so the Intent extras, which use the same
        // keys, stand in for it.
        if (savedInstanceState == null && getIntent() != null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            // Missing keys give listenerId -1, an empty appId and launchType -1.
            listenerId = savedInstanceState.getLong("BaseAssistActivity.listenerId", -1);
            appId = savedInstanceState.getString("BaseAssistActivity.appId", "");
            listener = PendingShareRegistry.getInstance().find(listenerId);
            shareData = savedInstanceState.getParcelable("BaseAssistActivity.shareData");
            launchType = savedInstanceState.getInt("BaseAssistActivity.launch_type", -1);
        }
        // Called even when no Bundle was found, so in that case initSelf receives null.
        initSelf(savedInstanceState);
        // Passing 0 for both animations turns off the transition into this activity.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // share_type is not written here, so after recreation the subclasses see the default they
        // pass to getInt.
        outState.putLong("BaseAssistActivity.listenerId", listenerId);
        outState.putString("BaseAssistActivity.appId", appId);
        outState.putParcelable("BaseAssistActivity.shareData", shareData);
        outState.putInt("BaseAssistActivity.launch_type", launchType);
    }
}
