package cn.callalin.drunkremind.android.model;

/**
 * A car of the user's browse history.
 */
public class CarBrowseHistoryEntity extends CarInfoEntity {

    public CarBrowseHistoryEntity() {
    }

    public CarBrowseHistoryEntity(CarInfo info, Long updateTime) {
        super(info, updateTime);
    }
}
