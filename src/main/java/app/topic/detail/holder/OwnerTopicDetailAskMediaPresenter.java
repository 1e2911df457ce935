/*
 * Presents an owner's question row that carries media. The parent presenter binds the shared
 * question parts, then child presenters bind the audio, video and image sections. Each child is
 * created once in the constructor against its own subview and reused on every bind.
 */
package app.topic.detail.holder;

import android.view.View;

import app.saturn.carvote.view.AudioExtraPresenter;
import app.saturn.carvote.view.VideoExtraPresenter;

import cn.callalin.android.saturn.core.refactor.detail.model.OwnerTopicDetailAskMediaViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.OwnerTopicDetailAskView;

public class OwnerTopicDetailAskMediaPresenter extends OwnerTopicDetailAskPresenter<OwnerTopicDetailAskView, OwnerTopicDetailAskMediaViewModel> {
    public AudioExtraPresenter audio;
    public VideoExtraPresenter video;
    public MediaImagePresenter image;

    public OwnerTopicDetailAskMediaPresenter(OwnerTopicDetailAskView view) {
        super(view);
        audio = new AudioExtraPresenter(view.getAudio());
        video = new VideoExtraPresenter(view.getVideo());
        image = new MediaImagePresenter(view.getImage());
    }

    @Override
    public void bind(OwnerTopicDetailAskMediaViewModel model) {
        // Runs even for a null model; the return below skips only the media sections.
        super.bind(model);
        if (model == null) {
            return;
        }
        if (model.audioModel != null) {
            audio.bind(model.audioModel);
        }
        // Visibility is set on every bind whether or not the section was bound, so a recycled row
        // with no audio hides the section an earlier model filled; video and image follow the same
        // rule.
        view.getAudio().setVisibility(model.audioModel != null ? View.VISIBLE : View.GONE);

        if (model.videoModel != null) {
            video.bind(model.videoModel);
        }
        view.getVideo().setVisibility(model.videoModel != null ? View.VISIBLE : View.GONE);

        if (model.imageModel != null) {
            image.bind(model.imageModel);
        }
        view.getImage().setVisibility(model.imageModel != null ? View.VISIBLE : View.GONE);
    }
}
