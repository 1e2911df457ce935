package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * A vehicle-management office of a city, as the office list shows it.
 */
public class CarManagerOfficeInfo implements Serializable {
    public String name;
    public String address;
    public String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
