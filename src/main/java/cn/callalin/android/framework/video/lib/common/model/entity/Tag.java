package cn.callalin.android.framework.video.lib.common.model.entity;

import java.io.Serializable;

/**
 * A tag of a short video.
 */
public class Tag implements Serializable {

    private long id;
    private String name;
    private TagActionInfo actionInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TagActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(TagActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }
}
