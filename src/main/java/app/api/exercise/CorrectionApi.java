package app.api.exercise;

import app.api.BaseApi;
import app.http.NameValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity;
import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The essay questions' intelligent correction (智能批改): today's remaining times, a recorded answer's
 * correction, submitting one for correction and the recent answers of a question. Read fresh each time,
 * as corrections change them.
 */
public final class CorrectionApi extends BaseApi {
    public final int getCorrectionTimes() throws InternalException, ApiException, HttpException {
        ApiResponse response = httpGet("/api/open/correction/times.htm");
        if (!response.isSuccess()) {
            throw new ApiException(response);
        }
        return response.getData().getIntValue("times");
    }

    @NotNull
    public final CorrectionDetailEntity getCorrectionDetail(@NotNull String logId) throws InternalException, ApiException, HttpException {
        return requestDataStatic(this, "/api/open/correction/detail.htm?logId=" + logId, CorrectionDetailEntity.class, null);
    }

    /** The log id goes as a form field. */
    @NotNull
    public final CorrectionDetailEntity submitCorrection(@NotNull String logId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("logId", logId));
        ApiResponse response = httpPost("/api/open/correction/submit.htm", params);
        if (!response.isSuccess()) {
            throw new ApiException(response);
        }
        return response.getData(CorrectionDetailEntity.class);
    }

    @NotNull
    public final CommonPageData<CorrectionSummaryEntity> getRecentCorrectionSummaryList(@NotNull String code) throws InternalException, ApiException, HttpException {
        return requestPageStatic(this, "/api/open/correction/recent-list.htm?code=" + code, CorrectionSummaryEntity.class, null);
    }
}
