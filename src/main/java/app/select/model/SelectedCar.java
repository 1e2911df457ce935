/*
 * A picked car model copied out of the picker's result: its brand, series, car name and year, and
 * the car and series ids. getDisplayName joins the non-empty names into one label.
 */
package app.select.model;

import app.core.util.StringUtils;

import cn.callalin.android.select.car.library.AscSelectCarResult;

/**
 * 用户选择的车型
 */
public class SelectedCar {
    public String brandName, serialName, carName, carYear;
    public long carId, serialId;

    /**
     * carResult must not be null; only the fields declared here are kept.
     */
    public SelectedCar(AscSelectCarResult carResult) {
        carResult.getBrandId();
        brandName = carResult.getBrandName();
        carResult.getBrandLogoUrl();
        serialId = carResult.getSerialId();
        serialName = carResult.getSerialName();
        carResult.getSerialLogoUrl();
        carId = carResult.getCarId();
        carName = carResult.getCarName();
        carYear = carResult.getCarYear();
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Each non-empty part is followed by a space except the car name, for example brand "A",
     * series "B", no year, car "C" gives "A B C"; with no car name it gives "A B " with a trailing
     * space.
     */
    public String getDisplayName() {
        return
                (StringUtils.isEmpty(brandName) ? "" : brandName + " ") +
                        (StringUtils.isEmpty(serialName) ? "" : serialName + " ") +
                        (StringUtils.isEmpty(carYear) ? "" : carYear + " ") +
                        (StringUtils.isEmpty(carName) ? "" : carName);
    }

    public long getCarId() {
        return carId;
    }

    public long getSerialId() {
        return serialId;
    }

    public String getSerialName() {
        return serialName;
    }
}
