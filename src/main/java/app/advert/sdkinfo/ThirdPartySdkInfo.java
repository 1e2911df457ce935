/*
 * Singleton holding fixed metadata about the third-party ad network. Every getter returns a
 * constant, and JsonAdvert copies these values into each parsed ad.
 */
package app.advert.sdkinfo;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.priv.third.ThirdType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdPartySdkInfo {
    public static final ThirdPartySdkInfo INSTANCE = new ThirdPartySdkInfo();

    @NotNull
    public final String getSdkVersion() {
        return "2019_05_31_1.0";
    }

    @NotNull
    public final String getVersionDate() {
        return "20190531";
    }

    @NotNull
    public final String getThirdTypeName() {
        // Returns the enum constant's declared name, so it matches ThirdType exactly.
        return ThirdType.baidu.name();
    }

    @NotNull
    public final String getDisplayName() {
        return "百度";
    }
}
