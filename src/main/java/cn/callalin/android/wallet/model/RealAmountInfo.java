package cn.callalin.android.wallet.model;

import java.io.Serializable;

/**
 * What a withdrawal of an amount costs: the fee taken, and the amount that really arrives, in yuan.
 */
public class RealAmountInfo implements Serializable {
    public float fee;
    public float realAmount;

    public float getFee() {
        return fee;
    }

    public float getRealAmount() {
        return realAmount;
    }
}
