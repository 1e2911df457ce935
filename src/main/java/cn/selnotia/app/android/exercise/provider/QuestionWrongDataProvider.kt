/*
 * Declares the source for wrongly answered questions that a concrete provider implements over a
 * BundleHolder bundle: a label's category page, with an optional day count, and the label's
 * wrong-question counts.
 */
package cn.selnotia.app.android.exercise.provider

import android.os.Bundle

import app.core.di.BundleHolder

import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import cn.selnotia.app.android.model.entity.exercise.QuestionWrongCountData

/**
 * 错题数据
 */
abstract class QuestionWrongDataProvider(args: Bundle) : BundleHolder(args) {
    /**
     * In Java, callers of either method must handle ApiException, HttpException and
     * InternalException; in Kotlin the annotation only documents them.
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    abstract fun getCategoryList(labelId: Long, days: Int?): CommonPageData<ExerciseCategoryData>

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    abstract fun getCount(labelId: Long): QuestionWrongCountData
}
