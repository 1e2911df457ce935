/*
 * Renders one download record in the cache list: thumbnail, title, an edit-mode check box and
 * status views chosen by the record's download status. bind calls updateStatusViews, which first
 * hides every status view through resetStatusViews and then shows only the ones the status needs,
 * so each rebind starts from a clean state. The static flags are shared by every holder, so
 * changing them affects all rows on their next bind.
 */
package app.video.item;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.mvp.BasePresenter2;
import app.common.image.ImageLoader;
import app.video.download.VideoFileUtil;
import video.download.ui.VideoDownloadListFragment;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;
import cn.callalin.android.qichetoutiao.lib.video.view.VideoItemView;

/**
 * 缓存队列的每一条视频的浏览界面
 */
public class VideoDownloadViewHolder extends BasePresenter2<VideoItemView, VideoDownload> {

    /**
     * Static and shared by every holder: when true, rows at status 1024 show the completion view.
     */
    public static boolean showCompleteIcon = false;
    /**
     * Static and shared by every holder: when true, bind shows each row's check button with its
     * selection read from the list fragment.
     */
    public static boolean editMode = false;
    public int activeTextColor = Color.parseColor("#1DACF9");
    public int inactiveTextColor = Color.parseColor("#999999");

    /**
     * The coloured drawable is used for status 8; the disabled one is used for statuses 1, 4 and
     * 16.
     */
    public Drawable progressDrawable;
    public Drawable disabledProgressDrawable;

    public VideoDownloadViewHolder(VideoItemView view) {
        super(view);
        progressDrawable = view.getContext().getResources().getDrawable(R.drawable.toutiao__download_progress_bg);
        disabledProgressDrawable = view.getContext().getResources().getDrawable(R.drawable.toutiao__download_progress_bg_disable);
    }

    /**
     * The percentage is truncated toward zero; for example, 30 MB of 120 MB gives 0.25 × 100 = 25.
     */
    public final int computeProgress(VideoDownload download) {
        return (int) (download.getCurrentLength() * 1.0 / download.getTotalLength() * 100.0);
    }

    public final void resetStatusViews(VideoDownload download) {
        itemView.getVideoLogo().getVideoStatusMask().setVisibility(View.INVISIBLE);
        itemView.getVideoDownloadBtn().setVisibility(View.INVISIBLE);
        itemView.getSubTitle().setTextColor(inactiveTextColor);
        itemView.getProgressBar().setVisibility(View.INVISIBLE);
        itemView.getDownloadSize().setVisibility(View.INVISIBLE);
        itemView.getDownloadComplete().setVisibility(View.INVISIBLE);
        // The total size text shows only when the total is known and the status is 0 or 1024.
        // Other statuses either clear the subtitle here or overwrite it later with a percentage.
        if (download.getTotalLength() > 0L
                && (download.getDownloadStatus() == 0
                || download.getDownloadStatus() == 1024)) {
            itemView.getSubTitle().setText(VideoFileUtil.formatSize(download.getTotalLength()));
        } else {
            itemView.getSubTitle().setText("");
        }
    }

    public final void showProgressText(VideoDownload download) {
        itemView.getSubTitle().setText(computeProgress(download) + "%");
    }

    public final void showSizeText(VideoDownload download) {
        itemView.getDownloadSize().setVisibility(View.VISIBLE);
        itemView.getDownloadSize().setText(VideoFileUtil.formatSize(download.getCurrentLength())
                + "/" + VideoFileUtil.formatSize(download.getTotalLength()));
    }

    public final void updateStatusViews(VideoDownload download) {
        int status = download.getDownloadStatus();
        resetStatusViews(download);
        // Statuses 1, 4 and 16 show the waiting icon with a greyed bar. Status 8 shows the
        // downloading icon, a coloured bar and a highlighted subtitle. Statuses 64, 128, 256, 512
        // and 2048 show the paused icon without a bar. Status 1024 hides progress. Any other value
        // shows only the download button.
        switch (status) {
            case 1:
                itemView.getVideoLogo().showWaiting();
                itemView.getProgressBar().setVisibility(View.VISIBLE);
                itemView.getProgressBar().setProgress(computeProgress(download));
                itemView.getProgressBar().setProgressDrawable(disabledProgressDrawable);
                showProgressText(download);
                showSizeText(download);
                break;
            case 4:
            case 16:
                itemView.getVideoLogo().showWaiting();
                itemView.getProgressBar().setVisibility(View.VISIBLE);
                itemView.getProgressBar().setProgress(computeProgress(download));
                itemView.getProgressBar().setProgressDrawable(disabledProgressDrawable);
                showProgressText(download);
                showSizeText(download);
                break;
            case 64:
            case 128:
            case 256:
            case 512:
            case 2048:
                itemView.getVideoLogo().showPaused();
                itemView.getProgressBar().setVisibility(View.INVISIBLE);
                itemView.getDownloadSize().setVisibility(View.INVISIBLE);
                break;
            case 8:
                itemView.getVideoLogo().showDownloading();
                itemView.getProgressBar().setVisibility(View.VISIBLE);
                itemView.getProgressBar().setProgress(computeProgress(download));
                itemView.getProgressBar().setProgressDrawable(progressDrawable);
                itemView.getSubTitle().setTextColor(activeTextColor);
                showProgressText(download);
                showSizeText(download);
                break;
            case 1024:
                // The mask and progress views were already hidden by resetStatusViews; only the
                // completion view depends on the shared showCompleteIcon flag here.
                itemView.getVideoLogo().getVideoStatusMask().setVisibility(View.INVISIBLE);
                itemView.getProgressBar().setVisibility(View.INVISIBLE);
                itemView.getDownloadSize().setVisibility(View.INVISIBLE);
                if (showCompleteIcon) {
                    itemView.getDownloadComplete().setVisibility(View.VISIBLE);
                } else {
                    itemView.getDownloadComplete().setVisibility(View.INVISIBLE);
                }
                break;
            default:
                itemView.getVideoDownloadBtn().setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void bind(VideoDownload download) {
        // A null record leaves the row's previous content unchanged.
        if (download == null) {
            return;
        }
        if (editMode) {
            itemView.getCheckButton().setVisibility(View.VISIBLE);
            // Selection is looked up by download id, so it follows the record rather than the row
            // position.
            itemView.getCheckButton().setSelected(VideoDownloadListFragment.isDownloadSelected(download.getDownloadId()));
        } else {
            itemView.getCheckButton().setVisibility(View.GONE);
        }

        ImageLoader.display(download.getImageUrl(),
                itemView.getVideoLogo().getVideoImage());

        itemView.getTitle().setText(download.getTitle());
        updateStatusViews(download);
    }
}
