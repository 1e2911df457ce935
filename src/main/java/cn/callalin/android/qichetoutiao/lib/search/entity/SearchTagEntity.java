package cn.callalin.android.qichetoutiao.lib.search.entity;

/**
 * A tag of the search result; tags of the h5 types open a page.
 */
public class SearchTagEntity {

    public String name;
    public String type;
    public String navProtocol;
    public Boolean highLight;
    public boolean hasClickProtocol;

}
