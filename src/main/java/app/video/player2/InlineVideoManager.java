/*
 * Plays a muted, looping video inline inside list cells, using one shared player view that moves
 * from cell to cell. The container is inflated on the first play, attached to the target view
 * group and owned by the tag passed last. release stops playback, detaches the container and
 * clears that tag. Progress listeners are kept on the shared instance and receive whatever
 * notifyProgress is given.
 */
package app.video.player2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import video.player.PlayStateListener;
import app.debug.tools.DimenUtils;
import app.common.DimensionUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.widget.ScaleRelativeLayout;
import cn.callalin.android.video.VideoEntity;
import cn.callalin.android.video.manager.PlayState;
import cn.callalin.android.video.widgets.CallalinVideoView;

import java.util.ArrayList;
import java.util.List;

public class InlineVideoManager {

    /**
     * Identifies the caller that started the current playback; it is null after release.
     */
    public Object playingTag;

    public CallalinVideoView videoView;
    public ImageView voiceIcon;
    public FrameLayout clickLayer;
    public ScaleRelativeLayout container;

    /**
     * There is a single shared instance, so every caller controls the same player and container.
     */
    public static InlineVideoManager instance = new InlineVideoManager();

    public List<ProgressListener> progressListeners = new ArrayList<>();

    public static InlineVideoManager getInstance() {
        return instance;
    }

    /**
     * The container is inflated with the view group's context but not attached; play adds it to a
     * parent itself.
     */
    public final void initViews(ViewGroup viewGroup) {
        container = (ScaleRelativeLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.toutiao__list_info_stream_video, viewGroup, false);
        videoView = container.findViewById(R.id.tv_info_stream_video_ad_video_view);
        voiceIcon = container.findViewById(R.id.img_video_voice);
        clickLayer = container.findViewById(R.id.layout_for_click);
    }

    /**
     * The tags are compared by reference, so only the exact object passed to play matches, and
     * nothing matches after release.
     */
    public boolean isPlayingFor(Object tag) {
        return playingTag != null && tag != null && playingTag == tag;
    }

    /**
     * The same, for a caller that has the video's length as a long (an ad's media); the video view takes it as an
     * int.
     */
    public void play(Object tag,
                     ViewGroup viewGroup,
                     ArrayList<VideoEntity> videoEntities,
                     String from,
                     long videoLength,
                     View.OnClickListener clickListener) {
        play(tag, viewGroup, videoEntities, from, (int) videoLength, clickListener);
    }

    /**
     * @param tag           随机值,用来判断当前是否还正在播放
     * @param viewGroup     容器
     * @param videoEntities 视频列表
     * @param from          来源
     * @param index         要播放的index
     */
    public void play(Object tag,
                     ViewGroup viewGroup,
                     ArrayList<VideoEntity> videoEntities,
                     String from,
                     int index,
                     View.OnClickListener clickListener) {
        if (container == null) {
            initViews(viewGroup);
        }

        // A view can have only one parent, so a container still attached to another cell is
        // released and detached before being added here. A group that already contains a view with
        // id layout_for_video is left as it is.
        if (viewGroup.findViewById(R.id.layout_for_video) == null) {
            if (container.getParent() != null) {
                release();
            }
            viewGroup.addView(container);
        }
        playingTag = tag;

        // Each play starts muted, matching the setVolumeOff call below.
        voiceIcon.setImageResource(R.drawable.toutiao__video_view_voice_off);
        clickLayer.setOnClickListener(clickListener);
        voiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isVolumeOn()) {
                    videoView.setVolumeOff();
                    voiceIcon.setImageResource(R.drawable.toutiao__video_view_voice_off);
                } else {
                    // When setVolumeOn returns 0, a hint to turn up the phone volume is shown,
                    // while the icon still switches to on.
                    int result = videoView.setVolumeOn();
                    voiceIcon.setImageResource(R.drawable.toutiao__video_view_voice_on);
                    if (result == 0) {
                        DimensionUtils.showToast("请调大手机音量设置");
                    }
                }
            }
        });

        // On a 1080-pixel-wide screen at 3 pixels per dp, the view is 1080 - 72 = 1008 wide and
        // 1080 × 9 / 16 = 607 high; the height is taken from the full screen width.
        int width = CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels - DimenUtils.dpToPx(24.0F);
        int height = CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels * 9 / 16;
        videoView.setLayoutSize(width, height);
        videoView.setVideoData(videoEntities, from, "", 1, NetworkUtils.isWifi(), index);
        videoView.setVolumeOff();
        videoView.onAttachedSync();
        videoView.playCurrent();
        // Replaying the current video on completion makes the inline video loop until release.
        videoView.setOnVideoCompleteListener2(new PlayStateListener() {
            @Override
            public void onPlayStateChanged(PlayState playState, CallalinVideoView.VideoConfig videoConfig) {
                if (playState == PlayState.complete) {
                    videoView.playCurrent();
                }
            }
        });

    }

    public void release() {
        if (videoView != null) {
            videoView.prepareSurface();
            videoView.releaseAndRestart();
        }

        if (container != null && container.getParent() != null) {
            if (container.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) container.getParent();
                viewGroup.removeView(container);
            }
        }
        // Cleared so that isPlayingFor returns false for every tag until the next play.
        playingTag = null;
    }

    public void addProgressListener(ProgressListener progressListener) {
        if (progressListener == null) {
            return;
        }
        // Null listeners are ignored, so notifyProgress never meets one.
        progressListeners.add(progressListener);
    }

    public void notifyProgress(long progress, boolean isPlaying) {
        if (CollectionUtils.isEmpty(progressListeners)) {
            return;
        }
        // Listeners are called in the order they were added.
        for (int index = 0; index < progressListeners.size(); index++) {
            progressListeners.get(index).onProgress(progress, isPlaying);
        }
    }

    public interface ProgressListener {
        void onProgress(long currentTime, boolean progressOnly);
    }
}
