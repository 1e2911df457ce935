package cn.callalin.drunkremind.android.lib.model.entity;

import cn.callalin.drunkremind.android.model.CarInfo;
import java.io.Serializable;

/**
 * The row of a car's detail with its dealer.
 */
public class MerchantItem implements Serializable {
    public CarInfo carInfo;

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public MerchantItem() {
    }

    public MerchantItem(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Whether the car has a dealer to show.
     */
    public boolean hasData() {
        return carInfo != null && carInfo.merchantInfo != null;
    }
}
