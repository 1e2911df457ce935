package cn.callalin.drunkremind.android.lib.model.entity;

import cn.callalin.drunkremind.android.model.CarInfo;
import java.io.Serializable;
import java.util.List;

/**
 * The cars the user looked at lately.
 */
public class BrowseHistory implements Serializable {
    public List<CarInfo> carList;

    public List<CarInfo> getCarList() {
        return carList;
    }

    public void setCarList(List<CarInfo> carList) {
        this.carList = carList;
    }

    public BrowseHistory() {
    }

    public BrowseHistory(List<CarInfo> carList) {
        this.carList = carList;
    }
}
