package cn.callalin.android.qichetoutiao.lib.bind2;

/**
 * What a bind puts on an article: a page of its own to open, and the aspect ratio of its pictures.
 */
public class BindResource {

    public String bindH5Url;
    public float aspectRatio;

}
