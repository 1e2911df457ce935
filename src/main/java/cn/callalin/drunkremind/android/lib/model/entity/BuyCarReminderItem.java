package cn.callalin.drunkremind.android.lib.model.entity;

import cn.callalin.drunkremind.android.model.CarInfo;
import java.io.Serializable;

/**
 * The reminder row of a car's detail.
 */
public class BuyCarReminderItem implements Serializable {
    public CarInfo carInfo;

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public BuyCarReminderItem() {
    }

    public BuyCarReminderItem(CarInfo carInfo) {
        this.carInfo = carInfo;
    }
}
