/*
 * Attaches a freshly built Tuia extension to an ad as the _ext_mediaExt parameter and reads it
 * back from a click URL. attachExt clones the ad and replaces its item list with a single item
 * that carries the JSON from buildExt. parseExt extracts, URL-decodes and deserializes that
 * parameter, and it returns a TuiaExt only when all three fields are non-empty.
 */
package ad.third.tuia;

import android.net.Uri;

import app.ad.wrap.AdItemBuilder;
import app.lib.android.core.crypto.Digests;
import app.core.identity.AppUserHelper;

import app.ad.util.JsonUtils;

import cn.callalin.android.core.identity.DeviceIdManager;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TuiaExtBuilder {

    public static final TuiaExtBuilder instance = new TuiaExtBuilder();

    /**
     * 构建客户端请求扩展 _ext_mediaExt
     */
    @NotNull
    public final Ad attachExt(@NotNull Ad ad, @NotNull AdItem originItem) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(originItem, "originItem");

        {
            AdItemBuilder builder = new AdItemBuilder(originItem);
            builder.putParam("_ext_mediaExt", buildExt());
            final AdItem adItem = builder.build();

            // The clone gets a new one-element list, so these lines leave the passed ad's list
            // object untouched, and any other items it held are absent from the result.
            Ad newAd = ad.clone();
            newAd.setList(new ArrayList<>());
            newAd.getList().add(adItem);
            return newAd;
        }
    }

    public final String buildExt() {
        // Each call creates a new random UUID, so repeated calls give different uuid values even
        // for the same user and device.
        return new TuiaExt(
                UUID.randomUUID().toString(),
                Digests.md5(AppUserHelper.getAppUser()),
                Digests.md5(DeviceIdManager.getDeviceId())).encode();
    }

    /**
     * <p>
     * 从clickUrl中，抽取mediaExt字段
     */
    @Nullable
    public final TuiaExt parseExt(@Nullable String adClickUrl) {
        try {
            // A null or blank URL skips parsing and returns null.
            if (adClickUrl != null && !StringsKt.isBlank(adClickUrl)) {
                String encodedExt = Uri.parse(adClickUrl).getQueryParameter("_ext_mediaExt");
                // A missing parameter becomes an empty string and goes through the same decode and
                // field checks.
                if (encodedExt == null) {
                    encodedExt = "";
                }

                String ext = URLDecoder.decode(encodedExt, "utf-8");

                // Deserialization errors are swallowed here, so bad JSON yields null just like an
                // incomplete extension.
                try {
                    TuiaExt tuiaExt = JsonUtils.mapper.fromJson(ext, TuiaExt.class);
                    if (tuiaExt != null && (tuiaExt.getAppUser().length() != 0) && (tuiaExt.getUuid().length() != 0) && (tuiaExt.getDeviceId().length() != 0)) {
                        return tuiaExt;
                    }
                } catch (Exception ignore) {
                }
                return null;
            }
        } catch (Throwable throwable) {
            // Failures outside the inner try, such as from URL parsing or decoding, are rethrown
            // unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }

        return null;
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
