/*
 * Presents a question row with media on the topic detail page. The ask presenter binds the
 * question, its reply button and follow-ups, then audio, video and image child presenters bind
 * their sections. Audio uses the ask-specific audio presenter, held through the general audio
 * type.
 */
package app.topic.detail.holder;

import android.view.View;

import app.saturn.carvote.view.AskAudioExtraPresenter;
import app.saturn.carvote.view.AudioExtraPresenter;
import app.saturn.carvote.view.VideoExtraPresenter;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAskMediaViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailAskView;

public class TopicDetailAskMediaPresenter extends TopicDetailAskPresenter<TopicDetailAskView, TopicDetailAskMediaViewModel> {
    public AudioExtraPresenter audio;
    public VideoExtraPresenter video;
    public MediaImagePresenter image;

    public TopicDetailAskMediaPresenter(TopicDetailAskView view) {
        super(view);
        audio = new AskAudioExtraPresenter(view.getAudio());
        video = new VideoExtraPresenter(view.getVideo());
        image = new MediaImagePresenter(view.getImage());
    }

    @Override
    public void bind(TopicDetailAskMediaViewModel model) {
        super.bind(model);
        if (model == null) {
            return;
        }
        if (model.audioModel != null) {
            audio.bind(model.audioModel);
        }
        // Visibility follows the model on every bind, bound or not, so a recycled row hides the
        // sections its new model lacks; video and image follow the same rule.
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
