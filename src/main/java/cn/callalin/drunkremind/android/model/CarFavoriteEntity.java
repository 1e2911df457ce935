package cn.callalin.drunkremind.android.model;

/**
 * A car of the user's favorites.
 */
public class CarFavoriteEntity extends CarInfoEntity {

    public CarFavoriteEntity() {
    }

    public CarFavoriteEntity(CarInfo info, Long updateTime) {
        super(info, updateTime);
    }
}
