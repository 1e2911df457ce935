/*
 * Wraps one CarInfo as the list item the bargain row binds from.
 */
package app.buycar.detail.binder;

import cn.callalin.drunkremind.android.model.CarInfo;

public class CarItem {
    public CarInfo carInfo;

    public CarItem(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }
}
