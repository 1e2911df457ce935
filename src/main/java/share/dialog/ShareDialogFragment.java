/*
 * Shows a share dialog with up to five channel buttons and starts sharing through the global share
 * service. Callers pass params and a callback through share or showWithCustomView, which store
 * them before show. onViewCreated then binds the views, works out the list of channels to hide,
 * fills the buttons, runs a default QQ share to load a guide image, and attaches any custom view.
 * A button tap sets the chosen channel on the same params, shows a progress dialog owned by the
 * activity, dismisses this dialog and shares. A tap on cancel or on the background dismisses the
 * dialog and reports through onCancel.
 */
package share.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.permission.dialog.SafeDialogFragment;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.share.callback2.ActivityShareDispatcher;
import app.share.callback2.ChannelFilter;
import app.share.callback2.ShareDispatcher;
import app.share.callback2.ShareFailureCallback;
import app.share.callback2.ShareFullCallback;

import cn.callalin.android.framework.core.R;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareManager.Params;
import cn.callalin.android.share.refactor.view.GuideImageView;
import cn.callalin.android.share.refactor.view.ShareDialogItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享弹出对话框.
 *
 */
public class ShareDialogFragment extends SafeDialogFragment implements View.OnClickListener, ActivityShareDispatcher {

    /**
     * Null until showWithCustomView sets it, and onViewCreated dismisses the dialog at once if it
     * is still null. The same object is mutated by startShare and onClick.
     */
    public Params params = null;
    public ShareFullCallback callback = null;
    /**
     * Despite the name, this holds the channels to hide, and bindChannelItems removes them from
     * the visible set.
     */
    public List<ShareChannel> channels = new ArrayList<>();
    /**
     * When it is set and accept returns true for a tapped channel, the click is consumed and no
     * share happens.
     */
    public ChannelFilter interceptor;
    /**
     * Created lazily in showProgress and reused across clicks. It is null until the first channel
     * tap, which is why dismissProgress checks for null.
     */
    public ShareProgressDialog progressDialog;
    /**
     * Filled by bindViews in on-screen order, and slot i shows the i-th visible channel.
     */
    public List<ShareDialogItemView> itemViews;
    public GuideImageView guideImage;
    public FrameLayout customContainer;
    public View customView;
    public Button cancelButton;


    public void dismissProgress() {
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    public final void attachCustomView() {
        if (customView == null) {
            return;
        }

        // The container is made visible only when a custom view was supplied.
        customContainer.setVisibility(View.VISIBLE);
        customContainer.addView(customView);
    }

    /**
     * 打开第一个QQ分享
     */
    public final void startShare() {
        // A guide image URL already present in params skips the share request and loads the image
        // directly.
        if (StringUtils.isNotEmpty(params.getGuideImageUrl())) {//如果有url，直接打开
            openUrl(params.getGuideImageUrl());
            return;
        }

        // This overwrites the channel on the params object the dialog keeps. onClick sets the
        // channel again before the real share, so the QQ value only applies to this preview
        // request.
        params.setShareChannel(ShareChannel.QQ);//不传递参数时，默认打开QQ分享

        final Params params = this.params;
        ShareManager.getInstance().getShareService().share(params, new ShareFailureCallback() {
            @Override
            public void onFailure(Params params, Throwable e) {
                // On failure the guide area is hidden entirely instead of being left empty.
                guideImage.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(final Params params) {

                // The image load is routed through runOnUiThread because it updates a view from
                // inside a share callback.
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openUrl(params.getGuideImageUrl());
                    }
                });
            }
        });
    }

    public final void openUrl(String url) {
        // Null or empty URLs are ignored, and the guide image keeps its current state.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        guideImage.loadImage(url);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.share__weibo_share_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // params is not saved with instance state, so a restored or directly shown fragment has no
        // params and closes itself.
        if (params == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Order matters here. bindViews assigns the fields that every later step dereferences, and
        // filterDisabledChannels must fill the hidden list before bindChannelItems reads it.
        bindViews(view);
        bindClickListeners();
        filterDisabledChannels();
        bindChannelItems();
        startShare();
        attachCustomView();
    }

    /**
     * 绑定View,主要和view有关的操作
     *
     * @param view
     */
    public void bindViews(View view) {
        cancelButton = (Button) view.findViewById(R.id.share_cancel);
        itemViews = new ArrayList<>();
        itemViews.add((ShareDialogItemView) view.findViewById(R.id.share_dialog_item_1));
        itemViews.add((ShareDialogItemView) view.findViewById(R.id.share_dialog_item_2));
        itemViews.add((ShareDialogItemView) view.findViewById(R.id.share_dialog_item_3));
        itemViews.add((ShareDialogItemView) view.findViewById(R.id.share_dialog_item_4));
        itemViews.add((ShareDialogItemView) view.findViewById(R.id.share_dialog_item_5));
        guideImage = (GuideImageView) view.findViewById(R.id.guide_image);
        customContainer = (FrameLayout) view.findViewById(R.id.custom_container);

    }

    /**
     * 绑定控件的点击事件:绑定cancel点击事件-->绑定背景点击事件
     */
    public void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        // The root view has no tag, so a tap on the background reaches onClick with a null channel
        // and is handled like cancel.
        getView().setOnClickListener(this);
    }

    /**
     * 过滤掉不显示的ShareChannel
     */
    public final void filterDisabledChannels() {

        // 没有设置要隐藏的渠道时,就从默认配置里面找到被禁用的渠道
        if (CollectionUtils.isEmpty(channels)) {
            // Runs only when the caller set no hidden list. An explicit list fully replaces the
            // resource defaults.
            for (ShareChannel channel : ShareChannel.values()) {
                // Each channel needs a bool resource named from its channel string; for a channel
                // string abc the name is core__share_channel_abc_enable. getIdentifier returns 0
                // when the name is missing, and getBoolean then throws
                // Resources.NotFoundException.
                String enableKey = String.format("core__share_channel_%s_enable", channel.getChannelString());
                boolean isChannelEnabled = getResources().getBoolean(
                        getResources().getIdentifier(
                                enableKey,
                                "bool",
                                getContext().getPackageName()));
                if (!isChannelEnabled) {
                    channels.add(channel);
                }
            }
        }
    }

    /**
     * 绑定可以被分享的channel
     */
    public final void bindChannelItems() {
        // Fixed display order of the five channels. removeAll drops the hidden ones and keeps the
        // rest in this order.
        List<ShareChannel> allShareChannels = new ArrayList<>();
        allShareChannels.add(ShareChannel.WEIXIN_MOMENT);
        allShareChannels.add(ShareChannel.WEIXIN);
        allShareChannels.add(ShareChannel.QQ);
        allShareChannels.add(ShareChannel.QQ_ZONE);
        allShareChannels.add(ShareChannel.SINA);
        allShareChannels.removeAll(channels);
        for (int index = 0; index < itemViews.size(); index++) {
            ShareDialogItemView itemView = itemViews.get(index);
            // Example: hiding QQ and SINA leaves WEIXIN_MOMENT, WEIXIN and QQ_ZONE in slots one to
            // three. Slots four and five become INVISIBLE, so the row keeps its spacing. Hiding
            // all five makes every slot GONE.
            if (index >= allShareChannels.size()) {
                itemView.setVisibility(allShareChannels.size() == 0 ? View.GONE : View.INVISIBLE);
            } else {
                ShareChannel channel = allShareChannels.get(index);
                itemView.getShareItemImage().setImageResource(channel.getDrawableRes());
                itemView.getShareItemText().setText(channel.getName());
                // onClick uses this tag to tell which channel was tapped.
                itemView.setTag(channel);
                itemView.setOnClickListener(this);
            }
        }
    }

    /**
     * 设置在分享窗口中不显示的渠道列表
     */
    public void setChannels(ShareChannel... channelList) {
        // A null array is ignored. An empty varargs call still clears the list, which lets
        // filterDisabledChannels fall back to the resource defaults.
        if (channelList == null) {
            return;
        }
        channels.clear();
        channels.addAll(Arrays.asList(channelList));
    }

    /**
     * 设置在分享窗口中不显示的渠道列表
     */
    public void setChannelList(List<ShareChannel> channelList) {
        // Unlike setChannels, an empty list is ignored here, so this method cannot clear a
        // previously set hidden list.
        if (CollectionUtils.isEmpty(channelList)) {
            return;
        }
        channels.clear();
        channels.addAll(channelList);
    }

    public ShareDialogFragment setInterceptor(ChannelFilter interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called by the framework when the dialog is cancelled, and also directly from onClick for
        // cancel taps. callback is null when the dialog was shown through the two-argument share.
        if (callback != null) {
            callback.onStart(null);
        }
    }

    @Override
    public void onClick(View v) {

        ShareDispatcher shareService = ShareManager.getInstance().getShareService();

        // Only channel item views carry a tag, so the cancel button and the root view yield null.
        ShareChannel channel = (ShareChannel) v.getTag();
        if (channel == null) {
            dismissAllowingStateLoss();
            onCancel(getDialog());

        } else if (interceptor != null && interceptor.accept(channel)) {
            return;

        } else {
            params.setShareChannel(channel);

            // Progress is shown before the dismiss because the progress dialog is a separate
            // window tied to the activity, so it stays up while the share runs.
            showProgress();
            dismissAllowingStateLoss();
            shareService.share(params, new ShareFailureCallback() {
                @Override
                public void onFailure(Params params, Throwable e) {
                    if (callback != null) {
                        callback.onFailure(params, e);

                    } else {
                        // Without a callback the user still gets a toast on failure.
                        ToastUtils.showToast("网络链接失败！");
                    }
                    dismissProgress();
                }

                @Override
                public void onSuccess(Params params) {
                    if (callback != null) {
                        callback.onSuccess(params);
                    }
                    dismissProgress();
                    // After the success callback, params is passed to the share service again,
                    // this time with the caller's full callback, which may be null.
                    shareService.share(params, callback);
                }
            });

        }
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ShareProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
        }
        // Repeated taps while the dialog is showing neither reset the message nor show it again.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setMessage(getString(R.string.share_manager_loading_text));
        // The back key can cancel it, but touches outside cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void share(FragmentActivity activity, Params params) {
        // Shares with no callback and no custom view.
        share(activity, params, null);
    }

    @Override
    public void share(FragmentActivity activity, Params params, ShareFullCallback callback) {
        showWithCustomView(activity, params, null, callback);
    }

    /**
     * 显示有自定义view的dialog
     *
     * @param activity     宿主Activity
     * @param params       分享参数
     * @param view         自定义的view
     * @param shareLestner 分享回调监听
     */
    public void showWithCustomView(FragmentActivity activity, Params params, View view, ShareFullCallback shareLestner) {
        // Null params are dropped silently and nothing is shown.
        if (params == null) {
            return;
        }
        callback = shareLestner;
        this.params = params;
        customView = view;
        // setStyle must run before show, because the style is applied when the dialog is created.
        // The fields above are also set first so that onViewCreated finds them.
        setStyle(STYLE_NO_TITLE, R.style.core__share_dialog);
        show(activity.getSupportFragmentManager(), "shareDialog");
    }
}
