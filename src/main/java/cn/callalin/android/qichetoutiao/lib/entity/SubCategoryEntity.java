package cn.callalin.android.qichetoutiao.lib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A sub channel of a channel, with its own sub channels.
 */
public class SubCategoryEntity implements Serializable {

    public long id;
    public String name;
    public String icon;
    public List<SubCategoryEntity> subList;

    public SubCategoryEntity() {
    }

    public SubCategoryEntity(long id, String name) {
        this.id = id;
        this.name = name;
    }

}
