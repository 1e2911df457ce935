package cn.callalin.android.saturn.core.topic.report.model;

import cn.callalin.android.saturn.core.db.entity.ReportTopicExtraEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The purchase facts of a car purchase report: the car, the bare price (in 10 000 yuan), when and
 * where it was bought, the dealer, and why.
 */
public class ReportItemsFormModel implements Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public long carId;
    public String carName;
    public float buyCarPrice;
    public long buyCarTime;
    public String cityCode;
    public String cityName;
    public String buyCarDealerName;
    public List<String> buyCarReason = new ArrayList<>();

    public ReportItemsFormModel() {
    }

    /**
     * A form filled from a draft's report data; empty when the draft has no facts yet.
     */
    public ReportItemsFormModel(ReportTopicExtraEntity extra) {
        ReportItemsFormModel info = extra == null ? null : extra.getBaseInfo();
        if (info == null) {
            return;
        }
        carId = info.carId;
        carName = info.carName;
        buyCarPrice = info.buyCarPrice;
        buyCarTime = info.buyCarTime;
        cityCode = info.cityCode;
        cityName = info.cityName;
        buyCarDealerName = info.buyCarDealerName;
        if (info.buyCarReason != null) {
            buyCarReason.addAll(info.buyCarReason);
        }
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public float getBuyCarPrice() {
        return buyCarPrice;
    }

    public void setBuyCarPrice(float buyCarPrice) {
        this.buyCarPrice = buyCarPrice;
    }

    public long getBuyCarTime() {
        return buyCarTime;
    }

    public void setBuyCarTime(long buyCarTime) {
        this.buyCarTime = buyCarTime;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBuyCarDealerName() {
        return buyCarDealerName;
    }

    public void setBuyCarDealerName(String buyCarDealerName) {
        this.buyCarDealerName = buyCarDealerName;
    }

    public List<String> getBuyCarReason() {
        return buyCarReason;
    }

    public void setBuyCarReason(List<String> buyCarReason) {
        this.buyCarReason = buyCarReason;
    }
}
