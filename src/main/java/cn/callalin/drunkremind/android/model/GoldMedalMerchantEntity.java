package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * A gold medal dealer with a photo of one of its cars.
 */
public class GoldMedalMerchantEntity implements Serializable {
    public String id;
    public String merchantName;
    public String merchantAddress;
    public int salingNum;
    public CarImage carImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public int getSalingNum() {
        return salingNum;
    }

    public void setSalingNum(int salingNum) {
        this.salingNum = salingNum;
    }

    public CarImage getCarImage() {
        return carImage;
    }

    public void setCarImage(CarImage carImage) {
        this.carImage = carImage;
    }
}
