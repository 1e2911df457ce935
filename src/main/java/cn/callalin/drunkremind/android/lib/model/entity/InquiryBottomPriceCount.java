package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * How many people asked for a car's lowest price.
 */
public class InquiryBottomPriceCount implements Serializable {
    public int inquiryCount;

    public int getInquiryCount() {
        return inquiryCount;
    }

    public void setInquiryCount(int inquiryCount) {
        this.inquiryCount = inquiryCount;
    }
}
