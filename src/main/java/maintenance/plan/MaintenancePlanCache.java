/*
 * Process-wide static store of maintenance plans keyed by model id, plus listeners told when a
 * plan is delivered. loadPlanFor answers from the store right away or queues a PlanLoadTask on
 * CallalinConfig's executor. That task fetches the plan, stores it, and passes a PlanPostTask to
 * ToastUtils.post, which dispatches the plan. Each delivery goes to every registered listener
 * except the one passed in as the requester.
 */
package maintenance.plan;

import app.core.utils.Logger;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.entity.MaintenancePlanData;
import cn.callalin.android.qichetoutiao.lib.maintenance.MaintenanceCarData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaintenancePlanCache {

    /**
     * Listeners stay registered until removeListener. Duplicates are allowed, and a listener added
     * twice is called twice.
     */
    public static List<PlanListener> listeners = new ArrayList<>();

    public interface PlanListener {
        void onPlanChanged(MaintenancePlanData planData, MaintenanceCarData carData);
    }

    /**
     * Has no expiry, so a plan stays stored for the life of the process. ConcurrentHashMap rejects
     * null values, so a null plan from the fetch throws at put, and run catches that.
     */
    public static Map<Integer, MaintenancePlanData> planCache = new ConcurrentHashMap<>();

    /**
     * 获取保养计划的缓存
     */
    public static Map<Integer, MaintenancePlanData> getPlanCache() {
        return planCache;
    }

    public static void removeListener(PlanListener listener) {
        listeners.remove(listener);
    }

    public static void dispatchPlan(MaintenancePlanData planData, MaintenanceCarData carData, PlanListener listener) {
        notifyOthers(planData, carData, listener);
    }

    /**
     * The excluded listener is compared by reference; passing null notifies everyone.
     */
    public static void notifyOthers(MaintenancePlanData planData, MaintenanceCarData carData, PlanListener exclude) {
        for (PlanListener l : listeners) {
            if (l != exclude) {
                l.onPlanChanged(planData, carData);
            }
        }
    }

    public static void addListener(PlanListener listener) {
        listeners.add(listener);
    }

    public static void loadPlan(MaintenanceCarData carData) {
        if (carData != null) {
            loadPlanFor(carData, null);
        }
    }

    public static void loadSavedPlan() {
        // loadPlan skips a null result, so nothing happens when no car is saved.
        MaintenanceCarData car = MaintenanceCarData.parseFromSPCache();
        loadPlan(car);
    }

    public static void loadPlanFor(final MaintenanceCarData carData, final PlanListener listener) {
        // carData must be non-null because modelId is read directly.
        MaintenancePlanData plan = planCache.get(carData.modelId);

        // Two calls made before the first fetch finishes start two tasks, and the later put
        // overwrites the earlier one.
        if (plan == null) {
            CallalinConfig.execute(new PlanLoadTask(carData, listener));
        } else {
            // A stored plan is delivered synchronously on the caller's thread, and the requesting
            // listener is excluded here too.
            notifyOthers(plan, carData, listener);
        }
    }

    private static final class PlanLoadTask implements Runnable {
        private final MaintenanceCarData car;
        private final PlanListener listener;

        PlanLoadTask(MaintenanceCarData car, PlanListener listener) {
            this.car = car;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                MaintenancePlanData planData = new MaintenancePlanApi().fetchPlan(car.modelId);
                MaintenancePlanCache.getPlanCache().put(car.modelId, planData);
                ToastUtils.post(new PlanPostTask(this, planData));
            } catch (Throwable throwable) {
                // A failed fetch is only logged, and no listener is called.
                Logger.log("SyncCarTag", throwable.getLocalizedMessage());
            }
        }

        private class PlanPostTask implements Runnable {

            private final PlanLoadTask loadTask;
            private final MaintenancePlanData plan;

            PlanPostTask(PlanLoadTask loadTask, MaintenancePlanData plan) {
                this.loadTask = loadTask;
                this.plan = plan;
            }

            @Override
            public void run() {
                MaintenancePlanCache.dispatchPlan(plan, loadTask.car, loadTask.listener);
            }
        }
    }
}
