package cn.callalin.android.select.car.library.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The car models of a series in groups by model year, as the model group list gives them.
 */
public class AscCarListRsp implements Serializable {
    public List<CarGroup> itemList;

    public static class CarGroup implements Serializable {
        /** The model year, such as "2020款". */
        public String name;
        public List<Car> carList;
    }

    public static class Car implements Serializable {
        public long id;
        public String name;
    }
}
