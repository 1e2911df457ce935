/*
 * Binds one video to a grid cell. It sizes the cell and cover from the screen width and the
 * video's aspect ratio, loads the cover, shows a shortened play count and forwards taps to the
 * listener.
 */
package tordaria.video.list.holder;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.core.utils.DensityUtils;
import app.ui.mvp.BasePresenter2;
import tordaria.video.list.OnVideoClickListener;
import tordaria.video.list.view.VideoItemView2;

import cn.callalin.android.framework.video.lib.common.model.entity.Video;

public class VideoViewHolder extends BasePresenter2<VideoItemView2, Video> {

    public final OnVideoClickListener listener;

    public VideoViewHolder(VideoItemView2 view, OnVideoClickListener listener) {
        super(view);
        this.listener = listener;
    }

    public final String formatPlayCount(Video video) {
        int wan = 10000;
        int playCount = video.getPlayCount();
        // Counts below 10000 are shown as they are. Larger counts keep the ten-thousands and the
        // thousands digit and drop the rest: 12345 gives "1.2万" and 10500 gives "1万".
        if (playCount < wan) {
            return String.valueOf(playCount);
        } else {
            int w = playCount / wan;
            int q = playCount % wan / 1000;
            if (q < 1) {
                return w + "万";
            } else {
                return w + "." + q + "万";
            }
        }
    }

    @Override
    public void bind(final Video video) {
        final DisplayMetrics metrics = ((VideoItemView2) view).rootView.getResources().getDisplayMetrics();
        final int screenWidth = metrics.widthPixels;
        // The cell is half the screen width after 12dp is taken off. If dpToPx(12) is 36 on a
        // 1080px screen, the cell is 522px wide and the cover 486px. A 720x1280 video then gets an
        // 864px cover and a 900px cell.
        int width = (screenWidth - DensityUtils.dpToPx(12)) / 2;

        ViewGroup.LayoutParams coverParam = ((VideoItemView2) view).coverImage.getLayoutParams();
        coverParam.width = width - DensityUtils.dpToPx(12);
        coverParam.height = calcCoverHeight(video, coverParam.width);
        ((VideoItemView2) view).coverImage.setLayoutParams(coverParam);

        ViewGroup.LayoutParams rootParam = ((VideoItemView2) view).rootView.getLayoutParams();
        rootParam.width = width;
        rootParam.height = coverParam.height + DensityUtils.dpToPx(12);
        ((VideoItemView2) view).rootView.setLayoutParams(rootParam);

        ((VideoItemView2) view).coverImage.loadUrl(video.getCoverImage(), -1);
        ((VideoItemView2) view).playCountText.setText(formatPlayCount(video));

        ((VideoItemView2) view).rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoClick(video);
            }
        });
    }

    public final int calcCoverHeight(Video video, int width) {
        int sourceWidth = video.getWidth();
        int sourceHeight = video.getHeight();
        // Unknown or zero dimensions fall back to a square cover; integer division truncates the
        // result.
        if (sourceWidth > 0 && sourceHeight > 0) {
            return width * sourceHeight / sourceWidth;
        } else {
            return width;
        }
    }
}
