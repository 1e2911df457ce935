package cn.selnotia.app.android.utils.eventbus.event

/**
 * Posted when the counts of the given exam label change; observers of other labels ignore it.
 */
class QuestionWrongCountChangedEvent(val labelId: Long)
