package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * A series found by the car search.
 */
public class CarSearchSerial implements Serializable {
    public Integer brand;
    public String brandName;
    public Integer series;
    public String seriesName;

    public Integer getBrand() {
        return brand;
    }

    public void setBrand(Integer brand) {
        this.brand = brand;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Integer getSeries() {
        return series;
    }

    public void setSeries(Integer series) {
        this.series = series;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }
}
