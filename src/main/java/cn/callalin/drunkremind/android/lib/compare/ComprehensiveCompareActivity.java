/*
 * Shows a side-by-side comparison of two or more cars whose ids arrive in the launch intent. start
 * stores the ids under "car_id_list", parseArguments reads them back, and isValidLaunch requires
 * at least two. initData then asks ComprehensiveComparePresenter to compare them by id. The
 * presenter answers through showPairs, showCars, updateCars and the two error methods. A removal
 * in CompositeCompareLayout goes back to the presenter's removeCar.
 */
package cn.callalin.drunkremind.android.lib.compare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Pair;

import app.core.util.CollectionUtils;
import app.lib.core.stat.event.report.StatUtils;
import app.lib.car.main.feature.compare.CompositeCompareAdapter;
import app.lib.car.main.feature.compare.contract.ComprehensiveCompareView;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.lib.compare.persenter.ComprehensiveComparePresenter;
import cn.callalin.drunkremind.android.lib.compare.widget.CompositeCompareLayout;
import cn.callalin.drunkremind.android.lib.detail.BuyCarDetailActivity;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.utils.EntranceUtils;

import java.util.ArrayList;
import java.util.List;

public class ComprehensiveCompareActivity extends BaseActivity implements ComprehensiveCompareView {

    public List<String> carIds;
    public CompositeCompareLayout compositeLayout;
    public ComprehensiveComparePresenter presenter;

    @Override
    public boolean usesStateLayout() {
        return true;
    }

    /**
     * Lets the anonymous car listener read the presenter field of the given activity. It returns
     * null until initViews has assigned the presenter.
     */
    private static ComprehensiveComparePresenter getPresenter(ComprehensiveCompareActivity activity) {
        return activity.presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.optimus__comprehensive_compare_activity;
    }

    @Override
    public void onRefreshRequested() {
        showContent();
        initData();
    }

    @Override
    public boolean isValidLaunch() {
        // No list, or a list of one id, makes the launch invalid.
        return carIds != null && carIds.size() >= 2;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        carIds = bundle.getStringArrayList("car_id_list");
    }

    @Override
    public String getStatName() {
        return "综合对比";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        compositeLayout = (CompositeCompareLayout) findViewById(R.id.composite_compare_layout);
        compositeLayout.setOnCarListener(new CompositeCompareAdapter.OnCarListener() {
            @Override
            public void onCarDetail(CarInfo carInfo, int index) {
                BuyCarDetailActivity.start(ComprehensiveCompareActivity.this, carInfo);
            }

            @Override
            public void onCarRemove(CarInfo carInfo, int index) {
                String eventId = "ershouche-6";
                String eventLabel = "点击 综合对比-对比车辆-删除";
                StatUtils.onEvent(ComprehensiveCompareActivity.this, eventId, eventLabel);

                // The null check is needed because the listener is registered before the presenter
                // is created further down in initViews.
                if (getPresenter(ComprehensiveCompareActivity.this) != null) {
                    getPresenter(ComprehensiveCompareActivity.this).removeCar(carInfo);
                }
            }
        });

        presenter = new ComprehensiveComparePresenter();
        presenter.attachView(this);

        // 记录车辆对比入口
        EntranceUtils.setEntrance(1, EntranceUtils.EntranceNode.车辆对比);
    }

    @Override
    public void initData() {
        presenter.compareByIds(carIds);
    }

    @Override
    public void showPairs(List<Pair<CarInfo, CarInfo>> pairList) {
        // An empty or null list shows the empty state. Otherwise content is shown and the layout
        // is filled; showCars follows the same rule.
        if (CollectionUtils.isEmpty(pairList)) {
            showEmpty();
        } else {
            showContent();
            compositeLayout.buildPairs(pairList);
        }
    }

    @Override
    public void showCars(List<CarInfo> carInfoList) {
        if (CollectionUtils.isEmpty(carInfoList)) {
            showEmpty();
        } else {
            showContent();
            compositeLayout.setCars(carInfoList);
        }
    }

    @Override
    public void onLoadError(String msg) {
        hideState();
    }

    @Override
    public void onCompareError(String msg) {
        showError();
    }

    @Override
    public void updateCars(List<CarInfo> carInfoList) {
        // null is ignored, leaving the shown cars as they are. An empty list is passed to the
        // layout, unlike in showCars.
        if (carInfoList == null) {
            return;
        }
        compositeLayout.setCars(carInfoList);
    }

    public static void start(Context context, List<String> carIds) {
        // A null context or fewer than two ids returns without starting anything. The ids are
        // copied into an ArrayList, as putStringArrayListExtra requires. FLAG_ACTIVITY_NEW_TASK is
        // added when the context is not an Activity, which Android needs in order to start an
        // activity from such a context.
        if (context == null) {
            return;
        }
        if (carIds == null || carIds.size() < 2) {
            return;
        }
        Intent intent = new Intent(context, ComprehensiveCompareActivity.class);
        intent.putStringArrayListExtra("car_id_list", new ArrayList<>(carIds));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
