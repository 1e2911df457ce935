/*
 * Wraps question endpoints keyed by label id: whole exam papers, favorite and wrong question code
 * lists (today, by tag, or all), questions fetched by code, reinforcement sets, and posting an
 * exercise result. Reads go through requestDataStatic or requestPageStatic with the shared cache
 * config. Only postExerciseResult uses httpPost, and it returns the reply parsed as a list of
 * CategoryData.
 */
package app.api.exercise;

import android.text.TextUtils;

import app.api.BaseApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.CategoryData;
import cn.selnotia.app.android.model.entity.answer.QuestionCodesWithCurrentEntity;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;
import cn.selnotia.app.android.model.entity.answer.XingCePaper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class QuestionApi extends BaseApi {
    @NotNull
    public final XingCePaper getExamByPaper(long labelId, long paperId) {
        // paperId picks a specific paper, while getExam below sends only the label id.
        return (XingCePaper) requestDataStatic(this, "/api/open/exercise/exam-by-paper.htm?labelId=" + labelId + "&paperId=" + paperId, XingCePaper.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final XingCePaper getExam(long labelId) {
        return (XingCePaper) requestDataStatic(this, "/api/open/exercise/exam.htm?labelId=" + labelId, XingCePaper.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final QuestionCodesWithCurrentEntity getTodayFavoriteQuestions(long labelId) {
        return (QuestionCodesWithCurrentEntity) requestDataStatic(this, "/api/open/question-favorite/list-today.htm?labelId=" + labelId, QuestionCodesWithCurrentEntity.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final CommonPageData<SimpleQuestionData> getQuestionsByCodes(long labelId, @NotNull List<String> codeList) throws ApiException, HttpException, InternalException {
        Intrinsics.checkParameterIsNotNull(codeList, "codeList");
        // Codes are comma-joined in list order, e.g. ["a1", "b2"] becomes codes=a1,b2. An empty
        // list sends an empty codes value.
        String join = TextUtils.join(",", codeList);
        return requestPageStatic(this, "/api/open/question/list-by-codes.htm?labelId=" + labelId + "&codes=" + join, SimpleQuestionData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final QuestionCodesWithCurrentEntity getTodayWrongQuestions(long labelId, int orderType) {
        // The orderType argument is sent under the name sortType.
        return (QuestionCodesWithCurrentEntity) requestDataStatic(this, "/api/open/question-wrong/list-today.htm?labelId=" + labelId + "&sortType=" + orderType, QuestionCodesWithCurrentEntity.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final CommonPageData<BaseQuestionData> getReinforcementQuestions(long labelId, boolean undoneFirst, int count) throws ApiException, HttpException, InternalException {
        // The boolean is written as true or false; e.g. labelId 2, undoneFirst true and count 20
        // give ...?labelId=2&undoneFirst=true&count=20.
        return requestPageStatic(this, "/api/open/exercise/reinforcement.htm?labelId=" + labelId + "&undoneFirst=" + undoneFirst + "&count=" + count, BaseQuestionData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final List<CategoryData> postExerciseResult(long labelId, @NotNull String content) throws ApiException, HttpException, InternalException {
        Intrinsics.checkParameterIsNotNull(content, "content");
        // The content string becomes the POST body as UTF-8 bytes, and the label id stays in the
        // query.
        ApiResponse httpPost = httpPost("/api/open/exercise/exercise-result.htm?labelId=" + labelId, content.getBytes(Charsets.UTF_8));
        // The reply's data is read as an array, so this returns a list rather than a single
        // object.
        List<CategoryData> dataArray = httpPost.getDataArray(CategoryData.class);
        Intrinsics.checkExpressionValueIsNotNull(dataArray, "response.getDataArray(CategoryData::class.java)");
        return dataArray;
    }

    @NotNull
    public final QuestionCodesWithCurrentEntity getWrongQuestionsByTag(long labelId, long tagId, int day, int orderType) {
        // day is sent before tagId, and orderType again goes out as sortType.
        return (QuestionCodesWithCurrentEntity) requestDataStatic(this, "/api/open/question-wrong/list-by-tag.htm?labelId=" + labelId + "&day=" + day + "&tagId=" + tagId + "&sortType=" + orderType, QuestionCodesWithCurrentEntity.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final QuestionCodesWithCurrentEntity getAllWrongQuestions(long labelId, int orderType) {
        return (QuestionCodesWithCurrentEntity) requestDataStatic(this, "/api/open/question-wrong/list-all.htm?labelId=" + labelId + "&sortType=" + orderType, QuestionCodesWithCurrentEntity.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final QuestionCodesWithCurrentEntity getFavoriteQuestionsByTag(long labelId, long tagId, int day) {
        // Same tag and day filter as the wrong-question version, but with no sort parameter.
        return (QuestionCodesWithCurrentEntity) requestDataStatic(this, "/api/open/question-favorite/list-by-tag.htm?labelId=" + labelId + "&day=" + day + "&tagId=" + tagId, QuestionCodesWithCurrentEntity.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final QuestionCodesWithCurrentEntity getAllFavoriteQuestions(long labelId) {
        return (QuestionCodesWithCurrentEntity) requestDataStatic(this, "/api/open/question-favorite/list-all.htm?labelId=" + labelId, QuestionCodesWithCurrentEntity.class, CacheConfigs.getCacheConfigStatic(Companion));
    }
}
