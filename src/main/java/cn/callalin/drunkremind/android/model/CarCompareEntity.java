package cn.callalin.drunkremind.android.model;

/**
 * A car of the user's comparison list.
 */
public class CarCompareEntity extends CarInfoEntity {

    public CarCompareEntity() {
    }

    public CarCompareEntity(CarInfo info, Long updateTime) {
        super(info, updateTime);
    }
}
