/*
 * Abstract source of question and paper data for the answer screen, built from the arguments
 * Bundle. It reads label_id and, by default, serves questions by code through a CodeListPageSource
 * for that label. Subclasses supply the exam, chapter and state sources, along with the submit,
 * save and result navigation actions.
 */
package cn.selnotia.app.android.answer.viewmodel

import android.os.Bundle
import answer.paper.CodeListPageSource
import app.answer.paper.source.PaperChaptersLoader
import app.answer.paper.source.QuestionPageLoader
import app.answer.paper.source.QuestionStateCache
import app.answer.paper.source.ShenLunPaperProvider
import app.answer.paper.source.XingCePaperProvider
import app.core.di.BundleHolder
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.sync.QuestionStatus

abstract class AnswerDataProvider(args: Bundle) : BundleHolder(args) {

    /**
     * This is 0 when the bundle has no label_id.
     */
    val labelId = args.getLong("label_id", 0L)

    /**
     * As a getter, it builds a new CodeListPageSource on every read unless a subclass overrides
     * it.
     */
    open val questionByCodeDataSource: QuestionPageLoader
        get() {
            return CodeListPageSource(labelId)
        }

    /**
     * These sources are nullable, so callers must handle a missing one.
     */
    abstract val shenLunExamDataSource: ShenLunPaperProvider?

    abstract val xingCeExamDataSource: XingCePaperProvider?

    abstract val questionCodeListDataSource: PaperChaptersLoader?

    abstract val questionStateManager: QuestionStateCache

    abstract fun gotoExerciseResultPage(vm: AnswerViewModel)

    abstract fun submitPaper(vm: AnswerViewModel)

    /**
     * Returns a String for the submitted status, and callers must handle the three declared
     * exceptions.
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    abstract fun submitAnswer(questionStatus: QuestionStatus): String

    abstract fun savePaperInfo(vm: AnswerViewModel, finish: Boolean)
}
