/*
 * Carries the three Tuia request extension values and turns them into JSON for the request or into
 * a query string. TuiaExtBuilder fills it with a random UUID and MD5 hashes of the user and device
 * ids, encodes it into the _ext_mediaExt parameter, and later decodes it back. equals, hashCode
 * and toString all use the same three fields.
 */
package ad.third.tuia;

import app.advert.core.AdSdk;

import app.ad.util.JsonUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>推啊请求扩展字段 mediaExt
 * <p>uuid：随机 UUID
 * <p>appUser：用户标识（MD5）
 * <p>deviceId：设备 ID（MD5）
 */
public final class TuiaExt {

    @NotNull
    public String uuid;
    @NotNull
    public String appUser;
    @NotNull
    public String deviceId;

    public TuiaExt(@NotNull String uuid, @NotNull String appUser, @NotNull String deviceId) {
        Intrinsics.checkParameterIsNotNull(uuid, "uuid");
        Intrinsics.checkParameterIsNotNull(appUser, "appUser");
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        this.uuid = uuid;
        this.appUser = appUser;
        this.deviceId = deviceId;
        // 调试模式下给 appUser 追加后缀
        if (AdSdk.instance.getDebug().isEnabled()) {
            // This runs on every construction, including the no-arg one, so in debug mode the
            // constructor never leaves appUser empty.
            this.appUser = this.appUser + "33";
        }
    }

    @NotNull
    public final String getAppUser() {
        return appUser;
    }

    @NotNull
    public final String getDeviceId() {
        return deviceId;
    }

    @NotNull
    public final String getUuid() {
        return uuid;
    }

    @NotNull
    public final String encode() {
        String json = JsonUtils.mapper.toJson(this);
        // A null result from the JSON mapper becomes an empty string, so callers never receive
        // null.
        return json == null ? "" : json;
    }

    /** The query of the status request: the same text as toQueryString. */
    @NotNull
    public final String toUrlParams() {
        return toQueryString();
    }

    @NotNull
    public final String toQueryString() {
        // Values are appended as they are and joined by ampersands; for uuid a, appUser b and
        // deviceId c the result is uuid=a&appUser=b&deviceId=c.
        StringBuilder builder = new StringBuilder();
        builder.append("uuid=").append(uuid).append("&");
        builder.append("appUser=").append(appUser).append("&");
        builder.append("deviceId=").append(deviceId);

        return builder.toString();
    }

    public TuiaExt() {
        // All fields start empty, and parseExt rejects any instance that still has an empty field.
        this("", "", "");
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof TuiaExt) {
                TuiaExt ext = (TuiaExt) other;
                if (Intrinsics.areEqual(this.uuid, ext.uuid) && Intrinsics.areEqual(this.appUser, ext.appUser) && Intrinsics.areEqual(this.deviceId, ext.deviceId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String uuid = this.uuid;
        // The fields are public and mutable, so null is tolerated and hashes to 0; with field
        // hashes 1, 2 and 3 the result is (1*31+2)*31+3 = 1026.
        int uuidHash = uuid != null ? uuid.hashCode() : 0;
        String appUser = this.appUser;
        int appUserHash = appUser != null ? appUser.hashCode() : 0;
        String deviceId = this.deviceId;
        int deviceIdHash = deviceId != null ? deviceId.hashCode() : 0;
        return ((uuidHash * 31 + appUserHash) * 31 + deviceIdHash);
    }

    @NotNull
    @Override
    public String toString() {
        return "TuiaExt(uuid=" + this.uuid + ", appUser=" + this.appUser + ", deviceId=" + this.deviceId + ")";
    }
}
