/*
 * Fixed facts about the Tencent ad channel, shared through the INSTANCE singleton: channel name,
 * display name, SDK version and a version date.
 */
package sdk.third.tencent;

import cn.callalin.android.sdk.priv.third.ThirdType;

import com.qq.e.comm.managers.status.SDKStatus;

import org.jetbrains.annotations.NotNull;

public final class TencentInfo {
    public static final TencentInfo INSTANCE = new TencentInfo();

    @NotNull
    public final String getChannelName() {
        // Uses the enum constant's name, so it stays in step with ThirdType.qq.
        return ThirdType.qq.name();
    }

    @NotNull
    public static String getDisplayName() {
        return "腾讯";
    }

    @NotNull
    public final String getSdkVersion() {
        // Queried from the Tencent SDK on each call rather than cached.
        String sdkVersion = SDKStatus.getSDKVersion();
        return sdkVersion;
    }

    @NotNull
    public final String getVersionDate() {
        return "20190710";
    }
}
