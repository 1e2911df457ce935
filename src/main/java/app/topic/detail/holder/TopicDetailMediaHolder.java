/*
 * Extends the common topic detail binding with audio, video and image parts, each driven by its
 * own presenter created once in the constructor. After the common bind, each part is bound only
 * when its model is present, and its view is shown or hidden to match. This way a reused view
 * never keeps a part that the new topic lacks.
 */
package app.topic.detail.holder;

import android.view.View;

import app.saturn.carvote.view.AudioExtraPresenter;
import app.saturn.carvote.view.AudioExtraPresenterImpl;
import app.saturn.carvote.view.VideoExtraPresenter;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonMediaViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailCommonView;

public class TopicDetailMediaHolder extends TopicDetailCommonHolder<TopicDetailCommonView, TopicDetailCommonMediaViewModel> {
    public AudioExtraPresenter audioHolder;
    public VideoExtraPresenter videoHolder;
    public MediaImagePresenter imageHolder;

    public TopicDetailMediaHolder(TopicDetailCommonView view) {
        super(view);
        audioHolder = new AudioExtraPresenterImpl(view.getAudio());
        videoHolder = new VideoExtraPresenter(view.getVideo());
        imageHolder = new MediaImagePresenter(view.getImage());
    }

    @Override
    public void bind(TopicDetailCommonMediaViewModel viewModel) {
        super.bind(viewModel);

        // Only a null model stops here, so the media parts are still bound when topicData is null
        // and the common bind was skipped.
        if (viewModel == null) {
            return;
        }

        if (viewModel.audioModel != null) {
            audioHolder.bind(viewModel.audioModel);
        }
        ((TopicDetailCommonView) view).getAudio().setVisibility(viewModel.audioModel != null ? View.VISIBLE : View.GONE);

        if (viewModel.videoModel != null) {
            videoHolder.bind(viewModel.videoModel);
        }
        ((TopicDetailCommonView) view).getVideo().setVisibility(viewModel.videoModel != null ? View.VISIBLE : View.GONE);

        if (viewModel.imageModel != null) {
            imageHolder.bind(viewModel.imageModel);
        }
        ((TopicDetailCommonView) view).getImage().setVisibility(viewModel.imageModel != null ? View.VISIBLE : View.GONE);
    }

}
