/*
 * Pairs a CarInfo with a mutable selection flag; there is no constructor taking values, so both
 * are set through public fields or setters.
 */
package app.carlist.model;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * 车辆bean类，带选中状态
 */
public class SelectableCarInfo {
    /**
     * Starts unselected until setSelected(true) is called.
     */
    public boolean selected = false;
    public CarInfo car;

    public boolean isSelected() {
        return selected;
    }

    public CarInfo getCar() {
        return car;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public void setCar(CarInfo car) {
        this.car = car;
    }
}
