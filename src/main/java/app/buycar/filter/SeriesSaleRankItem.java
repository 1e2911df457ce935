package app.buycar.filter;

import java.util.List;

import cn.callalin.drunkremind.android.lib.model.entity.SeriesSaleRankEntity;

/**
 * The car list's row of the best-selling series in the city, in the filter's price range; shown while it
 * holds series.
 */
public class SeriesSaleRankItem {
    private int minPrice;
    private int maxPrice;
    private String cityName;
    private List<SeriesSaleRankEntity> data;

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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<SeriesSaleRankEntity> getData() {
        return data;
    }

    public void setData(List<SeriesSaleRankEntity> data) {
        this.data = data;
    }

    public boolean isVisible() {
        return data != null && !data.isEmpty();
    }
}
