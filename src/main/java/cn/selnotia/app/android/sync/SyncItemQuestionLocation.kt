package cn.selnotia.app.android.sync

/**
 * A queued position: the question the user stopped at in one kind of exercise.
 */
class SyncItemQuestionLocation {
    var currentQuestionCode: String? = null
    var exerciseType: String? = null
}
