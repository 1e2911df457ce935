/*
 * Abstract contract for the advert server client: ad requests, CP data lookups by RLForm and Tuia
 * status queries. Subclasses supply the transport, and every subclass shares the one signing key
 * fixed here.
 */
package advert.api;

import androidx.annotation.RestrictTo;

import ad.third.tuia.TuiaExt;

import b.b.a.d.httpclient.ApiClient;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.sdk.priv.data.json.RLJsonData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class BaseAdvertApi extends ApiClient {

    @NotNull
    public abstract ApiResponse requestAd(long adId) throws ApiException, HttpException, InternalException;

    /**
     * Unlike requestAd, these two declare no checked exceptions, so an implementation has to
     * rethrow client failures unchecked, as AdvertApiClient does.
     */
    public abstract boolean queryTuiaStatus(@NotNull TuiaExt tuiaExt);

    @Nullable
    public abstract RLJsonData requestCpData(@NotNull RLForm lForm);

    @NotNull
    @Override
    public String getSignKey() {
        return "advert.vendor.example";
    }
}
