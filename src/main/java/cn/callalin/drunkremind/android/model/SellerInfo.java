package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * Who sells a car: contact, identity, description and where the car stands.
 */
public class SellerInfo implements Serializable {
    public String contacter;
    public String identity;
    public String description;
    public String phone;
    public String address;
    public String lat;
    public String lng;
}
