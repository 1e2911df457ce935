/*
 * Lays out a topic item's audio, video and image areas, each driven by its own sub-presenter. The
 * constructor creates those sub-presenters once, tied to the sub-views. bind runs the generic item
 * binding and then bindMedia. Other presenters may call bindMedia directly to reuse only the media
 * logic.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.saturn.carvote.view.AudioExtraPresenter;
import app.saturn.carvote.view.VideoExtraPresenter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonMediaViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListCommonView;

public class TopicListCommonMediaPresenter extends TopicListItemPresenter<TopicListCommonView, TopicListCommonMediaViewModel> {

    public AudioExtraPresenter audioPresenter;
    public VideoExtraPresenter videoPresenter;
    public TopicMediaImageVideoPresenter imagePresenter;

    public TopicListCommonMediaPresenter(TopicListCommonView view) {
        super(view);

        // Each sub-presenter is tied to its sub-view here, so rebinding a reused row goes through
        // the same instances.
        audioPresenter = new AudioExtraPresenter(view.getAudio());
        videoPresenter = new VideoExtraPresenter(view.getVideo());
        imagePresenter = new TopicMediaImageVideoPresenter(view.getImage());

    }

    /**
     * Expects a non-null model: bind checks for null, but a direct call with null would fail on
     * the first field read.
     */
    public void bindMedia(TopicListCommonMediaViewModel model) {
        // 音频
        if (model.audioModel != null) {
            audioPresenter.bind(model.audioModel);
        }
        // The audio area's visibility is set on every call, even when there is nothing to bind, so
        // a reused row drops any audio left from an earlier item.
        view.getAudio().setVisibility(model.audioModel != null ? View.VISIBLE : View.GONE);

        // 视频、图片
        view.getVideo().setVisibility(View.GONE);
        // Both areas start hidden, and each branch below shows only what it fills.
        view.getImage().setVisibility(View.GONE);

        // With both image and video present, the video is put inside the image area. The separate
        // video view stays hidden, and the video presenter binds the video and its click handling
        // to the image's video container.
        if (model.imageModel != null && model.videoModel != null) {
            // 视频展示逻辑放到ImageView中了，这里embed一个
            view.getImage().setVisibility(View.VISIBLE);

            // The video is set on the image model before the image presenter binds it, so the
            // embedded video is part of that bind.
            model.imageModel.setVideo(model.videoModel.getVideo());
            imagePresenter.bind(model.imageModel);

            // 视频展示
            videoPresenter.bindVideo(model.videoModel.getVideo());
            videoPresenter.bindClick(view.getImage().getVideoContainer(), model.videoModel);
        } else {
            // With only one kind of media, each gets its own view: video alone uses the video view
            // and images alone use the image view.
            if (model.videoModel != null) {
                // 视频展示
                view.getVideo().setVisibility(View.VISIBLE);
                videoPresenter.bind(model.videoModel);
            }

            if (model.imageModel != null) {
                view.getImage().setVisibility(View.VISIBLE);
                imagePresenter.bind(model.imageModel);
            }
        }
    }

    @Override
    public void bind(TopicListCommonMediaViewModel model) {
        super.bind(model);

        if (model == null) {
            return;
        }

        bindMedia(model);
    }
}
