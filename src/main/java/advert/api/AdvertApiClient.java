/*
 * Calls the advert SDK server for ads, CP data and Tuia status, with the host and extra parameters
 * taken from the AdOptions given at construction. The last two methods route any throwable through
 * rethrow, so checked client exceptions leave them without being declared.
 */
package advert.api;

import androidx.annotation.RestrictTo;

import ad.third.tuia.TuiaExt;
import app.advert.core.AdSdk;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.priv.data.json.RLJsonData;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 功能：广告相关服务器端API接口封装
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdvertApiClient extends BaseAdvertApi {

    @NotNull
    public final AdOptions options;

    public AdvertApiClient(@NotNull AdOptions adOptions) {
        this.options = adOptions;
    }

    /**
     * 请求广告
     */
    @NotNull
    @Override
    public ApiResponse requestAd(long innerViewId) throws ApiException, HttpException, InternalException {
        // innerViewId is sent only when the SDK config enables it; otherwise the argument is
        // ignored. With the flag on, 42 gives get.htm?innerViewId=42.
        String postfix = AdSdk.instance.getConfig().isInnerViewIdEnabled()
                ? "?innerViewId=" + innerViewId : "";
        String path = "/api/open/v3/advert-sdk/get.htm" + postfix;
        ApiResponse response = httpGet(path);
        return response;
    }

    @Nullable
    @Override
    public String getApiHost() {
        return options.getInterfaceDomain();
    }

    @Nullable
    @Override
    public Map<String, String> getExtraParams() {
        // The extra request parameters are built from the same options that supply the host.
        return AdParams.Companion.buildExtraParams(options);
    }

    @Nullable
    @Override
    public RLJsonData requestCpData(@NotNull RLForm rlForm) {
        try {
            // The form's query string follows "?" and the reply is parsed into RLJsonData; any
            // failure reaches the caller unchanged.
            return httpGetData("/api/open/v3/advert-sdk/cp.htm?" + rlForm.toUrlParams(), RLJsonData.class);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean queryTuiaStatus(@NotNull TuiaExt tuiaExt) {
        try {
            String path = "/api/open/v3/tuia/get-status.htm?" + tuiaExt.toUrlParams();
            ApiResponse response = httpGet(path);
            // The status is the boolean "result" field of the response data.
            return response.getData().getBoolean("result");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as it is. Callers
        // write "throw rethrow(...)" so the compiler sees that control cannot continue.
        throw (T) thrown;
    }
}
