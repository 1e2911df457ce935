package cn.callalin.android.qichetoutiao.lib.entity;

import cn.callalin.android.core.db.IdEntity;

/**
 * A subscription of the user (t_subscribe): what is subscribed (objectId of a type) and when.
 */
public class SubscribeEntity extends IdEntity {

    public Long subscribeId;
    public Long objectId;
    public Integer type;
    public Long createTime;
    public Long lastUpdateTime;

}
