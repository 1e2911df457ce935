/*
 * Sets up the answer screen from its launch Bundle, with the integer answer_type deciding which
 * chapter source, question state cache and paper loader the screen gets. Timers are saved through
 * savePaperInfo, and submitPaper finishes an exam. submitPaper works on a background executor and
 * stops early if there is no network. Otherwise it marks the exam finished, queues the status of
 * each answered question for sync, updates the local status cache and uploads. Last, on the UI
 * thread, it closes the answer screen and opens the exam result page.
 */
package cn.solvotra.android.jinrongkaoshi.dataproviders.answer

import android.os.Bundle
import androidx.annotation.WorkerThread
import app.answer.fragment.AnswerPreferences
import app.answer.paper.source.PaperChaptersLoader
import app.answer.paper.source.QuestionStateCache
import app.answer.paper.source.ShenLunPaperProvider
import app.answer.paper.source.XingCePaperProvider
import app.answer.share.PrefsFacade
import app.answer.share.StatisticsUtils
import app.core.util.NetworkUtils
import app.core.util.StringUtils
import app.core.util.ToastUtils
import app.exam.cache.QuestionStatusCache
import app.exam.dao.ExamDao
import app.exam.dao.UnderlineDao
import app.sync.SyncApi
import app.sync.SyncManager
import answer.paper.DbQuestionChapterSource
import answer.paper.EncodedQuestionChapterSource
import answer.paper.ExamPaperChaptersLoader as ExamChapterSource
import answer.paper.LocalChapterSource
import answer.paper.LocalExamPaperLoader
import answer.paper.ModeChapterSource
import answer.paper.ModeSwitchChapterSource
import answer.paper.PagedChapterSource
import answer.paper.PracticeChapterSource
import answer.paper.RemotePaperLoader
import answer.paper.RemotePaperWithIdLoader
import answer.paper.SingleQuestionChapterSource
import answer.paper.StatusListChapterSource
import answer.paper.UuidStatusChapterSource
import answer.paper.XingCePaperSource
import cn.solvotra.android.jinrongkaoshi.R
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answer.viewmodel.AnswerDataProvider
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.answerresult.ExamResultActivity
import cn.selnotia.app.android.answerresult.ExerciseResultActivity
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.sync.QuestionStatus
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ExamSubmitChangedEvent
import cn.selnotia.app.android.utils.eventbus.event.QuestionWrongCountChangedEvent

class AnswerDataProviderImpl(args: Bundle) : AnswerDataProvider(args) {
    /**
     * A missing answer_type reads as 0, which picks the encoded chapter source. Values not matched
     * below give null sources.
     */
    @JvmField
    val answerType: Int = args.getInt("answer_type", 0)
    @JvmField
    val relatedId: Long = args.getLong("related_id")
    /**
     * A missing uuid becomes an empty string. Only types 4 and 5 read it.
     */
    @JvmField
    val uuid: String = args.getString("uuid") ?: ""

    /**
     * Each read of this getter builds a new source. Types 2 and 5 get null here because their
     * questions come from xingCeExamDataSource.
     */
    override val questionCodeListDataSource: PaperChaptersLoader? get() {
        return when (answerType) {
            0 -> EncodedQuestionChapterSource(labelId)
            1 -> LocalChapterSource(labelId)
            // 987: question codes supplied for debugging
            987 -> {
                val paperId = args.getString("_debug_code_", "")
                SingleQuestionChapterSource(paperId)
            }
            3 -> {
                val day = args.getInt("day", 0)
                PracticeChapterSource(labelId, relatedId, day, AnswerPreferences.getErrorSortOrder(ArchApp.getApp()))
            }
            6 -> {
                val day = args.getInt("day", 0)
                ModeChapterSource(labelId, relatedId, day)
            }
            7 -> {
                ModeSwitchChapterSource(labelId, relatedId.toInt()) // Int only
            }
            8 -> DbQuestionChapterSource(labelId, relatedId)
            9 -> ExamChapterSource(labelId, relatedId)
            10 -> PagedChapterSource(labelId, args.getBoolean("undone_first", false), args.getInt("question_count", 0))
            // Type 4 uses a list of status entities passed as error_questions. If that entry is
            // missing or is not a List, it falls back to loading by uuid.
            4 -> {
                (args.getSerializable("error_questions") as? List<QuestionStatusEntity>)?.let { questionList -> StatusListChapterSource(questionList) }
                        ?: UuidStatusChapterSource(uuid)
            }
            else -> null
        }
    }

    /**
     * Type 2 gets a dedicated cache. All other types share the caching state, whose second flag is
     * false only for types 4 and 5.
     */
    override val questionStateManager: QuestionStateCache get() {
        return when (answerType) {
            2 -> {
                // 行测
                QuestionStateCache.XingceQuestionCache()
            }
            else -> QuestionStateCache.CachingQuestionState(false,
                    answerType != 4 && answerType != 5)
        }
    }

    override val shenLunExamDataSource: ShenLunPaperProvider? get() = null

    /**
     * For type 2, continue_last resumes the locally stored paper. Otherwise a positive relatedId
     * loads that remote paper, and anything else loads by label. For example, continue_last false
     * with relatedId 0 gives RemotePaperLoader.
     */
    override val xingCeExamDataSource: XingCePaperProvider? get() = when (answerType) {
        2 -> {
            if (args.getBoolean("continue_last", false)) {
                LocalExamPaperLoader(labelId, relatedId)
            } else if (relatedId > 0) {
                RemotePaperWithIdLoader(labelId, relatedId, false)
            } else {
                RemotePaperLoader(labelId, false)
            }
        }
        5 -> XingCePaperSource(uuid)
        else -> null
    }

    /**
     * A question counts as solved when isInteractive is true, and the rest are unfinished. For
     * example, 10 codes with 7 solved pass 3 as noFinishedCount. A null code list counts as empty,
     * so both counts are 0.
     */
    override fun gotoExerciseResultPage(vm: AnswerViewModel) {
        var solvedCount = 0
        val questionCodeList = vm.questionCodeList.value ?: emptyList<String>()
        questionCodeList.forEach {
            if (vm.isInteractive(it)) {
                solvedCount++
            }
        }
        val noFinishedCount = questionCodeList.size - solvedCount
        ExerciseResultActivity.start(vm.getApplication(),
                vm.labelId,
                vm.getAnswerEntities(),
                vm.getAnsweredCount(),
                noFinishedCount,
                solvedCount,
                args)
    }

    /**
     * The exam timer is read and then released, so it stops counting once the paper is saved.
     */
    override fun savePaperInfo(vm: AnswerViewModel, finish: Boolean) {
        val now = System.currentTimeMillis()
        var elapsedTime: Long

        vm.getExamTimer().let {
            elapsedTime = it.elapsedTime
            it.release()
        }

        // Elapsed time is capped at the paper duration. For example, 4000 against a duration of
        // 3600 is stored as 3600. Without a loaded paper the raw value is kept.
        vm.basePaper.value?.run {
            elapsedTime = elapsedTime.coerceAtMost(duration)
        }

        // Finishing records the end time and deletes the exam's underline records. Otherwise only
        // the elapsed time is updated, which leaves the exam open.
        if (finish) {
            ExamDao.finishExam(vm.examId, elapsedTime, now)
            UnderlineDao.deleteByExamId(vm.examId)
        } else {
            ExamDao.updateElapsed(vm.examId, elapsedTime)
        }

        // The current question's own timer is also stored and released.
        vm.getCurrentQuestionCodeLive().value?.let {
            vm.getQuestionTimer(it).let { timer ->
                vm.setElapsed(it, timer.elapsedTime)
                timer.release()
            }
        }
    }

    /**
     * This is a blocking network call, so it must run off the main thread. It returns the string
     * that the upload call gives back.
     */
    @WorkerThread
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun submitAnswer(questionStatus: QuestionStatus): String = SyncApi().uploadExerciseLog(questionStatus)

    override fun submitPaper(vm: AnswerViewModel) {
        // Everything below runs on CallalinConfig's executor. With no connection the user gets a
        // toast and nothing is saved or queued.
        CallalinConfig.execute {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show(R.string.selnotia__net_error)
                return@execute
            }

            // The exam is marked finished before any status is queued or the exam itself is
            // enqueued.
            savePaperInfo(vm, true)

            val questionCodeList = vm.questionCodeList.value
            var hasMarked = false
            if (questionCodeList != null) {
                for (questionCode in questionCodeList) {
                    val answerText = vm.questionStateManager.getAnswer2(questionCode)
                    // Questions with an empty answer are skipped, so they are neither synced nor
                    // cached.
                    if (!StringUtils.isNotEmpty(answerText)) {
                        continue
                    }
                    // Statuses 0, 1 and 2 map to right, other and wrong. Any other status is
                    // ignored, and only status 2 sets hasMarked.
                    when (vm.questionStateManager.getStatus(questionCode)) {
                        0 -> {
                            SyncManager.INSTANCE.enqueueQuestionStatus(questionCode, answerText, 0)
                            QuestionStatusCache.markRight(questionCode)
                        }
                        1 -> {
                            SyncManager.INSTANCE.enqueueQuestionStatus(questionCode, answerText, 1)
                            QuestionStatusCache.markOther(questionCode)
                        }
                        2 -> {
                            SyncManager.INSTANCE.enqueueQuestionStatus(questionCode, answerText, 2)
                            QuestionStatusCache.markWrong(questionCode)
                            hasMarked = true
                        }
                    }
                }
            }
            // Upload starts only after every answered question has been queued.
            SyncManager.INSTANCE.uploadPending()
            // Only when some answer was wrong does the screen post the wrong-count event and set
            // the red-dot flag for this label.
            if (hasMarked) {
                LiveBus.postEvent(QuestionWrongCountChangedEvent(labelId))
                PrefsFacade.putBoolean("show_main_wrong_red_dot_$labelId", true)
            }
            // The id returned by enqueueExam is the one handed to the result page.
            val examId = SyncManager.INSTANCE.enqueueExam(vm.examId)
            ExamDao.listUnfinishedExams()

            // UI work goes to the main thread. It logs the mode event, closes the answer activity
            // if it is the current one, opens the result page and announces the submit.
            ToastUtils.runOnUiThread {
                (CallalinConfig.getCurrentActivity() as? AnswerActivity)?.let {
                    StatisticsUtils.onEvent(it.getModeLabel() + "-跳转考试结果")
                }
                (CallalinConfig.getCurrentActivity() as? AnswerActivity)?.finish()

                ExamResultActivity.start(vm.getApplication(), labelId, examId)

                LiveBus.postEvent(ExamSubmitChangedEvent(labelId))
            }
        }
    }
}
