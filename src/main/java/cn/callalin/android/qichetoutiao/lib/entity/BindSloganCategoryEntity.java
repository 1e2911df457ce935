package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * A button or rule of a bind strategy: its logo, texts and the extra JSON it carries.
 */
public class BindSloganCategoryEntity {

    private String title;
    private String description;
    private String logo;
    private String extraInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
