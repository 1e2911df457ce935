package cn.callalin.android.wallet.model;

import java.io.Serializable;

/**
 * What a withdrawal of a given amount costs and what actually arrives.
 */
public class RealAmountInfo implements Serializable {
    private float fee;
    private float realAmount;

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public float getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(float realAmount) {
        this.realAmount = realAmount;
    }
}
