/*
 * Wraps the car list for a special-sale card, storing and returning it exactly as passed.
 */
package app.home.banner;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

public class SuperSaleModel {
    private List<CarInfo> cars;

    public SuperSaleModel(List<CarInfo> cars) {
        this.cars = cars;
    }

    public List<CarInfo> getCars() {
        return cars;
    }

}
