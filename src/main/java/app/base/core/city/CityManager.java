package app.base.core.city;

import app.city.CityChangeListener;
import app.city.CityManager2;

/**
 * The city codes and the saved city, as the car pages ask about them: CityManager2 keeps them and
 * tells its listeners of a change.
 */
public class CityManager {
    private static final CityManager INSTANCE = new CityManager();

    public static CityManager getInstance() {
        return INSTANCE;
    }

    /** Whether the code is a province's rather than a city's. */
    public boolean isProvinceCode(String code) {
        return CityManager2.getInstance().isProvinceCode(code);
    }

    /** Whether the user has saved a city. */
    public boolean hasSavedCity() {
        return CityManager2.getInstance().hasSavedCity();
    }

    public void addListener(CityChangeListener listener) {
        CityManager2.getInstance().addListener(listener);
    }

    public void removeListener(CityChangeListener listener) {
        CityManager2.getInstance().removeListener(listener);
    }
}
