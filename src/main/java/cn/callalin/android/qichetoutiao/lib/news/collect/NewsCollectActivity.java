/*
 * Shows the signed-in user's saved news list inside a fragment, under a title bar with a back
 * button and a hidden clear button. openCollect is the entry point: it sends signed-out users to
 * login, and otherwise starts this screen from the current activity or, failing that, from the
 * application context. onCreate inflates the layout, swaps in the list fragment and records in
 * user config that the page was opened. Back-button clicks finish the screen, and clicks on the
 * right title-bar view go to clearCollection.
 */
package cn.callalin.android.qichetoutiao.lib.news.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;
import app.common.LoginHelper;
import news.favorite.CollectListFragment;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;

/**
 * 我的-我的新闻收藏
 */
public class NewsCollectActivity extends BaseActivity {
    public ImageButton backButton;
    public TextView clearButton;
    public TextView titleView;

    /**
     * Opens the screen only when a current user exists; otherwise it starts login, shows a toast
     * and returns without launching anything.
     */
    public static void openCollect() {
        if (AccountManager.getInstance().getCurrentUser() == null) {
            LoginHelper.login("qichetoutiao");
            ToastUtils.showToast("请先登录哦~");
            return;
        }

        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, NewsCollectActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.title_bar_left);
        clearButton = (TextView) findViewById(R.id.title_bar_right);
        // Strips any compound drawables so the right title-bar view shows only its text.
        clearButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        clearButton.setText("清除");
        clearButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        titleView.setText("我的新闻收藏");
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // The enabled state follows whether the database holds any saved items, even though the
        // button starts out hidden.
        clearButton.setEnabled(NewsDatabase.getInstance().hasCollects());
        // mutate() gives this view its own drawable copy so the tint does not spread to other
        // users of the same resource; any failure is swallowed so a missing icon cannot break view
        // setup.
        try {
            backButton.getDrawable().mutate()
                .setColorFilter(getResources().getColor(R.color.core__title_bar_icon_tint_color), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_bar_left) {
            finish();
        } else if (v.getId() == R.id.title_bar_right) {
            clearCollection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWrapLayout(false);
        setContentView(R.layout.toutiao__activity_collect);
        CollectListFragment fragment = CollectListFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.toutiao__fragment_collect_content, fragment);
        // commitAllowingStateLoss lets the fragment swap go through even if the activity state was
        // already saved.
        ft.commitAllowingStateLoss();

        // Stores a per-user flag that marks the collect page as having been opened at least once.
        UserConfig.putUserGene("toutiao_key_has_open_collect", "true");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void release() {

    }

    /**
     * 清除列表
     */
    public final void clearCollection() {

    }

    /**
     * 页面统计的名称
     *
     * @return 获取页面
     */
    @Override
    public String getStatName() {
        return "页面：我的－我的新闻收藏";
    }
}
