package cn.callalin.android.qichetoutiao.lib.api.data;

/**
 * An article the server asks to spread at a list position, with the app it binds to.
 */
public class SpreadArticleEntity {

    public RemoteArticleListEntity article;
    public Object binding;
    public Integer position;

}
