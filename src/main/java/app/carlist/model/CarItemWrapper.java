package app.carlist.model;

import cn.callalin.drunkremind.android.model.CarFavoriteEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * A favourite's row: the stored favourite and, once loaded, the car's current facts.
 */
public class CarItemWrapper {
    private CarFavoriteEntity entity;
    private CarInfo carInfo;

    public CarFavoriteEntity getEntity() {
        return entity;
    }

    public void setEntity(CarFavoriteEntity entity) {
        this.entity = entity;
    }

    /**
     * The stored favourite, whose saved car stands in until the current facts are loaded.
     */
    public CarFavoriteEntity getCarEntity() {
        return entity;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }
}
