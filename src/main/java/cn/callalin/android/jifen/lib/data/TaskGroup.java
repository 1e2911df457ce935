package cn.callalin.android.jifen.lib.data;

import java.io.Serializable;
import java.util.List;

/**
 * A section of the points task center: its title and its tasks.
 */
public class TaskGroup implements Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String title;
    public List<TaskInfo> list;

    public String getTitle() {
        return title;
    }

    public List<TaskInfo> getList() {
        return list;
    }
}
