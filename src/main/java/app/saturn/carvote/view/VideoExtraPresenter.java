/*
 * Shows a post's video as a sized thumbnail and, on click or when already cached, fetches it
 * through AudioPlayerManager and opens it in a VideoDialogFragment. bind hands the Video to
 * bindVideo, which sets duration, thumbnail and handlers and moves the download callback to the
 * new URL. It then sizes the image view from the screenshot ratio once a width is known. loadVideo
 * registers this presenter as the PlayCallback, so onProgress, onSuccess and onError report that
 * download to the view, and onDetachFromWindow unregisters it.
 */
package app.saturn.carvote.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.core.util.ToastUtils;
import app.debug.tools.AudioPlayer;
import app.debug.tools.DimenUtils;
import app.client.lib.saturn.core.audio.AudioPlayerManager;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.model.VideoExtraModel;
import cn.callalin.android.saturn.core.ui.VideoDialogFragment;
import cn.callalin.android.saturn.core.view.VideoExtraView;
import cn.callalin.android.saturn.sdk.model.Video;

import java.io.File;
import java.io.IOException;

/**
 * 帖子中的视频展示与播放
 */
public class VideoExtraPresenter
    extends BaseHolder<VideoExtraView, VideoExtraModel>
    implements VideoExtraView.VideoExtraViewListener, AudioPlayerManager.PlayCallback {

  /**
   * Zero means not measured yet. bind waits for layout only while either dimension is zero, and
   * later binds reuse the stored width with a height from their own screenshot.
   */
  public int videoWidth = 0;
  public int videoHeight = 0;
  /**
   * The bound video; its URL is the key under which this presenter is registered with
   * AudioPlayerManager, so unregistering must use the same URL before it changes.
   */
  public Video video;

  public VideoExtraPresenter(VideoExtraView itemView) {
    super(itemView);
    itemView.setVideoExtraViewListener(this);
  }

  @Override
  public void bind(VideoExtraModel model) {
    // Runs first so the video and thumbnail are set before sizing reads the screenshot.
    bindVideo(model.getVideo());
    if (videoWidth != 0 && videoHeight != 0) {
      // The measured width is kept; the height follows this video's screenshot ratio.
      if (model.getVideo().getScreenshot() != null) {
        videoHeight = (int) ((model.getVideo().getScreenshot().getHeight() * 1f / model.getVideo().getScreenshot().getWidth()) * videoWidth);
      }
      applyVideoSize();
    } else {
      // No width is known yet, so sizing waits for a layout pass. Example: a 640x360 screenshot
      // and a measured width of 1080 give a height of (360/640)*1080 = 607.
      view.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // Passes with zero width keep the listener. The first positive width removes it even
          // without a screenshot, and then both sizes stay zero so the next bind waits again.
          if (view.getView().getMeasuredWidth() > 0) {
            if (model.getVideo().getScreenshot() != null) {
              int screenShotWidth = model.getVideo().getScreenshot().getWidth();
              int screenShotHeight = model.getVideo().getScreenshot().getHeight();
              videoWidth = view.getView().getMeasuredWidth();
              videoHeight = (int) ((screenShotHeight * 1f / screenShotWidth) * videoWidth);
              applyVideoSize();
            }
            // 拿到实际宽度后移除监听
            view.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
        }
      });
    }
  }

  /**
   * 加载视频
   */
  public final void loadVideo() {
    if (video == null) return;
    // Passing this presenter as PlayCallback routes progress, success and failure for this URL
    // back to the methods below.
    AudioPlayerManager.getManager().loadAndCache(video.getUrl(), video.getLength(), VideoExtraPresenter.this);
  }

  /**
   * 应用视频尺寸
   */
  public final void applyVideoSize() {
    // 获取视图的布局参数
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getVideoImageView().getLayoutParams();
    // The cast just above requires the image view to sit in a RelativeLayout, or it throws
    // ClassCastException.
    layoutParams.width = videoWidth;
    layoutParams.height = videoHeight;
    // 重新设置视图的大小
    view.getVideoImageView().setLayoutParams(layoutParams);
  }

  @Override
  public void onDetachFromWindow() {
    // A detached row stops getting progress or results for its current download.
    if (video != null) {
      AudioPlayerManager.getManager().removeCallback(video.getUrl(), this);
    }
  }

  /**
   * 绑定点击事件
   *
   * @param rootView  根视图
   * @param videoModel 视频模型
   */
  public void bindClick(View rootView, VideoExtraModel videoModel) {
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The load starts before the stats call, so an exception caught below never stops
        // playback.
        loadVideo();
        try {
          if (videoModel.isDetail()) {
            SaturnStats.recordEvent("话题详情页-点击视频", new String[]{String.valueOf(videoModel.getTagId()), String.valueOf(videoModel.getData().getTopicType()), String.valueOf(videoModel.getData().getTopicId())});
          } else {
            SaturnStats.recordEvent("话题列表-点击视频", new String[]{String.valueOf(videoModel.getTagId()), String.valueOf(videoModel.getData().getTopicType()), String.valueOf(videoModel.getData().getTopicId())});
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * 绑定视频
   *
   * @param video 视频
   */
  public void bindVideo(final Video video) {
    // A null video returns before anything changes, leaving the previous video, callback and
    // handlers in place.
    if (video == null) return;
    view.setDurationText(DimenUtils.formatDuration(video.getDuration()));
    view.showReadyToPlay();

    // Unregisters from the old URL first, so a download still running for the previous video
    // cannot update this reused view.
    if (this.video != null) {
      AudioPlayerManager.getManager().removeCallback(this.video.getUrl(), this);
    }
    this.video = video;

    // Without a screenshot a click only shows a cannot-play toast, and no sizing or cache check is
    // done.
    if (video.getScreenshot() == null) {
      view.showReadyToPlay();
      view.getView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ToastUtils.showToast("无法播放！");
        }
      });
    } else {
      view.showVideoThumbnail(video.getScreenshot().getUrl());

      // Minimum width of 200dp. Example at density 2: dstWidth 400 and a 300x600 screenshot give
      // dstHeight (600/300)*400 = 800. A 500x300 screenshot is used at 500x300 unchanged.
      int dstWidth = DimenUtils.dpToPx(200);
      int dstHeight;
      int srcWidth = video.getScreenshot().getWidth();
      int srcHeight = video.getScreenshot().getHeight();
      if (video.getScreenshot().getWidth() < dstWidth) {
        // 宽度不足时按最小宽度等比放大高度
        dstHeight = (int) ((video.getScreenshot().getHeight() * 1f / video.getScreenshot().getWidth()) * dstWidth);
      } else {
        dstHeight = srcHeight;
        dstWidth = srcWidth;
      }
      // 给出像素大小
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dstWidth, dstHeight);
      view.setVideoThumbnailLayoutParams(layoutParams);

      view.getView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          loadVideo();
        }
      });

      view.getView().setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          // The cache entry is deleted only when CallalinConfig.isDebug() is true. Otherwise returning
          // false leaves the long click unhandled.
          if (CallalinConfig.isDebug()) {
            AudioPlayerManager.getManager().delete(video.getUrl());
            ToastUtils.showToast("已经删除");
            return true;
          } else {
            return false;
          }
        }
      });

      // 上面是处理界面以及事件，这里判断已下载的视频，可以直接播放
      playWhenCached();
    }
  }

  /**
   * 播放缓存
   */
  public final void playWhenCached() {
    if (video == null) return;
    // A cached video goes through the same loadVideo path as a click, right at bind time.
    if (AudioPlayerManager.getManager().isCached(video.getUrl())) {
      // 如果查找到了，那么直接加载
      loadVideo();
    }
  }

  //======================PlayCallback===================================

  @Override
  public void onProgress(int duration, int total) {
    view.showProgress(duration, total);
  }

  @Override
  public void onSuccess(String key, File saveFileTemp) {
    view.showReadyToPlay();
    // 先停止声音播放
    AudioPlayer.getInstance().stop();

    // 直接显示弹框
    VideoDialogFragment.show(video, saveFileTemp.getAbsolutePath());
  }

  @Override
  public void onError(Exception e) {
    view.showReadyToPlay();
    // An IOException is reported as a network problem, and any other exception gets a general
    // failure toast.
    if (e instanceof IOException) {
      ToastUtils.showToast("网络异常，请稍后再试");
    } else {
      ToastUtils.showToast("播放失败");
    }
  }
}
