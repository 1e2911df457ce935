/*
 * Hosts the favourites list: the activity has no toolbar and sets a white, transparent status bar,
 * then places a new FavoriteFragment into the favourite container during initViews.
 */
package cn.callalin.drunkremind.android.lib.myfavorite;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.core.util.ScreenUtils;
import app.favorite.ui.FavoriteFragment;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;

public class MyFavoriteActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.optimus__my_favorite_activity;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void parseArguments(Bundle bundle) {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBarColor(Color.WHITE);
        ScreenUtils.setStatusBarTransparent(true, this);

        FragmentManager fragmentManager = getSupportFragmentManager();

        final FavoriteFragment fragment = new FavoriteFragment();
        // Committing with state loss allowed means no exception is thrown if the activity state
        // has already been saved.
        fragmentManager.beginTransaction().replace(R.id.fl_favorite, fragment).hide(fragment).show(fragment).commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public String getStatName() {
        return "我的收藏";
    }

}
