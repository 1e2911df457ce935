/*
 * Supplies the wrong-question count and the per-category list for a label. Each call goes to a new
 * QuestionCountApi, and the declared exceptions reach the caller unchanged.
 */
package cn.selnotia.app.android.model.dataprovider.impl

import android.os.Bundle
import app.api.exercise.QuestionCountApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.exercise.provider.QuestionWrongDataProvider
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import cn.selnotia.app.android.model.entity.exercise.QuestionWrongCountData

class QuestionWrongDataProviderImpl(args: Bundle) : QuestionWrongDataProvider(args) {
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getCount(labelId: Long): QuestionWrongCountData {
        return QuestionCountApi().getWrongCount(labelId)
    }

    /**
     * days is forwarded as given, null included. No filtering or paging happens here.
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getCategoryList(
        labelId: Long,
        days: Int?
    ): CommonPageData<ExerciseCategoryData> {
        return QuestionCountApi().getWrongCategories(labelId, days)
    }
}
