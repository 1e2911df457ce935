/*
 * Reads and writes exam results on the transcript endpoints: paged transcripts, single results and
 * their papers by uuid, rankings, and result submission as a POST body. Reads go through
 * requestDataStatic or requestPageStatic. submitExamResult posts directly with httpPost and
 * rethrows any failure unchanged through sneakyThrow.
 */
package app.api.exercise;

import app.api.BaseApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.exercise.RankListData;
import cn.selnotia.app.android.model.entity.exercise.SimpleExamResultData;
import cn.selnotia.app.android.model.entity.exercise.XingCeHistoryPaper;
import cn.selnotia.app.android.sync.ExamResultResponse;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExamTranscriptApi extends BaseApi {
    @NotNull
    public final CommonPageData<SimpleExamResultData> getExamTranscript(long labelId, int type, @Nullable String cursor) throws InternalException, ApiException, HttpException {
        StringBuilder sb = new StringBuilder();
        sb.append("/api/open/transcript/get-exam-transcript.htm?labelId=");
        sb.append(labelId);
        sb.append("&type=");
        sb.append(type);
        // A null cursor omits the parameter; e.g. labelId 4, type 1 and cursor null give
        // ...?labelId=4&type=1.
        sb.append(cursor != null ? "&cursor=" + cursor : "");
        return requestPageStatic(this, sb.toString(), SimpleExamResultData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final ExamResultResponse getExamResult(@NotNull String uuid) {
        Intrinsics.checkParameterIsNotNull(uuid, "uuid");
        return (ExamResultResponse) requestDataStatic(this, "/api/open/transcript/get-exam-result.htm?uuid=" + uuid, ExamResultResponse.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final ExamResultResponse submitExamResult(long labelId, long examTime, @NotNull String content) {
        try {
            Intrinsics.checkParameterIsNotNull(content, "content");
            // clientTime is the device clock in milliseconds at the moment of the call, sent
            // beside the caller's examTime. The content string goes out as the UTF-8 body.
            ApiResponse httpPost = httpPost("/api/open/transcript/submit.htm?labelId=" + labelId + "&examTime=" + examTime + "&clientTime=" + System.currentTimeMillis(), content.getBytes(Charsets.UTF_8));
            Object data = httpPost.getData(ExamResultResponse.class);
            Intrinsics.checkExpressionValueIsNotNull(data, "response.getData(ExamResultResponse::class.java)");
            return (ExamResultResponse) data;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw statement only gives the compiler a throw
            // on this path.
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public final XingCeHistoryPaper getPaperByExamLog(@NotNull String uuid) {
        Intrinsics.checkParameterIsNotNull(uuid, "uuid");
        return (XingCeHistoryPaper) requestDataStatic(this, "/api/open/transcript/get-paper-by-exam-log.htm?uuid=" + uuid, XingCeHistoryPaper.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    /**
     * The ranking of the label's exams in the area scope ("city" or "all") and time scope ("today",
     * "week" or "month"), with the user's own place; read fresh each time, as results come in.
     */
    @NotNull
    public final RankListData getRankList(long labelId, @NotNull String areaScope, @NotNull String timeScope) {
        // Both scope strings are appended exactly as given, with no check on their values.
        return (RankListData) requestDataStatic(this, "/api/open/transcript/get-rank-list.htm?labelId=" + labelId + "&areaScope=" + areaScope + "&timeScope=" + timeScope, RankListData.class, null);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at run time and the original Throwable is
        // thrown as is. The RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
