package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * The dealer that sells a car: its name, address, mobile, whether it answers a 400 number, and how many cars it has on sale.
 */
public class MerchantInfo implements Serializable {
    public String id;
    public String merchantName;
    public String merchantAddress;
    public String merchantMobile;
    public boolean has400;
    public int salingNum;
    public String logo;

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

    public String getMerchantMobile() {
        return merchantMobile;
    }

    public void setMerchantMobile(String merchantMobile) {
        this.merchantMobile = merchantMobile;
    }

    public boolean isHas400() {
        return has400;
    }

    public void setHas400(boolean has400) {
        this.has400 = has400;
    }

    public int getSalingNum() {
        return salingNum;
    }

    public void setSalingNum(int salingNum) {
        this.salingNum = salingNum;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
