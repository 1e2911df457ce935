package cn.callalin.android.saturn.sdk.config;

import cn.callalin.android.saturn.sdk.model.CarModel;

import java.util.List;

/**
 * What the host app tells the car owners' pages about its user: the user's cars (added once as
 * the user's good-at car tags) and the channels the user browsed in the host (value: a JSON list
 * of channels, as HistoryStore keeps them). Null in SaturnConfig unless the host sets one.
 */
public class OwnerConfig {
    public List<CarModel> carModels;
    public String value;

    public List<CarModel> getCarModels() {
        return carModels;
    }

    public String getValue() {
        return value;
    }
}
