/*
 * Hosts the home page fragment. The launch extras give a city code, a city name and a price range,
 * which initViews passes to HomePageFragment.newInstance before adding the fragment to the content
 * container. The page has a toolbar and no top divider, and initData is empty, so this activity
 * loads nothing itself.
 */
package cn.callalin.drunkremind.android.lib.homepage;

import android.os.Bundle;

import app.home.banner.HomePageFragment;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;

/**
 * 主页面集成
 */
public class HomePageActivity extends BaseActivity {

    /**
     * Read by key from the launch bundle. Missing strings become null and missing ints become 0,
     * and all four reach the fragment unchanged.
     */
    public String cityCode;
    public String cityName;
    public int priceMin;
    public int priceMax;

    @Override
    public int getLayoutId() {
        return R.layout.optimus__homepage_activity;
    }

    @Override
    public void parseArguments(Bundle args) {
        cityCode = args.getString("city_code");
        cityName = args.getString("city_name");
        priceMin = args.getInt("price_min");
        priceMax = args.getInt("price_max");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("二手车");
        // On recreation the fragment manager restores the fragment added earlier, so adding
        // another would stack a second copy.
        if (savedInstanceState != null) return;
        HomePageFragment fragment = HomePageFragment.newInstance(cityCode, cityName, priceMin, priceMax);
        // Hide followed by show in one transaction leaves the fragment visible.
        // commitAllowingStateLoss lets the commit run even after state was saved, at the risk of
        // losing it on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content, fragment)
                .hide(fragment)
                .show(fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean showTopBarDivider() {
        return false;
    }

    @Override
    public void initData() {
    }

    @Override
    public String getStatName() {
        return "页面：应用集成主页";
    }
}
