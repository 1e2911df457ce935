/*
 * Base for bundle-backed factories that build question fragments. Subclasses supply the
 * single-question fragment, while the shared overload packs material and question lists into a
 * ShenLunFragment's arguments.
 */
package cn.selnotia.app.android.answer

import android.os.Bundle
import answer.pager.ShenLunFragment
import app.core.di.BundleHolder
import answer.editor.BaseLoadingFragment
import cn.selnotia.app.android.model.entity.answer.MaterialData
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import java.io.Serializable

abstract class QuestionFragmentFactory(args: Bundle) : BundleHolder(args) {

    companion object {
        const val EXTRA_MATERIAL = "material"
        const val EXTRA_QUESTION = "question"
    }

    abstract fun makeFragment(question: SimpleQuestionData): BaseLoadingFragment

    fun makeFragment(
        materials: List<MaterialData>,
        questions: List<SimpleQuestionData>
    ): BaseLoadingFragment {
        return ShenLunFragment().apply {
            arguments = Bundle().apply {
                // The Serializable casts throw at runtime if a passed list implementation is not
                // Serializable.
                putSerializable(EXTRA_MATERIAL, materials as Serializable)
                putSerializable(EXTRA_QUESTION, questions as Serializable)
            }
        }
    }
}
