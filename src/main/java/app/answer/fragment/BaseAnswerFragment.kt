/*
 * Base for fragments that show one question. It reads the SimpleQuestionData from the "question"
 * argument in onCreate, registers the item binders a question page uses, and ties the question's
 * timer to the page. While resumed, it observes the view model's recite mode: turning recite mode
 * on pauses the question timer, and turning it off restarts the timer unless it has stopped.
 * onPause removes that observer, so each resume installs a fresh one. onViewCreated attaches a
 * LifecycleAwareTimer to the view lifecycle and routes theme changes and two bus events to open
 * hooks that do nothing here.
 */
package app.answer.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.activity.StatEvent
import app.core.utils.Logger
import answer.ui.AnswerExplainAdapter
import answer.ui.ContentItemList
import answer.ui.QuestionHolder
import answer.ui.QuestionMaterialAdapter
import answer.ui.SimpleContentItem
import answer.ui.UuidContentItem
import answer.theme.AnswerThemeManager
import app.question.log.IdIndexPair
import cn.selnotia.app.android.LifecycleAwareTimer
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.utils.eventbus.LiveBus
import kotlin.jvm.internal.Ref
import me.drakeet.multitype.MultiTypeAdapter

/**
 *
 * 题目基类fragment
 */
abstract class BaseAnswerFragment<VB : ViewBinding?> : AnswerBaseFragment<VB?>(),
    AnswerExplainAdapter.ShareListener {

    /**
     * Set in onCreate from the arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var question: SimpleQuestionData

    /** The same question, under the names the subclasses read it by. */
    val questionData: SimpleQuestionData
        get() = question
    val question2: SimpleQuestionData
        get() = question
    /**
     * The observer currently attached to the recite mode, kept so onPause can remove it; it is
     * null while the fragment is paused.
     */
    var modeObserver: Observer<Boolean?>? = null

    /**
     * Maps the three item classes a question page lists to their binders; call it on the page's
     * adapter before items are added. The explain binder gets this fragment as its ShareListener,
     * whose onShare is empty here.
     */
    fun registerItemTypes(adapter: MultiTypeAdapter) {
        adapter.register(
            SimpleContentItem::class.java,
            ContentItemList()
        )
        adapter.register(UuidContentItem::class.java, QuestionMaterialAdapter(
                getAnswerViewModel(),
                getActivity()
            )
        )
        adapter.register(
            QuestionHolder::class.java,
            AnswerExplainAdapter(
                getActivity() as? StatEvent,
                this
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the argument is missing or of another type.
        question = getArguments()?.getSerializable("question") as SimpleQuestionData
    }

    override fun onPause() {
        super.onPause()
        val observer: Observer<Boolean?>? = modeObserver
        if (observer != null) {
            getAnswerViewModel()?.getReciteMode()?.removeObserver(observer)
            modeObserver = null
        }
    }

    override fun onResume() {
        super.onResume()
        val model: AnswerViewModel? = getAnswerViewModel()
        if (model != null) {
            val code = question.code
            // The timer is looked up by this question's code, the same key onViewCreated uses.
            val timer: ElapsedTimer = model.getQuestionTimer(code)
            val observer: Observer<Boolean?> =
                object : Observer<Boolean?> {
                    // 用来避免重复调用的
                    private val mode: Ref.ObjectRef<Boolean?> = Ref.ObjectRef()
                    // Seeding with the current mode makes the value LiveData delivers on observe a
                    // no-op. For example, resuming while already in recite mode delivers true,
                    // which equals the stored true, so the timer is not paused twice.
                    init {
                        mode.element = model.getReciteMode().value
                    }

                    override fun onChanged(value: Boolean?) {
                        onModeChanged(
                            value!!
                        )
                    }

                    fun onModeChanged(isGround: Boolean) {
                        if (isGround == mode.element) {
                            return
                        }
                        mode.element = isGround
                        // true is recite mode, which pauses the timer.
                        if (isGround) {
                            Logger.log(
                                "Timer",
                                  "切换背题模式，暂停计时, 时长:" + timer.getElapsedTime() + " 试题: " + question.code
                            )
                            timer.pause()
                        } else if (!timer.isStopped()) {
                            val sb = StringBuilder()
                            sb.append("切换答题模式, 开始计时, ")
                            sb.append(if (timer.getElapsedTime() > 0) "从" + timer.getElapsedTime() + "恢复," else "")
                            sb.append(" 试题: " + question.code)
                            Logger.log("Timer", sb.toString())
                            timer.start()
                        }
                    }
                }
            // 监听背题模式变化, 控制计时
            model.getReciteMode().observe(getViewLifecycleOwner(), observer)
            // The observer is bound to the view lifecycle as well, but it is kept here so that
            // onPause detaches it before the next resume adds another.
            modeObserver = observer
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model: AnswerViewModel? = getAnswerViewModel()
        if (model != null) {
            val code = question.code
            val timer: ElapsedTimer = model.getQuestionTimer(code)
            val lifecycle: Lifecycle = getViewLifecycleOwner().getLifecycle()
            val code1 = question.code
            // One LifecycleAwareTimer is registered on the view lifecycle, with the same timer,
            // question code and view model.
            lifecycle.addObserver(LifecycleAwareTimer(timer, code1, model))
        }
        // Theme changes call onIndexChanged, NoOpHolder events call onRefresh, and IdIndexPair
        // events go to onEventReceived. All three use the view lifecycle owner, so they stop when
        // the view is destroyed.
        AnswerThemeManager.instance.getThemeIdLive()
            .observe(getViewLifecycleOwner(), Observer { value: Int -> onIndexChanged() })
        LiveBus.getLiveData(NoOpHolder::class.java).observe(
            getViewLifecycleOwner()
        ) { value: NoOpHolder -> onRefresh() }
        LiveBus.getLiveData(IdIndexPair::class.java)
            .observe(getViewLifecycleOwner()
                ) { value: IdIndexPair -> onEventReceived(value) }
    }

    override fun loadData() {}

    /**
     * Empty hooks for subclasses to override as needed.
     */
    open fun onRefresh() {}

    open fun onIndexChanged() {}

    open fun onEventReceived(value: IdIndexPair) {}

    override fun getStatName(): String {
        return "做题"
    }

    override fun onShare() {}

}
