package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.common.CategoryUtils;
import app.video.detail2.VideoNewsDetailFragment;

import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;

import java.io.Serializable;

/**
 * The detail page of a video article: shows VideoNewsDetailFragment with the article, its category and
 * the video's play settings.
 */
public class VideoNewsActivity extends NoSaveStateBaseActivity {

    /** How the video plays: its download address and play type, the a/b play test and the exam subject. */
    public static class VideoConfig implements Serializable {
        public String kemu;
        public String downloadUrl;
        /** 1 for a video downloaded over http(s), else 0. */
        public int playType;
        public String playAbtest;
        public long tordaRiaId;
    }

    public static void start(Context context, long articleId, int imageCount, String categoryId, String topicId) {
        start(context, articleId, imageCount, categoryId, topicId, 0, new VideoConfig(), null, null);
    }

    public static void launch(Context context, String articleId, String categoryId, int imageCount, long currentPlayingId) {
        start(context, CategoryUtils.parseLong(articleId), imageCount, categoryId, null, (int) currentPlayingId,
                new VideoConfig(), null, null);
    }

    /** Opens the video with the comment input up when openComment is set. */
    public static void launch(Context context, long articleId, String categoryId, boolean openComment) {
        Intent intent = buildIntent(context, articleId, 0, categoryId, null, 0, new VideoConfig(), null, null);
        intent.putExtra("__fall_up_comment__", openComment);
        context.startActivity(intent);
    }

    public static void startWithAbtest(Context context, long articleId, String playAbtest, String kemu, String fromName,
                                       String openFrom) {
        VideoConfig config = new VideoConfig();
        config.playAbtest = playAbtest;
        config.kemu = kemu;
        start(context, articleId, 0, null, null, 0, config, fromName, openFrom);
    }

    public static void start(Context context, long articleId, int imageCount, String categoryId, String topicId,
                             int currentPlayingId, VideoConfig config, String fromName, String openFrom) {
        context.startActivity(buildIntent(context, articleId, imageCount, categoryId, topicId, currentPlayingId, config,
                fromName, openFrom));
    }

    private static Intent buildIntent(Context context, long articleId, int imageCount, String categoryId, String topicId,
                                      int currentPlayingId, VideoConfig config, String fromName, String openFrom) {
        Intent intent = new Intent(context, VideoNewsActivity.class);
        intent.putExtra("__key_article_id", articleId);
        intent.putExtra("__key_article_count", imageCount);
        intent.putExtra("qc_extra_category_id", categoryId);
        intent.putExtra("__key_topic_id", topicId);
        intent.putExtra("__key_seek_to", currentPlayingId);
        intent.putExtra("__video_config_key__", config);
        intent.putExtra("toutiao__key_from_app_name", fromName);
        intent.putExtra("toutiao__key_open_from", openFrom);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            Intent intent = getIntent();
            VideoConfig config = (VideoConfig) intent.getSerializableExtra("__video_config_key__");
            VideoNewsDetailFragment fragment = VideoNewsDetailFragment.newInstance(
                    intent.getLongExtra("__key_article_id", 0L),
                    intent.getIntExtra("__key_article_count", 0),
                    intent.getStringExtra("qc_extra_category_id"),
                    intent.getStringExtra("__key_topic_id"),
                    intent.getIntExtra("__key_seek_to", 0),
                    config != null ? config : new VideoConfig(),
                    intent.getBooleanExtra("__fall_up_comment__", false));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public String getStatName() {
        return "视频详情";
    }
}
