package cn.callalin.drunkremind.android.model;

import com.alibaba.fastjson.JSON;

import cn.callalin.android.core.db.IdEntity;

/**
 * A car kept in a local list (favorites, browse history, comparison): its id and series, the car as JSON and when it was added or touched last.
 */
public class CarInfoEntity extends IdEntity {
    public String carid;
    public Long series;
    public String carInfo;
    public Long updateTime;
    /** The car's current sale status as last looked up; not stored. */
    public transient Integer status;

    public CarInfoEntity() {
    }

    public CarInfoEntity(CarInfo info, Long updateTime) {
        this.carid = info == null ? null : info.id;
        this.series = info == null ? null : info.series;
        this.carInfo = JSON.toJSONString(info);
        this.updateTime = updateTime;
    }

    public String getCarId() {
        return carid;
    }

    public CarInfo toCarInfo() {
        return carInfo == null ? null : JSON.parseObject(carInfo, CarInfo.class);
    }
}
