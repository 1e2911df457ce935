package cn.callalin.android.saturn.owners.model;

public class OilRuleItemData implements java.io.Serializable {
    public String action;
    public String reward;
    public String fequency;
}
