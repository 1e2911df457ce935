package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A used car on sale.
 */
public class SearchOptimusItemEntity {

    public String title;
    public String carImage;
    public Float price;
    public Float mileage;
    public String boardTime;
    public String navProtocol;

}
