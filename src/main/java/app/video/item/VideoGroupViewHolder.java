/*
 * Binds a video group into the shared video item layout, showing its image, name and video count.
 * It hides the download button that download rows use, and leaves the row untouched for a null
 * model.
 */
package app.video.item;

import android.view.View;

import app.ui.mvp.BasePresenter2;
import app.common.image.ImageLoader;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoGroupModel;
import cn.callalin.android.qichetoutiao.lib.video.view.VideoItemView;

public class VideoGroupViewHolder extends BasePresenter2<VideoItemView, VideoGroupModel> {

    public VideoGroupViewHolder(VideoItemView view) {
        super(view);
    }

    @Override
    public void bind(VideoGroupModel model) {
        if (model == null){
            return;
        }
        ImageLoader.display(model.getTordaRiaImageUrl(),
                itemView.getVideoLogo().getVideoImage());
        itemView.getTitle().setText(model.getTordaRiaName());
        itemView.getSubTitle().setText(model.getVideoCount());
        itemView.getVideoDownloadBtn().setVisibility(View.GONE);
    }
}
