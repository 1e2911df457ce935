/*
 * Binds a wish topic's audio, video and image attachments on top of the title binding done by
 * TopicDetailWishPresenter.
 */
package app.topic.detail.holder;

import android.view.View;

import app.saturn.carvote.view.AudioExtraPresenter;
import app.saturn.carvote.view.VideoExtraPresenter;
import app.saturn.carvote.view.WishAudioPresenter;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailWishMediaViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailWishView;

public class TopicDetailWishMediaPresenter extends TopicDetailWishPresenter<TopicDetailWishView, TopicDetailWishMediaViewModel> {
    /**
     * The three sub-presenters are created once in the constructor on the wish content's audio,
     * video and image views and are reused for every bind; the audio one is a WishAudioPresenter.
     */
    public AudioExtraPresenter audioPresenter;
    public VideoExtraPresenter videoPresenter;
    public MediaImagePresenter imagePresenter;


    public TopicDetailWishMediaPresenter(TopicDetailWishView wishView) {
        super(wishView);
        audioPresenter = new WishAudioPresenter(wishView.getWishContent().getAudio());
        videoPresenter = new VideoExtraPresenter(wishView.getWishContent().getVideo());
        imagePresenter = new MediaImagePresenter(wishView.getWishContent().getImage());
    }

    @Override
    public void bind(TopicDetailWishMediaViewModel topicDetailWishMediaViewModel) {
        super.bind(topicDetailWishMediaViewModel);
        // The superclass has already run with the same model, so a null model still reaches it
        // before this early return.
        if (topicDetailWishMediaViewModel == null) {
            return;
        }

        // Each media kind follows the same rule: a non-null model is bound and its view shown,
        // while a null model leaves the presenter as it was and hides its view.
        if (topicDetailWishMediaViewModel.audioModel != null) {
            audioPresenter.bind(topicDetailWishMediaViewModel.audioModel);
        }

        view.getAudio().setVisibility((topicDetailWishMediaViewModel.audioModel == null) ? View.GONE : View.VISIBLE);

        if (topicDetailWishMediaViewModel.videoModel != null) {
            videoPresenter.bind(topicDetailWishMediaViewModel.videoModel);
        }

        view.getVideo().setVisibility((topicDetailWishMediaViewModel.videoModel == null) ? View.GONE : View.VISIBLE);

        if (topicDetailWishMediaViewModel.imageModel != null) {
            imagePresenter.bind(topicDetailWishMediaViewModel.imageModel);
        }

        view.getImage().setVisibility((topicDetailWishMediaViewModel.imageModel == null) ? View.GONE : View.VISIBLE);
    }
}
