package cn.callalin.android.qichetoutiao.lib.entity;

import cn.callalin.android.core.db.IdEntity;

/**
 * A search the user made (t_search_history): the words, its type and extra, and when.
 */
public class SearchHistoryEntity extends IdEntity {

    public String text;
    public String extra;
    public int type;
    public long time;

}
