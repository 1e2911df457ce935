package app.format;

import java.util.HashMap;
import java.util.Map;

import app.core.statistics.StatisticsManager;

/**
 * The car pages' record of what the user looks at: a car detail's view goes to the app's event statistics,
 * with the car's id.
 */
public class FavoriteHost {

    public static void recordView(String carId) {
        Map<String, Object> params = new HashMap<>();
        params.put("carId", carId);
        StatisticsManager.onEventWithParams("optimus", "车源详情", params, 0L);
    }
}
