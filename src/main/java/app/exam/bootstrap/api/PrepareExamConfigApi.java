/*
 * Calls three user-settings endpoints through BaseApi. One saves the chosen city code and labels,
 * one reads the saved PrepareExamConfig, and one reads a page of LabelItem entries. Both reads
 * pass BaseApi's cache config.
 */
package app.exam.bootstrap.api;

import app.api.BaseApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.main.model.PrepareExamConfig;
import cn.selnotia.app.android.model.entity.common.LabelItem;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public final class PrepareExamConfigApi extends BaseApi {
    public final boolean saveSettings(@NotNull String cityCode, @NotNull String labels) throws InternalException, ApiException, HttpException {
        StringBuilder sb = new StringBuilder();
        sb.append("/api/open/user/set-settings.htm");
        // Both values are appended exactly as given, so callers must pass them already in
        // query-safe form; for example, cityCode 110000 with labels "1,2" produces
        // "?cityCode=110000&labels=1,2".
        sb.append("?cityCode=").append(cityCode);
        sb.append("&labels=").append(labels);
        ApiResponse httpGet = httpGet(sb.toString());
        // Returns false for a null response and for a response that reports failure. Errors thrown
        // by httpGet propagate as the declared exceptions.
        return httpGet != null && httpGet.isSuccess();
    }

    @NotNull
    public final PrepareExamConfig getPrepareExamConfig() throws InternalException, ApiException, HttpException {
        return (PrepareExamConfig) BaseApi.requestData(this, "/api/open/user/get-settings.htm", (Type) PrepareExamConfig.class, BaseApi.Companion.getCacheConfig(BaseApi.Companion));
    }

    @NotNull
    public final CommonPageData<LabelItem> getLabelPage() throws InternalException, ApiException, HttpException {
        return BaseApi.requestPage(this, "/api/open/label/labels.htm", LabelItem.class, BaseApi.Companion.getCacheConfig(BaseApi.Companion));
    }
}
