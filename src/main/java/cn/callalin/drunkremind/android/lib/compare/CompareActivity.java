/*
 * Shows the cars picked for comparison followed by recommended cars, and lets the user delete
 * picked cars or open a comprehensive comparison. ComparePresenter delivers data to onDataLoaded,
 * which feeds both binders and rebuilds the items list the adapter renders. populateItems may then
 * ask the presenter to search the shown car ids. Edit mode lives in the selection binder: it hides
 * recommendations, turns the action button from compare into delete, and changes the menu and
 * navigation text. The activity observes CompareManager from initViews until onDestroy and reloads
 * on every notification.
 */
package cn.callalin.drunkremind.android.lib.compare;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.CollectionUtils;
import app.core.thread.UiThreadUtils;
import app.core.util.ToastUtils;
import app.lib.core.stat.event.report.StatUtils;
import app.lib.car.main.feature.compare.EmptyStateBinder;
import app.lib.car.main.feature.compare.EmptyStateItem;
import app.lib.car.main.feature.compare.RecommendTitleItem;
import app.lib.car.main.feature.compare.RecommendTitleBinder;
import app.lib.car.main.feature.compare.CompareRecommendationBinder;
import app.lib.car.main.feature.compare.CompareCarBinder;
import app.lib.car.main.feature.compare.CompareLimitListener;
import app.compare.CompareManager;
import app.lib.car.main.feature.compare.contract.CarChangeListener;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.lib.compare.persenter.ComparePresenter;
import cn.callalin.drunkremind.android.lib.model.entity.CompareRecommendationEntity;
import cn.callalin.drunkremind.android.lib.widget.toolbar.CustomToolBar;
import cn.callalin.drunkremind.android.model.CarCompareEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CompareActivity extends BaseActivity implements CarChangeListener, View.OnClickListener, Observer {

    public RecyclerView recyclerView;
    public TextView actionButton;
    public MultiTypeAdapter adapter;
    /**
     * Binder for picked cars. It also holds edit mode and the selection, which the menu, the
     * action button and populateItems all read.
     */
    public CompareCarBinder selectionManager;
    public CompareRecommendationBinder recommendationManager;
    /**
     * The adapter is built on this list. populateItems therefore clears and refills it in place,
     * and callers follow with notifyDataSetChanged.
     */
    public Items items = new Items();
    public ComparePresenter presenter;

    public CompareActivity() {
        adapter = new MultiTypeAdapter(items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.optimus__compare_activity;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        // Nothing to do
    }

    @Override
    public String getStatName() {
        return "车辆对比";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        presenter = new ComparePresenter();
        presenter.attachView(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_compare);
        actionButton = (TextView) findViewById(R.id.tv_compare_action);

        selectionManager = new CompareCarBinder();
        adapter.register(CarCompareEntity.class, selectionManager);

        recommendationManager = new CompareRecommendationBinder();
        adapter.register(CompareRecommendationEntity.class, recommendationManager);

        adapter.register(EmptyStateItem.class, new EmptyStateBinder());
        adapter.register(RecommendTitleItem.class, new RecommendTitleBinder());

        // 选择和推荐有公用的限制
        CompareLimitListener limitListener = new CompareLimitListener() {

            @Override
            public boolean onSelectRequested() {
                // 非编辑模式下，不能超过20辆
                if (!selectionManager.isEditMode() && selectionManager.getSelectedCount()
                        + recommendationManager.getRecommendationCount() >= 20) {
                    ToastUtils.show("最多只能对比20辆车");
                    return true;
                }
                UiThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshActionButton();
                    }
                });
                return false;
            }

            @Override
            public boolean onDeselect() {
                UiThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshActionButton();
                    }
                });
                return false;
            }
        };

        selectionManager.setLimitListener(limitListener);
        recommendationManager.setLimitListener(limitListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        actionButton.setOnClickListener(this);

        CompareManager.getInstance().addObserver(this);
    }

    @Override
    public void initData() {
        presenter.loadComparison();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on each prepare. refreshActionButton calls
        // supportInvalidateOptionsMenu, so every selection change runs this again. In edit mode,
        // item 3 toggles select-all and its title follows isAllSelected; otherwise item 2 enters
        // edit mode.
        menu.clear();
        if (adapter != null && selectionManager != null && selectionManager.isEditMode()) {
            if (selectionManager.isAllSelected()) {
                menu.add(Menu.NONE, 3, Menu.NONE, "取消全选");
            } else {
                menu.add(Menu.NONE, 3, Menu.NONE, "全选");
            }
        } else {
            menu.add(Menu.NONE, 2, Menu.NONE, "编辑");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Disabled items are consumed without any action.
        if (!item.isEnabled()) {
            return true;
        }
        int menuId = item.getItemId();
        if (menuId == 2) {
            // Edit mode is entered only when the binder allows it. The click is logged first, with
            // the same event id used for the other clicks on this screen.
            if (adapter != null && selectionManager != null && selectionManager.canEnterEdit()) {
                String eventId = "ershouche-6";
                String eventLabel = "点击 对比列表-编辑";
                StatUtils.onEvent(this, eventId, eventLabel);

                enterEditMode();
            }
            return true;
        }
        if (menuId == 3) {
            if (adapter != null && selectionManager != null) {
                // The toggle acts on picked cars only. The button and menu are refreshed, then the
                // whole list is redrawn.
                if (selectionManager.isAllSelected()) {
                    selectionManager.deselectAll();
                } else {
                    selectionManager.selectAll();
                }
                refreshActionButton();
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows only picked cars: recommendations are passed as null, and isNeedSearch is false, so no
     * search starts. When the toolbar is a CustomToolBar, its navigation text becomes a cancel
     * action that calls exitEditMode.
     */
    public final void enterEditMode() {
        selectionManager.setEditMode(true);
        populateItems(selectionManager.getSelectedCars(), null, false);
        adapter.notifyDataSetChanged();
        if (toolbar instanceof CustomToolBar) {
            ((CustomToolBar) toolbar).setNavigationText("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitEditMode();
                }
            });
        }
        refreshActionButton();
    }

    /**
     * Restores picked cars plus the recommendations held by the recommendation binder, again
     * without a search. It then clears the navigation text and shows the navigation icon again.
     */
    public final void exitEditMode() {
        selectionManager.setEditMode(false);
        populateItems(selectionManager.getSelectedCars(), recommendationManager.getRecommendations(), false);
        adapter.notifyDataSetChanged();
        if (toolbar instanceof CustomToolBar) {
            ((CustomToolBar) toolbar).setNavigationText(null, null);
            ((CustomToolBar) toolbar).setNavigationIconVisible(true);
        }
        refreshActionButton();
    }

    /**
     * In edit mode, delete needs at least one picked car. Otherwise compare needs picked plus
     * recommended to reach two; for example, one picked and one recommendation enables it. This
     * matches the two-id minimum that ComprehensiveCompareActivity.start checks.
     */
    public final void refreshActionButton() {
        if (selectionManager.isEditMode()) {
            actionButton.setText("删除");
            actionButton.setEnabled(selectionManager.getSelectedCount() >= 1);

        } else {
            actionButton.setText("综合对比");
            actionButton.setEnabled(selectionManager.getSelectedCount() + recommendationManager.getRecommendationCount() >= 2);
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onCarsChanged(List<CarInfo> carInfoList) {
        selectionManager.updateCars(carInfoList);
        recommendationManager.updateCars(carInfoList);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first, so a second back closes the screen.
        if (selectionManager != null && selectionManager.isEditMode()) {
            exitEditMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (selectionManager.isEditMode()) {
            String eventId = "ershouche-6";
            String eventLabel = "点击 对比列表-删除";
            StatUtils.onEvent(this, eventId, eventLabel);

            selectionManager.removeSelected();
            refreshActionButton();
        } else {
            String eventId = "ershouche-6";
            String eventLabel = "点击 对比列表-综合对比";
            StatUtils.onEvent(this, eventId, eventLabel);

            // Picked ids come first, then recommended ids, and either list may be empty. start
            // does nothing when fewer than two ids result, for example one picked car and no
            // recommendations.
            List<String> selectedIds = selectionManager.getSelectedIds();
            List<String> recommendedIds = recommendationManager.getRecommendedIds();
            List<String> cars = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(selectedIds)) {
                cars.addAll(selectedIds);
            }
            if (CollectionUtils.isNotEmpty(recommendedIds)) {
                cars.addAll(recommendedIds);
            }
            ComprehensiveCompareActivity.start(CompareActivity.this, cars);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops CompareManager notifications from reaching this activity after it is destroyed.
        CompareManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any CompareManager notification, whatever its argument, reloads the whole comparison
        // through the presenter.
        initData();
    }

    public final void populateItems(List<CarCompareEntity> carCompareEntityList, List<CompareRecommendationEntity> recommendationEntityList, boolean isNeedSearch) {
        // Rows are built in order: picked cars, or a single EmptyStateItem when there are none.
        // Then, outside edit mode and only if recommendations exist, a RecommendTitleItem followed
        // by the recommendations.
        items.clear();
        List<String> carIds = new LinkedList<>();
        if (CollectionUtils.isNotEmpty(carCompareEntityList)) {
            // Car ids are gathered only when a search is wanted, so calls with isNeedSearch false
            // leave carIds empty.
            if (isNeedSearch) {
                for (CarCompareEntity carCompareEntity : carCompareEntityList) {
                    carIds.add(carCompareEntity.getCarId());
                }
            }
            items.addAll(carCompareEntityList);
        } else {
            items.add(new EmptyStateItem());
        }

        // 编辑模式下，不显示推荐
        if (!selectionManager.isEditMode() && CollectionUtils.isNotEmpty(recommendationEntityList)) {
            items.add(new RecommendTitleItem());
            items.addAll(recommendationEntityList);

            if (isNeedSearch) {
                for (CompareRecommendationEntity recommendationEntity : recommendationEntityList) {
                    // A recommendation without carInfo is still shown but adds no id to the
                    // search.
                    if (recommendationEntity.carInfo != null) {
                        carIds.add(recommendationEntity.carInfo.getId());
                    }
                }
            }
        }

        // The search is skipped while the activity is finishing or when no ids were gathered. Ids
        // are joined with commas, so ids a1, b2 and c3 become "a1,b2,c3".
        if (isNeedSearch && !isActivityFinishing()) {
            if (CollectionUtils.isNotEmpty(carIds)) {
                presenter.searchCars(TextUtils.join(",", carIds));
            }
        }
    }

    @Override
    public void onDataLoaded(List<CarCompareEntity> carCompareEntityList, List<CompareRecommendationEntity> recommendationEntityList) {
        // Both binders get the new data before populateItems runs, which reads edit mode from the
        // selection binder.
        selectionManager.setCompareCars(carCompareEntityList);
        recommendationManager.setRecommendations(recommendationEntityList);

        populateItems(carCompareEntityList, recommendationEntityList, true);

        adapter.notifyDataSetChanged();
        // If edit mode is on and the reload left no picked cars, edit mode is left. That rebuilds
        // the rows once more, this time with recommendations.
        if (selectionManager.isEditMode() && CollectionUtils.isEmpty(carCompareEntityList)) {
            exitEditMode();
        }
    }
}
