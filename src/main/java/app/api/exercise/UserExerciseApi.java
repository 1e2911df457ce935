/*
 * Reads the current user's exercise figures for one label, both counts and a summary. Each call
 * parses one object through requestDataStatic with the shared cache config.
 */
package app.api.exercise;

import app.api.BaseApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.main.model.UserExerciseCount;
import cn.selnotia.app.android.main.model.UserExerciseSummary;

import org.jetbrains.annotations.NotNull;

public final class UserExerciseApi extends BaseApi {
    @NotNull
    public final UserExerciseCount getUserCounts(long labelId) throws InternalException, ApiException, HttpException {
        // Counts and summary are separate requests on separate paths, each keyed only by the label
        // id.
        return (UserExerciseCount) requestDataStatic(this, "/api/open/user/get-my-counts.htm?labelId=" + labelId, UserExerciseCount.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final UserExerciseSummary getUserExerciseSummary(long labelId) throws InternalException, ApiException, HttpException {
        return (UserExerciseSummary) requestDataStatic(this, "/api/open/user/get-user-exercise-summary.htm?labelId=" + labelId, UserExerciseSummary.class, CacheConfigs.getCacheConfigStatic(Companion));
    }
}
