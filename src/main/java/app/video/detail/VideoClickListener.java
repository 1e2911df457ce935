/*
 * Handles taps on the controls of one bound video row; onBindViewHolder builds one instance per
 * bind from the binder, holder, video and whether the video has a playback URL. onClick picks its
 * branch by comparing the clicked view by reference against holder fields. Most branches log a
 * statistics event, then check network, the review status held in the binder's videoStates map,
 * deletion (no URL) and login before calling the binder's VideoActionListener. Likes are not
 * applied here: the icon's shrink animation is started, and LikeAnimationListener changes the
 * video when it ends. Follow success also posts a HideFollowRunnable.
 */
package app.video.detail;

import android.net.Uri;
import android.view.View;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import webview.router.UrlRouterHolder;
import app.core.util.AppChannel;
import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.common.model.entity.Tag;
import cn.callalin.android.framework.video.lib.common.model.entity.TagActionInfo;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.common.model.entity.VideoState;
import cn.callalin.android.framework.video.lib.utils.VideoStatisticUtils;

public class VideoClickListener implements View.OnClickListener {
    public final VideoDetailBinder binder;
    public final VideoDetailBinder.VideoViewHolder holder;
    public final Video video;
    /**
     * False when the video URL is empty; the share, comment and like branches treat that as a
     * deleted video.
     */
    public final boolean hasVideoUrl;

    public VideoClickListener(VideoDetailBinder binder, VideoDetailBinder.VideoViewHolder holder, Video video, boolean hasVideoUrl) {
        this.binder = binder;
        this.holder = holder;
        this.video = video;
        this.hasVideoUrl = hasVideoUrl;
    }

    @Override
    public void onClick(View v) {
        // A view that matches no branch is ignored, so a new control needs both a branch here and
        // a setOnClickListener in onBindViewHolder.
        if (v == holder.tagLayout) {
            // Only the first tag is used; the event name differs for tags with action info, but
            // both cases end in onTagClick.
            if (CollectionUtils.isNotEmpty(video.getTags())) {
                if (video.getTags().get(0).getActionInfo() != null) {
                    VideoStatisticUtils.onEvent(binder.page, "点击活动标签", video,
                            binder.pageName, binder.pageSource);
                } else {
                    VideoStatisticUtils.onEvent(binder.page, "点击标签", video,
                            binder.pageName, binder.pageSource);
                }
                binder.listener.onTagClick(video, video.getTags().get(0));
            }
        } else if (v == holder.tagActionText) {
            // The action text does nothing unless the first tag carries action info.
            if (CollectionUtils.isNotEmpty(video.getTags())) {
                Tag tag = video.getTags().get(0);
                TagActionInfo actionInfo = tag.getActionInfo();
                if (actionInfo != null) {
                    VideoStatisticUtils.onEvent(binder.page, "点击活动底部按钮", video,
                            binder.pageName, binder.pageSource);
                    binder.listener.onActionButtonClick(tag);
                }
            }
        } else if (v == holder.titleText) {
            // With an action tag the title acts like the tag; otherwise the description goes to
            // the listener, falling back to the title when the description is empty.
            if (CollectionUtils.isNotEmpty(video.getTags()) && video.getTags().get(0).getActionInfo() != null) {
                VideoStatisticUtils.onEvent(binder.page, "点击活动标签", video,
                        binder.pageName, binder.pageSource);
                binder.listener.onTagClick(video, video.getTags().get(0));
            } else {
                String description = video.getDescription();
                if (StringUtils.isEmpty(description)) {
                    description = video.getTitle();
                }
                binder.listener.onDescriptionClick(description);
            }
        } else if (v == holder.userName) {
            // For videos without an action tag, tapping the user name has no effect in this
            // listener.
            if (CollectionUtils.isNotEmpty(video.getTags()) && video.getTags().get(0).getActionInfo() != null) {
                VideoStatisticUtils.onEvent(binder.page, "点击活动标签", video,
                        binder.pageName, binder.pageSource);
                binder.listener.onTagClick(video, video.getTags().get(0));
            }
        } else if (v == holder.praiseLayout) {
            // The event is logged before the network, review and deletion checks, so rejected taps
            // are counted too.
            VideoStatisticUtils.onEvent(binder.page, "点击点赞按钮", video,
                    binder.pageName, binder.pageSource);

            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(holder.praiseCount.getContext().getString(R.string.video__action_network_error));
                return;
            }

            // A missing state lets the tap through; a stored state whose status is anything other
            // than 2 blocks it with a toast.
            VideoState state = binder.videoStates.get(video.getId());
            if (state != null && state.getVideoStatus() != 2) {
                ToastUtils.showToast("视频还未审核，暂时不能操作");
                return;
            }

            // check video delete
            if (hasVideoUrl || video.isLiked()) {
                // A liked video passes the check above even without a URL, so it can still be
                // unliked after deletion; the actual change waits for the animation to end.
                if (AccountManager.getInstance().isLoggedIn()) {
                    binder.scaleOut(holder.praiseIcon, new LikeAnimationListener(this));
                } else {
                    // Logged-out users are sent to SMS verification and no like is applied;
                    // nothing here repeats the tap after login.
                    AccountManager.getInstance().startSmsVerify(holder.praiseLayout.getContext(),
                            new LoginSmsModel("视频点赞").setCheckType(CheckType.TRUE));
                }
            } else {
                ToastUtils.showShortToast("视频已删除");
            }

        } else if (v == holder.messageLayout) {

            VideoStatisticUtils.onEvent(binder.page, "点击评论按钮", video,
                    binder.pageName, binder.pageSource);

            VideoState state = binder.videoStates.get(video.getId());
            if (state != null && state.getVideoStatus() != 2) {
                ToastUtils.showToast("视频还未审核，暂时不能操作");
                return;
            }

            // check video delete
            if (!hasVideoUrl) {
                ToastUtils.showToast("视频已删除");
                return;
            }

            // With zero comments the tap goes straight to writing one, which needs login; with any
            // comments the list opens without a login check.
            if (video.getCommentCount() == 0) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    binder.listener.onCommentAdd(video, holder.getAdapterPosition());
                } else {
                    AccountManager.getInstance().startSmsVerify(holder.messageLayout.getContext(),
                            new LoginSmsModel("视频评论").setCheckType(CheckType.TRUE));
                }
            } else {
                binder.listener.onCommentListOpen(video, holder.getAdapterPosition());
            }

        } else if (v == holder.shareLayout) {
            VideoStatisticUtils.onEvent(binder.page, "点击分享按钮", video,
                    binder.pageName, binder.pageSource);
            VideoState state = binder.videoStates.get(video.getId());
            if (state != null && state.getVideoStatus() != 2) {
                ToastUtils.showToast("视频还未审核，暂时不能操作");
                return;
            }

            // check video delete
            if (!hasVideoUrl) {
                ToastUtils.showToast("视频已删除");
                return;
            }

            String shareUrlTitle = "@" + video.getDisplayNickName() + "发了一个短视频，我觉得不错，快来看看吧！";
            String shareUrl;
            String shareImage = null;
            // For both ad kinds the landing URL and image come from the hard-ad item's handler;
            // other videos keep a null image and get a URL built from the video id and app name.
            if (video.isHardAd() || video.isSoftAd()) {
                AdItemHandler handler = video.getHardAd().getAdItemHandler();
                shareUrl = handler.getLandingUrl();
                shareImage = handler.getImageUrl();

            } else {
                shareUrl = "http://share.example/activity.example/qichebaojia-share-video/?shareProduct=qichebaojia&shareKey=qichebaojia-share-video&placeKey=qichebaojia-share-video&id=" + video.getId() + "&_appName=" + AppChannel.getAppName();
            }

            binder.listener.onShare(shareUrlTitle, video.getDisplayTitle(), video.getId(), shareUrl, shareImage);

        } else if (v == holder.carBrandLayout) {
            // Without a series the tap does nothing; the series name is URI-encoded before it is
            // put into the route.
            if (video.getSeries() != null) {
                VideoStatisticUtils.onEvent(binder.page, "点击车系", video,
                        binder.pageName, binder.pageSource);
                UrlRouterHolder.navigate("http://car.nav.callalin.cn/car-serial/view?serialId=" +
                        video.getSeries().getId() +
                        "&serialName=" +
                        Uri.encode(video.getSeries().getName()));
            }
        } else if (v == holder.shootIcon) {
            if (binder.listener != null) {
                binder.listener.onShootClick();
            }
        } else if (v == holder.settingIcon) {
            if (binder.listener != null) {
                binder.listener.onSettingClick(video, binder.videoStates.get(video.getId()), holder.getAdapterPosition());
            }
        } else if (v == holder.avatar) {
            if (binder.listener != null) {
                binder.listener.onAvatarClick(video);
            }
        } else if (v == holder.followIcon) {
            if (binder.listener != null) {
                VideoStatisticUtils.onEvent(binder.page, "点击关注", video, binder.pageName, binder.pageSource);
                VideoState state = binder.videoStates.get(video.getId());

                // A true result means the follow counts as done locally. Because this item's state
                // is marked first, setFollowed skips this row and only refreshes other rows by the
                // same user.
                if (binder.listener.onFollowClick(video, state)) {
                    if (state != null) {
                        state.setFollowed(true);
                    }
                    if (video.getUser() != null) {
                        binder.setFollowed(true, video.getUser().getUserId());
                    }
                    holder.followIcon.setImageResource(R.drawable.video__ship_yiguanzhu);
                    // The task sits in the icon's tag so onBindViewHolder can cancel it if the
                    // holder is rebound within the 2000 ms delay.
                    HideFollowRunnable r = new HideFollowRunnable(this);
                    holder.followIcon.setTag(r);
                    ToastUtils.postDelayed(r, 2000);
                }
            }
        }
    }
}
