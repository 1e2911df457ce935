package app.question.log

import java.io.Serializable

/**
 * Posted on LiveBus when the answer input of a ShenLun question is opened from its draft.
 */
class AnswerInputOpenEvent : Serializable
