package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * The dealer that sells a car.
 */
public class MerchantInfo implements Serializable {
    public String id;
    public String name;
    public String logo;
    public String address;
    public String phone;
}
