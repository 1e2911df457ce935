/*
 * Shows the user's read-history list in a ReadHistoryFragment under a title bar. The back button
 * closes the page, and the right button asks the fragment to show its clear dialog. The fragment
 * reports its edit bar through EditBarListener, and setBottomBarVisible disables the right button
 * while that bar is showing. launch starts the page from the current activity, or from the
 * CallalinConfig context when no activity is available.
 */
package cn.callalin.android.qichetoutiao.lib.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.news.category.ReadHistoryFragment;
import news.favorite.EditBarListener;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;

public class NewsBrowseActivity extends NoSaveStateBaseActivity implements View.OnClickListener, EditBarListener {

    public ReadHistoryFragment fragment;

    /**
     * 启动入口
     */
    public static void launch() {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }

        Intent intent = new Intent(context, NewsBrowseActivity.class);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }


    public void initTitleBar() {
        ImageView back = (ImageView) findViewById(R.id.title_bar_left);
        try {
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // users of the same drawable; any exception leaves the icon untinted.
            back.getDrawable()
                    .mutate()
                    .setColorFilter(
                            getResources().getColor(R.color.core__title_bar_icon_tint_color),
                            PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
        }

        findViewById(R.id.title_bar_right).setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public String getStatName() {
        return "页面：我的－新闻浏览记录";
    }

    @Override
    public void setBottomBarVisible(boolean visible) {
        // The clear button is enabled only while the fragment's edit bar is hidden.
        findViewById(R.id.title_bar_right).setEnabled(!visible);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left) {
            finish();
        } else if (id == R.id.title_bar_right) {
            if (fragment != null) {
                fragment.showClearDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.toutiao__activity_reads);

        // Must follow setContentView, because initTitleBar looks up views in the inflated layout.
        initTitleBar();


        // Kept in a field so the right title-bar button can reach showClearDialog.
        fragment = ReadHistoryFragment.newInstance();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.toutiao__fragment_content, fragment)
                .commitAllowingStateLoss();
    }
}
