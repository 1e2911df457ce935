package cn.callalin.drunkremind.android.lib.model.entity;

import cn.callalin.drunkremind.android.model.CarInfo;
import java.io.Serializable;
import java.util.List;

/**
 * The cars of the hot sale stages.
 */
public class HotStages implements Serializable {
    public List<CarInfo> carList;

    public List<CarInfo> getCarList() {
        return carList;
    }

    public void setCarList(List<CarInfo> carList) {
        this.carList = carList;
    }

    public HotStages() {
    }

    public HotStages(List<CarInfo> carList) {
        this.carList = carList;
    }
}
