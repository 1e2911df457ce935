package app.base.core.city;

import app.city.CityManager2;

/**
 * The city codes, as the car pages ask about them: CityManager2 keeps them.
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
}
