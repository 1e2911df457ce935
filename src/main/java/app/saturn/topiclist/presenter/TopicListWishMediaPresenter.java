/*
 * Extends the wish presenter with three optional media sections inside the wish content: audio,
 * video and image. Each one has a sub-presenter built once in the constructor. bind runs the wish
 * binding first, then binds each section whose model is present and shows exactly the sections
 * that have a model.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.saturn.carvote.view.AudioExtraPresenter;
import app.saturn.carvote.view.VideoExtraPresenter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListWishMediaViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListWishView;

public class TopicListWishMediaPresenter extends TopicListWishPresenter<TopicListWishView, TopicListWishMediaViewModel> {
    public TopicMediaImageVideoPresenter imagePresenter;
    public AudioExtraPresenter audioPresenter;
    public VideoExtraPresenter videoPresenter;

    public TopicListWishMediaPresenter(TopicListWishView view) {
        super(view);
        // The sub-presenters are attached to views taken from the wish content. The visibility
        // calls in bind read the same content through the inherited view.
        audioPresenter = new AudioExtraPresenter(view.getWishContent().getAudio());
        videoPresenter = new VideoExtraPresenter(view.getWishContent().getVideo());
        imagePresenter = new TopicMediaImageVideoPresenter(view.getWishContent().getImage());
    }

    @Override
    public void bind(TopicListWishMediaViewModel model) {
        super.bind(model);
        // The superclass has already handled a null model, and here it only stops the media
        // binding.
        if (model == null) {
            return;
        }
        // A missing section model only hides that section. The sub-presenter is not bound, so it
        // keeps its earlier state behind the GONE view.
        if (model.audioModel != null) {
            audioPresenter.bind(model.audioModel);
        }
        view.getAudio().setVisibility(model.audioModel != null ? View.VISIBLE : View.GONE);

        if (model.videoModel != null) {
            videoPresenter.bind(model.videoModel);
        }
        view.getVideo().setVisibility(model.videoModel != null ? View.VISIBLE : View.GONE);
        if (model.imageModel != null) {
            imagePresenter.bind(model.imageModel);
        }
        view.getImage().setVisibility(model.imageModel != null ? View.VISIBLE : View.GONE);
    }
}
