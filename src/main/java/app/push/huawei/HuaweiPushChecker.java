/*
 * Decides whether this device can use the push channel by combining three checks: an EMUI API
 * level read by reflection from a system property, the version code of the com.huawei.hwid
 * package, and a non-empty app id in the manifest meta-data. If either of the first two reads
 * fails, its value stays 0 and the result is false.
 */
package app.push.huawei;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.core.utils.Logger;
import app.core.util.StringUtils;

import app.push.util.PushUtils;

import java.lang.reflect.Method;

/**
 * 华为推送通道检测
 */
public class HuaweiPushChecker {
    public static final String TAG = "a";

    /**
     * 验证设备是否支持华为推送
     */
    public static boolean isSupported(Context context) {
        // 华为EMUI版本必须大于9
        int emuiApiLevel = 0;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            // A missing or non-numeric property makes parseInt throw, and the catch keeps the
            // level at 0.
            emuiApiLevel = Integer.parseInt((String) get.invoke(c, "ro.build.hw_emui_api_level"));
        } catch (Exception e) {
            Logger.debug(TAG, "当前设备无法获取hw_emui_api_level");
        }

        // 华为服务版本号不能低于20401300
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.huawei.hwid", 0);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(TAG, "当前设备无法获取com.huawei.hwid");
        }

        // 并且安装了HMS
        return !(emuiApiLevel <= 9 || versionCode < 20401300 || !isHmsInstalled(context));
    }

    /**
     * 验证是否安装了HMS(Huawei Mobile Services)
     */
    public static boolean isHmsInstalled(Context context) {
        return StringUtils.isNotEmpty(PushUtils.readMetaData(context, "com.huawei.hms.client.appid", "appid="));
    }
}
