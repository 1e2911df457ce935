package answer.ui

import cn.selnotia.app.android.model.entity.answer.BlockedContent

// Rows of a share image name their width in pixels; it is kept where the score is, which the
// binders read as the widest the content may draw.

fun SimpleContentItem(
    title: String?,
    content: String,
    checked: Boolean,
    position: Int = 0,
    questionWidth: Number?
): SimpleContentItem = SimpleContentItem(title, content, checked, position, questionWidth?.toInt())

fun QuestionDetail(
    questionCode: String,
    index: Int,
    answerOptions: List<BlockedContent>,
    analysis: String?,
    showAnswer: Boolean,
    answerWidth: Number?
): QuestionDetail = QuestionDetail(questionCode, index, answerOptions, analysis, showAnswer, answerWidth?.toInt())
