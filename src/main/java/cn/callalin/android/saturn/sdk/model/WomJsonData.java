package cn.callalin.android.saturn.sdk.model;

/**
 * A car owner's word-of-mouth review: the car (series, model, model year), the price paid without
 * fees, the city of purchase, and what the owner likes and dislikes.
 */
public class WomJsonData implements java.io.Serializable {
    public String seriesName;
    public String carName;
    public String year;
    public String bareVehiclePrice;
    public String buyCityName;
    public String advantage;
    public String shortcomings;

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getBareVehiclePrice() {
        return bareVehiclePrice;
    }

    public void setBareVehiclePrice(String bareVehiclePrice) {
        this.bareVehiclePrice = bareVehiclePrice;
    }

    public String getBuyCityName() {
        return buyCityName;
    }

    public void setBuyCityName(String buyCityName) {
        this.buyCityName = buyCityName;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getShortcomings() {
        return shortcomings;
    }

    public void setShortcomings(String shortcomings) {
        this.shortcomings = shortcomings;
    }
}
