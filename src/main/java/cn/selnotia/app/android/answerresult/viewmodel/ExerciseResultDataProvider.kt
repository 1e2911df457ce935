/*
 * Abstract source of the category list for an exercise result screen, built on the Bundle kept by
 * BundleHolder; subclasses supply exerciseResult.
 */
package cn.selnotia.app.android.answerresult.viewmodel

import android.os.Bundle
import app.core.di.BundleHolder
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.model.entity.answer.CategoryData

/**
 * 练习结果页对应的数据来源服务,具体的逻辑由子类实现.
 */
abstract class ExerciseResultDataProvider(args: Bundle) : BundleHolder(args){

    /**
     * Lets Java callers catch the API, HTTP and internal exceptions an implementation may throw.
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    abstract fun exerciseResult() : MutableList<CategoryData>

    companion object {
        const val EXTRA_QUESTION_STATE_LIST = "question_state_list"
    }
}
