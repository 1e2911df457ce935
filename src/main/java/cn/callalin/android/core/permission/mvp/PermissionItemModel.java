package cn.callalin.android.core.permission.mvp;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * One permission in the guide dialog: its name, why it is needed and its icon (0 or less: none).
 */
public class PermissionItemModel implements BaseModel {
    private final String title;
    private final String desc;
    private final int img;

    public PermissionItemModel(String title, String desc, int img) {
        this.title = title;
        this.desc = desc;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getImg() {
        return img;
    }
}
