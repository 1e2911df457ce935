package cn.callalin.android.qichetoutiao.lib.entity;

import cn.callalin.android.core.db.IdEntity;

/**
 * The unread count of a subscription (t_subscribe_badge), kept until the user opens it.
 */
public class SubscribeBadgeEntity extends IdEntity {

    public long subscribeId;
    public String objectId;
    public Integer type;
    public int badge;
    public long createTime;

}
