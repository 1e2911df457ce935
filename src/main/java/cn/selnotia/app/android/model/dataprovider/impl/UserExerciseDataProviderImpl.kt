/*
 * Fetches the user's exercise summary for a label by calling a new UserExerciseApi each time. It
 * keeps no state, and the declared API exceptions reach the caller.
 */
package cn.selnotia.app.android.model.dataprovider.impl

import android.os.Bundle
import app.api.exercise.UserExerciseApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.main.model.UserExerciseSummary
import cn.selnotia.app.android.main.provider.UserExerciseDataProvider

class UserExerciseDataProviderImpl(args: Bundle) : UserExerciseDataProvider(args) {
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getSummary(labelId: Long): UserExerciseSummary {
        return UserExerciseApi().getUserExerciseSummary(labelId)
    }
}
