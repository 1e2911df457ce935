/*
 * Hosts one related-articles list chosen by the __relative_type__ extra. Type 0 builds a serial
 * list, 1 a brand list, 2 a price-range list, and 3 a generic list whose title comes from the
 * intent. The chosen MultiTypeArticleFragment replaces the content container; any other type adds
 * no fragment, so the page stays empty. The title bar's back button closes the activity.
 */
package cn.callalin.android.qichetoutiao.lib.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.news.category.MultiTypeArticleFragment;

import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;

public class MoreRelativeNewsActivity extends BaseActivity {

    public View backButton;
    public TextView titleView2;
    public int relativeType;
    public int brandId;
    public int serialId;
    public int minPrice;
    public int maxPrice;

    @Override
    public void loadData() {
    }


    @Override
    public void release() {
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.title_bar_left);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the back button finishes the activity.
        super.onClick(v);
        if (v.getId() == R.id.title_bar_left) {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWrapLayout(false);
        setContentView(R.layout.toutiao__activity_more_relative_news);
        Intent intent = getIntent();
        relativeType = intent.getIntExtra("__relative_type__", 0);
        Fragment fragment = null;
        // Type 0 is also the result when the extra is absent; only the extras for the chosen type
        // are read, so the other id fields stay 0.
        if (relativeType == 0) {
            serialId = intent.getIntExtra("__relative_serial__", 0);
            fragment = MultiTypeArticleFragment.newSerialInstance(serialId);
        } else if (relativeType == 1) {
            brandId = intent.getIntExtra("__relative_brand__", 0);
            fragment = MultiTypeArticleFragment.newBrandInstance(brandId);
        } else if (relativeType == 2) {
            minPrice = intent.getIntExtra("__relative_min_price__", 0);
            maxPrice = intent.getIntExtra("__relative_max_price__", 0);
            // Both bounds default to 0 when missing and are passed on unchecked.
            fragment = MultiTypeArticleFragment.newPriceInstance(minPrice, maxPrice);
        } else if (relativeType == 3) {
            fragment = MultiTypeArticleFragment.newMoreInstance();
            titleView2 = (TextView) findViewById(R.id.title_bar_title);
            titleView2.setText("" + intent.getStringExtra("jiao_lian_title"));
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction =
                    fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.more_relative_content, fragment);
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // has already been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public String getStatName() {
        return "相关阅读页面";
    }
}
