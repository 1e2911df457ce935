package cn.callalin.android.qichetoutiao.lib.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.news.category.CategoryNewsFragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;

/**
 * A channel's article list on a page of its own, titled with the channel's name; the article a link
 * names (a push's) is asked for on top of the list (CategoryNewsFragment.createForNotification).
 * Opened with restartApp (from outside the app), closing the page opens the app's start page.
 */
public class BlankWithTitleActivity extends NoSaveStateBaseActivity {
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_CHANNEL_NAME = "channel_name";
    public static final String EXTRA_TOP_ARTICLE_ID = "top_article_id";
    public static final String EXTRA_RESTART_APP = "restart_app";

    public boolean restartApp;

    public static void start(long channelId, String channelName, String topArticleId, boolean restartApp) {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, BlankWithTitleActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_CHANNEL_NAME, channelName);
        intent.putExtra(EXTRA_TOP_ARTICLE_ID, topArticleId);
        intent.putExtra(EXTRA_RESTART_APP, restartApp);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        Intent intent = getIntent();
        String channelName = intent.getStringExtra(EXTRA_CHANNEL_NAME);
        restartApp = intent.getBooleanExtra(EXTRA_RESTART_APP, false);
        setTitle(channelName);
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), CategoryNewsFragment.createForNotification(
                        intent.getLongExtra(EXTRA_CHANNEL_ID, -1L), channelName,
                        intent.getStringExtra(EXTRA_TOP_ARTICLE_ID)))
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        if (restartApp) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launch != null) {
                startActivity(launch);
            }
        }
    }

    @Override
    public String getStatName() {
        return "频道文章列表";
    }
}
