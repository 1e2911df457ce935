package app.core.location;

import java.io.Serializable;

/**
 * Where the device is: coordinates, and the address parts of that place.
 */
public class LocationInfo implements Serializable {

    private double latitude;
    private double longitude;
    private String province;
    private String cityName;
    private String cityCode;
    private String district;
    private String areaName;
    private String areaCode;
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCity() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /** The administrative division code of the area, as the area database keys it. */
    public String getAdCode() {
        return areaCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The place as it is shown with what the user posts: the city and its district (such as
     * "杭州市 西湖区"), or the address when the city is unknown; null when neither is known.
     */
    public String getLocationText() {
        if (cityName != null && cityName.length() > 0) {
            return district != null && district.length() > 0 ? cityName + " " + district : cityName;
        }
        return address;
    }
}
