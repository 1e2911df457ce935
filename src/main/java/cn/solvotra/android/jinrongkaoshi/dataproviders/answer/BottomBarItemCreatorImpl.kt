/*
 * Builds the answer screen's bottom-bar actions from answer_type. The left side gets one
 * mode-specific action followed by the draft action, and type 3 also gets the remove action. The
 * right side gets submit for type 2, or score and count otherwise, and always ends with progress.
 */
package cn.solvotra.android.jinrongkaoshi.dataproviders.answer

import android.os.Bundle
import answer.ui2.AnswerProgressBinder
import answer.ui2.BottomActionHolder
import answer.ui2.CountBinder
import answer.ui2.DraftBinder
import answer.ui2.FavoriteBinder
import answer.ui2.MarkBinder
import answer.ui2.RemoveBinder
import answer.ui2.ResetBinder
import answer.ui2.ScoreBinder
import answer.ui2.SubmitBinder
import cn.selnotia.app.android.answer.bottom_bar.BottomBarItemCreator

class BottomBarItemCreatorImpl(args: Bundle) : BottomBarItemCreator(args) {
    @JvmField
    val answerType: Int = args.getInt("answer_type", 0)

    /**
     * For example, type 3 gives Favorite, Draft, Remove, while type 2 gives Mark, Draft.
     */
    override fun createLeftItems(): MutableList<BottomActionHolder> {
        val actionList = mutableListOf<BottomActionHolder>()
        when (answerType) {
            2 -> {
                actionList.add(MarkBinder())
            }
            6 -> {
                actionList.add(ResetBinder())
            }
            else -> {
                actionList.add(FavoriteBinder())
            }
        }

        actionList.add(DraftBinder())
        if (3 == answerType)
            actionList.add(RemoveBinder())
        return actionList
    }

    /**
     * Type 2 gives Submit, Progress, and every other type gives Score, Count, Progress.
     */
    override fun createRightItems(): MutableList<BottomActionHolder> {
        val actionList = mutableListOf<BottomActionHolder>()
        when (answerType) {
            2 -> {
                actionList.add(SubmitBinder())
            }
            else -> {
                actionList.add(ScoreBinder())
                actionList.add(CountBinder())
            }
        }

        actionList.add(AnswerProgressBinder())
        return actionList
    }

}
