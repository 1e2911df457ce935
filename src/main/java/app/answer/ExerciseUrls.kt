package app.answer

/**
 * The exercise URLs, read from AppComponents, whose routes answer them.
 */
object ExerciseUrls {
    val instance: ExerciseUrls
        get() = this

    val rankReportUrl: String
        get() = AppComponents.rankReportUrl

    fun getAnswerUrl(): String = AppComponents.answerUrl
}
