/*
 * Holds one answering session. It loads a paper from whichever source the data provider
 * registered, flattens its chapters into an ordered list of question codes, and tracks the current
 * question, answers, timers and the answered, wrong and blank counters. Loads run on ThreadPool
 * and publish through postValue. Changes to the current question made on the main thread set
 * values directly. attach must run before anything that touches questionStateManager, which is
 * lateinit and assigned only there. Answers go through saveState into the state manager, then into
 * the local code sets and QuestionStatusCache.
 */
package cn.selnotia.app.android.answer.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import app.activity.StatEvent
import app.core.util.StringUtils
import app.core.util.ToastUtils
import app.answer.fragment.ElapsedTimer
import app.answer.paper.source.PaperChaptersLoader
import app.answer.paper.source.QuestionListProvider
import app.answer.paper.source.QuestionPageLoader
import app.answer.paper.source.QuestionStateCache
import app.answer.paper.source.QuestionStatusProvider
import app.answer.paper.source.ShenLunPaperProvider
import app.answer.paper.source.XingCePaperProvider
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.data.ViewState
import app.arch.viewmodel.BaseViewModel
import app.exam.cache.QuestionStatusCache
import answer.editor.ResultCallback
import app.exam.dao.ExamDao
import app.exam.dao.ShenlunExamQuestionDao
import app.exam.dao.XingceExamQuestionDao
import app.html.callback.TipsTaskQueue
import app.sync.FavoriteApi
import app.sync.SyncManager
import app.sync.WrongQuestionApi
import app.answer.share.AccountHelper
import app.answer.share.AppUtils
import app.answer.share.PrefsFacade
import app.answer.share.StatisticsUtils

import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import cn.selnotia.app.android.db.entity.ShenLunQuestionStatusEntity
import cn.selnotia.app.android.db.entity.ShenlunExamQuestionEntity
import cn.selnotia.app.android.db.entity.UnderlineInfo
import cn.selnotia.app.android.db.entity.XingceExamQuestionEntity
import cn.selnotia.app.android.model.entity.answer.BasePaper
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData
import cn.selnotia.app.android.model.entity.answer.PaperChapter
import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity
import cn.selnotia.app.android.model.entity.answer.QuestionLog
import cn.selnotia.app.android.model.entity.answer.ShenLunPaper
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.model.entity.answer.XingCePaper
import cn.selnotia.app.android.sync.QuestionStatus
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.QuestionFavoriteCountChangedEvent
import cn.selnotia.app.android.utils.eventbus.event.QuestionWrongCountChangedEvent

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

/**
 * The constructor fixes the mode for the whole session. answerType 2 turns on ExamDao restore and
 * persistence of the current question, submitPaper, and the essay-draft rule in getDisplayAnswer.
 * It also skips the local wrong, answered and blank bookkeeping in saveState. answerType 5 fills
 * the local sets from stored exam statuses in loadPaper and opens the first ShenLun question.
 * labelId keys the count-changed events and the wrong red-dot preference.
 */
class AnswerViewModel(
    app: Application,
    val labelId: Long,
    val answerType: Int,
    val repository: AnswerDataProvider,
    val exerciseTypeForLocation: String?
) : BaseViewModel(app) {
    
    // Core data sources
    var paperSource: XingCePaperProvider? = null
    /**
     * Set by addDataSource. When neither ShenLun nor XingCe source is set, load falls back to this
     * loader.
     */
    var chapterProvider: PaperChaptersLoader? = null
    /**
     * Used only by getAnswerListFor to fetch pages of question data by code.
     */
    var questionPager: QuestionPageLoader? = null
    /**
     * Set true by every saveState and reset to false at the end of each load, whether the load
     * succeeded or failed.
     */
    var answerChanged: Boolean = false
        private set
    /**
     * Assigned from the repository in attach, so reading it earlier throws.
     */
    lateinit var questionStateManager: QuestionStateCache
    var shenLunSource: ShenLunPaperProvider? = null
    
    /**
     * Created lazily by getExamTimer and released in onCleared.
     */
    private var examTimer: ElapsedTimer? = null
    /**
     * Queue whose next task runs through refreshTask. setCurrentQuestionData reschedules it 200 ms
     * after each question change while a task is pending.
     */
    val delayHandler: TipsTaskQueue = TipsTaskQueue()
    private val refreshTask = Runnable { delayHandler.runNext() }
    
    // Live data
    val chapterList = ValueLiveData<List<PaperChapter>>()
    val questionCodeList = ValueLiveData<ArrayList<String>>()
    
    // State tracking
    private val answeredCodes = Collections.synchronizedSet(mutableSetOf<String>())
    private val wrongCodes = Collections.synchronizedSet(mutableSetOf<String>())
    private val blankCodes = Collections.synchronizedSet(mutableSetOf<String>())
    /**
     * A score or time of 0 is removed rather than stored, so a missing key and a zero read the
     * same through the getters.
     */
    private val scoreByCode = mutableMapOf<String, Int>()
    private val timeByCode = mutableMapOf<String, Int>()
    
    /**
     * The counters are set in bulk after each load and then moved by plus or minus one in the mark
     * methods, based on the state read before the change.
     */
    private val answeredCount = ValueLiveData<Int>()
    private val wrongCount = ValueLiveData<Int>()
    private val blankCount = ValueLiveData<Int>()
    val questionLog = ValueLiveData<QuestionLog>()
    
    val submitState = ValueLiveData<ViewState>()
    val answerSubmitState = ValueLiveData<ViewState>()
    
    var examId: Long = -1L
    
    // Paper data
    val basePaper = ValueLiveData<BasePaper>()
    val shenLunPaper = ValueLiveData<ShenLunPaper>()
    
    // Question data
    private val questionCacheByCode = mutableMapOf<String, ElapsedTimer>()
    /**
     * Full question data keyed by code. It is filled by the ShenLun load, by QuestionListProvider
     * in the chapter load, and by the pages fetched in getAnswerListFor. A missing entry means the
     * question still has to be fetched.
     */
    private val questionDataByCode = Collections.synchronizedMap(mutableMapOf<String, SimpleQuestionData>())
    /**
     * Styles come from the chapter listings. getQuestionStyle falls back to this map while the
     * full data for a code is not loaded.
     */
    private val questionStyleByCode = Collections.synchronizedMap(mutableMapOf<String, Int>())
    private val currentQuestionCode = ValueLiveData<String>()
    private val currentQuestionData = ValueLiveData<SimpleQuestionData>()
    
    // Pending requests
    private val pendingRequests = mutableMapOf<String, ValueLiveData<ViewState>>()
    
    val loadState = ValueLiveData<Int>()
    val favoriteState = ValueLiveData<Boolean>()
    val paperLoaded = ValueLiveData<Boolean>()
    var submitEnabled = ValueLiveData<Boolean>()
    val remainingCount = ValueLiveData<Int>()
    
    /**
     * Status entities held by a caching state manager, empty otherwise.
     */
    fun getAnswerEntities(): List<QuestionStatusEntity> {
        // An empty list is returned both for other state-manager kinds and when the caching
        // manager yields null.
        return when (val stateManager = questionStateManager) {
            is QuestionStateCache.CachingQuestionState -> stateManager.getAnswersWithId() ?: ArrayList()
            else -> ArrayList()
        }
    }
    
    /**
     * Removes the current question from favorites, then drops it from the list and resets its status.
     */
    fun clearAll() {
        // The code and the list are captured now. The callback may run later on the UI thread and
        // still works on these values.
        val currentCode = currentQuestionCode.value
        val allCodes = questionCodeList.value
        if (currentCode != null && allCodes != null) {
            addFavorite(currentCode, false, object : ResultCallback<Boolean> {
                override fun onResult(success: Boolean) {
                    // Only a successful unfavorite moves on. The question leaves the chapter list
                    // first, then its local status and counters are reset.
                    if (success) {
                        moveToNextQuestionInList(currentCode, allCodes)
                        moveToNextQuestion(currentCode)
                    }
                }
            })
        } else {
            // No current question or no list: only a toast is shown, and nothing is removed.
            ToastUtils.showToast(R.string.selnotia__net_error)
        }
    }
    
    /**
     * Removes the current question from the wrong-question book.
     */
    fun submitCurrentPaper() {
        // A logged-out user gets the login prompt and nothing is removed; the call does not resume
        // after login.
        if (!AccountHelper.isLoggedIn()) {
            AccountHelper.login("做题页", null)
            return
        }
        
        // With no current code or no code list, nothing happens and no message is shown.
        currentQuestionCode.value?.let { code ->
            questionCodeList.value?.let { codes ->
                ThreadPool.execute(AnswerCheckTask(this, code, codes))
            }
        }
    }
    
    /**
     * Submit paper for grading
     */
    fun submitPaper() {
        // Other answer types return silently.
        if (answerType != 2) return
        
        // The current activity is passed only if it is a StatEvent; otherwise the safe cast gives
        // null.
        StatisticsUtils.trackEvent(CallalinConfig.getCurrentActivity() as? StatEvent, "考试交卷")
        repository.submitPaper(this)
    }
    
    /**
     * Records the exercise location of the current question and uploads pending sync data.
     */
    fun syncWrongQuestion() {
        // In answerType 2 nothing is recorded or uploaded.
        if (answerType != 2) {
            currentQuestionCode.value?.let { code ->
                ThreadPool.execute {
                    val location = exerciseTypeForLocation
                    // A blank location is not enqueued, but the pending upload still runs.
                    if (location != null && StringUtils.isNotEmpty(location)) {
                        SyncManager.INSTANCE.enqueueQuestionLocation(code, location)
                    }
                    SyncManager.INSTANCE.uploadPending()
                }
            }
        }
    }
    
    // Answers shown directly (review and recite); locks the options while true.
    val directShowState = ValueLiveData<Boolean>()
    /**
     * Read-only view of directShowState for observers.
     */
    val directShow: LiveData<Boolean> get() = directShowState
    val pausedState = ValueLiveData<Boolean>()
    val collapseHeightLive = ValueLiveData<Int>()
    /**
     * Per-question integer flags stored exactly as given. getExcludedBits returns 0 for a code
     * that was never set.
     */
    private val excludedBitsByCode = mutableMapOf<String, Int>()

    /**
     * Counts codes whose answer text is null or empty. Because it goes through getAnswerText, an
     * unsubmitted essay draft counts as unfinished. For example, 10 codes with 3 non-empty answers
     * give 7. It is 0 before the code list is loaded.
     */
    val unfinishedCount: Int
        get() = questionCodeList.value?.count { !hasAnswer(it) } ?: 0

    // The recite mode the question timers follow is the answers shown directly (the right mode tab).
    fun reciteMode(): ValueLiveData<Boolean> = directShowState

    fun examPaused(): ValueLiveData<Boolean> = pausedState

    fun getAnswerLockLiveData(): LiveData<Boolean> = directShowState

    fun getExcludedBits(questionCode: String): Int = excludedBitsByCode[questionCode] ?: 0

    fun setExcludedBits(questionCode: String, bits: Int) {
        excludedBitsByCode[questionCode] = bits
    }

    /**
     * Returns examId, which stays -1 until a paper load sets it.
     */
    fun getCurrentLabelTime(): Long = examId

    fun recordQuestionTime(questionCode: String, elapsedTime: Long) = setElapsed(questionCode, elapsedTime)

    /**
     * Wraps the caller's callback, which accepts any supertype of Boolean, into the
     * ResultCallback<Boolean> that favoriteCurrentQuestion expects.
     */
    fun setFavorite(favorite: Boolean, callback: ResultCallback<in Boolean>) =
        favoriteCurrentQuestion(favorite, ResultCallback<Boolean> { callback.onResult(it) })

    fun setMarked(marked: Boolean) = markCurrentQuestion(marked)

    /**
     * Only makes questionCode the current question; nothing is added to answeredCodes.
     */
    fun addAnswered(questionCode: String) = setCurrentQuestion(questionCode)

    fun setCurrentQuestion(data: SimpleQuestionData) = setCurrentQuestionData(data)

    fun getQuestionState(questionCode: String): ValueLiveData<ViewState> = getAnswerListFor(questionCode)

    fun setAnswer(questionCode: String, answer: String?, status: Int) = saveState(questionCode, answer, status)

    /**
     * A null status lets saveState derive the status by comparing the answer with the correct one.
     */
    fun saveAnswer(questionCode: String, answer: String?, status: Int? = null, logId: String? = null) =
        saveState(questionCode, answer, status, logId = logId)

    fun saveStatus(questionStatus: QuestionStatus) = submitAnswer(questionStatus)

    // Sort order picked in the settings dialog; a change reloads the questions.
    val sortOrder = ValueLiveData<Int>()

    /**
     * Takes a source of the data provider by its kind; null sources are skipped.
     */
    fun addDataSource(source: Any?) {
        // The first matching branch wins, so a source of more than one kind is stored in one field
        // only. A later source of the same kind replaces the earlier one, and any other object is
        // ignored.
        when (source) {
            is ShenLunPaperProvider -> shenLunSource = source
            is XingCePaperProvider -> paperSource = source
            is PaperChaptersLoader -> chapterProvider = source
            is QuestionPageLoader -> questionPager = source
        }
    }

    // Getters for live data
    fun getWrongCount(): LiveData<Int> = wrongCount
    
    fun getAnswerCount(): LiveData<Int> = answeredCount
    
    fun getCurrentQuestionCodeLive(): LiveData<String> = currentQuestionCode

    fun getCurrentCode(): LiveData<String> = currentQuestionCode

    fun getDraft(questionCode: String): String? = questionStateManager.getDraft(questionCode)

    fun saveDraft(questionCode: String, draft: String?) = questionStateManager.setDraft2(questionCode, draft)
    
    /**
     * Frees the exam timer and every per-question timer when the model is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        examTimer?.release()
        questionCacheByCode.values.forEach { it.release() }
        questionCacheByCode.clear()
    }
    
    /**
     * The stored elapsed time is read from ExamDao once. After that the cached timer is returned,
     * so later changes of examId do not reset it.
     */
    fun getExamTimer(): ElapsedTimer {
        return examTimer ?: run {
            val elapsed = ExamDao.getElapsed(examId)
            val timer = ElapsedTimer(elapsed, 500)
            examTimer = timer
            timer
        }
    }
    
    fun getAnsweredCount(): Int {
        return questionStateManager.countAnswered()
    }
    
    fun getQuestionStatus(code: String): QuestionStatusEntity? {
        return when (val stateManager = questionStateManager) {
            is QuestionStateCache.CachingQuestionState -> stateManager.getEntity(code)
            else -> null
        }
    }
    
    /**
     * Order of lookup: style of the loaded question data, then the style recorded from the
     * chapters, then 0.
     */
    fun getQuestionStyle(questionCode: String): Int {
        return getQuestionData(questionCode)?.style ?: (questionStyleByCode[questionCode] ?: 0)
    }
    
    fun getAnswerFor(questionCode: String): String? {
        return questionStateManager.getAnswer2(questionCode)
    }
    
    fun getDisplayAnswer(questionCode: String): String? {
        // In answerType 2 this goes through getAnswerText, which hides essay drafts that were
        // never submitted.
        return if (answerType == 2) getAnswerText(questionCode) else getAnswerFor(questionCode)
    }
    
    fun getAnswerText(questionCode: String): String? {
        // In practice an essay's answer is a draft until it is submitted: only then does its state
        // hold the log id that the exam server gave the answer.
        val state = questionStateManager
        // Example: a style-5 question whose stored entity is a plain QuestionStatusEntity returns
        // null even if text was saved for it. Once a ShenLunQuestionStatusEntity is stored, its
        // text is returned.
        if (state is QuestionStateCache.CachingQuestionState && getQuestionStyle(questionCode) == 5 &&
            state.getEntity(questionCode) !is ShenLunQuestionStatusEntity
        ) {
            return null
        }
        return state.getAnswer2(questionCode)
    }
    
    fun getQuestionScore(questionCode: String): Int {
        return scoreByCode[questionCode] ?: 0
    }
    
    fun setQuestionScore(questionCode: String, score: Int) {
        if (score == 0) {
            scoreByCode.remove(questionCode)
        } else {
            scoreByCode[questionCode] = score
        }
    }
    
    fun getQuestionTime(questionCode: String): Int {
        return timeByCode[questionCode] ?: 0
    }
    
    fun isWrong(questionCode: String): Boolean {
        // The local sets are always checked. The shared status cache is consulted only for answer
        // types where isRegularType is true.
        val isXuanti = AppUtils.isRegularType(answerType)
        return questionCode in wrongCodes || 
               (isXuanti && QuestionStatusCache.isWrong(questionCode))
    }
    
    /**
     * Answered here means answered right: the shared cache is asked isRight, mirroring how
     * markAnswered calls markRight.
     */
    fun isAnswered(questionCode: String): Boolean {
        val isXuanti = AppUtils.isRegularType(answerType)
        return questionCode in answeredCodes || 
               (isXuanti && QuestionStatusCache.isRight(questionCode))
    }
    
    fun isFavorite(questionCode: String): Boolean {
        return QuestionStatusCache.isFavorite(questionCode)
    }
    
    fun isBlankCode(questionCode: String): Boolean {
        return questionStateManager.isMark(questionCode)
    }
    
    /**
     * The shared cache counterpart of a blank is its "other" state, the state that
     * markFavoriteBlank sets.
     */
    fun isBlank(questionCode: String): Boolean {
        val isXuanti = AppUtils.isRegularType(answerType)
        return questionCode in blankCodes || 
               (isXuanti && QuestionStatusCache.isOther(questionCode))
    }
    
    /**
     * True if there is non-empty answer text. For regular answer types it is also true when the
     * shared cache marks the code as done.
     */
    fun isInteractive(questionCode: String): Boolean {
        val isXuanti = AppUtils.isRegularType(answerType)
        return hasAnswer(questionCode) || 
               (isXuanti && QuestionStatusCache.isDone(questionCode))
    }
    
    /**
     * Null and empty text both count as no answer.
     */
    fun hasAnswer(questionCode: String): Boolean {
        return getAnswerText(questionCode)?.isNotEmpty() == true
    }
    
    /**
     * Clears the local status of a question and updates the counters.
     */
    fun moveToNextQuestion(questionCode: String) {
        // The states are read before the sets change so only counters that really held the code
        // are lowered. The reads include QuestionStatusCache, which this method leaves untouched.
        // Example: answered counter 4 and a code the cache reports as right give 3.
        val wasAnswered = isAnswered(questionCode)
        val wasWrong = isWrong(questionCode)
        val wasBlank = isBlank(questionCode)
        
        answeredCodes.remove(questionCode)
        wrongCodes.remove(questionCode)
        blankCodes.remove(questionCode)
        
        if (wasAnswered) {
            answeredCount.postValue((answeredCount.value ?: 0) - 1)
        }
        if (wasWrong) {
            wrongCount.postValue((wrongCount.value ?: 0) - 1)
        }
        if (wasBlank) {
            blankCount.postValue((blankCount.value ?: 0) - 1)
        }
    }
    
    fun getQuestionData(questionCode: String): SimpleQuestionData? {
        return questionDataByCode[questionCode]
    }
    
    /**
     * Runs entirely on a pool thread. Pending sync items are processed before the paper is built,
     * so the paper reflects them.
     */
    fun loadPaper() {
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                SyncManager.INSTANCE.processPendingItems()
                paperSource?.createPaper()
            }
            
            val paper = result.value as XingCePaper?
            if (result.isSuccess && paper != null) {
                examId = paper.examId
                // Ties the state manager's cached states to this exam.
                questionStateManager.version = examId
                
                val source = paperSource
                // Stored statuses are replayed with forceUpdate false, so the counters are not
                // stepped per question and are set from the set sizes below instead.
                if (source is QuestionStatusProvider) {
                    val statuses = source.getStatuses()
                    statuses?.forEach { entity ->
                        saveState(entity.code, entity.answer, entity.status, false)
                    }
                } else {
                    // Without a status provider, states come from the stored exam questions. Only
                    // answerType 5 sorts them into the local sets: status 0 goes to blank, 1 to
                    // answered and 2 to wrong; other values are ignored.
                    val entityMap = LinkedHashMap<String, XingceExamQuestionEntity>()
                    val exams = XingceExamQuestionDao.listByExamId(paper.examId)
                    
                    exams.forEach { entity ->
                        entityMap[entity.code] = entity
                        if (answerType == 5) {
                            when (entity.status) {
                                0 -> blankCodes.add(entity.code)
                                1 -> answeredCodes.add(entity.code)
                                2 -> wrongCodes.add(entity.code)
                            }
                        }
                    }
                    
                    (questionStateManager as? QuestionStateCache.XingceQuestionCache)?.loadStates(entityMap)
                }
                
                answeredCount.postValue(answeredCodes.size)
                wrongCount.postValue(wrongCodes.size)
                blankCount.postValue(blankCodes.size)
                
                // The codes are returned at once, while the chapter list and code list reach
                // observers later through postValue.
                val codes = registerChapters(paper.chapters)
                basePaper.postValue(paper)
                
                // The exam resumes at its stored current question, or at the first code when none
                // is stored or no exam row exists.
                if (answerType == 2) {
                    val examEntity = ExamDao.findExam(examId)
                    val currentCode = examEntity?.currentQuestionCode ?: codes.getOrNull(0)
                    if (currentCode != null) {
                        setCurrentQuestion(currentCode, true)
                    }
                }
            }
            
            // The final state is posted even when the load failed or produced no paper, so load's
            // loading guard is always cleared.
            val state = ViewState.fromResult(result)
            submitState.postValue(state)
            answerChanged = false
        }
    }
    
    fun loadPaperChapters() {
        ThreadPool.execute {
            // The provider is captured once, so a later addDataSource does not change this run.
            val paperLoaderRef = chapterProvider
            val result = DataResult.fromCallable {
                SyncManager.INSTANCE.processPendingItems()
                val chapters = paperLoaderRef?.loadChapters()
                var answered = 0
                var wrong = 0
                var blank = 0
                // Counters come from the provider's statuses. Example: statuses 1, 2, 0, 1 give
                // answered 2, wrong 1, blank 1; other status values are not counted.
                if (paperLoaderRef is QuestionStatusProvider) {
                    paperLoaderRef.getStatuses()?.forEach { entity ->
                        val logId = (entity as? ShenLunQuestionStatusEntity)?.logId
                        saveState(entity.code, entity.answer, entity.status, false, logId)
                        when (entity.status) {
                            0 -> blank++
                            1 -> answered++
                            2 -> wrong++
                        }
                    }
                } else if (chapters != null) {
                    // Count the local status of every question in the chapters
                    chapters.chapterList?.forEach { chapter ->
                        for (question in chapter.questions) {
                            val code = question.code
                            if (isAnswered(code)) {
                                answered++
                            } else if (isWrong(code)) {
                                wrong++
                            } else if (isBlank(code)) {
                                blank++
                            }
                        }
                    }
                }
                answeredCount.postValue(answered)
                wrongCount.postValue(wrong)
                blankCount.postValue(blank)
                chapters
            }
            if (result.isSuccess) {
                // Full question data from the provider is cached, so these questions need no page
                // fetch.
                if (paperLoaderRef is QuestionListProvider) {
                    for (question in paperLoaderRef.getQuestions()) {
                        questionDataByCode[question.code] = question
                    }
                }
                val paper = result.value as PaperChaptersWithCurrentEntity?
                val codes = registerChapters(paper?.chapterList)
                // Choice of current question: keep the current code if it is still in the list,
                // else the provider's current code, else the first code. Example: current "q9"
                // with codes q1 and q2 and no provider current gives q1.
                var target: String? = currentQuestionCode.value
                if (target == null || !codes.contains(target)) {
                    target = (result.value as PaperChaptersWithCurrentEntity?)?.current
                }
                if (target == null || !codes.contains(target)) {
                    target = codes.getOrNull(0)
                }
                if (target != null) {
                    setCurrentQuestion(target, true)
                }
            }
            val state = ViewState.fromResult(result)
            submitState.postValue(state)
            answerChanged = false
        }
    }
    
    /**
     * Posts the chapters, then flattens their question codes in chapter order and records each
     * code's style. Null chapters post an empty code list and return it.
     */
    fun registerChapters(chapters: List<PaperChapter>?): List<String> {
        chapterList.postValue(chapters)
        
        val codes = ArrayList<String>()
        chapters?.forEach { chapter ->
            chapter.questions?.forEach { data ->
                codes.add(data.code)
                questionStyleByCode[data.code] = data.style
            }
        }
        questionCodeList.postValue(codes)
        return codes
    }
    
    fun loadShenLunPaper() {
        // Captured on the calling thread so the background run uses this source even if it is
        // replaced.
        val shenLunRef = shenLunSource
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                SyncManager.INSTANCE.processPendingItems()
                shenLunRef?.createPaper()
            }
            val paper = result.value as ShenLunPaper?
            if (result.isSuccess && paper != null) {
                examId = paper.examId
                questionStateManager.version = examId
                if (shenLunRef is QuestionStatusProvider) {
                    val statuses = shenLunRef.getStatuses()
                    statuses?.forEach { statusEntity ->
                        val answer: String? = statusEntity.answer
                        // Only statuses with a non-blank answer are restored, always with status
                        // 0. forceUpdate=false defers counting to the totals posted below.
                        if (!answer.isNullOrBlank()) {
                            val logId = (statusEntity as? ShenLunQuestionStatusEntity)?.logId
                            saveState(statusEntity.code, statusEntity.answer, 0, false, logId)
                        }
                    }
                    answeredCount.postValue(answeredCodes.size)
                    wrongCount.postValue(wrongCodes.size)
                    blankCount.postValue(blankCodes.size)
                } else {
                    // Without a status provider, states come from the stored ShenLun exam
                    // questions and are handed over only to the ShenLun cache.
                    val statusMap = LinkedHashMap<String, ShenlunExamQuestionEntity>()
                    for (entity in ShenlunExamQuestionDao.listByExamId(paper.examId)) {
                        statusMap[entity.code] = entity
                    }
                    (questionStateManager as? QuestionStateCache.ShenlunQuestionCache)?.loadStates(statusMap)
                }
                // ShenLun papers have no chapters, so one chapter holds all questions. Their full
                // data is cached here, so no page fetch is needed.
                val chapter = PaperChapter.dumpChapter()
                val codes = ArrayList<String>()
                val data = ArrayList<BaseQuestionData>()
                paper.questions?.forEach { question ->
                    codes.add(question.code)
                    data.add(question)
                    questionDataByCode[question.code] = question
                }
                chapter.questions = data
                chapterList.postValue(listOf(chapter))
                questionCodeList.postValue(codes)
                basePaper.postValue(paper)
                shenLunPaper.postValue(paper)
                // answerType 2 resumes at the stored question or the first one, and answerType 5
                // opens the first one. Other types leave the current question unchanged.
                if (answerType == 2) {
                    val examEntity = ExamDao.findExam(examId)
                    val target: String? = examEntity?.currentQuestionCode ?: codes.getOrNull(0)
                    if (target != null) {
                        setCurrentQuestion(target, true)
                    }
                } else if (answerType == 5) {
                    val target: String? = codes.getOrNull(0)
                    if (target != null) {
                        setCurrentQuestion(target, true)
                    }
                }
            }
            val state = ViewState.fromResult(result)
            submitState.postValue(state)
            answerChanged = false
        }
    }
    
    /**
     * Timer measuring the time spent on a question, created on first use.
     */
    fun getQuestionTimer(questionCode: String): ElapsedTimer {
        // Each code gets one timer for the model's lifetime, started from the elapsed time the
        // state manager stored for it.
        val existing = questionCacheByCode[questionCode]
        if (existing != null) return existing
        
        val elapsed = questionStateManager.getElapsed(questionCode)
        val timer = ElapsedTimer(elapsed, -1, null)
        questionCacheByCode[questionCode] = timer
        return timer
    }
    
    fun setTime(questionCode: String, time: Int) {
        if (time == 0) {
            timeByCode.remove(questionCode)
        } else {
            timeByCode[questionCode] = time
        }
    }
    
    /**
     * markOther is called on the shared cache as well. With updateCount false only the sets and
     * the cache change. Example: counters answered 5, wrong 2, blank 1 and a previously wrong code
     * give 5, 1, 2.
     */
    fun markFavoriteBlank(questionCode: String, updateCount: Boolean) {
        // States are read before the sets change so the counter deltas can be derived. The isX
        // checks also consult QuestionStatusCache when isRegularType allows, so a question can
        // count as answered without being in answeredCodes.
        val wasAnswered = isAnswered(questionCode)
        val wasWrong = isWrong(questionCode)
        val wasBlank = isBlank(questionCode)
        
        answeredCodes.remove(questionCode)
        wrongCodes.remove(questionCode)
        blankCodes.add(questionCode)
        
        QuestionStatusCache.markOther(questionCode)
        
        if (updateCount) {
            if (wasAnswered) {
                answeredCount.postValue((answeredCount.value ?: 0) - 1)
            }
            if (wasWrong) {
                wrongCount.postValue((wrongCount.value ?: 0) - 1)
            }
            if (!wasBlank) {
                blankCount.postValue((blankCount.value ?: 0) + 1)
            }
        }
    }
    
    /**
     * Background callers must pass postValue true; setting value directly has to happen on the
     * main thread.
     */
    fun setCurrentQuestion(code: String?, postValue: Boolean = false) {
        if (postValue) {
            currentQuestionCode.postValue(code)
        } else {
            currentQuestionCode.value = code
        }
    }
    
    /**
     * Both branches end in saveState with a status derived from the answer; only answerType 2
     * calls it directly.
     */
    fun setAnswer(questionCode: String, answer: String?) {
        if (answerType == 2) {
            saveState(questionCode, answer)
        } else {
            saveSingleAnswer(questionCode, answer)
        }
    }
    
    /**
     * Binds the state manager and keeps the current question code and data in sync.
     */
    fun attach(owner: LifecycleOwner) {
        // Assigned first because every later state call depends on it. The two observers keep the
        // current code and the current data in step. Each writes only when the other side differs,
        // which stops them from triggering each other endlessly.
        questionStateManager = repository.questionStateManager
        currentQuestionData.observe(owner, Observer { data ->
            if (data != null) {
                val code = data.code
                if (code != null && currentQuestionCode.value != code) {
                    setCurrentQuestion(code)
                }
            }
        })
        currentQuestionCode.observe(owner, Observer { code ->
            val current = currentQuestionData.value
            if (current == null || current.code != code) {
                // The data is null when the question has not been fetched yet; getAnswerListFor
                // fills it later.
                setCurrentQuestionData(if (code != null) getQuestionData(code) else null, false)
            }
            // In answerType 2, every change of question stores the current code and the exam
            // timer's elapsed time.
            if (answerType == 2) {
                ExamDao.updateCurrentQuestion(examId, getExamTimer().elapsedTime, code)
            }
        })
    }
    
    fun setCurrentQuestionData(data: SimpleQuestionData?, postValue: Boolean = false) {
        if (postValue) {
            currentQuestionData.postValue(data)
        } else {
            currentQuestionData.value = data
        }
        // Debounce the queued task while the question keeps changing
        if (delayHandler.hasPending()) {
            ToastUtils.getMainHandler().removeCallbacks(refreshTask)
            ToastUtils.postDelayed(refreshTask, 200L)
        }
    }
    
    /**
     * Loads the paper from whichever source is set, unless a load is already running.
     */
    @MainThread
    fun load() {
        // A load already running makes this call a no-op. Each load posts its final state into
        // submitState, which lets the next call through.
        if (submitState.value is ViewState.LoadingState) {
            return
        }
        submitState.value = ViewState.loading()
        // ShenLun is preferred over XingCe, and the chapter loader is the fallback, which also
        // applies when no source was registered.
        if (shenLunSource != null) {
            loadShenLunPaper()
        } else if (paperSource != null) {
            loadPaper()
        } else {
            loadPaperChapters()
        }
    }
    
    fun markCurrentQuestion(marked: Boolean) {
        // With no current question, nothing is marked.
        val code = currentQuestionCode.value ?: return
        questionStateManager.setMark(code, marked)
    }
    
    fun favoriteCurrentQuestion(favorite: Boolean, callback: ResultCallback<Boolean>) {
        // Without a current question, the callback still gets false, so callers are always
        // answered.
        val code = currentQuestionCode.value
        if (code != null) {
            addFavorite(code, favorite, callback)
        } else {
            ToastUtils.showToast(R.string.selnotia__net_error)
            callback.onResult(false)
        }
    }
    
    /**
     * Saves one answer and, outside answerType 2, moves the code between the local sets and
     * adjusts the counters. forceUpdate false leaves the counters to the bulk totals posted by the
     * loads.
     */
    fun saveState(
        questionCode: String,
        answer: String?,
        status: Int? = null,
        forceUpdate: Boolean = true,
        logId: String? = null
    ) {
        val data = getQuestionData(questionCode)
        // Derived status: an empty answer, unknown data or a special style give 0. A match with
        // the correct answer gives 1, anything else gives 2. Example: answer "A" against correct
        // "A" gives 1, and "B" gives 2.
        val actualStatus = status ?: run {
            if (StringUtils.isEmpty(answer)) {
                0
            } else if (data == null || AppUtils.isSpecialType(data.style)) {
                0
            } else {
                if (TextUtils.equals(answer, data.answer)) 1 else 2
            }
        }
        
        // The elapsed time saved is the question timer's value at this moment.
        questionStateManager.saveState(
            questionCode,
            answer,
            actualStatus,
            getQuestionTimer(questionCode).elapsedTime,
            logId
        )
        
        // Status 2 also raises the wrong-count event and sets this label's red-dot flag. Any
        // status other than 1 or 2 is treated as blank.
        if (answerType != 2) {
            if (actualStatus == 2) {
                markWrong(questionCode, forceUpdate)
                LiveBus.postEvent(QuestionWrongCountChangedEvent(labelId))
                PrefsFacade.putBoolean("show_main_wrong_red_dot_$labelId", true)
            } else if (actualStatus == 1) {
                markAnswered(questionCode, forceUpdate)
            } else {
                markFavoriteBlank(questionCode, forceUpdate)
            }
            getQuestionTimer(questionCode).release()
        }
        
        // Every save is persisted right away and flags the session as changed.
        questionStateManager.saveAll()
        answerChanged = true
    }
    
    /**
     * Example: counters answered 3, wrong 2, blank 1 and a code that was wrong give 4, 1, 1. A
     * code already answered leaves answered at 3.
     */
    fun markAnswered(questionCode: String, updateCount: Boolean) {
        val wasAnswered = isAnswered(questionCode)
        val wasWrong = isWrong(questionCode)
        val wasBlank = isBlank(questionCode)
        
        answeredCodes.add(questionCode)
        wrongCodes.remove(questionCode)
        blankCodes.remove(questionCode)
        
        QuestionStatusCache.markRight(questionCode)
        
        if (updateCount) {
            if (!wasAnswered) {
                answeredCount.postValue((answeredCount.value ?: 0) + 1)
            }
            if (wasWrong) {
                wrongCount.postValue((wrongCount.value ?: 0) - 1)
            }
            if (wasBlank) {
                blankCount.postValue((blankCount.value ?: 0) - 1)
            }
        }
    }
    
    /**
     * Example: counters answered 3, wrong 2, blank 1 and a code that was answered give 2, 3, 1.
     */
    fun markWrong(questionCode: String, updateCount: Boolean) {
        val wasAnswered = isAnswered(questionCode)
        val wasWrong = isWrong(questionCode)
        val wasBlank = isBlank(questionCode)
        
        answeredCodes.remove(questionCode)
        wrongCodes.add(questionCode)
        blankCodes.remove(questionCode)
        
        QuestionStatusCache.markWrong(questionCode)
        
        if (updateCount) {
            if (wasAnswered) {
                answeredCount.postValue((answeredCount.value ?: 0) - 1)
            }
            if (!wasWrong) {
                wrongCount.postValue((wrongCount.value ?: 0) + 1)
            }
            if (wasBlank) {
                blankCount.postValue((blankCount.value ?: 0) - 1)
            }
        }
    }
    
    fun saveSingleAnswer(questionCode: String, answer: String?) {
        saveState(questionCode, answer)
    }
    
    fun setElapsed(questionCode: String, elapsedTime: Long) {
        questionStateManager.setElapsed2(questionCode, elapsedTime)
    }
    
    fun saveUnderlines(dataId: String, position: Int, data: List<UnderlineInfo>) {
        questionStateManager.saveUnderlines(examId, dataId, position, data)
    }
    
    fun getUnderlines(dataId: String, position: Int): List<UnderlineInfo> {
        return questionStateManager.getUnderlines(examId, dataId, position)
    }
    
    /**
     * A submit already running makes this call a no-op. The repository's result is read as a log
     * id, and a QuestionLog is posted only on success with a non-null id.
     */
    fun submitAnswer(questionStatus: QuestionStatus) {
        if (answerSubmitState.value is ViewState.LoadingState) return
        
        answerSubmitState.value = ViewState.loading()
        
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                repository.submitAnswer(questionStatus)
            }
            
            val state = ViewState.fromResult(result)
            answerSubmitState.postValue(state)
            
            if (result.isSuccess) {
                val jsonId = result.value as String?
                if (jsonId != null) {
                    val log = QuestionLog(questionStatus.code, jsonId)
                    questionLog.postValue(log)
                }
            }
        }
    }
    
    /**
     * Loads the requested question together with up to seven neighbours on each side
     * that are neither loaded nor already being requested.
     */
    fun getAnswerListFor(requestQuestionCode: String): ValueLiveData<ViewState> {
        // A code already being fetched returns that request's LiveData. A code whose data is
        // loaded gets a LiveData that is immediately content.
        val existing = pendingRequests[requestQuestionCode]
        if (existing != null) return existing
        
        val liveData = ValueLiveData<ViewState>()
        
        if (getQuestionData(requestQuestionCode) != null) {
            liveData.value = ViewState.content()
            return liveData
        }
        
        val inProgress = pendingRequests.keys
        val allCodes = questionCodeList.value ?: ArrayList()
        val currentIndex = allCodes.indexOf(requestQuestionCode)
        val codesToLoad = ArrayList<String>()
        
        if (currentIndex >= 0) {
            // Example with 20 codes: index 3 loads indices 0 to 10, and index 18 loads 11 to 19.
            val start = (currentIndex - 7).coerceAtLeast(0)
            val end = (currentIndex + 7).coerceAtMost(allCodes.size - 1)
            for (i in start..end) {
                codesToLoad.add(allCodes[i])
            }
        } else {
            // A code missing from the list is fetched on its own.
            codesToLoad.add(requestQuestionCode)
        }
        
        // Codes another request is already fetching are dropped so no code is fetched twice.
        codesToLoad.removeAll(inProgress)
        
        if (codesToLoad.isEmpty()) {
            liveData.value = ViewState.error(-1, null)
            return liveData
        }
        
        // Every code in this batch points at one LiveData, so asking for a neighbour later returns
        // this request's state.
        for (code in codesToLoad) {
            pendingRequests[code] = liveData
        }
        
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                questionPager?.loadQuestions(codesToLoad)
            }
            
            // The result is handled in a posted Runnable. The pending entries are cleared first,
            // even on failure, so a failed code can be requested again.
            ToastUtils.post(Runnable {
                // Cleanup pending requests
                for (code in codesToLoad) {
                    pendingRequests.remove(code)
                }
                
                if (result.isSuccess) {
                    @Suppress("UNCHECKED_CAST")
                    val data = result.value as CommonPageData<SimpleQuestionData>?
                    val itemList = data?.itemList
                    if (itemList != null) {
                        for (item in itemList) {
                            questionDataByCode[item.code] = item
                        }
                    }
                }
                
                val state = ViewState.fromResult(result)
                // The state is set after the data is stored, so observers that react to it find
                // the data in the map.
                liveData.value = state
            })
        }
        
        return liveData
    }
    
    /**
     * Removes a question from the chapters and moves to its neighbour.
     */
    fun moveToNextQuestionInList(currentCode: String, allCodes: List<String>) {
        // Special case: only one question left, exit activity
        if (allCodes.size == 1) {
            (CallalinConfig.getCurrentActivity() as? AnswerActivity)?.finish()
        }
        
        // Neighbour choice: the last code moves back, any other moves forward. Example: in a, b,
        // c, removing c gives b and removing a gives b. A one-code list finishes the activity
        // above and gets null here, so nothing more changes.
        val currentIndex = allCodes.indexOf(currentCode)
        val nextCode = if (currentIndex == allCodes.size - 1) {
            allCodes.getOrNull(currentIndex - 1)
        } else {
            allCodes.getOrNull(currentIndex + 1)
        }
        
        if (nextCode != null) {
            // The code is removed from every chapter's question list. Re-registering then reposts
            // the chapters, codes and styles.
            chapterList.value?.let { chapters ->
                for (chapter in chapters) {
                    chapter.questions.removeAll { it.code == currentCode }
                }
                registerChapters(chapters)
            }
            setCurrentQuestion(nextCode, true)
        }
    }
    
    /**
     * Callbacks report false when the user is not logged in.
     */
    fun addFavorite(
        code: String,
        add: Boolean,
        callback: ResultCallback<Boolean>
    ) {
        if (!AccountHelper.isLoggedIn()) {
            AccountHelper.login("做题页", null)
            callback.onResult(false)
            return
        }
        
        val wasFavorite = QuestionStatusCache.isFavorite(code)
        
        // Already in the requested state: success is reported with a toast and no network call is
        // made.
        if (wasFavorite == add) {
            callback.onResult(true)
            val message = if (add) "收藏成功" else "取消收藏"
            ToastUtils.showToast(message)
            return
        }
        
        // The cache is updated before the network call; FavoriteTask restores wasFavorite if the
        // call fails.
        QuestionStatusCache.setFavorite(code, add)
        
        ThreadPool.execute(FavoriteTask(this, add, code, wasFavorite, callback))
    }
    
    /**
     * Deletes the wrong-question entry on a pool thread, then finishes on the UI thread.
     */
    private inner class AnswerCheckTask(
        private val model: AnswerViewModel,
        private val questionCode: String,
        private val allCodes: ArrayList<String>
    ) : Runnable {
        
        override fun run() {
            // An exception during deletion counts as failure.
            val success = runCatching {
                WrongQuestionApi().deleteWrong(questionCode)
            }.getOrDefault(false)
            
            ToastUtils.runOnUiThread(AnswerCheckCallback(success))
        }
        
        private inner class AnswerCheckCallback(private val success: Boolean) : Runnable {
            override fun run() {
                // Order on success: the cache is marked other, the local status and counters are
                // reset, a toast is shown, the question leaves the list and the wrong-count event
                // is posted.
                if (success) {
                    QuestionStatusCache.markOther(questionCode)
                    model.moveToNextQuestion(questionCode)
                    ToastUtils.showToast("已经移除")
                    this@AnswerViewModel.moveToNextQuestionInList(questionCode, allCodes)
                    LiveBus.postEvent(QuestionWrongCountChangedEvent(model.labelId))
                } else {
                    ToastUtils.showToast(R.string.selnotia__net_error)
                }
            }
        }
    }
    
    /**
     * Sends the favorite change on a pool thread and reports it on the UI thread.
     */
    private inner class FavoriteTask(
        private val model: AnswerViewModel,
        private val favorite: Boolean,
        private val questionCode: String,
        private val previousState: Boolean,
        private val callback: ResultCallback<Boolean>
    ) : Runnable {
        
        override fun run() {
            // An exception during the request counts as failure.
            val success = runCatching {
                if (favorite) {
                    FavoriteApi().addFavorite(questionCode)
                } else {
                    FavoriteApi().deleteFavorite(questionCode)
                }
            }.getOrDefault(false)
            
            ToastUtils.runOnUiThread(FavoriteCallback(success))
        }
        
        private inner class FavoriteCallback(private val success: Boolean) : Runnable {
            override fun run() {
                if (!success) {
                    ToastUtils.showToast(R.string.selnotia__net_error)
                    // Roll back the optimistic favorite state
                    QuestionStatusCache.setFavorite(questionCode, previousState)
                } else {
                    val message = if (favorite) "收藏成功" else "取消收藏"
                    ToastUtils.showToast(message)
                    LiveBus.postEvent(QuestionFavoriteCountChangedEvent(model.labelId))
                }
                // The callback gets the result in both cases, after any rollback.
                callback.onResult(success)
            }
        }
    }
}
