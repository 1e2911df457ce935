package cn.callalin.android.saturn.owners.model;

public class AddOilData implements java.io.Serializable {
    public int myLevel;
    public int type;
    public int count;
    public String message;
    public Object coin;
    public Object oil;
}
