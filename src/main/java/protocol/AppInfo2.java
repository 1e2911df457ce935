/*
 * Holds app ID, package and version; toString yields "pkg&version" when version is non-empty,
 * otherwise just pkg.
 */
package protocol;

import android.text.TextUtils;

/**
 * app信息，用于执行安装、下载等操作
 */
public class AppInfo2 {
    //appId
    public long appId;
    //应用包名
    public String pkg = "";
    //版本号
    public String version = "";

    @Override
    public String toString() {
        if (!TextUtils.isEmpty(version)) {
            return pkg + "&" + version;
        }
        return pkg;
    }
}
