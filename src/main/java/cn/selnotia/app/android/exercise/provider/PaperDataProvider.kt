/*
 * Declares an abstract paper source built on a BundleHolder bundle, whose two calls each return
 * one CommonPageData page of exam papers or of paper labels for a nullable cursor.
 */
package cn.selnotia.app.android.exercise.provider

import android.os.Bundle

import app.core.di.BundleHolder

import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData

abstract class PaperDataProvider(args: Bundle) : BundleHolder(args) {
    abstract fun getPaperList(cursor: String?): CommonPageData<ExamPaperData>
    abstract fun getPaperLabelList(cursor: String?): CommonPageData<PaperLabelData>
}
