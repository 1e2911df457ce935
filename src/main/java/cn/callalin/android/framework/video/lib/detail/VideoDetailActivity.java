package cn.callalin.android.framework.video.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.callalin.android.framework.video.lib.api.VideoDetailOptions;
import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.List;

/**
 * The short video page: plays the videos of a list one at a time, from the one tapped; "next"
 * goes on, loading the list's next page at its end. The list is handed over in memory, the page
 * it opens from in the options.
 */
public class VideoDetailActivity extends Activity {
    public static final String EXTRA_INDEX = "extra.index";
    public static final String EXTRA_OPTIONS = "extra.options";

    /** The list the page opened last goes through; an activity takes it when it is created. */
    private static VideoListRepository pendingRepository;

    private VideoListRepository repository;
    private VideoView videoView;
    private TextView titleView;

    public static void launch(Context context, VideoListRepository repository, int index) {
        launch(context, repository, index, new VideoDetailOptions.Builder().build());
    }

    public static void launch(Context context, VideoListRepository repository, int index, VideoDetailOptions options) {
        pendingRepository = repository;
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_OPTIONS, options);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = pendingRepository;
        pendingRepository = null;
        if (repository == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        root.addView(titleView);
        videoView = new VideoView(this);
        root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView next = new TextView(this);
        next.setText("下一个");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        });
        root.addView(next);
        setContentView(root);
        show(getIntent().getIntExtra(EXTRA_INDEX, repository.getCurrentIndex()));
    }

    private void show(int index) {
        List<Video> videos = repository.getData();
        if (index < 0 || index >= videos.size()) {
            return;
        }
        repository.setCurrentIndex(index);
        Video video = videos.get(index);
        titleView.setText(video.getDisplayTitle());
        if (video.getVideoUrl() != null) {
            videoView.setVideoURI(Uri.parse(video.getVideoUrl()));
            videoView.start();
        }
    }

    private void showNext() {
        final int next = repository.getCurrentIndex() + 1;
        if (next < repository.getData().size()) {
            show(next);
        } else if (repository.canLoadMore()) {
            repository.getMoreVideoList(new VideoListRepository.Callback() {
                @Override
                public void onGetVideoList(List<Video> videoList) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show(next);
                        }
                    });
                }

                @Override
                public void onGetVideoError(int code, String msg) {
                }

                @Override
                public void onGetVideoNetError(String errorTips) {
                }
            });
        }
    }
}
