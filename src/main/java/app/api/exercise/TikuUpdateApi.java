/*
 * Asks the question-bank service whether a label's data has a newer version, either for one label
 * by GET or for many in one POST. Every call takes its host from the getApiHost override below.
 */
package app.api.exercise;

import app.api.BaseApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.arch.ArchApp;
import cn.selnotia.app.android.main.model.TikuLabelVersion;
import cn.selnotia.app.android.main.model.TikuUpdateInfo;

import com.alibaba.fastjson.JSON;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TikuUpdateApi extends BaseApi {
    @NotNull
    public final TikuUpdateInfo checkUpdate(long labelId, long version) throws InternalException, ApiException, HttpException {
        // The caller's current version for the label goes in the query for the server to compare.
        return (TikuUpdateInfo) BaseApi.requestDataStatic(this, "/api/open/tiku/check-update.htm?labelId=" + labelId + "&version=" + version, TikuUpdateInfo.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @Override
    @NotNull
    public String getApiHost() {
        // Overrides the host for every call in this class. When CallalinConfig.isDebug() is true, the test
        // host is used.
        return ArchApp.getApp().getString(CallalinConfig.isDebug() ? R.string.selnotia__tiku_host_debug : R.string.selnotia__tiku_host);
    }

    @NotNull
    public final List<TikuUpdateInfo> checkUpdateBatch(@NotNull List<? extends TikuLabelVersion> labelVersions) throws InternalException, ApiException, HttpException {
        Intrinsics.checkParameterIsNotNull(labelVersions, "labelVersions");
        // fastjson serializes the whole list into a JSON array that becomes the POST body, so one
        // request covers every label passed in.
        ApiResponse httpPost = httpPost("/api/open/tiku/check-update-batch.htm", JSON.toJSONBytes(labelVersions));
        // The reply's data is parsed as an array of TikuUpdateInfo.
        List<TikuUpdateInfo> dataArray = httpPost.getDataArray(TikuUpdateInfo.class);
        Intrinsics.checkExpressionValueIsNotNull(dataArray, "response.getDataArray(TikuUpdateInfo::class.java)");
        return dataArray;
    }
}
