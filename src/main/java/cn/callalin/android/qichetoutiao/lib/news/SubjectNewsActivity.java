/*
 * Shows a topic article list. loadData reads the category id, product name, title and uninterest
 * flag from the intent, fills in defaults for a missing name or title, sets the title and adds a
 * SubjectFragment to the content container. The root background follows the night-mode setting and
 * is reapplied on every resume, and productName feeds getStatName.
 */
package cn.callalin.android.qichetoutiao.lib.news;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.util.StringUtils;
import app.news.db.UserConfig;
import app.news.category.SubjectFragment;

import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;

public class SubjectNewsActivity extends BaseActivity {
    public long categoryId;
    public String productName;
    public String title;
    public View rootView;
    /**
     * Defaults to true when the extra is absent, and is passed to SubjectFragment.
     */
    public boolean showUninterest;

    @Override
    public String getStatName() {
        return "专题:" + productName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_third_used);
        // Held for updateBackground, which onResume calls, so it has to be assigned here after
        // setContentView.
        rootView = findViewById(R.id.third_used_root);
    }

    @Override
    public void loadData() {
        categoryId = getIntent().getLongExtra("__top_extra_category_id__", 0);
        productName = getIntent().getStringExtra("__top_extra_product_name__");
        title = getIntent().getStringExtra("__top_extra_title__");
        int fromType = getIntent().getIntExtra("__top_extra_type__", 0);
        showUninterest = getIntent().getBooleanExtra("__top_extra_show_uninterest__", true);
        // An empty or missing product name falls back to a fixed label, so getStatName gets a
        // non-empty suffix once loadData has run.
        if (StringUtils.isEmpty(productName)) {
            productName = "专题";
        }
        if (StringUtils.isEmpty(title)) {
            title = "汽车资讯";
        }
        setTitleText(title);
        SubjectFragment fragment = SubjectFragment.newSubjectInstance(categoryId, showUninterest);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.third_used_content, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBackground();
    }

    public final void updateBackground() {
        // Reading the setting on each resume means a change made on another screen shows when the
        // user comes back here.
        if (UserConfig.isDetailsNightMode()) {
            rootView.setBackgroundResource(R.drawable.toutiao__bg_item_list_night);
        } else {
            rootView.setBackgroundResource(R.drawable.toutiao__bg_item_list_day);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void release() {

    }
}
