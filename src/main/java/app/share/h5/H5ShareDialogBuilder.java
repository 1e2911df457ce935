/*
 * Builds and shows a share dialog for a web page from fluent setters, then turns a picked channel
 * into a share request. show() computes the channel list and the button names, then wires an
 * interceptor that fills one shared ShareManager.Params, hands it to the dispatcher and dismisses
 * the dialog. In image mode the title string is read as JSON for an image URL; otherwise
 * H5ShareHelper parses the same title as the full share payload. The callbacks report the outcome
 * both to the web bridge and to the optional ShareStatusListener as 1, 0 or -1.
 */
package app.share.h5;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.core.EventTracker;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.web.bridge.ShareBridge;
import app.share.channel.ShareChannel2;
import app.share.resource.ResourceFactory;
import app.share.callback2.ChannelFilter;
import app.share.callback2.DefaultShareCallback;
import app.share.callback2.ShareDispatcher;
import app.share.callback2.ShareFailureCallback;
import app.share.callback2.ShareFullCallback;
import share.dialog.ShareDialogFragment;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;
import cn.callalin.android.share.refactor.http.response.data.ShareData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class H5ShareDialogBuilder {

    public FragmentActivity activity;
    public String title;
    public String url;
    public String description;
    public String imageUrl;
    /**
     * Comma-separated button names; null or empty falls back to all three buttons in
     * getButtonNames.
     */
    public String buttonNames;
    /**
     * When true, a picked channel is shared as an image and the callback is built without a
     * dispatcher.
     */
    public boolean imageMode;
    /**
     * Comma-separated channel strings; when empty, the bool resources decide instead (see
     * getChannels).
     */
    public String channelNames;
    /**
     * Consulted first on every pick; if it accepts the channel, the built-in share is skipped
     * entirely.
     */
    public ShareChannelFilter channelFilter;
    /**
     * Holds the numeric share type as text; it is parsed with NumberUtils.parseInt each time a
     * channel is picked.
     */
    public String shareType = ShareType.SHARE_WEBPAGE.getType() + "";

    //分享结果回调
    public ShareStatusListener resultCallback;

    /**
     * Receives copy and refresh clicks from the custom action view; null just means the click only
     * dismisses.
     */
    public CopyRefreshListener actionListener;

    public H5ShareDialogBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public H5ShareDialogBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public H5ShareDialogBuilder setChannelNames(String channelNames) {
        this.channelNames = channelNames;
        return this;
    }

    public H5ShareDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public H5ShareDialogBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5ShareDialogBuilder setShareType(String shareType) {
        this.shareType = shareType;
        return this;
    }

    public H5ShareDialogBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public H5ShareDialogBuilder setActionListener(CopyRefreshListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    /**
     * Splits on commas, drops empty pieces and trims the rest, e.g. "copy,,refresh" gives [copy,
     * refresh]. A null or empty value is replaced in the field itself, so later calls see the
     * default too.
     */
    @NonNull
    public final List<String> getButtonNames() {
        if (StringUtils.isEmpty(buttonNames)) {
            buttonNames = "share,refresh,copy";
        }
        List<String> buttonNameList = new ArrayList<>();
        for (String buttonName : buttonNames.split(",")) {
            if (!StringUtils.isNotEmpty(buttonName)) {
                continue;
            }
            buttonNameList.add(buttonName.trim());
        }
        return buttonNameList;
    }

    /**
     * Must be called after the setters, because the interceptor reads the fields only when a
     * channel is clicked, not when it is created.
     */
    public void show() {
        List<ShareChannel> channelList = getChannels();
        List<String> buttonList = getButtonNames();
        // One Params instance is captured by the interceptor and passed to the dialog, so each
        // click overwrites the fields of the same object.
        final ShareManager.Params params = new ShareManager.Params(url);

        final ShareDispatcher dispatcher = ShareManager.getInstance()
                .getShareService();

        final ShareDialogFragment dialog = new ShareDialogFragment();
        dialog.setChannelList(channelList);
        dialog.setInterceptor(new ChannelFilter() {
            @Override
            public boolean accept(ShareChannel channel) {
                // A true result from the external filter returns before any params are touched,
                // leaving that channel entirely to the caller.
                if (channelFilter != null && channelFilter.accept(channel)) {
                    return true;
                }
                ShareType type = ShareType.parseType(NumberUtils.parseInt(shareType));
                params.setExtraParameter(title);
                params.setShareType(type);
                // A non-empty description is written into the share URL slot; an empty one leaves
                // the URL passed to the constructor.
                if (StringUtils.isNotEmpty(description)) {
                    params.setShareUrl(description);
                }
                // The channel must be set before H5ShareHelper.share runs, because that helper
                // checks it to decide on the mini-program payload.
                params.setShareChannel(channel);

                if (imageMode) {
                    params.setShareType(ShareType.SHARE_IMAGE);
                    // A null dispatcher stops the callback from re-dispatching on success, and the
                    // title is handed over as the JSON read in onBegin.
                    dispatcher.share(params, buildShareCallback(null, channel.getChannelString(), title));
                } else {
                    // Parses the title as JSON and overwrites title, content, URL and icon set
                    // above with the payload's values.
                    H5ShareHelper.share(title, params);
                    dispatcher.share(params,
                            (ShareFailureCallback) buildShareCallback(dispatcher, channel.getChannelString(), null));
                }
                ShareBridge.notifyChannelSelected(channel.getChannelString());
                dialog.dismiss();
                return true;
            }
        });

        // Set after the interceptor is created but before the dialog shows, so it is already
        // present on the shared params at every click.
        if (StringUtils.isNotEmpty(imageUrl)) {
            params.setGuideImageUrl(imageUrl);
        }

        boolean hasCopy = buttonList.contains("copy");
        boolean hasRefresh = buttonList.contains("refresh");
        // Returns null when the list names neither copy nor refresh, so the dialog then gets no
        // custom view.
        View actionView = createActionView(hasCopy, hasRefresh, dialog);

        dialog.showWithCustomView(activity, params, actionView, null);
        EventTracker.logWebViewShareShown();
    }

    public H5ShareDialogBuilder setResultCallback(ShareStatusListener resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public H5ShareDialogBuilder setButtonNames(String buttonNames) {
        this.buttonNames = buttonNames;
        return this;
    }

    public H5ShareDialogBuilder setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
        return this;
    }

    public H5ShareDialogBuilder setChannelFilter(ShareChannelFilter channelFilter) {
        this.channelFilter = channelFilter;
        return this;
    }

    /**
     * Returns the complement of the chosen channels: every ShareChannel value minus those listed
     * or enabled. Example: values {A, B, C} with channelNames "A" returns [B, C]. Names are split
     * on commas without trimming; a name that parses to null or throws is skipped, and a thrown
     * one is logged.
     */
    @NonNull
    public final List<ShareChannel> getChannels() {
        // 返回未启用的分享渠道
        List<ShareChannel> channels = new ArrayList<>();
        if (StringUtils.isNotEmpty(channelNames)) {
            for (String name : channelNames.split(",")) {
                try {
                    ShareChannel channel = ShareChannel.parseByChannel(name);
                    if (channel != null) {
                        channels.add(channel);
                    }
                } catch (Exception e) {
                    Logger.error("android-core", String.format("无效的分享渠道：%s", name));
                }
            }
        } else {
            // Without explicit names, each channel needs a bool resource named
            // core__share_channel_<channel>_enable; getIdentifier returns 0 when it is absent and
            // getBoolean then throws Resources.NotFoundException.
            Resources resources = CallalinConfig.getContext().getResources();
            Collections.addAll(channels, ShareChannel.values());
            for (ShareChannel channel : ShareChannel.values()) {
                int identifier = resources.getIdentifier(String.format("core__share_channel_%s_enable", channel.getChannelString()), "bool", CallalinConfig.getPackageName());
                boolean enable = resources.getBoolean(identifier);
                if (!enable) {
                    channels.remove(ShareChannel.valueOf(channel.name()));
                }
            }
        }
        // Starts from all values and removes the collected channels, so duplicates in channelNames
        // change nothing.
        List<ShareChannel> values = new ArrayList<>();
        Collections.addAll(values, ShareChannel.values());
        for (ShareChannel channel : channels) {
            values.remove(channel);
        }
        return values;
    }

    /**
     * channelName tags every bridge notification and status callback; shareDataJson, when
     * non-empty, is parsed in onBegin for an image URL; a non-null dispatcher makes a successful
     * step submit the params again with this same callback.
     */
    public final ShareFullCallback buildShareCallback(final ShareDispatcher dispatcher,
                                                      final String channelName,
                                                      final String shareDataJson) {
        return new DefaultShareCallback() {
            @Override
            public void onBegin(ShareManager.Params params) {
                // Runs before the share; a JSON without an image URL still reaches
                // ResourceFactory.create with whatever getImageUrl returns.
                if (StringUtils.isNotEmpty(shareDataJson)) {
                    ShareData data = JSON.parseObject(shareDataJson, ShareData.class);
                    if (data != null) {
                        params.setShareResource(ResourceFactory.create(data.getImageUrl()));
                    }
                }
            }

            @Override
            public void onSuccess(ShareManager.Params params) {
                if (dispatcher != null) {
                    dispatcher.share(params, this);
                }
            }

            @Override
            public void onNotInstalled(ShareManager.Params params, Throwable e) {
                ToastUtils.show("该平台未安装");
                e.printStackTrace();
            }

            @Override
            public void onFailure(ShareManager.Params params, Throwable e) {
                // HTTP failures get a generic network message; any other error shows its own
                // message, which may be null.
                if (e instanceof HttpException) {
                    ToastUtils.show("网络异常,请稍后再试!");
                } else {
                    ToastUtils.show(e.getMessage());
                }
                e.printStackTrace();
            }

            @Override
            public void onSuccess(ShareChannel2 channel) {
                ToastUtils.show("分享成功");
                ShareBridge.notifyShareResult(channelName, true, "分享成功");
                if (resultCallback != null) {
                    resultCallback.onShareStatus(channelName, 1);
                }
            }

            // This callback reports a cancellation, status 0, not a start.
            @Override
            public void onStart(ShareChannel2 channel) {
                ToastUtils.show("分享取消");
                ShareBridge.notifyShareResult(channelName, false, "分享取消");
                if (resultCallback != null) {
                    resultCallback.onShareStatus(channelName, 0);
                }
            }

            @Override
            public void onError(ShareChannel2 channel, int errorCode, Throwable e) {
                ToastUtils.show("分享失败");
                ShareBridge.notifyShareResult(channelName, false, "分享失败");
                Logger.logException("e", e);
                if (resultCallback != null) {
                    resultCallback.onShareStatus(channelName, -1);
                }
            }
        };
    }

    /**
     * Returns null when neither button is requested. A missing button is made INVISIBLE rather
     * than GONE, so it keeps its space in the layout. Each click calls the listener, if set,
     * before dismissing the dialog.
     */
    public final View createActionView(boolean hasCopy, boolean hasRefresh, final ShareDialogFragment dialog) {
        if (!hasCopy && !hasRefresh) {
            return null;
        }

        View customView = View.inflate(CallalinConfig.getContext(),
                R.layout.core__h5_view_share_copy_refresh, null);
        if (!hasCopy) {
            customView.findViewById(R.id.btn_copy).setVisibility(View.INVISIBLE);
        } else {
            customView.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onCopy();
                    }
                    dialog.dismiss();
                }
            });
        }

        if (!hasRefresh) {
            customView.findViewById(R.id.btn_refresh).setVisibility(View.INVISIBLE);
        } else {
            customView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onRefresh();
                    }
                    dialog.dismiss();
                }
            });
        }
        return customView;
    }

}
