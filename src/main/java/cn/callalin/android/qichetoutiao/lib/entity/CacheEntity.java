package cn.callalin.android.qichetoutiao.lib.entity;

import cn.callalin.android.core.db.IdEntity;

/**
 * A cached api answer in the t_cache table, kept by id and type, with the time it was fetched.
 */
public class CacheEntity extends IdEntity {

    public long cacheId;
    public int cacheType;
    public String content;
    public String extra;
    public long time;

}
