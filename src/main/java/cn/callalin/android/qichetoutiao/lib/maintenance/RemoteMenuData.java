package cn.callalin.android.qichetoutiao.lib.maintenance;

/**
 * An entry of the accident help menu: its name and icon, and what it opens (type "directory": the
 * directory whose id is targetData).
 */
public class RemoteMenuData {

    public String name;
    public String icon;
    public String type;
    public String targetData;

}
