package cn.callalin.android.saturn.owners.model;

public class ActionLink implements java.io.Serializable {
    public String id;
    public String actionUrl;
    public String label;
    public String image;

    public String getId() {
        return id;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getImage() {
        return image;
    }
}
