/*
 * Holds one CarInfo set at construction; getCar returns that same reference.
 */
package app.carlist.model;

import cn.callalin.drunkremind.android.model.CarInfo;

public class CarInfoHolder {

    public CarInfo car;

    public CarInfoHolder(CarInfo car){
        this.car = car;
    }

    public CarInfo getCar() {
        return car;
    }
}
