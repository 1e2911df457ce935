package cn.callalin.android.saturn.owners.model;

public class JXTagData implements java.io.Serializable {
    public java.util.List<cn.callalin.android.saturn.owners.model.ActionLink> icons;
    public String message;

    public java.util.List<cn.callalin.android.saturn.owners.model.ActionLink> getIcons() {
        return icons;
    }

    public String getMessage() {
        return message;
    }
}
