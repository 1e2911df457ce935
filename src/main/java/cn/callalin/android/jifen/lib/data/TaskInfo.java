package cn.callalin.android.jifen.lib.data;

import java.io.Serializable;

/**
 * A task of the points task center: its name (checked against the tasks the app offers), icon,
 * title, award text, remark, and the action that does it (type 2 opens an app named in
 * extraData, else the action url).
 */
public class TaskInfo implements Serializable {
    public String name;
    public String iconUrl;
    public String title;
    public String desc;
    public String remark;
    public String actionName;
    public String actionUrl;
    public int type;
    public String extraData;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getRemark() {
        return remark;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public int getType() {
        return type;
    }

    public String getExtraData() {
        return extraData;
    }
}
