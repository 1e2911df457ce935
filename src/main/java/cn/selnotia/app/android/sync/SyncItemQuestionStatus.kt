package cn.selnotia.app.android.sync

/**
 * A queued change of one question's status.
 */
class SyncItemQuestionStatus : QuestionStatus()
