/*
 * Builds the exam-name line for a shared exercise result from the practice-mode name and the
 * label's avatar text.
 */
package cn.solvotra.android.jinrongkaoshi.dataproviders

import app.answer.fragment.getPracticeModeName
import app.answer.share.AppUtils
import cn.selnotia.app.android.db.dao.LocalQuestionDao
import cn.selnotia.app.android.model.dataprovider.TextDataProvider

class TextDataProviderImpl : TextDataProvider() {
    override fun exerciseResultShareExamName(answerType: Int, labelId: Long): String {
        val type = AppUtils.getQuestionType(labelId)
        // Type 12 labels add AppUtils.getQuestionLabel after the avatar, and other labels use the
        // avatar alone. The result reads "练习类型：<mode>(<text>)".
        val practiceModeStr = if (type == 12) {
            val `object` = LocalQuestionDao.loadLabel(labelId)
            val labelName: String?
            labelName = `object`?.avatar
            labelName + AppUtils.getQuestionLabel(labelId)
        } else {
            LocalQuestionDao.loadLabel(labelId)?.avatar
        }
        return "练习类型：" + getPracticeModeName(answerType) +
                "(" + practiceModeStr + ")"
    }
}
