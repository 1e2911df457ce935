package cn.callalin.android.saturn.sdk.model;

public class CarModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String carNo;
    public String carName;
    public String serialsId;
    public String carImageUrl;

    public String getCarNo() {
        return carNo;
    }

    public String getCarName() {
        return carName;
    }

    public String getSerialsId() {
        return serialsId;
    }

    public String getCarImageUrl() {
        return carImageUrl;
    }
}
