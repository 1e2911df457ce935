/*
 * Loads a list of car models through a single method.
 */
package app.saturn.model.provider;

import cn.callalin.android.saturn.sdk.model.CarModel;

import java.util.List;

public interface CarModelSource {
    List<CarModel> loadCarModels();
}
