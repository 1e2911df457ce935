package cn.callalin.android.qichetoutiao.lib.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;

/**
 * The news home (NewsHomePageFragment) on a page of its own, with its title bar and back button; the extra title,
 * when given, is the bar's title.
 */
public class ToutiaoHomeNewsActivity extends NoSaveStateBaseActivity {

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_CHANNEL_ID = "extra_channel_id";

    public static void launch() {
        launchWithTitle(null);
    }

    public static void launchWithTitle(String title) {
        launch(title, 0L);
    }

    /** Opens the home with the channel of that id chosen once its channel list comes (0: the default). */
    public static void launch(String title, long channelId) {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, ToutiaoHomeNewsActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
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
        NewsHomePageFragment.TouTiaoHomeConfig config = new NewsHomePageFragment.TouTiaoHomeConfig();
        config.showTitleBar = true;
        config.showBackView = true;
        config.title = getIntent().getStringExtra(EXTRA_TITLE);
        NewsHomePageFragment home = NewsHomePageFragment.newInstance(config);
        home.selectCategoryById(getIntent().getLongExtra(EXTRA_CHANNEL_ID, 0L));
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), home)
                .commitAllowingStateLoss();
    }

    @Override
    public String getStatName() {
        return "头条首页";
    }
}
