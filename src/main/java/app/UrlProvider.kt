package app

import app.answer.ExerciseUrls

/**
 * The URLs of the app's own pages, for callers that ask for them by getter.
 */
object UrlProvider {
    fun getRankReportUrl(): String = ExerciseUrls.rankReportUrl
}
