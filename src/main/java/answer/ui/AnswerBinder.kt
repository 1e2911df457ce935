package answer.ui

import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData

/**
 * The explanation row that follows a reference answer: the question held for AnswerExplainAdapter.
 */
fun AnswerBinder(question: SimpleQuestionData): QuestionHolder = QuestionHolder(question)
