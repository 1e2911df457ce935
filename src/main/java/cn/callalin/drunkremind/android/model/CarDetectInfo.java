package cn.callalin.drunkremind.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * The inspection result of a car.
 */
public class CarDetectInfo implements Serializable {
    public String target;
    public String comment;
    public boolean nonAccidentCar;
    public boolean nonFireCar;
    public boolean nonBubbleCar;
    public List<DetectItem> detectItems;

    /**
     * One part of the inspection: its name, how many points were checked and how many failed.
     */
    public static class DetectItem implements Serializable {
        public String name;
        public Integer total;
        public Integer error;
    }
}
