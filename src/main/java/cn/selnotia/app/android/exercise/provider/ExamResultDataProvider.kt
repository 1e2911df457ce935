/*
 * Declares the exam-result source that a concrete provider implements over its BundleHolder
 * bundle. It submits a result from label, exam time and content, fetches one result by uuid, and
 * pages a label's results by type and cursor.
 */
package cn.selnotia.app.android.exercise.provider

import android.os.Bundle

import app.core.di.BundleHolder

import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.exercise.SimpleExamResultData
import cn.selnotia.app.android.sync.ExamResultResponse

/**
 * 考试结果页提供者
 */
abstract class ExamResultDataProvider(args: Bundle) : BundleHolder(args) {

    abstract fun examResult(labelId: Long, examTime: Long, content: String): ExamResultResponse

    abstract fun getExamResult(uuid: String): ExamResultResponse

    abstract fun getExamResultList(labelId: Long, type: Int, cursor: String?): CommonPageData<SimpleExamResultData>
}
