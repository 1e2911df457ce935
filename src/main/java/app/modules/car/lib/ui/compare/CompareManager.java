package app.modules.car.lib.ui.compare;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The compare list as the car rows use it, at most {@link #MAX_COUNT} cars; the cars are kept by
 * app.compare.CompareManager, which tells its observers of each change.
 */
public class CompareManager {
    public static final int MAX_COUNT = 25;

    private static final CompareManager COMPARE_LIST = new CompareManager();

    public static CompareManager getCompareList() {
        return COMPARE_LIST;
    }

    public boolean contains(String carId) {
        return app.compare.CompareManager.getInstance().contains(carId);
    }

    public boolean isFull() {
        return app.compare.CompareManager.getInstance().getCompareList().size() >= MAX_COUNT;
    }

    public void add(CarInfo carInfo) {
        app.compare.CompareManager.getInstance().add(carInfo);
    }

    public void remove(String carId) {
        app.compare.CompareManager.getInstance().remove(carId);
    }
}
