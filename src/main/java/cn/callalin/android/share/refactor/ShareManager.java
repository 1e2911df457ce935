/*
 * Runs share requests for the app. A single ShareManager, reached through the holder class, keeps
 * a ShareDispatcher (a ShareTask by default) for silent shares, while dialog shares go through an
 * ActivityShareDispatcher given with each call. The dialog paths look up the current activity from
 * CallalinConfig and hand it the Params. The silent path checks the channel, shows a loading
 * dialog, runs a first dispatch that prepares the params, and runs a second dispatch with the
 * caller's callback only if the first succeeds. WeChat subscribe messages and mini programs skip
 * the dispatcher and go through a fresh WeChatChannel.
 */
package cn.callalin.android.share.refactor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.core.util.StringUtils;
import app.share.callback.ShareListener;
import app.share.callback.SimpleShareListener;
import app.share.callback2.ActivityShareDispatcher;
import app.share.callback2.ShareDispatcher;
import app.share.callback2.ShareFailureCallback;
import app.share.callback2.ShareFullCallback;
import app.share.channel.WeChatChannel;
import app.share.resource.Resource;
import app.share.task2.ShareTask;
import share.dialog.ShareDialogFragment;
import share.dialog.ShareProgressDialog;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;
import cn.callalin.android.share.callalin_share_sdk.contract.ShareExtraData;
import cn.callalin.android.share.callalin_share_sdk.data.WXLaunchProgramData;
import cn.callalin.android.share.callalin_share_sdk.data.WXSubscribeMessage;
import cn.callalin.android.share.refactor.exceptions.IllegalParamsException;

import com.alibaba.fastjson.JSON;

/**
 * Entry point for sharing. The current activity comes from CallalinConfig.getCurrentActivity(), not from callers.
 */
public class ShareManager {
    /**
     * shareWithProgress uses this for both of its dispatches. Setting it to null through
     * setShareService makes that path throw a NullPointerException.
     */
    public ShareDispatcher shareService = null;
    /**
     * initialize sets this to true for a non-null context, and nothing here resets it. The context
     * itself is not kept.
     */
    public boolean contextReady;

    /**
     * Returns the holder's single instance, which is created when ShareInstanceHolder is first
     * initialized. The public constructor can still make other, separate instances.
     */
    public static ShareManager getInstance() {
        return ShareInstanceHolder.getInstance();
    }

    public static class ShareInstanceHolder {
        public static final ShareManager INSTANCE = new ShareManager();

        public static ShareManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Each new instance starts with its own ShareTask as the dispatcher.
     */
    public ShareManager() {
        setShareService(new ShareTask());
    }

    /**
     * Only marks readiness. A null context returns early and leaves contextReady as it was.
     */
    public void initialize(@NonNull Context context) {
        if (context == null) {
            return;
        }
        contextReady = true;
    }

    /** initialize, under the name the news module's start calls. */
    public void init(@NonNull Context context) {
        initialize(context);
    }

    public boolean isContextReady() {
        return contextReady;
    }

    public ShareManager setShareService(ShareDispatcher shareService) {
        this.shareService = shareService;
        return this;
    }

    public ShareDispatcher getShareService() {
        return shareService;
    }

    /**
     * 默认快速分享.
     */
    public void shareDefault(@NonNull Params params) {
        // A new ShareDialogFragment is made for each call, so no dialog state carries over between
        // shares.
        shareWith(new ShareDialogFragment(), params);
    }

    /**
     * 默认快速分享, 带回调.
     */
    public void shareDefaultWithCallback(@NonNull Params params, @Nullable ShareFullCallback fullCallback) {
        shareWithCallback(new ShareDialogFragment(), params, fullCallback);
    }

    public void shareWith(@NonNull ActivityShareDispatcher dispatcher, @NonNull Params params) {
        if (params == null) {
            return;
        }
        // The cast throws ClassCastException if the current activity is not a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) CallalinConfig.getCurrentActivity();
        // Skips the share, with no callback, when there is no current activity or when its
        // fragment manager has already saved state. After that point, fragment transactions can no
        // longer be committed normally.
        if (activity == null || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        dispatcher.share(activity, params);
    }

    public void shareWithCallback(@NonNull ActivityShareDispatcher dispatcher, @NonNull Params params, @Nullable ShareFullCallback fullCallback) {
        if (params == null) {
            return;
        }
        // Unlike shareWith, this passes the activity without a null check or saved-state check, so
        // the dispatcher gets whatever getCurrentActivity returns.
        dispatcher.share((FragmentActivity) CallalinConfig.getCurrentActivity(), params, fullCallback);
    }

    /**
     * 静默分享(无分享对话框), Params须设置shareChannel, 否则抛出IllegalParamsException
     */
    public void shareWithProgress(@NonNull Params params, @Nullable ShareFullCallback callback) {
        if (params == null) {
            return;
        }

        // Checked before the dialog appears, so a missing channel throws without leaving a loading
        // dialog on screen.
        if (params.getShareChannel() == null) {
            throw new IllegalParamsException("shareChannel不能为Null,由于是单独的分享逻辑,不存在对话框界面,因此请单独自己设置Params中的shareChannel");
        }
        // Shown first so the user sees progress during the first dispatch. Both callbacks below
        // dismiss it.
        final ProgressDialog dialog = showLoadingDialog();
        // The first dispatch fills params and gets no caller callback. Only on its success is the
        // share made, with the caller's callback. On failure the caller's callback hears of it.
        shareService.share(params, new ShareFailureCallback() {
            @Override
            public void onSuccess(Params params) {
                // Uses the params handed to onSuccess, which shadow the method argument, so
                // whatever the first dispatch filled in is what gets shared.
                shareService.share(params, callback);
                // Dismissed as soon as the second share call returns, not when the caller's
                // callback fires.
                dismissDialog(dialog);
            }

            @Override
            public void onFailure(Params params, Throwable throwable) {
                // Dismissed before the caller hears of the failure. With a null callback, the
                // failure is dropped silently.
                dismissDialog(dialog);
                if (callback != null) {
                    callback.onFailure(params, throwable);
                }
            }
        });
    }

    /**
     * Shares on the channel that params names, without the share dialog.
     */
    public void share(@NonNull Params params, @Nullable ShareFullCallback callback) {
        // Behaves the same as shareWithProgress, including its exception when shareChannel is
        // null.
        shareWithProgress(params, callback);
    }

    public void shareWxSubscribeMessage(WXSubscribeMessage message, ShareListener listener) {
        // Makes a fresh WeChatChannel for each call. The ShareDispatcher in shareService plays no
        // part in this path or in shareWxProgram.
        WeChatChannel channel = new WeChatChannel();
        channel.sendSubscribeMessage(message, listener);
    }

    public void shareWxProgram(WXLaunchProgramData data, SimpleShareListener listener) {
        WeChatChannel channel = new WeChatChannel();
        channel.launchMiniProgram(data, listener);
    }

    public final void dismissDialog(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Needs CallalinConfig.getCurrentActivity() to return a live context. Back cancels the dialog, but a touch
     * outside does not.
     */
    public final ProgressDialog showLoadingDialog() {
        ProgressDialog dialog = new ShareProgressDialog(CallalinConfig.getCurrentActivity());
        dialog.setIndeterminate(true);
        // The loading text comes from the framework's string resources and is resolved through
        // StringUtils.
        dialog.setMessage(StringUtils.getString(R.string.share_manager_loading_text));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Describes one share request. Both the String constructor and the no-argument constructor
     * leave placeKey non-empty. extraParameter starts as the JSON text {}, shareType starts as
     * SHARE_WEBPAGE, and the remaining fields start null.
     */
    public static class Params implements Parcelable {
        /**
         * Params(String) uses this key when the given key is empty.
         */
        public static String DEFAULT_SHARE_KEY = "default";
        public String placeKey;
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public ShareChannel shareChannel;
        public String extraParameter = "{}";
        public ShareExtraData shareExtraData;
        public Resource shareResource;
        public ShareType shareType = ShareType.SHARE_WEBPAGE;
        public String shareEvent;
        public String guideImageUrl;

        /**
         * 此处为精准定位key
         */
        public Params(@Nullable String placeKey) {
            this.placeKey = placeKey;
            // Example: new Params("") ends with placeKey equal to DEFAULT_SHARE_KEY, which is
            // "default" unless that static has been changed.
            if (StringUtils.isEmpty(placeKey)) {
                this.placeKey = DEFAULT_SHARE_KEY;
            }
        }

        public void setShareChannel(@NonNull ShareChannel shareChannel) {
            this.shareChannel = shareChannel;
        }

        public void setShareContent(@Nullable String shareContent) {
            this.shareContent = shareContent;
        }

        public void setShareTitle(@Nullable String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setShareType(@NonNull ShareType shareType) {
            this.shareType = shareType;
        }

        public void setShareUrl(@Nullable String shareUrl) {
            this.shareUrl = shareUrl;
        }

        /**
         * 设置扩展数据JsonString
         */
        public void setExtraParameter(@NonNull String extraJsonString) {
            // An empty string is ignored and the previous value, "{}" at first, is kept. The text
            // is not checked for valid JSON.
            if (!StringUtils.isEmpty(extraJsonString)) {
                this.extraParameter = extraJsonString;
            }
        }

        public void setExtraFromObject(@NonNull Object o) {
            // A null object leaves extraParameter unchanged. If fastjson fails to serialize the
            // object, the value falls back to "{}" rather than keeping the earlier text.
            if (o != null) {
                try {
                    this.extraParameter = JSON.toJSONString(o);
                } catch (Exception e) {
                    this.extraParameter = "{}";
                    e.printStackTrace();
                }
            }
        }

        public Params setGuideImageUrl(String guideImageUrl) {
            this.guideImageUrl = guideImageUrl;
            return this;
        }

        public Params setShareExtraData(ShareExtraData shareExtraData) {
            this.shareExtraData = shareExtraData;
            return this;
        }

        public Params setShareResource(Resource shareResource) {
            this.shareResource = shareResource;
            return this;
        }

        public Params setShareEvent(String shareEvent) {
            this.shareEvent = shareEvent;
            return this;
        }

        public String getGuideImageUrl() {
            return guideImageUrl;
        }

        public String getShareEvent() {
            return shareEvent;
        }

        //<editor-fold desc="GetMethodsSection">

        public ShareExtraData getShareExtraData() {
            return shareExtraData;
        }

        public Resource getShareResource() {
            return shareResource;
        }

        public String getPlaceKey() {
            return placeKey;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public ShareChannel getShareChannel() {
            return shareChannel;
        }

        public String getExtraParameter() {
            return extraParameter;
        }

        public ShareType getShareType() {
            return shareType;
        }

        //</editor-fold>

        public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel in) {
                return new Params(in);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in this order: placeKey, title, content, URL, channel, type,
            // extra JSON, extra data, event, guide image URL. shareResource is not written, so a
            // Params rebuilt from the parcel has it null.
            dest.writeString(placeKey);
            dest.writeString(shareTitle);
            dest.writeString(shareContent);
            dest.writeString(shareUrl);
            // Enums travel as ordinals, with -1 for null. Example: a null shareChannel writes -1
            // and reads back as null, while the second constant writes 1 and reads back as
            // values()[1], so both sides need the same constant order.
            dest.writeInt(shareChannel == null ? -1 : shareChannel.ordinal());
            dest.writeInt(shareType == null ? -1 : shareType.ordinal());
            dest.writeString(extraParameter);
            dest.writeParcelable(shareExtraData, 0);
            dest.writeString(shareEvent);
            dest.writeString(guideImageUrl);
        }

        public Params() {
            // Uses the same "default" key as DEFAULT_SHARE_KEY's initial value. extraParameter and
            // shareType keep their field defaults.
            placeKey = "default";
        }

        /**
         * Field initializers run first and each read then overwrites them, so a -1 type gives a
         * null shareType here instead of SHARE_WEBPAGE.
         */
        public Params(Parcel in) {
            placeKey = in.readString();
            shareTitle = in.readString();
            shareContent = in.readString();
            shareUrl = in.readString();
            int tmpShareChannel = in.readInt();
            this.shareChannel = tmpShareChannel == -1 ? null : ShareChannel.values()[tmpShareChannel];
            int tmpShareType = in.readInt();
            this.shareType = tmpShareType == -1 ? null : ShareType.values()[tmpShareType];
            this.extraParameter = in.readString();
            // Resolves the extra data class with the class loader of Params, so that class must be
            // visible to this loader.
            shareExtraData = in.readParcelable(Params.class.getClassLoader());
            shareEvent = in.readString();
            guideImageUrl = in.readString();
        }
    }
}
