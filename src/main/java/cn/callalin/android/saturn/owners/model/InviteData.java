package cn.callalin.android.saturn.owners.model;

/**
 * A user one may invite to answer a question: id, name, avatar and the two lines describing them.
 */
public class InviteData implements java.io.Serializable {
    public String userId;
    public String name;
    public String avatar;
    public String description;
    public String subDescription;
}
