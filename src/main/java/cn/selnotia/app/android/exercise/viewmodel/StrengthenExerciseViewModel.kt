/*
 * Exposes a label's starting question count and its selectable question counts, each read from a
 * DataProvider that is looked up with that label's bundle.
 */
package cn.selnotia.app.android.exercise.viewmodel

import android.app.Application
import android.os.Bundle

import app.answer.share.AppUtils
import app.arch.viewmodel.BaseViewModel
import app.core.di.BundleHolder
import app.core.di.ServiceLocator

class StrengthenExerciseViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The class keeps no provider, so every getter call makes a new ServiceLocator lookup with a
     * newly built label bundle.
     */
    fun createDataProvider(labelId: Long): DataProvider {
        val bundle = AppUtils.createLabelBundle(labelId)
        return ServiceLocator.get(DataProvider::class.java, bundle)
    }

    fun getInitialQuestionNumber(labelId: Long): Int {
        return createDataProvider(labelId).initialQuestionNumber
    }

    fun getQuestionNumberOptions(labelId: Long): List<Int> {
        return createDataProvider(labelId).questionNumberOptionList
    }

    abstract class DataProvider(args: Bundle) : BundleHolder(args) {
        // 初始的题目数量
        abstract val initialQuestionNumber: Int
        // 可供选择的题目数量
        abstract val questionNumberOptionList: List<Int>
    }
}
