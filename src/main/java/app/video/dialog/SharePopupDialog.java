/*
 * Lets the user share a video to one of five channels from a dialog at the bottom of the screen.
 * newInstance packs the share data into arguments. bindViews creates the forward presenter and the
 * share callback, copies the arguments into fields, and makes this dialog the click listener of
 * six buttons. onClick builds the share parameters from those fields, picks a channel by button id
 * and starts the share. On success, the callback reports the forward, notifies shareListener and
 * shows a toast.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.fragment.base.BaseDialogFragment;
import app.share.callback2.DefaultShareCallback;
import app.share.channel.ShareChannel2;
import app.share.resource.ResourceFactory;

import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;

/**
 * @Description: 视频分享弹窗
 */
public class SharePopupDialog extends BaseDialogFragment implements View.OnClickListener {

    public String shareTitle;
    public String shareContent;
    public long videoId;
    public String shareUrl;
    public String shareImageUrl;
    public ForwardPresenter forwardPresenter;

    /**
     * Created in bindViews and passed to every share started from onClick. Its onSuccess reads
     * videoId and shareListener when it runs, not when it is created.
     */
    public DefaultShareCallback shareCallback;

    // 分享成功之后处理做的回调
    public OnShareSuccessListener shareListener;

    public interface OnShareSuccessListener {
        void onShareSuccess(long videoId);
    }

    /**
     * 创建 Fragment
     *
     * @param shareTitle    分享的标题。
     * @param shareContent  分享的内容。
     * @param videoId       视频Id
     * @param shareUrl      分享的 URL。
     * @param shareImageUrl 分享的图片 URL。
     */
    public static SharePopupDialog newInstance(String shareTitle,
                                               String shareContent,
                                               long videoId,
                                               String shareUrl,
                                               String shareImageUrl) {
        Bundle args = new Bundle();
        args.putString("shareTitle", shareTitle);
        args.putString("shareContent", shareContent);
        args.putLong("videoId", videoId);
        args.putString("shareUrl", shareUrl);
        // A null image URL is not stored, so bindViews reads null for the key either way and
        // onClick skips the image.
        if (shareImageUrl != null) {
            args.putString("shareImageUrl", shareImageUrl);
        }

        SharePopupDialog fragment = new SharePopupDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public final void bindViews(View parentView) {
        forwardPresenter = new ForwardPresenter();

        shareCallback = new DefaultShareCallback() {
            @Override
            public void onError(ShareChannel2 channel, int errorCode, Throwable error) {
                ToastUtils.showToast("分享失败");
            }

            @Override
            public void onSuccess(ShareChannel2 channel) {
                // 调用转发统计接口
                forwardPresenter.forward(videoId);
                // The listener is optional; when it is unset, only the forward report and the
                // toast happen.
                if (shareListener != null) {
                    shareListener.onShareSuccess(videoId);
                }
                ToastUtils.showToast("分享成功");
            }

            @Override
            public void onStart(ShareChannel2 channel) {
                ToastUtils.showToast("分享取消");
            }

            @Override
            public void onFailure(ShareManager.Params params, Throwable error) {
                ToastUtils.showToast("分享失败");
            }
        };

        // The fields are filled after the callback is created, which is fine because the callback
        // only runs after a click, by which time the fields are set.
        if (getArguments() != null) {
            shareTitle = getArguments().getString("shareTitle");
            shareContent = getArguments().getString("shareContent");
            videoId = getArguments().getLong("videoId");
            shareUrl = getArguments().getString("shareUrl");
            shareImageUrl = getArguments().getString("shareImageUrl");
        }
        parentView.findViewById(R.id.close).setOnClickListener(this);
        parentView.findViewById(R.id.share_comment).setOnClickListener(this);
        parentView.findViewById(R.id.share_wx).setOnClickListener(this);
        parentView.findViewById(R.id.share_qq).setOnClickListener(this);
        parentView.findViewById(R.id.share_sina).setOnClickListener(this);
        parentView.findViewById(R.id.share_qq_zone).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Spans the full screen width at the bottom with content height, and a touch outside
        // closes it.
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = getResources().getDisplayMetrics().widthPixels;
        p.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(p);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.core__base_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.video__share_pop_up_view, null);

        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Content longer than 50 characters is cut to its first 47 plus "...", giving exactly 50:
        // a 60-character text becomes 50, and a 50-character text stays as it is. The field itself
        // is overwritten, so later clicks see the shortened text. This step also runs when close
        // is clicked.
        if (shareContent.length() > 50) {
            shareContent = shareContent.substring(0, 47) + "...";
        }

        // Every share is sent as a web page with title, content and link; the image resource is
        // added only for a non-empty image URL.
        ShareManager.Params params = new ShareManager.Params((String) null);
        params.setShareType(ShareType.SHARE_WEBPAGE);
        params.setShareTitle(shareTitle);
        params.setShareContent(shareContent);
        params.setShareUrl(shareUrl);
        if (StringUtils.isNotEmpty(shareImageUrl)) {
            params.setShareResource(ResourceFactory.create(shareImageUrl));
        }

        // The button id picks the channel: share_comment maps to WEIXIN_MOMENT, share_wx to
        // WEIXIN, share_sina to SINA, share_qq to QQ and share_qq_zone to QQ_ZONE.
        if (id == R.id.share_comment) {
            params.setShareChannel(ShareChannel.WEIXIN_MOMENT);
        } else if (id == R.id.share_wx) {
            params.setShareChannel(ShareChannel.WEIXIN);
        } else if (id == R.id.share_sina) {
            params.setShareChannel(ShareChannel.SINA);
        } else if (id == R.id.share_qq) {
            params.setShareChannel(ShareChannel.QQ);
        } else if (id == R.id.share_qq_zone) {
            params.setShareChannel(ShareChannel.QQ_ZONE);
        } else if (id == R.id.close) {
            // Close dismisses and returns before any share parameters are used.
            dismiss();
            return;
        }
        ShareManager.getInstance().shareWithProgress(params, shareCallback);
        // The dialog closes right after the share starts; the result arrives later through
        // shareCallback.
        dismiss();
    }

    /**
     * Returns this dialog so the call can be chained after newInstance. The listener lives only in
     * the field, not in the arguments.
     */
    public SharePopupDialog setShareListener(OnShareSuccessListener l) {
        this.shareListener = l;
        return this;
    }

    @Override
    public String getStatName() {
        return "视频分享弹窗页";
    }

}
