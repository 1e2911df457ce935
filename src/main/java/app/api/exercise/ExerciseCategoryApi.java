/*
 * Fetches the exercise categories of one label as a single paged result through requestPageStatic
 * with the shared cache config. It sends no cursor parameter, unlike the paged paper lists.
 */
package app.api.exercise;

import app.api.BaseApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData;

import org.jetbrains.annotations.NotNull;

public final class ExerciseCategoryApi extends BaseApi {
    @NotNull
    public final CommonPageData<ExerciseCategoryData> getCategories(long labelId) throws InternalException, ApiException, HttpException {
        return BaseApi.requestPageStatic(this, "/api/open/exercise/categories.htm?labelId=" + labelId, ExerciseCategoryData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }
}
