package cn.callalin.android.qichetoutiao.lib.maintenance;

import android.content.Intent;
import android.os.Bundle;

import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import maintenance.plan.MaintenancePlanApi;

import cn.callalin.android.qichetoutiao.lib.entity.MaintenancePlanData;
import cn.callalin.android.qichetoutiao.lib.news.ArticleTitleListActivity;
import cn.callalin.android.qichetoutiao.lib.news.FragmentPageActivity;

import java.util.Collections;

/**
 * The maintenance calculator (the car_m_calculator link): the maintenance the car the user follows
 * needs up to its mileage, from the plan by mileage; without a saved car it asks for one.
 */
public class MaintenanceCalculatorActivity extends ArticleTitleListActivity {

    public static void launch() {
        FragmentPageActivity.start(null, MaintenanceCalculatorActivity.class, new Intent().putExtra(EXTRA_TITLE, "保养计算器"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MaintenanceCarData car = MaintenanceCarData.parseFromSPCache();
        if (car == null) {
            showRows(Collections.<String>emptyList(), "请先选择车型");
            return;
        }
        ApiExecutor.execute(new ApiTask<MaintenanceCalculatorActivity, MaintenancePlanData>(this) {
            @Override
            public MaintenancePlanData request() throws Exception {
                return new MaintenancePlanApi().fetchPlanByMileage(car.modelId, -1L, -1L);
            }

            @Override
            public void onApiSuccess(MaintenancePlanData plan) {
                if (get() != null) {
                    get().showRows(Collections.singletonList(car.serialName + " " + car.modelName + "：保养项目"), "");
                }
            }
        });
    }

    @Override
    public void onRowClick(int position) {
    }

    @Override
    public String getStatName() {
        return "保养计算器";
    }
}
