/*
 * Supplies the list of car models through one fetch method.
 */
package app.saturn.model.provider;

import cn.callalin.android.saturn.sdk.model.CarModel;

import java.util.List;

/**
 * 车型系列列表信息
 *
 */
public interface CarModelListProvider {

    List<CarModel> fetchCarModels();

}
