package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * The slogan under an article that invites to open it in the news app.
 */
public class SloganEntity {

    public String title;
    public String description;
    public String logo;
    public String buttonTitle;

}
