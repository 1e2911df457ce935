package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * The banner of the car home page for a price range in yuan.
 */
public class HomePageIntegrationBannerItem implements Serializable {
    public int priceMin;
    public int priceMax;

    public int getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(int priceMin) {
        this.priceMin = priceMin;
    }

    public int getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(int priceMax) {
        this.priceMax = priceMax;
    }

    public HomePageIntegrationBannerItem() {
    }

    public HomePageIntegrationBannerItem(int priceMin, int priceMax) {
        this.priceMin = priceMin;
        this.priceMax = priceMax;
    }
}
