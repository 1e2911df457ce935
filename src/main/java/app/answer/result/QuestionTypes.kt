package app.answer.result

import app.core.di.QuestionType

/** Whether answers of this type get a score, for callers that ask by function. */
fun QuestionType.isScored(): Boolean = isScored
