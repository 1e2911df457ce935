package cn.callalin.drunkremind.android.lib.model.entity;

import cn.callalin.drunkremind.android.model.CarInfo;
import java.io.Serializable;

/**
 * A car proposed for comparison, with the reason shown on its label and the label's colour.
 */
public class CompareRecommendationEntity implements Serializable {
    public CarInfo carInfo;
    public String label;
    public int labelColor;

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public CompareRecommendationEntity() {
    }

    public CompareRecommendationEntity(CarInfo carInfo, String label, int labelColor) {
        this.carInfo = carInfo;
        this.label = label;
        this.labelColor = labelColor;
    }
}
