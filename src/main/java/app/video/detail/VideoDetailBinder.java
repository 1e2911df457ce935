/*
 * Binds Video items into full-screen detail rows of a multitype RecyclerView adapter and
 * coordinates their playback, counters and ad popups. A LongSparseArray of VideoState keyed by
 * video id holds server state; mergeState copies it onto each Video at bind time. The counter
 * methods update both the state and the list item before notifying the adapter. Each bind wires
 * the row's views to a fresh VideoClickListener and a GestureDetector. VideoViewHolder drives the
 * shared VideoPlayManager, sums watch time in the binder's fields and shows an ad popup once half
 * the video has played.
 */
package app.video.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.RemoteConfig;
import app.activity.StatEvent;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import video.action.presenter.VideoReportPresenter;
import video.player2.PlayerListener;
import video.player2.VideoPlayManager;
import app.video.util.AvatarLoader;
import app.video.util.PlayCountFormatter;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.common.model.entity.Tag;
import cn.callalin.android.framework.video.lib.common.model.entity.TagActionInfo;
import cn.callalin.android.framework.video.lib.common.model.entity.User;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.common.model.entity.VideoState;
import cn.callalin.android.framework.video.lib.utils.VideoStatisticUtils;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import app.binder.BaseItemBinder;

import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.Items;

public class VideoDetailBinder extends BaseItemBinder<Video, VideoDetailBinder.VideoViewHolder> {

    /**
     * Negative, so the floating heart rises by 150 dp; praiseIconSize is the heart's width and
     * height in pixels.
     */
    public static final int slideDistance = -DensityUtils.dp2px(150.0F);
    public static final int praiseIconSize = DensityUtils.dp2px(64.0F);

    /**
     * Receives user actions from VideoClickListener, LikeAnimationListener and the single-tap
     * handler; assigned through setListener.
     */
    public VideoActionListener listener;
    public StatEvent page;
    /**
     * Computed once in the constructor and used to show or keep invisible the shoot icon on each
     * bind.
     */
    public boolean showPublishEntry;
    public boolean showSettingEntry;
    public String pageName;
    public String pageSource;
    public VideoPlayManager playerManager;
    /**
     * Given each video id from the player's onStarted callback.
     */
    public VideoReportPresenter adReporter = new VideoReportPresenter();

    /**
     * Server state per video id, initial capacity 20; filled by updateVideoStates and read on
     * every bind and click. Without an entry, the Video's own fields are used as they are.
     */
    public final LongSparseArray<VideoState> videoStates = new LongSparseArray<>(20);

    /**
     * Wall-clock start of the current counted play stretch, 0 while not counting; watchedMillis
     * sums closed stretches until reportPlay sends them. Both belong to the binder, so all holders
     * share them along with the one player manager.
     */
    public long playStartTime;
    public long watchedMillis;

    /**
     * Adapter position that last received ad popups, -1 before any; bindAdPopups returns early for
     * a holder at this same position.
     */
    public int lastBoundPosition = -1;

    public VideoDetailBinder(StatEvent page,
                             VideoPlayManager playerManager,
                             boolean showSettingEntry,
                             String pageName,
                             String pageSource) {
        this.page = page;
        this.playerManager = playerManager;
        this.showSettingEntry = showSettingEntry;
        this.pageName = pageName;
        this.pageSource = pageSource;
        // The shoot entry needs both the remote flag (default true) and PlayCountFormatter's
        // publish switch.
        this.showPublishEntry = RemoteConfig.getInstance().getBooleanConfig("video_detail_show_publish", true)
                && PlayCountFormatter.isPublishEnabled();
    }

    /**
     * Slides the view up by slideDistance while fading it from 1 to 0 over 1000 ms; the optional
     * listener gets the end callback.
     */
    public final void animateOut(View view, AnimatorListenerAdapter listener) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, slideDistance);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateAnimator).with(alphaAnimator);
        animatorSet.setDuration(1000);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is inflated without being attached, leaving attachment to the RecyclerView.
        return new VideoViewHolder(
                inflater.inflate(R.layout.video__video_detail_item, parent, false)
        );
    }

    /**
     * Works only when the adapter's list is a multitype Items list; otherwise nothing is changed,
     * not even the stored state. Only the first Video with the id is removed and notified at its
     * index.
     */
    public void removeVideo(long videoId) {
        List<?> list = getAdapter().getItems();
        if (!(list instanceof Items)) {
            return;
        }
        videoStates.remove(videoId);
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj instanceof Video && ((Video) obj).getId() == videoId) {
                list.remove(obj);
                getAdapter().notifyItemRemoved(i);
                break;
            }
        }

        videoStates.remove(videoId);
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores each state under its video id, replacing older entries. Returns true only when one of
     * them belongs to followingVideoId; e.g. states for ids 5 and 7 with followingVideoId 7 return
     * true, and null or empty input returns false.
     */
    public boolean updateVideoStates(List<VideoState> states, long followingVideoId) {
        boolean changed = false;
        if (states != null && states.size() > 0) {
            for (VideoState state : states) {
                videoStates.put(state.getVideoId(), state);
                if (state.getVideoId() == followingVideoId) {
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Both the state and the list item are bumped, because the next bind's mergeState would
     * otherwise overwrite the Video's count with the state's. Only the first matching row is
     * refreshed.
     */
    public void increaseForwardCount(long videoId) {
        VideoState state = videoStates.get(videoId);
        if (state != null) {
            state.setForwardCount(state.getForwardCount() + 1);
        }

        List list = getAdapter().getItems();
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof Video && ((Video) item).getId() == videoId) {
                Video video = (Video) item;
                video.setForwardCount(video.getForwardCount() + 1);
                getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Every view gets both its visibility and its listener set in each branch, since recycled
     * holders keep whatever an earlier video left on them.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, @NonNull final Video video) {
        final VideoState videoState = videoStates.get(video.getId());
        // After this call the Video's counters, flags and statuses equal the stored VideoState,
        // when one exists for this id.
        mergeState(video, videoState);
        boolean portraitVideo = isPortraitVideo(holder.itemView.getContext(), video);
        // Ad popups are bound here only while no position has been recorded, that is on the first
        // bind; bindAdPopups then stores a position and later binds skip this call.
        if (lastBoundPosition < 0) {
            holder.bindAdPopups(video);
        }

        // 查询自己的，判断是否可以显示“设置”按钮
        AuthUser authUser = AccountManager.getInstance().getUser();
        // authed is true only when the logged-in user's id equals the author's id; it hides the
        // follow icon and enables the setting entry.
        User user = video.getUser();
        boolean authed = false;
        if (authUser != null && user != null && TextUtils.equals(authUser.getCallalinId(), user.getUserId())) {
            authed = true;
        }

        // An empty URL marks the video as deleted for the rest of this bind and in the click
        // listener.
        boolean hasVideoUrl = StringUtils.isNotEmpty(video.getVideoUrl());
        final VideoClickListener videoListener = new VideoClickListener(this, holder, video, hasVideoUrl);

        holder.playerView.setTag(video.getVideoUrl());
        // The play icon, share icon and cover are reset only when the shared player is not already
        // on this holder's view; otherwise they are left unchanged.
        if (!playerManager.isSamePlayerView(holder.playerView)) {
            // 如果是新视频，先重置界面上的控件
            holder.setPlayIconAlpha(false);
            AvatarLoader.displayResource(holder.shareIcon, R.drawable.video__share_icon);
            holder.thumb.setVisibility(View.VISIBLE);

            // Portrait videos, as judged by isPortraitVideo, get displayCropped for the cover; all
            // others get displayFitted.
            if (portraitVideo) {
                AvatarLoader.displayCropped(holder.thumb, video.getCoverImage(), R.drawable.video__placeholder_detail);
            } else {
                AvatarLoader.displayFitted(holder.thumb, video.getCoverImage(), R.drawable.video__placeholder_detail);
            }
        }

        if (!hasVideoUrl) {
            // Deleted videos get their cover cleared with no placeholder.
            AvatarLoader.displayFitted(holder.thumb, null, 0);
        }

        // 头像
        String avatar = hasVideoUrl ? video.getDisplayAvatar() : null;
        // Deleted videos show the default avatar; ads always get the ad click statistic, others
        // get the click listener only when the video exists.
        AvatarLoader.displayAvatar(holder.avatar, avatar, R.drawable.video__default_avatar);
        if (video.isHardAd() || video.isSoftAd()) {
            holder.avatar.setOnClickListener(holder.adClickListener);
        } else {
            holder.avatar.setOnClickListener(hasVideoUrl ? videoListener : null);
        }

        // 关注按钮, 广告视频不能点击关注
        if (holder.followIcon.getTag() instanceof Runnable) {
            // Cancels a pending HideFollowRunnable from an earlier follow tap, so it cannot hide
            // the icon of the video now bound to this recycled holder.
            ToastUtils.removeCallbacks(((Runnable) holder.followIcon.getTag()));
        }

        // The follow icon needs the feature switch, a viewer who is not the author, an existing
        // non-ad video, no followed flag in the stored state, and a user that allows following.
        boolean showFollow = PlayCountFormatter.isFollowEnabled()
                && !authed
                && hasVideoUrl
                && !video.isHardAd() && !video.isSoftAd() && (videoState == null || !videoState.isFollowed())
                && user != null
                && user.isEnableFollow();
        if (showFollow) {
            holder.followIcon.setVisibility(View.VISIBLE);
            holder.followIcon.setImageResource(R.drawable.video__ship_weiguanzhu);
            holder.followIcon.setOnClickListener(videoListener);
        } else {
            // Resource 0 clears any followed image left by an earlier follow tap.
            holder.followIcon.setImageResource(0);
            holder.followIcon.setVisibility(View.GONE);
            holder.followIcon.setOnClickListener(null);
        }

        // 右侧按钮
        holder.praiseCount.setText(PlayCountFormatter.formatCount(video.getLikeCount()));
        holder.messageCount.setText(PlayCountFormatter.formatCount(video.getCommentCount()));
        holder.shareCount.setText(PlayCountFormatter.formatCount(video.getForwardCount()));
        holder.praiseLayout.setOnClickListener(videoListener);
        holder.messageLayout.setOnClickListener(videoListener);
        holder.shareLayout.setOnClickListener(videoListener);
        // The icon follows the liked flag already merged from the stored state.
        if (video.isLiked()) {
            holder.praiseIcon.setImageResource(R.drawable.video__video_icon_praise_selected);
        } else {
            holder.praiseIcon.setImageResource(R.drawable.video__video_icon_praise_default);
        }

        // bottom
        if (hasVideoUrl) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.deletedLayout.setVisibility(View.GONE);

            // 车系标签
            if (video.getSeries() != null) {
                holder.carBrandLayout.setVisibility(View.VISIBLE);
                AvatarLoader.displayImage(holder.carBrandIcon, video.getSeries().getBrandLogo());
                holder.brandName.setText(video.getSeries().getName());
            } else {
                holder.carBrandLayout.setVisibility(View.GONE);
            }

            // 硬广告
            Video.AdItem hardAdItem = video.getHardAd();
            // Only hard ads get a label; an empty label hides the flag through the text check
            // below.
            if (video.isHardAd()) {
                holder.adFlag.setText(hardAdItem.getAdItemHandler().getLabel());
            } else {
                holder.adFlag.setText(null);
            }
            holder.adFlag.setVisibility(TextUtils.isEmpty(holder.adFlag.getText()) ? View.GONE : View.VISIBLE);

            // 用户
            holder.userName.setText("@" + video.getDisplayNickName());
            if (video.isHardAd()) {
                holder.userName.setOnClickListener(holder.adClickListener);
            } else {
                holder.userName.setOnClickListener(videoListener);
            }

            // An open state of 2 shows the open-state text; the video status works the same way
            // with the value 1.
            if (video.getOpenState() == 2) {
                holder.openStateText.setVisibility(View.VISIBLE);
            } else {
                holder.openStateText.setVisibility(View.GONE);
            }

            int videoStatus = video.getVideoStatus();
            if (videoStatus == 1) {
                holder.videoStatusText.setVisibility(View.VISIBLE);
            } else {
                holder.videoStatusText.setVisibility(View.GONE);
            }

            // 活动标签及活动详情按钮
            if (CollectionUtils.isEmpty(video.getTags())) {
                holder.tagLayout.setVisibility(View.GONE);
                holder.tagLayout.setOnClickListener(null);
                holder.tagActionText.setVisibility(View.GONE);
                holder.tagActionText.setOnClickListener(null);
            } else {
                // Only the first tag is shown; the action button also needs action info with
                // non-empty action text.
                Tag tag = video.getTags().get(0);
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tagText.setText(tag.getName());
                holder.tagLayout.setOnClickListener(videoListener);

                TagActionInfo actionInfo = tag.getActionInfo();
                if (actionInfo != null && StringUtils.isNotEmpty(actionInfo.getActionText())) {
                    holder.tagActionText.setText(actionInfo.getActionText());
                    holder.tagActionText.setVisibility(View.VISIBLE);
                    holder.tagActionText.setOnClickListener(videoListener);
                    holder.tagLayout.setOnClickListener(videoListener);
                } else {
                    holder.tagActionText.setVisibility(View.GONE);
                    holder.tagActionText.setOnClickListener(null);
                }
            }

            // 视频标题
            String title = video.getDisplayTitle();
            CharSequence titleText = title;

            if (video.isHardAd()) {
                if (hardAdItem.isDisplayLink()) {
                    // A space and a dash are appended and the ImageSpan covers only the dash; e.g.
                    // title "Car" becomes "Car -" with the image over index 4.
                    SpannableString spanTitle = new SpannableString(title + " -");
                    spanTitle.setSpan(
                            new ImageSpan(holder.itemView.getContext(), R.drawable.video__ic_hard_ad_title_detail),
                            title.length() + 1,
                            spanTitle.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleText = spanTitle;
                }
                // Hard ads send title taps to the ad click statistic and drop the progress bar's
                // top padding; other videos get 10 dp.
                holder.titleText.setOnClickListener(holder.adClickListener);
                holder.progressLayout.setPadding(0, 0, 0, 0);
            } else {
                holder.titleText.setOnClickListener(videoListener);
                holder.progressLayout.setPadding(0, DensityUtils.dp2px(10.0F), 0, 0);
            }

            // TextUtils.isEmpty also covers a null title, which hides the title view.
            if (TextUtils.isEmpty(titleText)) {
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(titleText);
            }

            if (video.isHardAd()) {
                holder.adDetail.setVisibility(View.VISIBLE);
                holder.adDetail.setOnClickListener(holder.adClickListener);
            } else {
                holder.adDetail.setVisibility(View.GONE);
            }

            // A new detector is attached on each bind of an existing video; the deleted branch
            // below removes touch handling instead.
            setupGestureDetector(holder, video);

        } else {
            // Deleted videos lose the play toggle and the popup shower, so no ad popup can appear;
            // the toast shows on every bind of such a row.
            holder.playRoot.setOnTouchListener(null);
            holder.deletedLayout.setVisibility(View.VISIBLE);
            ToastUtils.showToast("视频已删除");
            holder.bottomLayout.setVisibility(View.GONE);
            holder.popupShower = null;
        }

        // Set even when the layout is hidden; the click itself checks for a series.
        holder.carBrandLayout.setOnClickListener(videoListener);

        // 自己上传视频
        if (showPublishEntry) {
            holder.shootIcon.setVisibility(View.VISIBLE);
            holder.shootIcon.setOnClickListener(videoListener);
        } else {
            // stay at the same position
            holder.shootIcon.setVisibility(View.INVISIBLE);
            holder.shootIcon.setOnClickListener(null);
        }

        // setting
        if (showSettingEntry && authed) {
            holder.settingIcon.setVisibility(View.VISIBLE);
            holder.settingIcon.setOnClickListener(videoListener);
        } else {
            holder.settingIcon.setVisibility(View.GONE);
            holder.settingIcon.setOnClickListener(null);
        }
    }

    /**
     * Adds or removes one comment for the row at position. With a stored state, the state changes
     * first and its count is copied to the Video, so the next mergeState agrees; positions outside
     * the list and non-Video items are ignored.
     */
    public void changeCommentCount(int position, boolean addOne) {
        List<?> list = getAdapter().getItems();
        if (position >= 0 && position < list.size()) {
            Object obj = list.get(position);
            if (obj instanceof Video) {
                Video video = (Video) obj;
                VideoState state = videoStates.get(video.getId());
                if (state != null) {
                    state.setCommentCount(state.getCommentCount() + (addOne ? 1 : -1));
                    video.setCommentCount(state.getCommentCount());

                } else {
                    video.setCommentCount(video.getCommentCount() + (addOne ? 1 : -1));
                }
                getAdapter().notifyItemChanged(position);
            }
        }
    }

    /**
     * Sets an exact count on both the state, if any, and the Video, then refreshes the row;
     * out-of-range positions do nothing.
     */
    public void setCommentCount(int position, int count) {
        List<?> list = getAdapter().getItems();
        if (position >= 0 && position < list.size()) {
            Object obj = list.get(position);
            if (obj instanceof Video) {
                Video video = (Video) obj;
                VideoState state = videoStates.get(video.getId());
                if (state != null) {
                    state.setCommentCount(count);
                    video.setCommentCount(count);
                } else {
                    video.setCommentCount(count);
                }
                getAdapter().notifyItemChanged(position);
            }
        }
    }

    /**
     * Applies a like change to the stored state and the first matching row; if the current flag
     * already equals like, nothing changes, so repeated calls do not drift the count.
     */
    public void setLiked(long videoId, boolean like) {
        VideoState state = videoStates.get(videoId);
        List<?> list = getAdapter().getItems();
        Video video = null;
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj instanceof Video && ((Video) obj).getId() == videoId) {
                video = (Video) obj;
                position = i;
                break;
            }
        }

        // The stored state is the source when present and its values are copied onto the Video;
        // counts never go below 0, e.g. unliking at 0 stays 0.
        if (state != null) {
            if (state.isLiked() == like) {
                return;
            }
            state.setLiked(like);
            state.setLikeCount(Math.max(0, state.getLikeCount() + (like ? 1 : -1)));
            if (video != null) {
                video.setLiked(state.isLiked());
                video.setLikeCount(state.getLikeCount());
            }

        } else if (video != null) {
            if (video.isLiked() == like) {
                return;
            }
            video.setLiked(like);
            video.setLikeCount(Math.max(0, video.getLikeCount() + (like ? 1 : -1)));
        }

        // position stays -1 when no row has the id, so no refresh happens.
        if (position >= 0 && position < getAdapter().getItemCount()) {
            getAdapter().notifyItemChanged(position);
        }
    }

    /**
     * Nothing is updated without a stored state, even when the list holds the video.
     */
    public void setOpenState(long videoId, int openState) {
        VideoState state = videoStates.get(videoId);
        if (state != null) {
            state.setOpenState(openState);
            List<?> list = getAdapter().getItems();
            for (int i = 0; i < list.size(); i++) {
                Object obj = list.get(i);
                if (obj instanceof Video && ((Video) obj).getId() == videoId) {
                    Video vi = (Video) obj;
                    vi.setOpenState(openState);
                    getAdapter().notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Marks every listed video by userId as followed or not and refreshes each changed row. Rows
     * without state, or already in the target state, are skipped, and only Items lists are
     * handled.
     */
    public void setFollowed(boolean followed, String userId) {
        List<?> data = getAdapter().getItems();
        if (!(data instanceof Items)) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            Object obj = data.get(i);
            if (obj instanceof Video) {
                Video v = (Video) obj;
                if (v.getUser() != null && TextUtils.equals(userId, v.getUser().getUserId())) {
                    VideoState s = videoStates.get(v.getId());
                    // Follow state lives only in VideoState; mergeState does not copy it, so rows
                    // without a state cannot change here.
                    if (s == null || s.getVideoId() != v.getId() || s.isFollowed() == followed) {
                        continue;
                    }
                    // 修改状态并刷新
                    s.setFollowed(followed);
                    getAdapter().notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Copies counters, the like flag, open state and video status from the state onto the video;
     * null input or mismatched ids leave the video untouched.
     */
    public final void mergeState(Video video, VideoState state) {
        if (video == null || state == null || video.getId() != state.getVideoId()) {
            return;
        }
        video.setLikeCount(state.getLikeCount());
        video.setLiked(state.isLiked());
        video.setCommentCount(state.getCommentCount());
        video.setPlayCount(state.getPlayCount());
        video.setForwardCount(state.getForwardCount());
        video.setOpenState(state.getOpenState());
        video.setVideoStatus(state.getVideoStatus());
    }

    @Override
    public long getItemId(@NonNull Video video) {
        return video.getId();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.reset();
    }

    /**
     * Adds a temporary heart centred on the tap and removes it when the float-away animation ends;
     * e.g. with a 192 px icon a tap at x 300 gives a left margin of 204.
     */
    public final void showPraiseHeart(final RelativeLayout parent, MotionEvent e) {
        final ImageView iv = new ImageView(parent.getContext());
        iv.setImageResource(R.drawable.video__video_icon_praise_selected);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(praiseIconSize, praiseIconSize);
        lp.leftMargin = (int) e.getX() - praiseIconSize / 2;
        // 上面有个statusBar的高度，需要减掉
        lp.topMargin = (int) e.getY() - praiseIconSize / 2 - ScreenUtils.getStatusBarHeight();
        parent.addView(iv, lp);

        animateOut(iv, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                parent.removeView(iv);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupGestureDetector(@NonNull final VideoViewHolder holder, @NonNull final Video video) {
        // gesture detector
        final GestureDetector detector = new GestureDetector(holder.playRoot.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                VideoStatisticUtils.onEvent(page, "双击屏幕点赞", video, pageName, pageSource);

                showPraiseHeart(holder.playRoot, e);
                // performClick runs VideoClickListener, so the network, review, deletion and login
                // checks still apply; a double tap never unlikes.
                if (!video.isLiked()) {
                    holder.praiseLayout.performClick();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                VideoStatisticUtils.onEvent(page, "点击播放/暂停", video, pageName, pageSource);

                // Without network the tap is consumed and playback is left as it is.
                if (!NetworkUtils.isNetworkAvailable()) {
                    return true;
                }
                // A pause is marked as user-made. With autoPlay on and no Wi-Fi, the listener
                // decides whether to play; otherwise the holder starts the video itself.
                if (playerManager.isPlaying()) {
                    playerManager.pauseAndNotify();
                    playerManager.setUserPaused(true);
                } else if (VideoDetailFragment.autoPlay && !NetworkUtils.isWifi()) {
                    listener.onPlayRequest(holder, holder.getAdapterPosition());
                } else {
                    holder.bindVideo(video);
                }
                return true;
            }
        });

        holder.playRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is returned, so touches it does not consume pass on to the
                // views below.
                return detector.onTouchEvent(event);
            }
        });
    }

    /**
     * Grows and fades the view in from 0 to 1 over 200 ms; LikeAnimationListener runs it after
     * scaleOut has shrunk the praise icon.
     */
    public final void scaleIn(View view, final AnimatorListenerAdapter listener) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.setDuration(200);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    /**
     * Mirror of scaleIn, from 1 to 0 over 200 ms; the like path passes a LikeAnimationListener to
     * run when it ends.
     */
    public final void scaleOut(View view, final AnimatorListenerAdapter listener) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.setDuration(200);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    // Watch time is only counted while the player actually plays
    public final boolean isPlayCountable(boolean playWhenReady, int playbackState) {
        // Of the four playback states only STATE_READY passes, and only with playWhenReady; e.g.
        // (true, STATE_BUFFERING) returns false.
        return playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE
                && playbackState != Player.STATE_BUFFERING && playWhenReady;
    }

    /**
     * Portrait needs a screen height/width ratio of at most 1.7 and a video taller than wide. E.g.
     * a 1080x1920 screen (about 1.78) makes every video non-portrait, while on 1080x1800 (about
     * 1.67) a 720x1280 video is portrait; square videos never are.
     */
    public final boolean isPortraitVideo(Context context, Video video) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float standardRatio = (float) ScreenUtils.getScreenHeight(windowManager) / ScreenUtils.getScreenWidth(windowManager);
        boolean standardPortrait = standardRatio <= 1.7f;
        boolean videoPortrait = video.getHeight() > video.getWidth();
        return standardPortrait && videoPortrait;
    }

    /**
     * Callbacks to the hosting screen; onFollowClick returns whether the follow should be shown as
     * done at once.
     */
    public interface VideoActionListener {
        void onShare(String shareTitle, String shareText, long shareVideoId, String shareUrl, String shareImage);

        void onTagClick(Video video, @NonNull Tag tag);

        void onActionButtonClick(@NonNull Tag tag);

        void onShootClick();

        void onSettingClick(Video video, @Nullable VideoState videoState, int position);

        void onCommentListOpen(Video video, int position);

        void onCommentAdd(Video video, int position);

        void onLike(long videoId);

        void onUnlike(long videoId);

        void onAvatarClick(Video video);

        void onDescriptionClick(String description);

        boolean onFollowClick(Video video, VideoState videoState);

        void onPlayRequest(VideoViewHolder holder, int adapterPosition);
    }

    /**
     * Deferred action, chosen in bindAdPopups, that fills and shows one ad popup; progressChecker
     * calls it at the half-way point.
     */
    public interface PopupShower {

        void show();
    }

    /**
     * Inner class, so it reaches the binder's playerManager, watch-time fields, adReporter and
     * lastBoundPosition.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public PlayerView playerView;
        public RelativeLayout playRoot;
        public ImageView playIcon;
        public ImageView avatar;
        public ImageView followIcon;
        public LinearLayout praiseLayout;
        public ImageView praiseIcon;
        public TextView praiseCount;
        public View messageLayout;
        public TextView messageCount;
        public LinearLayout shareLayout;
        public ImageView shareIcon;
        public TextView shareCount;
        public LinearLayout carBrandLayout;
        public ImageView carBrandIcon;
        public TextView openStateText;
        public TextView videoStatusText;
        public TextView brandName;
        public TextView userName;
        public TextView titleText;
        public LinearLayout tagLayout;
        public TextView tagText;
        public View progressLayout;
        public ImageView progressIcon;
        public ImageView shootIcon;
        public ImageView settingIcon;
        public TextView adFlag;
        public TextView adDetail;
        public View bottomLayout;
        public View deletedLayout;
        public TextView tagActionText;

        // for ad popup start
        public ViewGroup adPopupContainer;
        public ViewStub hardAdPopupStub;
        public ViewStub softAdPopupStub;

        public View hardAdPopup;
        public TextView hardAdPopupTitle;
        public ImageView hardAdPopupImage;
        public TextView hardAdPopupDesc;
        public ImageView hardAdPopupClose;
        public TextView hardAdPopupDetail;

        public View softAdPopup;
        public TextView softAdPopupTitle;
        public ImageView softAdPopupImage;
        public TextView softAdPopupDesc;
        public ImageView softAdPopupAvatar1;
        public ImageView softAdPopupAvatar2;
        public ImageView softAdPopupAvatar3;
        public TextView softAdPopupReadCount;
        public ImageView softAdPopupClose;
        // for ad popup end

        // Shows the ad popup once playback has passed half of the duration
        public Runnable progressChecker = new Runnable() {
            @Override
            public void run() {
                // Reads position and duration from the shared player, not from this holder, so it
                // reflects whichever video is playing.
                long currentPosition = playerManager.getCurrentPosition();
                long duration = playerManager.getDuration();
                String logMessage = String.format(Locale.getDefault(), "Current: %1$d, Duration: %2$d", currentPosition, duration);
                Logger.debug("VideoDetailBinder", logMessage);

                // Polls every 500 ms through scheduleProgressCheck, and a duration of 0 or less
                // keeps it polling. E.g. a 30000 ms video triggers at position 15000 or later,
                // only once, because the checker removes itself first.
                if (duration > 0 && currentPosition >= duration / 2) {
                    removeProgressChecker();
                    if (popupShower != null) {
                        popupShower.show();
                    }
                } else {
                    scheduleProgressCheck();
                }
            }
        };

        /**
         * Set by bindAdPopups and bindVideo and cleared by reset; adClickListener ignores taps
         * while it is null.
         */
        public Video video;

        public PopupShower popupShower;

        /**
         * Only fires the ad click statistic; the soft-ad check runs before the hard-ad check.
         */
        public View.OnClickListener adClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video == null) {
                    return;
                }
                if (video.isSoftAd()) {
                    video.getSoftAd().getAdItemHandler().fireClickStatistic();
                } else if (video.isHardAd()) {
                    video.getHardAd().getAdItemHandler().fireClickStatistic();
                }
            }
        };

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.img_thumb);
            playerView = itemView.findViewById(R.id.playerView);
            playRoot = itemView.findViewById(R.id.rl_play);
            playIcon = itemView.findViewById(R.id.img_play);
            RelativeLayout rootView = itemView.findViewById(R.id.root_view);
            avatar = itemView.findViewById(R.id.iv_photo);
            followIcon = itemView.findViewById(R.id.iv_follow);
            praiseLayout = itemView.findViewById(R.id.ll_praise);
            praiseIcon = itemView.findViewById(R.id.iv_praise);
            praiseCount = itemView.findViewById(R.id.tv_praise);
            messageLayout = itemView.findViewById(R.id.ll_message);
            messageCount = itemView.findViewById(R.id.tv_message);
            shareLayout = itemView.findViewById(R.id.ll_share);
            shareIcon = itemView.findViewById(R.id.iv_share);
            shareCount = itemView.findViewById(R.id.tv_share);
            carBrandLayout = itemView.findViewById(R.id.ll_car_brand);
            carBrandIcon = itemView.findViewById(R.id.iv_car_brand);
            openStateText = itemView.findViewById(R.id.tv_open_state);
            videoStatusText = itemView.findViewById(R.id.tv_video_status);
            brandName = itemView.findViewById(R.id.tv_brand_name);
            userName = itemView.findViewById(R.id.tv_user_name);
            titleText = itemView.findViewById(R.id.tv_title);
            tagLayout = itemView.findViewById(R.id.ll_tag);
            tagText = itemView.findViewById(R.id.tv_tag);
            progressLayout = itemView.findViewById(R.id.layout_progress);
            progressIcon = itemView.findViewById(R.id.iv_progress);
            shootIcon = itemView.findViewById(R.id.iv_shoot);
            settingIcon = itemView.findViewById(R.id.iv_setting);
            bottomLayout = itemView.findViewById(R.id.layout_bottom);
            deletedLayout = itemView.findViewById(R.id.layout_deleted);
            adFlag = itemView.findViewById(R.id.tv_ad_flag);
            adDetail = itemView.findViewById(R.id.tv_ad_detail);
            tagActionText = itemView.findViewById(R.id.tv_tag_action);

            adPopupContainer = itemView.findViewById(R.id.layout_ad_popup_container);
            hardAdPopupStub = adPopupContainer.findViewById(R.id.stub_hard_ad_popup);
            softAdPopupStub = adPopupContainer.findViewById(R.id.stub_soft_ad_popup);

            // APPEARING gets a slide-in from 290 dp to the left, but every transition type starts
            // disabled; bindHardAd and bindSoftAd enable APPEARING just before showing a popup.
            LayoutTransition layoutTransition = new LayoutTransition();
            layoutTransition.setAnimator(LayoutTransition.APPEARING,
                    ObjectAnimator.ofFloat(null, "translationX", -DensityUtils.dp2px(290.0F), 0));
            layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
            layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
            layoutTransition.disableTransitionType(LayoutTransition.CHANGING);
            layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
            layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            adPopupContainer.setLayoutTransition(layoutTransition);
        }

        public final void scheduleProgressCheck() {
            // Once playback is past the half-way point nothing is posted; removing first keeps at
            // most one pending checker.
            if (playerManager.getDuration() > 0 && playerManager.getCurrentPosition() >= playerManager.getDuration() / 2) {
                return;
            }
            removeProgressChecker();
            ToastUtils.postDelayed(progressChecker, 500);
        }

        public final void removeProgressChecker() {
            ToastUtils.removeCallbacks(progressChecker);
        }

        public void bindVideo(Video video) {
            // A null or URL-less video pauses and releases the shared player. Otherwise a new
            // PlayerListener replaces the previous one before play and startPlayback start this
            // holder's video.
            this.video = video;
            boolean playable = video != null && !StringUtils.isEmpty(video.getVideoUrl());

            // Local final copy, captured by the listener below.
            final VideoPlayManager playerManager = VideoDetailBinder.this.playerManager;

            if (!playable) {
                playerManager.pauseAndNotify();
                playerManager.release();
            } else {
                playerManager.setPlayListener(new PlayerListener() {

                    @Override
                    public void onError() {
                        // The cover is shown again with an error image, and the buffering blink
                        // and progress polling both stop.
                        thumb.setVisibility(View.VISIBLE);
                        thumb.setImageResource(R.drawable.video__play_error);
                        stopProgressAnimation();
                        removeProgressChecker();
                    }

                    @Override
                    public void onStopped() {
                        thumb.setVisibility(View.VISIBLE);
                        // Closes an open play stretch before reporting, so time up to the stop is
                        // counted.
                        if (playStartTime > 0) {
                            watchedMillis += System.currentTimeMillis() - playStartTime;
                            playStartTime = 0;
                        }

                        reportPlay();
                        removeProgressChecker();
                    }

                    @Override
                    public void onRenderStart() {
                        thumb.setVisibility(View.GONE);
                        // The play icon fades out only if the player is actually playing once the
                        // first frame renders; polling for the popup starts here.
                        if (playerManager.isPlaying()) {
                            playIcon.animate().alpha(0.0f).start();
                        }
                        stopProgressAnimation();
                        scheduleProgressCheck();
                    }

                    @Override
                    public void onStarted() {
                        // The view statistic fires for any video with a hard-ad item, but the
                        // ad-detail highlight, 3000 ms later, only for hard ads; its task stays in
                        // adDetail's tag so reset and bindAdPopups can cancel it.
                        adReporter.report(video.getId());

                        if (video.hasHardAd()) {
                            video.getHardAd().getAdItemHandler().fireViewStatistic();
                            if (video.isHardAd()) {
                                Runnable r2 = new Runnable() {

                                    @Override
                                    public void run() {
                                        adDetail.setSelected(true);
                                    }
                                };
                                adDetail.setTag(r2);
                                ToastUtils.postDelayed(r2, 3000);
                            }
                        }
                    }

                    @Override
                    public void onIdle() {
                        thumb.setVisibility(View.VISIBLE);
                        removeProgressChecker();
                    }

                    @Override
                    public void onBuffering() {
                        // Blinks the progress icon until stopProgressAnimation cancels it on
                        // render, pause or error.
                        startBlinkAnimation(progressIcon);
                    }

                    @Override
                    public void onPositionDiscontinuity() {
                    }

                    public final void reportPlay() {
                        // Converts the sum to whole seconds in place before sending, then clears
                        // it; e.g. 12750 ms is reported as 12.
                        watchedMillis = watchedMillis / 1000;
                        VideoStatisticUtils.onPlayEvent(page, "播放视频", video, pageName, watchedMillis, pageSource);
                        watchedMillis = 0;
                    }

                    @Override
                    public void onPause() {
                        playIcon.animate().alpha(1.0f).start();
                        stopProgressAnimation();
                        removeProgressChecker();
                    }

                    @Override
                    public void onPlay() {
                        playIcon.animate().alpha(0.0f).start();
                    }

                    @Override
                    public void onPlaybackStateChanged(int playbackState) {
                        // Any state above 1 (STATE_IDLE) fires the view statistic again for videos
                        // with a hard-ad item.
                        if (playbackState > 1 && video.hasHardAd()) {
                            video.getHardAd().getAdItemHandler().fireViewStatistic();
                        }

                        if (playbackState == Player.STATE_READY) {
                            shareIcon.setImageResource(R.drawable.video__share_comment);
                            VideoStatisticUtils.onEvent(page, "视频开始播放", video, pageName, pageSource);
                        }

                        if (playbackState == Player.STATE_ENDED) {
                            VideoStatisticUtils.onEvent(page, "视频结束播放", video, pageName, pageSource);
                        }

                        // Each state change drops the pending progress check; within this listener
                        // only onRenderStart schedules it again.
                        removeProgressChecker();
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // Entering a counted state restarts playStartTime; leaving it adds the
                        // elapsed time, e.g. READY at 1000 then BUFFERING at 4000 adds 3000 ms.
                        if (isPlayCountable(playWhenReady, playbackState)) {
                            playStartTime = System.currentTimeMillis();
                        } else {
                            if (playStartTime > 0) {
                                watchedMillis += System.currentTimeMillis() - playStartTime;
                                playStartTime = 0;
                            }
                        }
                    }

                });
                boolean portraitVideo = isPortraitVideo(itemView.getContext(), video);
                // The portrait flag is passed along with the URL, and startPlayback follows play.
                playerManager.play(itemView.getContext(), playerView, video.getVideoUrl(), portraitVideo);
                playerManager.startPlayback();
            }
        }

        public void setPlayIconAlpha(boolean visible) {
            playIcon.animate().alpha(visible ? 1.0f : 0.0f).start();
        }

        /**
         * Repeats a 500 ms horizontal grow from 0 to 1 another 1000 times and keeps the animator
         * in the view's tag. Cancelling also runs onAnimationEnd, which hides the icon.
         */
        public final void startBlinkAnimation(ImageView view) {
            final ImageView imageView = view;
            ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    imageView.setVisibility(View.GONE);
                }
            });
            progressAnimator.setRepeatCount(1000);
            progressAnimator.setDuration(500);
            progressAnimator.start();
            imageView.setTag(progressAnimator);
        }

        public final void stopProgressAnimation() {
            // Only progressIcon's tag is read, so this stops blinks started on progressIcon.
            ObjectAnimator progressAnimator = (ObjectAnimator) progressIcon.getTag();
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }

        }

        public void updatePlayerResizeMode() {
            // Portrait videos fix the height and others fix the width, using the video last stored
            // in this holder.
            boolean portraitVideo = isPortraitVideo(itemView.getContext(), this.video);
            if (playerView != null) {
                playerView.setResizeMode(portraitVideo ? AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT : AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            }
        }

        public void bindHardAd(Video.AdItem adItem) {
            // Inflates the popup if needed first; a missing item or handler then leaves it hidden.
            showHardAdPopup();
            if (hardAdPopup == null) {
                return;
            }

            if (adItem == null || adItem.getAdItemHandler() == null) {
                return;
            }
            LayoutTransition layoutTransition = adPopupContainer.getLayoutTransition();
            if (layoutTransition != null) {
                // The slide-in runs only now, so the reveal animates while the hidden inflate did
                // not.
                layoutTransition.enableTransitionType(LayoutTransition.APPEARING);
            }
            hardAdPopup.setVisibility(View.VISIBLE);

            AdItemHandler handler = adItem.getAdItemHandler();

            AvatarLoader.displayRounded(hardAdPopupImage, handler.getImageUrl(),
                    AvatarLoader.defaultPlaceholder, DensityUtils.dp2px(1.0F));

            hardAdPopupTitle.setText(handler.getTitle());
            hardAdPopupDesc.setText(handler.getDescription());
        }

        public void bindSoftAd(Video.AdItem adItem) {
            // Does not inflate, unlike bindHardAd; it relies on showSoftAdPopup having run in
            // bindAdPopups.
            if (softAdPopup == null) {
                return;
            }

            if (adItem == null || adItem.getAdItemHandler() == null) {
                return;
            }

            LayoutTransition layoutTransition = adPopupContainer.getLayoutTransition();
            if (layoutTransition != null) {
                layoutTransition.enableTransitionType(LayoutTransition.APPEARING);
            }
            softAdPopup.setVisibility(View.VISIBLE);

            AdItemHandler handler = adItem.getAdItemHandler();
            String imageUrl = handler.getFirstImage() != null ? handler.getFirstImage().getImage() : null;
            AvatarLoader.displayRounded(softAdPopupImage, imageUrl,
                    AvatarLoader.defaultPlaceholder, DensityUtils.dp2px(1.0F));

            softAdPopupTitle.setText(handler.getTitle());
            softAdPopupDesc.setText(handler.getDescription());

            // 头像列表
            int avatarCount = CollectionUtils.size(adItem.getAvatars());
            AvatarLoader.displayAvatar(softAdPopupAvatar1,
                    avatarCount > 0 ? adItem.getAvatars().get(0) : null,
                    R.drawable.video__soft_ad_default_avatar);
            AvatarLoader.displayAvatar(softAdPopupAvatar2,
                    avatarCount > 1 ? adItem.getAvatars().get(1) : null,
                    R.drawable.video__soft_ad_default_avatar);
            AvatarLoader.displayAvatar(softAdPopupAvatar3,
                    avatarCount > 2 ? adItem.getAvatars().get(2) : null,
                    R.drawable.video__soft_ad_default_avatar);

            // 看过的人数
            SpannableStringBuilder sb = new SpannableStringBuilder(PlayCountFormatter.formatCount(adItem.getUserCount()));
            // The span covers only the count, since text appended after an exclusive-exclusive
            // span stays uncoloured.
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#F03323")), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("人看过");
            softAdPopupReadCount.setText(sb);
            // The popup view statistic uses the holder's video rather than the adItem argument.
            video.getSoftAd().getAdItemHandler().firePopupViewStatistic();
        }

        public void reset() {
            // Clearing popupShower stops a queued checker run from showing a popup for the old
            // video.
            video = null;
            popupShower = null;

            removeProgressChecker();

            adDetail.setSelected(false);
            if (adDetail.getTag() instanceof Runnable) {
                ToastUtils.removeCallbacks((Runnable) adDetail.getTag());
            }

            if (hardAdPopup != null) {
                hardAdPopup.setVisibility(View.GONE);
            }

            if (softAdPopup != null) {
                softAdPopup.setVisibility(View.GONE);
            }
        }

        public void bindAdPopups(Video video) {
            // Binding the same position twice in a row skips the second call, e.g. position 3
            // bound again does nothing.
            if (getAdapterPosition() == lastBoundPosition) {
                return;
            }
            lastBoundPosition = getAdapterPosition();
            this.video = video;

            // Clears any highlight and pending highlight task left by the previous video on this
            // holder.
            adDetail.setSelected(false);
            if (adDetail.getTag() instanceof Runnable) {
                ToastUtils.removeCallbacks((Runnable) adDetail.getTag());
            }

            if (video.isHardAd()) {
                adDetail.setVisibility(View.VISIBLE);
                adDetail.setOnClickListener(adClickListener);
            } else {
                adDetail.setVisibility(View.GONE);
            }

            /**
             * 隐藏界面
             */
            if (hardAdPopup != null) {
                hardAdPopup.setVisibility(View.GONE);
            }

            if (softAdPopup != null) {
                softAdPopup.setVisibility(View.GONE);
            }

            Video.AdItem hardAd = video.getHardAd();
            // Hard ads get a popup only with a display window; soft ads always get one. The popup
            // is inflated now but stays hidden until progressChecker calls show.
            if (video.isHardAd() && hardAd != null && hardAd.isDisplayWindow()) {
                this.popupShower = new PopupShower() {

                    @Override
                    public void show() {
                        bindHardAd(hardAd);
                    }
                };
                showHardAdPopup();
            } else if (video.isSoftAd()) {
                this.popupShower = new PopupShower() {

                    @Override
                    public void show() {
                        bindSoftAd(video.getSoftAd());
                    }
                };
                showSoftAdPopup();
            }
        }

        public final void showHardAdPopup() {
            // Inflates the stub only once; later calls find hardAdPopup set and return. The
            // inflated popup starts hidden.
            if (hardAdPopup == null && hardAdPopupStub != null) {
                hardAdPopup = hardAdPopupStub.inflate();
                hardAdPopup.setVisibility(View.GONE);

                hardAdPopupTitle = hardAdPopup.findViewById(R.id.tv_hard_ad_popup_title);
                hardAdPopupImage = hardAdPopup.findViewById(R.id.iv_hard_ad_popup_image);
                hardAdPopupDesc = hardAdPopup.findViewById(R.id.tv_hard_ad_popup_description);
                hardAdPopupClose = hardAdPopup.findViewById(R.id.iv_hard_ad_popup_close);
                hardAdPopupDetail = hardAdPopup.findViewById(R.id.tv_hard_ad_popup_detail);

                // Closing only hides the popup, while taps on the popup or its detail text fire
                // the ad click statistic.
                hardAdPopupDetail.setSelected(true);
                hardAdPopupClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hardAdPopup.setVisibility(View.GONE);
                    }
                });
                hardAdPopupDetail.setOnClickListener(adClickListener);
                hardAdPopup.setOnClickListener(adClickListener);
            }

        }

        public final void showSoftAdPopup() {
            // Same lazy inflate as showHardAdPopup; a tap on the soft popup fires the click
            // statistic and the close icon hides it.
            if (softAdPopup == null && softAdPopupStub != null) {
                softAdPopup = softAdPopupStub.inflate();
                softAdPopup.setVisibility(View.GONE);

                softAdPopupTitle = softAdPopup.findViewById(R.id.tv_soft_ad_popup_title);
                softAdPopupImage = softAdPopup.findViewById(R.id.iv_soft_ad_popup_image);
                softAdPopupDesc = softAdPopup.findViewById(R.id.tv_soft_ad_popup_desc);
                softAdPopupAvatar1 = softAdPopup.findViewById(R.id.iv_soft_ad_popup_avatar1);
                softAdPopupAvatar2 = softAdPopup.findViewById(R.id.iv_soft_ad_popup_avatar2);
                softAdPopupAvatar3 = softAdPopup.findViewById(R.id.iv_soft_ad_popup_avatar3);
                softAdPopupReadCount = softAdPopup.findViewById(R.id.tv_soft_ad_popup_read_count);
                softAdPopupClose = softAdPopup.findViewById(R.id.iv_soft_ad_popup_close);

                softAdPopupClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        softAdPopup.setVisibility(View.GONE);
                    }
                });
                softAdPopup.setOnClickListener(adClickListener);
            }
        }

    }
}
