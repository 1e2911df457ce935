package cn.callalin.android.qichetoutiao.lib.detail;

/**
 * A car series an article mentions: its name, picture, price range, page and price-ranking page.
 */
public class CarSerials {

    private long id;
    private String name;
    private String imgUrl;
    private float minPrice;
    private float maxPrice;
    private String carSerialUrl;
    public String carSerialPriceTopUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getCarSerialUrl() {
        return carSerialUrl;
    }

    public void setCarSerialUrl(String carSerialUrl) {
        this.carSerialUrl = carSerialUrl;
    }
}
