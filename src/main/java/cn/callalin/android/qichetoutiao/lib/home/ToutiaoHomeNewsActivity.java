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

    public static void launch() {
        launchWithTitle(null);
    }

    public static void launchWithTitle(String title) {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, ToutiaoHomeNewsActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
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
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), NewsHomePageFragment.newInstance(config))
                .commitAllowingStateLoss();
    }

    @Override
    public String getStatName() {
        return "头条首页";
    }
}
