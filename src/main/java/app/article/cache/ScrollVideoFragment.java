/*
 * Plays one list article's video in a floating CallalinVideoView that tracks list scrolling and
 * can switch to full screen. bindArticle, reached directly or through checkPermissionAndPlay once
 * storage permission is granted, sets currentArticle and calls setupVideo, which fills the view
 * and schedules playback. closeVideo, a drag past either edge, or setVideoVisible(false) tears it
 * down. Player callbacks arrive through the PlaybackListener methods, which hold a full wake lock
 * while playing or initializing and forward to an optional external listener. When a network
 * video's caching player is released, saveCacheStats reports play count and newly cached bytes for
 * previousArticle, using a per-article counter stored in UserConfig.
 */
package app.article.cache;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import app.video.playback.ScreenActionHelper;
import app.video.playback.ToggleCallback;
import app.video.playback.VideoPlayer;
import video.player.BufferListener;
import video.player.CachingVideoPlayer;
import video.player.PlaybackListener;
import app.news.db.BaseToutiaoFragment;
import app.news.db.H5StyleConfig;
import app.news.db.ShareDialogController;
import app.news.db.UserConfig;
import app.news.db.ShareDialogController.ShareConfig;
import app.common.CategoryUtils;
import app.common.DimensionUtils;
import app.openwith.toutiao.AltTitleActionBindCategory;
import app.openwith.toutiao.TitleActionBindCategory;
import app.news.list.VideoListAdapter;
import app.video.detail2.NewsUtils;
import app.permission.callback.BooleanCallback;
import app.permission.callback.PermissionsResultListener;
import app.permission.dialog.PermissionGuideDialog;
import app.common.TimeFormatter;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.PermissionUtils;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.permission.model.PermissionGuideModel;
import cn.callalin.android.core.permission.model.PermissionModel;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.core.permission.mvp.PermissionItemModel;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.video.VideoEntity;
import cn.callalin.android.video.manager.PlayState;
import cn.callalin.android.video.widgets.CallalinVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScrollVideoFragment extends BaseToutiaoFragment implements View.OnClickListener, CallalinVideoView.FullScreenListener, PlaybackListener {
    public CallalinVideoView videoView;
    /**
     * Created in onCreateView; the wake lock methods use it without a null check.
     */
    public PowerManager.WakeLock wakeLock = null;

    public ArticleListEntity currentArticle;
    /**
     * The article saveCacheStats reports on; closeVideo moves currentArticle here, so it survives
     * after the current article is cleared.
     */
    public ArticleListEntity previousArticle;

    /**
     * Set from Wi-Fi state in bindArticle and passed to setVideoData.
     */
    public boolean autoPlay;
    /**
     * When true, applyVerticalOffset ignores screenOffset.
     */
    public boolean anchorTop;
    public boolean fullscreen;
    public PlaybackListener videoListener;

    /**
     * Translations saved when entering full screen and restored when leaving it.
     */
    public float savedTranslationY;
    public float savedTranslationX;

    public ScreenActionHelper statsTracker = null;
    public View closeButton;
    /**
     * Long.MIN_VALUE after closeVideo.
     */
    public long playingArticleId;
    /**
     * Set to the article id by setArticleIds and closeVideo, and sent as the event's categoryId by
     * saveCacheStats.
     */
    public long categoryId;

    /**
     * Read from ScreenUtils.getVerticalOffset in onCreateView and subtracted from the vertical
     * offset unless anchorTop.
     */
    public int screenOffset;

    /**
     * Latest value from the BufferListener; saveCacheStats scales it by 0.01.
     */
    public int playProgress;
    /**
     * Both controllers are null when OpenWithToutiaoManager.shouldOpenWithToutiao is true for this
     * context.
     */
    public AltTitleActionBindCategory cacheController;
    public TitleActionBindCategory statsController;

    /**
     * Applied as view padding outside full screen and used by onDragEnd for the bottom edge.
     */
    public int paddingTop;
    public int paddingBottom;

    public ScrollVideoFragment() {
        new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cacheController != null) {
                    Object tag = v.getTag(R.id.toutiao__tag_item);
                    if (tag != null) {
                        Long articleId = (Long) tag;
                        if (articleId > 0) {
                            DimensionUtils.recordArticleClick(articleId);
                        }
                    }
                    cacheController.showFromCache();
                }
            }
        };
        new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (statsController != null) {
                    Object tag = v.getTag(R.id.toutiao__tag_item);
                    if (tag != null) {
                        Long articleId = (Long) tag;
                        if (articleId > 0) {
                            DimensionUtils.recordArticleClick(articleId);
                        }
                    }
                    statsController.showFromCache();
                }
            }
        };
    }

    /**
     * Returns 0 when no article is bound, for example after closeVideo.
     */
    public long getCurrentArticleId() {
        if (null == currentArticle) {
            return 0;
        }
        return currentArticle.getArticleId();
    }

    public long getPlayingArticleId() {
        return playingArticleId;
    }

    /**
     * Called once from onCreateView; when not nulled, each controller is created and loadAndShow
     * is called immediately.
     */
    public final void initControllers() {
        if (OpenWithToutiaoManager.shouldOpenWithToutiao(getContext())) {
            cacheController = null;
            statsController = null;
        } else {
            cacheController = new AltTitleActionBindCategory();
            statsController = new TitleActionBindCategory();
            cacheController.loadAndShow();
            statsController.loadAndShow();
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Passes a null callback; needs videoView, so it is only valid after onCreateView.
     */
    public boolean isVideoPlaying() {
        return videoView.checkPlaying((ToggleCallback) null);
    }

    public boolean isVideoVisible() {
        return videoView.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing without a current article. bindArticle sets currentArticle and autoPlay before
     * calling this, and both are read here.
     */
    public final void setupVideo() {
        if (null == currentArticle) {
            return;
        }
        String coverUrl = currentArticle.getCoverImage();
        // The cover falls back to the first thumbnail. images is parsed once and cached on the
        // article; the cover stays null if nothing parses.
        if (StringUtils.isEmpty(coverUrl)) {
            if (null == currentArticle.images) {
                currentArticle.images = NewsUtils.parseImageUrls(currentArticle.getThumbnails());
            }
            coverUrl = (currentArticle.images != null && currentArticle.images.length > 0) ? currentArticle.images[0] : null;
        }

        videoView.setVisibility(View.VISIBLE);
        videoView.pageTag = "type = list , index = " + currentArticle.getArticleId();
        // Sizes the view before data is set, using the current fullscreen flag.
        updateVideoSize();

        // Video entities are built only when missing or empty, then kept on the article for later
        // binds and for saveCacheStats.
        if (CollectionUtils.isEmpty(currentArticle.videoData)) {
            currentArticle.videoData = VideoListAdapter.buildVideoEntities(currentArticle);
        }

        // The title is concatenated with an empty string, so a null title becomes the text "null"
        // instead of a null argument.
        videoView.setVideoData(
                currentArticle.videoData,
                coverUrl,
                "" + currentArticle.getTitle(),
                2,
                autoPlay,
                currentArticle.getDuration().intValue()
        );

        int duration = currentArticle.getDuration().intValue();

        // Duration is multiplied by 1000 before formatting, so 95 gives formatDuration(95000);
        // zero or negative shows an empty description.
        if (duration > 0) {
            videoView.setDescription(TimeFormatter.formatDuration(duration * 1000));
        } else {
            videoView.setDescription("");
        }

        videoView.setOnPlayListener(this);
        videoView.setOnFullScreenListener(this);
        // The article id is stored under toutiao__tag_item on the view and on its locked_action
        // child, and the category id under its own key, so code holding only the view can recover
        // them.
        videoView.setTag(R.id.toutiao__tag_item, currentArticle.getArticleId());

        View videoCloseButton = videoView.findViewById(R.id.locked_action);
        videoCloseButton.setTag(R.id.toutiao__tag_item, currentArticle.getArticleId());

        videoView.setTag(R.id.toutiao__video_category_tag_key, currentArticle.getCategoryId());
        videoView.setLockedConfig(false, false, null, null, null, null, null, null);
        videoView.setOnVideoCompleteListener(this);
        // Keeps only the newest buffer value; earlier ones are overwritten.
        videoView.setProgressListener(new BufferListener() {

            @Override
            public void onBufferUpdate(int buffer) {
                playProgress = buffer;
            }
        });
        // On release, stats are saved only for network URLs played by a CachingVideoPlayer, and
        // any Throwable from saveCacheStats is swallowed so releasing the player is not
        // interrupted.
        videoView.setOnReleaseSyncListener(new CallalinVideoView.OnReleaseSyncListener() {

            @Override
            public void onReleaseSync(video.player.VideoPlayer player, String pageTag, String videoUrl) {
                if (URLUtil.isNetworkUrl(videoUrl) && player instanceof CachingVideoPlayer) {
                    try {
                        saveCacheStats();
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
        // playCurrent is posted rather than called inline, so it runs after the data and listeners
        // above are set.
        ToastUtils.post(new Runnable() {

            @Override
            public void run() {
                videoView.playCurrent();
            }
        });
    }

    /**
     * Skips when the view was never created.
     */
    public final void releaseVideo() {
        if (videoView != null) {
            videoView.releaseAndRestart();
        }
    }

    /**
     * Offsets are reset first, then the article moves to previousArticle. playingArticleId is
     * copied into categoryId and replaced by Long.MIN_VALUE. Both views are hidden, all players
     * are released and the tracker is unregistered. videoView and closeButton are used without
     * checks, so onCreateView must have run.
     */
    public final void closeVideo() {
        applyVerticalOffset(0);
        applyHorizontalOffset(0);

        this.previousArticle = this.currentArticle;
        this.currentArticle = null;

        this.categoryId = playingArticleId;
        this.playingArticleId = Long.MIN_VALUE;

        videoView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        VideoPlayer.releaseAll();
        if (statsTracker != null) {
            this.statsTracker.unregister();
        }
    }

    /**
     * The close button moves together with the video.
     */
    public final void applyHorizontalOffset(float offsetX) {
        videoView.setTranslationX(offsetX);
        closeButton.setTranslationX(offsetX);
    }

    /**
     * In full screen both translations are pinned to 0 and offsetY is ignored. Otherwise the
     * offset is shifted up by screenOffset unless anchorTop: screenOffset 60 with offsetY 100
     * gives 40, or 100 when anchored.
     */
    public final void applyVerticalOffset(float offsetY) {
        if (fullscreen) {
            videoView.setTranslationY(0);
            closeButton.setTranslationY(0);
            return;
        }
        videoView.setTranslationY((anchorTop ? 0 : -screenOffset) + offsetY);
        closeButton.setTranslationY((anchorTop ? 0 : -screenOffset) + offsetY);
    }

    /**
     * No-op before the view exists; paddings come from setVerticalPadding.
     */
    public final void applyPadding() {
        View fragmentView = getView();
        if (null == fragmentView) {
            return;
        }
        if (fullscreen) {
            fragmentView.setPadding(0, 0, 0, 0);
        } else {
            fragmentView.setPadding(0, paddingTop, 0, paddingBottom);
        }
    }

    /**
     * Width is the shorter screen side normally and the longer side in full screen, with height
     * kept at 16:9 by integer division. On a 1080x1920 display that gives 1080x607, or 1920x1080
     * in full screen.
     */
    public final void updateVideoSize() {
        int maxLength = Math.max(getContext().getResources().getDisplayMetrics().heightPixels, getContext().getResources().getDisplayMetrics().widthPixels);
        int minLength = Math.min(getContext().getResources().getDisplayMetrics().heightPixels, getContext().getResources().getDisplayMetrics().widthPixels);

        int width = fullscreen ? maxLength : minLength;
        int height = width * 9 / 16;
        Logger.debug("PlayTag", "width = " + width + " , height = " + height + " , fullscreen = " + isFullscreen());
        videoView.setLayoutSize(width, height);
    }

    /**
     * Reports on previousArticle, not currentArticle, because closeVideo may already have cleared
     * the current one by release time. Returns early when there is no article or it has no videos.
     */
    public final void saveCacheStats() {
        final ArticleListEntity articleEntity = previousArticle;
        if (null == articleEntity) {
            return;
        }
        if (!CollectionUtils.isNotEmpty(articleEntity.videoData)) {
            return;
        }
        // A playProgress of 45 becomes 0.45.
        double progress = this.playProgress * 0.01;
        final String videoName = articleEntity.getTitle();
        List<String> videoUrls = new ArrayList<String>();
        long articleId = articleEntity.getArticleId();

        for (VideoEntity video : articleEntity.videoData) {
            videoUrls.add(video.url);
        }
        final EventUtil.JiaKaoEventEntity eventEntity = new EventUtil.JiaKaoEventEntity();
        eventEntity.carStyle = H5StyleConfig.getInstance().getCarStyle();
        eventEntity.kemuStyle = H5StyleConfig.getInstance().getKemuStyle();
        eventEntity.progress = progress;
        eventEntity.videoName = videoName;
        eventEntity.articleId = articleEntity.getArticleId();
        eventEntity.categoryId = this.categoryId;

        // Sums cached bytes over every video URL of the article.
        long size = 0;
        for (String videoUrl : videoUrls) {
            size += CachingVideoPlayer.getCachedSize(videoUrl);
        }
        // stored as "<play count>__<cached bytes>"
        String key = "cache_video_info_" + articleId;
        String value = UserConfig.getUserGene(key);
        // Traffic is the growth in cached bytes since the last report. If "3__5000" is stored and
        // size is 8000, playTimes is 4 and trafficSize is 3000, and "4__8000" is stored. If size
        // has not grown, for example 4000, the whole 4000 is reported. The first report stores
        // "1__" plus the size.
        if (StringUtils.isNotEmpty(value)) {
            String[] info = value.split("__");
            int playedCount = CategoryUtils.parseInt(info[0]);
            long prevCachedSize = CategoryUtils.parseLong(info[1]);

            eventEntity.playTimes = playedCount + 1;
            long curSize = size - prevCachedSize;
            eventEntity.trafficSize = curSize <= 0 ? size : curSize;

            UserConfig.putUserGene(key, (playedCount + 1) + "__" + size);
        } else {
            eventEntity.playTimes = 1;
            eventEntity.trafficSize = size;

            UserConfig.putUserGene(key, "1__" + size);
        }
        // eventEntity is final so the Runnable handed to CallalinConfig.execute can send it.
        CallalinConfig.execute(new Runnable() {

            @Override
            public void run() {
                EventUtil.onJiaKaoVideoEvent(eventEntity);
            }
        });
    }

    /**
     * Always hides the close button. It then closes the video once the video is dragged up by one
     * 16:9 height of the screen width or more (at least 607 pixels for width 1080), or down to the
     * bottom of the padded content area.
     */
    public void onDragEnd() {
        View view = getView();
        if (view == null) {
            return;
        }
        float translationY = videoView.getTranslationY();
        closeButton.setVisibility(View.GONE);
        if (translationY <= -(getContext().getResources().getDisplayMetrics().widthPixels * 9 / 16)
                || translationY >= view.getMeasuredHeight() - paddingTop - paddingBottom) {
            closeVideo();
        }
    }

    /**
     * Applies the offset and then runs onDragEnd's edge check immediately, so any drag step can
     * close the video.
     */
    public void onDrag(float y) {
        if (getView() == null) {
            return;
        }
        applyVerticalOffset(y);
        onDragEnd();
    }

    public void onPlayProgress(int progress) {
        // do nothing
    }

    /**
     * Only asks the video view to toggle full screen; onPause calls it only while fullscreen is
     * set.
     */
    public void pausePlayback() {
        videoView.toggleFullScreen();
    }

    /**
     * Both wake lock methods check isHeld, so acquire and release stay paired. wakeLock must
     * already exist from onCreateView.
     */
    public final void releaseWakeLock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public final void acquireWakeLock() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public String getStatName() {
        return "滑动视频控件";
    }

    /**
     * Takes effect on the next applyVerticalOffset call.
     */
    public void setAnchorTop(boolean anchorTop) {
        this.anchorTop = anchorTop;
    }

    /**
     * Ignored when no activity is attached. The flag is set first so applyPadding, the offset
     * methods and updateVideoSize all see the new mode. Translations are saved before being zeroed
     * on entry and reapplied on exit. The window then enters or leaves full screen, and the
     * orientation is requested as landscape or portrait.
     */
    @Override
    public void onFullScreenChanged(final boolean fullscreen) {
        if (getActivity() == null) {
            return;
        }
        this.fullscreen = fullscreen;
        applyPadding();
        if (fullscreen) {
            savedTranslationX = videoView.getTranslationX();
            savedTranslationY = videoView.getTranslationY();
            applyHorizontalOffset(0);
            applyVerticalOffset(0);
            closeButton.setVisibility(View.GONE);
        } else {
            applyHorizontalOffset(savedTranslationX);
            applyVerticalOffset(savedTranslationY);
        }

        updateVideoSize();

        if (fullscreen) {
            DimensionUtils.enterFullScreen(this.getActivity().getWindow());
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            DimensionUtils.exitFullScreen(this.getActivity().getWindow());
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Hiding goes through closeVideo, so it also drops the article and releases players. Showing
     * only makes the view visible and binds nothing.
     */
    public void setVideoVisible(boolean visible) {
        if (getView() != null && videoView != null) {
            if (visible) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                closeVideo();
            }
        }
    }

    /**
     * Both ids receive the same value.
     */
    public void setArticleIds(long articleId) {
        playingArticleId = articleId;
        categoryId = articleId;
    }

    /**
     * Dispatches by view id to close, replay through playCurrent, or share. Sharing reads
     * currentArticle without a null check, so it needs a bound article. Ad articles get a
     * "default" share with no params or share image. Other articles get source "detail", articleId
     * and articleTitle params with a fallback title, and the article's share image.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.video_close) {
            closeVideo();
        } else if (viewId == R.id.tv_scroll_video_complete_view_replay) {
            if (videoView != null) {
                videoView.playCurrent();
            }
        } else if (viewId == R.id.tv_scroll_video_complete_view_share) {
            if (currentArticle.isAd) {
                final long articleId = currentArticle.getArticleId();
                ShareConfig config = ShareConfig.createFull();
                config.setArticleId(articleId);
                config.fromArticleList(currentArticle);
                config.showSaturn = ShareDialogController.isSupported();
                config.source = "default";
                config.zanCount = currentArticle.getUpCount();
                config.caiCount = currentArticle.getDownCount();
                config.subtitle = currentArticle.getShareLink();
                new ShareDialogController().showThemedShareDialog(config, null, null);
            } else {
                final long articleId = currentArticle.getArticleId();
                final String articleTitle = NewsUtils.getArticleListShareTitle(currentArticle);
                Map<String, String> params = new HashMap<String, String>();
                params.put("articleId", articleId + "");
                params.put("articleTitle", StringUtils.isEmpty(articleTitle) ? "车友头条分享给您一篇精彩视频~" : articleTitle + "");
                ShareConfig config = ShareConfig.createFull();
                config.setArticleId(articleId);
                config.fromArticleList(currentArticle);
                config.showSaturn = ShareDialogController.isSupported();
                config.source = "detail";
                config.zanCount = currentArticle.getUpCount();
                config.caiCount = currentArticle.getDownCount();
                config.subtitle = currentArticle.getShareLink();
                config.shareContent = NewsUtils.getArticleListShareImage(currentArticle);
                new ShareDialogController().showThemedShareDialog(config, params, null);
            }
        }
    }

    /**
     * Re-sizes the video for the new configuration once the view exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoView != null) {
            updateVideoSize();
        }
    }

    /**
     * Inflates the layout with the video and close button hidden, then reads screenOffset and
     * builds the controllers. It also registers this fragment with ArticleViewRef and creates the
     * full wake lock the wake lock methods rely on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.toutiao__fragment_scroll_video, container, false);
        contentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        videoView = (CallalinVideoView) contentView.findViewById(R.id.video_view);
        videoView.setVisibility(View.GONE);

        screenOffset = ScreenUtils.getVerticalOffset();

        closeButton = contentView.findViewById(R.id.video_close);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);

        this.initControllers();

        ArticleViewRef.getInstance().setHeaderData(this);

        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "VideoPlayLock");

        return contentView;
    }

    /**
     * statsTracker is null if the view was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statsTracker != null) {
            statsTracker.unregister();
        }
        releaseVideo();
    }

    /**
     * Leaves full screen before pausing, then releases the wake lock; videoView must exist.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (fullscreen) {
            pausePlayback();
        }
        videoView.onPauseRequested();
        releaseWakeLock();
    }

    /**
     * Releases the video of the fragment ArticleViewRef held before, then registers this one in
     * its place.
     */
    @Override
    public void onResume() {
        super.onResume();

        ScrollVideoFragment previousFragment = ArticleViewRef.getInstance().getView();
        if (previousFragment != null) {
            previousFragment.releaseVideo();
        }
        ArticleViewRef.getInstance().setHeaderData(this);

        videoView.onResumeRequested();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tracker exists only from here on, and bindArticle uses it unchecked, so binding
        // needs a created view.
        statsTracker = new ScreenActionHelper(getContext());
    }

    /**
     * Binds at once if write-storage permission is held; otherwise it requests the permission and
     * binds only when it is granted. Only the first result item is read because just one
     * permission is requested. A denial that can still be asked again shows a toast; any other
     * denial shows a guide dialog that can open the permission settings.
     */
    public void checkPermissionAndPlay(final ArticleListEntity article) {
        if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            bindArticle(article);
        } else {
            PermissionUtils.requestPermissions(getActivity(), new PermissionsResultListener() {
                @Override
                public void permissionsResult(PermissionsResult permissionSet) {
                    PermissionModel permissionModel = permissionSet.getList().get(0);
                    if (permissionModel.getGranted()) {
                        bindArticle(article);
                    } else if (permissionModel.getShouldShowRequest()) {
                        ToastUtils.show("播放视频需要存储权限");
                    } else {
                        List<PermissionItemModel> itemModels = new ArrayList<PermissionItemModel>();
                        itemModels.add(new PermissionItemModel("读写存储卡权限", "使用您的存储卡来缓存视频数据", R.drawable.account__auth_user));
                        final PermissionGuideModel guideModel = new PermissionGuideModel("温馨提示", "播放视频需要开启以下权限", "现在去开启", itemModels, true);
                        PermissionGuideDialog.showGuide(getChildFragmentManager(), guideModel, new BooleanCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    PermissionUtils.openPermissionSettings(getContext());
                                }
                            }
                        });
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Sets previousArticle too, so saveCacheStats has an article even before closeVideo. Playback
     * starts on its own only on Wi-Fi.
     */
    public final void bindArticle(ArticleListEntity articleEntity) {
        currentArticle = articleEntity;
        previousArticle = articleEntity;
        autoPlay = NetworkUtils.isWifiConnected();
        statsTracker.unregister();
        statsTracker.register();
        setupVideo();
    }

    /**
     * Applied immediately when the view exists; otherwise kept for the next applyPadding.
     */
    public void setVerticalPadding(int top, int bottom) {
        paddingTop = top;
        paddingBottom = bottom;
        applyPadding();
    }

    public void setVideoListener(PlaybackListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Each playback callback forwards to videoListener only when one has been set.
     */
    @Override
    public void onViewAttached(CallalinVideoView view) {
        if (videoListener != null) {
            videoListener.onViewAttached(view);
        }
    }

    @Override
    public void onProgress(long timePlayed, long timeTotal) {
        if (videoListener != null) {
            videoListener.onProgress(timePlayed, timeTotal);
        }
    }

    /**
     * The wake lock is held while playing or initializing and released for any other state, before
     * the state is forwarded.
     */
    @Override
    public void onStateChanged(PlayState state) {
        if (state == PlayState.playing || state == PlayState.initializing) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }

        if (videoListener != null) {
            videoListener.onStateChanged(state);
        }
    }
}
