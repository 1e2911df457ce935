package app.video.detail2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.core.util.CollectionUtils;
import app.news.category.VideoListFragment3;
import app.video.playback.VideoPlayer;

import cn.callalin.android.qichetoutiao.lib.detail.VideoNewsActivity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.video.VideoPlayInfo;
import cn.callalin.android.video.widgets.CallalinVideoView;

import java.util.List;

/**
 * The player of a video detail page: plays the article's video in a CallalinVideoView (on a
 * mobile network the view asks before it plays), shows a loading view while the next article
 * loads, and when a video ends selects the first of the related articles handed to it.
 */
public class VideoDetailFragment extends Fragment {
    public VideoPlayInfo playInfo;
    public VideoNewsActivity.VideoConfig videoConfig;
    public CallalinVideoView videoView;
    public View loadingView;
    public List<ArticleListEntity> relatedArticles;
    public VideoListFragment3.OnArticleSelectedListener articleSelectedListener;

    public static VideoDetailFragment newInstanceWithConfig(VideoPlayInfo playInfo, VideoNewsActivity.VideoConfig videoConfig) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("__play_info__", playInfo);
        args.putSerializable("__video_config__", videoConfig);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The detail page's floating player. The three flags it is given (false, false, true) are not
     * read: it plays as the other players do, with the given play settings or the default ones.
     */
    public static VideoDetailFragment newInstanceWithOptions(VideoPlayInfo playInfo, boolean first, boolean second,
                                                             boolean third, VideoNewsActivity.VideoConfig videoConfig) {
        return newInstanceWithConfig(playInfo, videoConfig != null ? videoConfig : new VideoNewsActivity.VideoConfig());
    }

    /** A player with the default play settings. */
    public static VideoDetailFragment newInstanceDefault(VideoPlayInfo playInfo) {
        return newInstanceWithConfig(playInfo, new VideoNewsActivity.VideoConfig());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playInfo = (VideoPlayInfo) getArguments().getSerializable("__play_info__");
        videoConfig = (VideoNewsActivity.VideoConfig) getArguments().getSerializable("__video_config__");
        FrameLayout root = new FrameLayout(inflater.getContext());
        videoView = new CallalinVideoView(inflater.getContext());
        // as the page's other players: the width of the screen, 16:9 (the page's comments start below that height)
        int width = getResources().getDisplayMetrics().widthPixels;
        root.addView(videoView, new FrameLayout.LayoutParams(width, width * 9 / 16));
        videoView.setLayoutSize(width, width * 9 / 16);
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPlayCompleteListener(new CallalinVideoView.OnPlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                if (articleSelectedListener != null && CollectionUtils.isNotEmpty(relatedArticles)) {
                    articleSelectedListener.onArticleSelected(relatedArticles.get(0).getArticleId());
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        play();
    }

    public final void play() {
        if (videoView == null || playInfo == null || CollectionUtils.isEmpty(playInfo.videos)) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // the form that shows the stopped player's play button over the cover (it plays by itself on Wi-Fi)
        videoView.setVideoData(playInfo.videos, playInfo.imgUrl, playInfo.videoTitle, 2, playInfo.videoLength);
    }

    /** Plays another article's video in this player; it starts by itself only on Wi-Fi. */
    public void playWithConfigAndPermissionCheck(VideoPlayInfo playInfo, VideoNewsActivity.VideoConfig videoConfig) {
        this.playInfo = playInfo;
        this.videoConfig = videoConfig;
        play();
    }

    /** Plays another article's video with the play settings this player has. */
    public void playWithPermissionCheck(VideoPlayInfo playInfo) {
        playWithConfigAndPermissionCheck(playInfo, videoConfig);
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void stopVideo() {
        VideoPlayer.releaseAll();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public boolean isVideoPlaying() {
        return videoView != null && videoView.checkPlaying(null);
    }

    public void setRelatedArticles(List<ArticleListEntity> relatedArticles, VideoListFragment3.OnArticleSelectedListener listener) {
        this.relatedArticles = relatedArticles;
        this.articleSelectedListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VideoPlayer.releaseAll();
    }
}
