package cn.callalin.android.moon.entity;

/**
 * What an apk file says of itself.
 */
public class AppInfo {

    public String packageName;
    public String versionName;
    public int versionCode;
    public String label;

}
