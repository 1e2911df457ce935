package cn.selnotia.app.android.utils.eventbus.event

/**
 * Posted when the chosen exams change; observers reload the cached labels themselves.
 */
class PrepareExamChangedEvent
