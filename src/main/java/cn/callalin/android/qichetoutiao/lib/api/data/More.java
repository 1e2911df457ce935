package cn.callalin.android.qichetoutiao.lib.api.data;

/**
 * The "more" link of a list module: its text and where it leads.
 */
public class More {

    public String title;
    public String url;

}
