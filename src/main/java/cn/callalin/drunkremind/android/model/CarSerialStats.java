package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * A car series with its logo and how many of its cars are on sale.
 */
public class CarSerialStats implements Serializable {
    public Integer series;
    public String seriesName;
    public Integer brand;
    public String brandName;
    public CarImage logoUrl;
    public int count;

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

    public CarImage getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(CarImage logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
