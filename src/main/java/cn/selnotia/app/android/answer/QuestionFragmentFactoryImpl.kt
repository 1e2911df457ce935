/*
 * Chooses and builds the fragment that shows one question, picking its class from the question's
 * numeric style and filling its arguments Bundle before returning it. Styles 1, 2, 3, 4 and 8
 * split further on whether the question has materials. Style 5 and style 7 each get their own
 * fragment, and any other style falls back to UnsupportedQuestionFragment.
 */
package cn.selnotia.app.android.answer

import android.os.Bundle
import app.core.util.CollectionUtils
import app.answer.fragment.AnswerAnalysisFragment
import app.answer.fragment.AnswerBaseFragment
import app.answer.fragment.UnsupportedQuestionFragment
import app.answer.fragment2.MaterialAnswerFragment
import app.answer.fragment2.SingleRecyclerAnswerFragment
import answer.pager.ShenLunFragment
import answer.editor.BaseLoadingFragment
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import java.io.Serializable

class QuestionFragmentFactoryImpl(args: Bundle) : QuestionFragmentFactory(args) {

    override fun makeFragment(question: SimpleQuestionData): BaseLoadingFragment {
        val param = Bundle()
        val fragment: AnswerBaseFragment<*> = if (question.style == 1 ||
            question.style == 2 || question.style == 4 ||
            question.style == 3 || question.style == 8
        ) {
            // Here "question" holds the single SimpleQuestionData, while in the style 5 branch the
            // same key holds a list.
            param.putSerializable("question", question)
            // For example, a style 2 question with non-empty materials gets
            // MaterialAnswerFragment, and one whose materials CollectionUtils treats as empty gets
            // SingleRecyclerAnswerFragment.
            if (CollectionUtils.isNotEmpty(question.materials)) {
                MaterialAnswerFragment()
            } else {
                SingleRecyclerAnswerFragment()
            }
        } else if (question.style == 5) {
            // The cast throws unless materials is a non-null Serializable value.
            param.putSerializable("material", question.materials as Serializable)
            // The single question is stored as a one-element list under the "question" key.
            val list = listOf(question)
            param.putSerializable("question", list as Serializable)
            ShenLunFragment()
        } else if (question.style == 7) {
            param.putSerializable("question", question)
            AnswerAnalysisFragment()
        } else {
            param.putSerializable("question", question)
            UnsupportedQuestionFragment()
        }

        // The bundle is attached once after the branch, so every style's fragment receives it.
        fragment.arguments = param
        return fragment
    }
}
