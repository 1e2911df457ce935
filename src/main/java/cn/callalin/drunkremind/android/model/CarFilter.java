package cn.callalin.drunkremind.android.model;

/**
 * What a car list is filtered by: the price range, in units of 10,000 yuan (0: open).
 */
public class CarFilter {
    public int minPrice;
    public int maxPrice;

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }
}
