package cn.callalin.android.moon.db.entity;

import cn.callalin.android.core.db.IdEntity;

/**
 * A promotion event waiting to be uploaded (t_statistic): what happened, to which app and rule.
 */
public class StatisticEntity extends IdEntity {

    public String event;
    public long appId;
    public long ruleId;
    public long value;
    public long time;

}
