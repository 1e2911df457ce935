package cn.callalin.android.core.permission.model;

import cn.callalin.android.core.permission.mvp.PermissionItemModel;

import java.util.List;

/**
 * What the permission guide dialog shows: title, description, the button's text, the permissions
 * with why they are needed, and whether it has a close button and the agreement links.
 */
public class PermissionGuideModel {
    private final String title;
    private final String desc;
    private final String bottomDesc;
    private final List<PermissionItemModel> list;
    private final boolean showClose;
    private boolean showAgreement;

    public PermissionGuideModel(String title, String desc, String bottomDesc,
                                List<PermissionItemModel> list, boolean showClose) {
        this.title = title;
        this.desc = desc;
        this.bottomDesc = bottomDesc;
        this.list = list;
        this.showClose = showClose;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBottomDesc() {
        return bottomDesc;
    }

    public List<PermissionItemModel> getList() {
        return list;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public boolean isShowAgreement() {
        return showAgreement;
    }

    public void setShowAgreement(boolean showAgreement) {
        this.showAgreement = showAgreement;
    }
}
