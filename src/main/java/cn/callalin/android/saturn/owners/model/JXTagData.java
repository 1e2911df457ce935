package cn.callalin.android.saturn.owners.model;

public class JXTagData implements java.io.Serializable {
    public boolean icons;

    public boolean getIcons() {
        return icons;
    }
}
