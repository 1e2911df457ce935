package cn.callalin.android.saturn.core.refactor.manager.model;

/**
 * One item of a manager's menu: its name and the address it opens.
 */
public class DynamicManageItemData implements java.io.Serializable {
    public String name;
    public String actionUrl;
}
