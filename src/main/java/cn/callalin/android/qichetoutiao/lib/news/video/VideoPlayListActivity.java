package cn.callalin.android.qichetoutiao.lib.news.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.news.category.VideoListFragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;

/**
 * The video play list of a channel, starting at an article: the page of VideoListFragment.
 */
public class VideoPlayListActivity extends NoSaveStateBaseActivity {

    public static void start(long categoryId, String categoryName, long articleId) {
        // With no activity in the foreground the application context starts the page, in a new task.
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, VideoPlayListActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_name", categoryName);
        intent.putExtra("article_id", articleId);
        if (context == CallalinConfig.getContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** From a video list: the list's channel and its name as the source channel. */
    public static void launch(long channelId, String sourceChannel, long articleId) {
        start(channelId, sourceChannel, articleId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, VideoListFragment.newInstance(intent.getLongExtra("category_id", 0L),
                            intent.getStringExtra("category_name"), intent.getLongExtra("article_id", 0L)))
                    .commit();
        }
    }

    @Override
    public String getStatName() {
        return "视频循环列表";
    }
}
