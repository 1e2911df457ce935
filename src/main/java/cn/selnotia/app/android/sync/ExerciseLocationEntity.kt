package cn.selnotia.app.android.sync

/**
 * The code of the question the user stopped at, or null.
 */
class ExerciseLocationEntity {
    var location: String? = null
}
