/*
 * Fetches per-label totals and category breakdowns for favorite and wrong questions. The count
 * calls parse one object through requestDataStatic. The category calls return pages of
 * ExerciseCategoryData through requestPageStatic, filtered by a day value. All four use the shared
 * cache config.
 */
package app.api.exercise;

import app.api.BaseApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData;
import cn.selnotia.app.android.model.entity.exercise.QuestionFavoriteCountData;
import cn.selnotia.app.android.model.entity.exercise.QuestionWrongCountData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuestionCountApi extends BaseApi {
    @NotNull
    public final QuestionFavoriteCountData getFavoriteCount(long labelId) throws InternalException, ApiException, HttpException {
        return (QuestionFavoriteCountData) requestDataStatic(this, "/api/open/question-favorite/count.htm?labelId=" + labelId, QuestionFavoriteCountData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final QuestionWrongCountData getWrongCount(long labelId) throws InternalException, ApiException, HttpException {
        return (QuestionWrongCountData) requestDataStatic(this, "/api/open/question-wrong/count.htm?labelId=" + labelId, QuestionWrongCountData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final CommonPageData<ExerciseCategoryData> getFavoriteCategories(long labelId, @Nullable Integer day) throws InternalException, ApiException, HttpException {
        // The Integer is concatenated as is, so a null day is sent as the text null; e.g. labelId
        // 3 gives ...?labelId=3&day=null.
        return BaseApi.requestPageStatic(this, "/api/open/question-favorite/categories.htm?labelId=" + labelId + "&day=" + day, ExerciseCategoryData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final CommonPageData<ExerciseCategoryData> getWrongCategories(long labelId, @Nullable Integer day) throws InternalException, ApiException, HttpException {
        // Handles day the same way as getFavoriteCategories, against the wrong-question path.
        return BaseApi.requestPageStatic(this, "/api/open/question-wrong/categories.htm?labelId=" + labelId + "&day=" + day, ExerciseCategoryData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }
}
