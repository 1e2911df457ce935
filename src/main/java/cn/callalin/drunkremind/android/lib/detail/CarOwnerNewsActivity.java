/*
 * Hosts the fragment that lists owner messages for one car, passing it the car and an optional
 * query config from the launch extras. The car is required for a valid launch; the config may be
 * absent and is then passed as null. The fragment is added once under a fixed tag, and the title
 * is set in initData.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.clue.dialog.CarOwnerNewsFragment;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;

public class CarOwnerNewsActivity extends BaseActivity {
    private CarOwnerNewsFragment newsFragment;
    private CarInfo carInfo;
    private QueryConfig queryConfig;

    /**
     * A null context is a silent no-op; null arguments are simply left out of the extras.
     */
    public static void start(Context context, CarInfo carInfo, QueryConfig queryConfig) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CarOwnerNewsActivity.class);
        Bundle bundle = new Bundle();
        if (carInfo != null) {
            bundle.putParcelable("extra_car_owners_info", carInfo);
        }
        if (queryConfig != null) {
            bundle.putSerializable("query_config", queryConfig);
        }
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.optimus__car_list_activity;
    }

    @Override
    public boolean isValidLaunch() {
        return carInfo != null;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        if (bundle.containsKey("extra_car_owners_info")) {
            carInfo = bundle.getParcelable("extra_car_owners_info");
        }
        if (bundle.containsKey("query_config")) {
            queryConfig = (QueryConfig) bundle.getSerializable("query_config");
        }
    }

    @Override
    public void initViews(Bundle bundle) {
        // Looking the fragment up by tag first lets a recreated activity reuse the one the
        // fragment manager restored, instead of adding a second copy over it.
        newsFragment = (CarOwnerNewsFragment) getSupportFragmentManager().findFragmentByTag("frag_owner_news");
        if (newsFragment == null) {
            newsFragment = CarOwnerNewsFragment.newInstance(carInfo, queryConfig);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentView, newsFragment, "frag_owner_news")
                    .hide(newsFragment).show(newsFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void initData() {
        setTitle("询价车主");
    }

    @Override
    public String getStatName() {
        return "车主消息";
    }
}
