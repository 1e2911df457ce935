package cn.callalin.android.saturn.owners.certification.model;

/**
 * One privilege of a certified car owner, as its grid tile shows it: a title, a line under it, the
 * tile's colour ("#RRGGBB") and an icon.
 */
public class PrivilegeModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String title;
    public String description;
    public String color;
    public String icon;

    public PrivilegeModel() {
    }

    public PrivilegeModel(String title, String description, String color, String icon) {
        this.title = title;
        this.description = description;
        this.color = color;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }
}
