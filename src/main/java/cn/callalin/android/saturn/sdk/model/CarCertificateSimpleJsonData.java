package cn.callalin.android.saturn.sdk.model;

public class CarCertificateSimpleJsonData implements java.io.Serializable {
    public String carBrandLogo;
    public String carSerialName;

    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    public String getCarSerialName() {
        return carSerialName;
    }
}
