package cn.callalin.android.saturn.sdk.model;

/**
 * A tag on a user's profile (a car they own, their school): its picture, label and the page it
 * opens.
 */
public class TagData implements java.io.Serializable {
    public String image;
    public String label;
    public String actionUrl;
}
