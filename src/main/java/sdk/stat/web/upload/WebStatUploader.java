/*
 * Sends one web-view statistics record to the stat endpoint as form parameters over the inherited
 * ApiClient. The host comes from the constructor and is what getApiHost reports to the base class.
 * uploadStat builds the parameter list from a WebStatData and posts it. HTTP, API and internal
 * failures are not caught here and reach the caller.
 */
package sdk.stat.web.upload;

import androidx.annotation.RestrictTo;

import b.b.a.d.httpclient.ApiClient;
import app.http.NameValuePair;
import app.core.util.StringUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class WebStatUploader extends ApiClient {
    public final String apiHost;

    /**
     * The domain is stored once and never changed.
     */
    public WebStatUploader(@NotNull String domain) {
        this.apiHost = domain;
    }

    @Override
    @NotNull
    public String getApiHost() {
        return this.apiHost;
    }

    @Override
    @NotNull
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public final void uploadStat(@Nullable WebStatData webStatData) throws InternalException, ApiException, HttpException {
        // A null record sends nothing and raises nothing.
        if (webStatData == null) {
            return;
        }
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        // The text fields (type, url, uniqKey, httpCode, failReason) are added only when
        // non-empty. For example, a record with a type but an empty url posts type, spaceId,
        // advertId, resourceId and timestamp, and no url.
        if (StringUtils.isNotEmpty(webStatData.getType())) {
            arrayList.add(new NameValuePair("type", webStatData.getType()));
        }
        // The three ids are always sent, turned to text by String.valueOf whatever their value.
        arrayList.add(new NameValuePair("spaceId", String.valueOf(webStatData.getSpaceId())));
        arrayList.add(new NameValuePair("advertId", String.valueOf(webStatData.getAdvertId())));
        arrayList.add(new NameValuePair("resourceId", String.valueOf(webStatData.getResourceId())));
        if (StringUtils.isNotEmpty(webStatData.getUrl())) {
            arrayList.add(new NameValuePair("url", webStatData.getUrl()));
        }
        if (StringUtils.isNotEmpty(webStatData.getUniqKey())) {
            arrayList.add(new NameValuePair("uniqKey", webStatData.getUniqKey()));
        }
        if (StringUtils.isNotEmpty(webStatData.getHttpCode())) {
            arrayList.add(new NameValuePair("httpCode", webStatData.getHttpCode()));
        }
        if (StringUtils.isNotEmpty(webStatData.getFailReason())) {
            arrayList.add(new NameValuePair("failReason", webStatData.getFailReason()));
        }
        // The timestamp is the upload time in milliseconds, taken when the request is built rather
        // than stored in the record.
        arrayList.add(new NameValuePair("timestamp", String.valueOf(System.currentTimeMillis())));
        // Posts to the fixed stat path on the configured host; any exception from the request
        // propagates unchanged.
        super.httpPost("/api/open/v3/stat/webview.htm", arrayList);
    }
}
