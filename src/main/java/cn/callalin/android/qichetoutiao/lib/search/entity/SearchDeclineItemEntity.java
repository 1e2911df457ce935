package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A dealer's price cut of a car.
 */
public class SearchDeclineItemEntity {

    public String carTitle;
    public String carImg;
    public float price;
    public float decline;
    public String shortName;
    public Float distanceInMeters;
    public String saleAreaType;
    public String phone;
    public String priceProtocol;
    public String calculatorProtocol;
    public String navProtocol;

}
