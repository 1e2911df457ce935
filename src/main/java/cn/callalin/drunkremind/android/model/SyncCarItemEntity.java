package cn.callalin.drunkremind.android.model;

import com.alibaba.fastjson.JSON;

import cn.callalin.android.core.db.IdEntity;

/**
 * A car of a user's list (favorites, browse or contact history) as it is synced with the server: the
 * car as JSON in object, and its sync state (0 synced, 1 added, 2 updated, 3 deleted).
 */
public class SyncCarItemEntity extends IdEntity {
    public String syncId;
    public String userId;
    public String object;
    public Long updateTime;
    public int syncStatus;

    public SyncCarItemEntity() {
    }

    public SyncCarItemEntity(String userId, CarInfo carInfo) {
        this.userId = userId;
        this.syncId = carInfo == null ? null : carInfo.id;
        this.object = JSON.toJSONString(carInfo);
        this.updateTime = System.currentTimeMillis();
    }

    public CarInfo obtainCarInfo() {
        return object == null ? null : JSON.parseObject(object, CarInfo.class);
    }
}
