package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * A car brand with its logo.
 */
public class CarBrandInfo implements Serializable {
    public Integer brand;
    public String brandName;
    public CarImage logoUrl;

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
}
