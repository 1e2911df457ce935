package cn.callalin.drunkremind.android.lib.model.entity;

import cn.callalin.drunkremind.android.model.CarBrandInfo;
import java.io.Serializable;
import java.util.List;

/**
 * The brands recommended on the car home page.
 */
public class BrandRecommendation implements Serializable {
    public List<CarBrandInfo> brandList;

    public List<CarBrandInfo> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<CarBrandInfo> brandList) {
        this.brandList = brandList;
    }

    public BrandRecommendation() {
    }

    public BrandRecommendation(List<CarBrandInfo> brandList) {
        this.brandList = brandList;
    }
}
