/*
 * Describes one kind of question by its integer code and keeps every registered kind in a
 * companion registry. register stores an instance under its questionType, replacing any earlier
 * one with the same code; find turns a label id into a code through AppUtils.getQuestionType and
 * falls back to UnknownQuestionType, which is disabled, unscored and unlabeled, when nothing is
 * registered for that code.
 */
package app.core.di

import android.util.SparseArray
import app.answer.share.AppUtils

/**
 * 题型配置
 *
 */
abstract class QuestionType(val questionType: Int) {
    open fun getSubtype(questionOrderType: Int): Int = 0

    abstract val isEnabled: Boolean

    abstract val isScored: Boolean

    abstract fun getLabel(): String

    object UnknownQuestionType : QuestionType(-1) {
        override val isEnabled: Boolean = false

        override val isScored: Boolean = false

        override fun getLabel(): String = ""
    }

    companion object QuestionTypeRegistry {
        private val typeMap = SparseArray<QuestionType>()

        /** The registry itself, under the names its callers reach it by. */
        @JvmField
        val registry: QuestionTypeRegistry = this

        @JvmField
        val settings: QuestionTypeRegistry = this

        fun register(questionTypeConfig: QuestionType) {
            typeMap.put(questionTypeConfig.questionType, questionTypeConfig)
        }

        fun find(labelId: Long): QuestionType {
            return typeMap.get(AppUtils.getQuestionType(labelId)) ?: UnknownQuestionType
        }

        /**
         * Both lookups by label id return the same result as find.
         */
        fun getSubtype(labelId: Long): QuestionType = find(labelId)

        fun getSubItems(labelId: Long): QuestionType = find(labelId)
    }
}
