/*
 * Maps in-app URLs under a host read from resources to screen launches. registerRoutes pairs each
 * URL with a handler in UrlRouterHolder. When a Uri is dispatched to a handler, it reads query
 * parameters, turns them into numbers or booleans, and calls the target activity's start method. A
 * handler returns true only if parsing and the start call finish without throwing. The URLs are
 * built in the companion's initializer, so the first access to any of them reads the host through
 * CallalinConfig's context.
 */
package app.answer

import android.content.Context
import android.net.Uri
import app.core.utils.NumberUtils
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.exercise.PastQuestionActivity
import cn.selnotia.app.android.exercise.QuestionWrongAndFavoriteActivity
import cn.selnotia.app.android.exercise.SimulateExamActivity
import cn.selnotia.app.android.exercise.SpecialExerciseActivity
import cn.selnotia.app.android.exercise.StrengthenExerciseActivity
import webview.router.UrlRouter
import webview.router.UrlRouterHolder

class AppComponents {

    companion object RouteRegistrar {
        /**
         * Read from resources when the companion is first touched, so CallalinConfig's context must
         * already be set. Every URL below is built from this host.
         */
        private val protocolHost: String = CallalinConfig.getContext().getString(R.string.protocol_host)
        val answerUrl: String = "$protocolHost/answer"
        val specialExerciseUrl: String = "$protocolHost/exercise/special"
        val simulateExerciseUrl: String = "$protocolHost/exercise/simulate"
        val intensifyExerciseUrl: String = "$protocolHost/exercise/intensify"
        val practiceUrl: String = "$protocolHost/exercise/practice"
        val favorUrl: String = "$protocolHost/exercise/favor"
        val rankReportUrl: String = "$protocolHost/exercise/rankReport"

        @JvmStatic
        fun registerRoutes() {
            UrlRouterHolder.register(specialExerciseUrl, SpecialExerciseRouteHandler())
            UrlRouterHolder.register(simulateExerciseUrl, SimulateExamRouteHandler())
            UrlRouterHolder.register(intensifyExerciseUrl, StrengthenExerciseRouteHandler())
            UrlRouterHolder.register(practiceUrl, PastQuestionRouteHandler())
            UrlRouterHolder.register(favorUrl, WrongAndFavoriteRouteHandler())
            UrlRouterHolder.register(answerUrl, AnswerRouteHandler())
        }

        internal class SpecialExerciseRouteHandler : UrlRouter.AbstractUriHandler() {
            override fun handleUri(context: Context, uri: Uri): Boolean {
                // runCatching catches anything thrown by parsing or by the activity's start call,
                // so the handler returns false instead of propagating the error to the router.
                return runCatching<Unit> {
                    // The second argument is the fallback handed to NumberUtils for labelId, here
                    // 0L.
                    val labelId = NumberUtils.parseLong(uri.getQueryParameter("labelId"), 0L)
                    SpecialExerciseActivity.start(context, labelId)
                }.isSuccess
            }
        }

        internal class SimulateExamRouteHandler : UrlRouter.AbstractUriHandler() {
            override fun handleUri(context: Context, uri: Uri): Boolean {
                return runCatching<Unit> {
                    val labelId = NumberUtils.parseLong(uri.getQueryParameter("labelId"), 0L)
                    // paperId is read the same way as labelId, with its own 0L fallback.
                    val paperId = NumberUtils.parseLong(uri.getQueryParameter("paperId"), 0L)
                    SimulateExamActivity.start(context, labelId, paperId)
                }.isSuccess
            }
        }

        internal class StrengthenExerciseRouteHandler : UrlRouter.AbstractUriHandler() {
            override fun handleUri(context: Context, uri: Uri): Boolean {
                return runCatching<Unit> {
                    val labelId = NumberUtils.parseLong(uri.getQueryParameter("labelId"), 0L)
                    StrengthenExerciseActivity.start(context, labelId)
                }.isSuccess
            }
        }

        internal class PastQuestionRouteHandler : UrlRouter.AbstractUriHandler() {
            override fun handleUri(context: Context, uri: Uri): Boolean {
                return runCatching<Unit> {
                    val labelId = NumberUtils.parseLong(uri.getQueryParameter("labelId"), 0L)
                    // java.lang.Boolean.parseBoolean gives true only for the text "true" in any
                    // letter case, and false for null or anything else.
                    val practice = java.lang.Boolean.parseBoolean(uri.getQueryParameter("practiceTest"))
                    // The flag is inverted before it is passed: practiceTest=true sends false, and
                    // a missing practiceTest sends true.
                    PastQuestionActivity.start(context, labelId, !practice)
                }.isSuccess
            }
        }

        internal class WrongAndFavoriteRouteHandler : UrlRouter.AbstractUriHandler() {
            override fun handleUri(context: Context, uri: Uri): Boolean {
                return runCatching<Unit> {
                    val labelId = NumberUtils.parseLong(uri.getQueryParameter("labelId"), 0L)
                    // index is parsed as an Int with fallback 0, unlike the Long ids.
                    val index = NumberUtils.parseInt(uri.getQueryParameter("index"), 0)
                    QuestionWrongAndFavoriteActivity.start(context, labelId, index)
                }.isSuccess
            }
        }

        internal class AnswerRouteHandler : UrlRouter.AbstractUriHandler() {
            override fun handleUri(context: Context, uri: Uri): Boolean {
                return runCatching<Unit> {
                    // labelId and answerType are required: if either OrNull parser yields null, !!
                    // throws inside runCatching and the handler returns false without starting
                    // AnswerActivity.
                    val labelId = NumberUtils.parseLongOrNull(uri.getQueryParameter("labelId"))!!
                    val practiceType = NumberUtils.parseIntOrNull(uri.getQueryParameter("answerType"))!!
                    // relatedId uses -1L as its fallback, not the 0 used for the other numeric
                    // parameters.
                    val relatedId = NumberUtils.parseLong(uri.getQueryParameter("relatedId"), -1L)
                    // undoneFirst is false when the parameter is absent, since parseBoolean
                    // returns false for null.
                    val undoneFirst = java.lang.Boolean.parseBoolean(uri.getQueryParameter("undoneFirst"))
                    val answerMode = NumberUtils.parseInt(uri.getQueryParameter("answerMode"), 0)
                    val questionCount = NumberUtils.parseInt(uri.getQueryParameter("questionCount"), 0)
                    val day = NumberUtils.parseInt(uri.getQueryParameter("day"), 0)
                    AnswerActivity.start(context, labelId, practiceType, relatedId, undoneFirst, answerMode, questionCount, day)
                }.isSuccess
            }
        }
    }
}
