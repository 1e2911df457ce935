package cn.callalin.drunkremind.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * The row of gold medal dealers on the car home page.
 */
public class GoldMedalCarInfoItem implements Serializable {
    public List<GoldMedalMerchantEntity> goldMedalMerchantList;

    public List<GoldMedalMerchantEntity> getGoldMedalMerchantList() {
        return goldMedalMerchantList;
    }

    public void setGoldMedalMerchantList(List<GoldMedalMerchantEntity> goldMedalMerchantList) {
        this.goldMedalMerchantList = goldMedalMerchantList;
    }

    public GoldMedalCarInfoItem() {
    }

    public GoldMedalCarInfoItem(List<GoldMedalMerchantEntity> goldMedalMerchantList) {
        this.goldMedalMerchantList = goldMedalMerchantList;
    }
}
