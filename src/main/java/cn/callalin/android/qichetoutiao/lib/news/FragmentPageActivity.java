package cn.callalin.android.qichetoutiao.lib.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;

/**
 * A page of the news links that shows one of the part's fragments under a title bar of its own
 * (back and the page's title). Opened with restartApp (from outside the app), closing it opens the
 * app's start page, as BlankWithTitleActivity does.
 */
public abstract class FragmentPageActivity extends NoSaveStateBaseActivity {
    public static final String EXTRA_TITLE = "page_title";
    public static final String EXTRA_RESTART_APP = "restart_app";

    public TextView titleView;
    public FrameLayout container;

    /** The page's fragment, made from the intent's extras. */
    public abstract Fragment createFragment(Intent intent);

    /** Starts the page with the given extras from the context, else the current activity, else the application. */
    public static void start(Context context, Class<? extends FragmentPageActivity> page, Intent intent) {
        if (context == null) {
            context = CallalinConfig.getCurrentActivity();
        }
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        intent.setClass(context, page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(0xFFF5F5F5);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(0xFF333333);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addView(back);
        titleView = new TextView(this);
        titleView.setTextColor(0xFF111111);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        titleBar.addView(titleView);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        Fragment fragment = createFragment(getIntent());
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (getIntent().getBooleanExtra(EXTRA_RESTART_APP, false)) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launch != null) {
                startActivity(launch);
            }
        }
    }
}
