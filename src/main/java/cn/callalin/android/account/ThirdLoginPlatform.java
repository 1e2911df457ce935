/*
 * Names the third-party login platforms, each with a platform key and a message shown while
 * logging in, and checks whether WeChat login can be used. WeChat login needs a configured app id
 * and a WXEntryActivity class in the app's wxapi package, checked separately from whether the
 * WeChat app is installed.
 */
package cn.callalin.android.account;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.RestrictTo;

import app.core.util.StringUtils;
import app.share.channel.WeChatChannel;

import cn.callalin.android.core.config.CallalinConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public enum ThirdLoginPlatform {

    QQ("qq-space", "正在使用QQ登录"),
    WECHAT("weixin", "正在使用微信登录")

    ;

    public final String thirdPartyValue;
    public final String loginMessage;

    ThirdLoginPlatform(String key, String message) {
        this.thirdPartyValue = key;
        this.loginMessage = message;
    }

    /**
     * Returns false when the app id is empty or the entry class cannot be loaded by reflection.
     */
    public static boolean isWechatEnable() {
        try {
            String wxAppId = new WeChatChannel().getAppId();
            if (StringUtils.isEmpty(wxAppId)) {
                return false;
            }

            // 检查微信Entry
            Class.forName(CallalinConfig.getPackageName() + ".wxapi.WXEntryActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static ThirdLoginPlatform from(String platformName) {
        try {
            // Matches constant names such as WECHAT, not the platform keys; null or unknown names
            // give null.
            return valueOf(platformName);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isWechatInstalled(Context context) {
        try {
            // Looks up the WeChat package; a lookup failure means it is not installed.
            context.getPackageManager().getApplicationInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
