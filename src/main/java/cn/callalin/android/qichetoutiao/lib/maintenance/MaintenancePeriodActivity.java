package cn.callalin.android.qichetoutiao.lib.maintenance;

import android.content.Intent;
import android.os.Bundle;

import maintenance.plan.MaintenancePlanCache;

import cn.callalin.android.qichetoutiao.lib.entity.MaintenancePlanData;
import cn.callalin.android.qichetoutiao.lib.news.ArticleTitleListActivity;
import cn.callalin.android.qichetoutiao.lib.news.FragmentPageActivity;

import java.util.Collections;

/**
 * The maintenance period (the car_m_period link): the maintenance plan of the car the user follows,
 * loaded through MaintenancePlanCache; without a saved car it asks for one.
 */
public class MaintenancePeriodActivity extends ArticleTitleListActivity implements MaintenancePlanCache.PlanListener {

    public static void launch() {
        FragmentPageActivity.start(null, MaintenancePeriodActivity.class, new Intent().putExtra(EXTRA_TITLE, "保养周期"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MaintenanceCarData car = MaintenanceCarData.parseFromSPCache();
        if (car == null) {
            showRows(Collections.<String>emptyList(), "请先选择车型");
            return;
        }
        MaintenancePlanCache.addListener(this);
        MaintenancePlanCache.loadPlan(car);
    }

    @Override
    public void onPlanChanged(MaintenancePlanData planData, MaintenanceCarData carData) {
        showRows(Collections.singletonList(carData.brandName + " " + carData.serialName + " " + carData.modelName + "：保养计划"), "");
    }

    @Override
    public void onRowClick(int position) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MaintenancePlanCache.removeListener(this);
    }

    @Override
    public String getStatName() {
        return "保养周期";
    }
}
