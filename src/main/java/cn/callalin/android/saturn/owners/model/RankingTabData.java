package cn.callalin.android.saturn.owners.model;

public class RankingTabData implements java.io.Serializable {
    public String label;
    public int type;

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }
}
