package cn.callalin.android.saturn.sdk.data;

public class UserRankJsonData implements java.io.Serializable {
    public String user;

    public String getUser() {
        return user;
    }
}
