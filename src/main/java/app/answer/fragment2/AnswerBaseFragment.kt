/*
 * Base class for answer screens that stores each option change in the view model and, once an
 * answer is final, acts on it. In answer type 2 a final answer logs a stats event and moves to the
 * next question, or opens the submit dialog on the last one, and is never judged. In other modes
 * the answer is compared with `questionData.answer`, a sound may play, the solution is revealed
 * through `refreshContent`, and then the screen either auto-advances or vibrates. Subclasses put
 * their own question item into a list and pass it to `refreshItems`, which adds the options and,
 * when revealed, the answer rows, then diffs the result against the old list.
 */
package app.answer.fragment2

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.activity.StatEvent as StatNameProvider
import app.core.util.CollectionUtils
import app.base.android.core.utils.MainThreadUtils
import app.core.util.StringUtils
import app.answer.fragment.AnswerPreferences
import app.answer.fragment.BaseAnswerFragment
import app.answer.fragment.ExamTipsDialog
import answer.ui.AnswerItem
import answer.ui.AnswerOptionAdapter
import answer.ui.CorrectAnswerAdapter
import answer.ui.QuestionDetail
import answer.ui.QuestionHolder
import app.answer.share.StatisticsUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.model.entity.answer.BlockedContent
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

abstract class AnswerBaseFragment<VB: ViewBinding> : BaseAnswerFragment<VB>(),
    AnswerOptionAdapter.OnAnswerChangedListener {

    /**
     * A null view model or an unset `directShow` counts as false, so the answer rows then appear
     * only once the question has an answer.
     */
    fun dispatchDirectShow() {
        refreshContent(viewModel?.directShow?.value == true)
    }

    override fun onAnswerChanged(answer: String?, finish: Boolean) {
        // Every change, final or not, overwrites the stored answer and resets the question's score
        // to 0 before anything else runs.
        val vm = viewModel ?: return
        val activity = activity ?: return
        vm.setAnswer(questionData.code, answer)
        vm.setQuestionScore(questionData.code, 0)

        // Non-final changes are only stored, with no judging, sound or navigation.
        if (!finish) return

        // answerType == 2：只保存答案并跳到下一题，不判对错
        val multiAnswer = vm.answerType == 2
        val codes = vm.questionCodeList.value ?: return
        // Example: with 5 codes and the current one at index 4, `end` is true; at index 2 the next
        // code is `codes[3]`.
        val sum = CollectionUtils.size(codes)
        val index = codes.indexOf(questionData.code)
        val end = index >= (sum - 1)
        if (multiAnswer) {
            StatisticsUtils.onEvent(activity as? StatNameProvider, "保存答案")
            // A code missing from the list gives index -1, and this guard then skips navigation
            // entirely.
            if (index >= 0) {
                if (end) {
                    ExamTipsDialog.showSubmitDialog(vm, activity)
                } else if (index + 1 < sum) {
                    vm.addAnswered(codes[index + 1])
                }
            }
            // The early return keeps type-2 answers from being judged, sounded or revealed.
            return
        } else {
            StatisticsUtils.onEvent(activity as? StatNameProvider, "完成作答")
        }

        // `TextUtils.equals` compares exact strings, so "AB" and "BA" differ, and two nulls count
        // as equal.
        val correct = TextUtils.equals(answer, questionData.answer)
        if (AnswerPreferences.isVoiceEnabled(activity)) {
            // The outer `runCatching` drops errors from opening the raw resource. The inner one
            // releases the player if setup fails. A player that starts releases itself on
            // completion.
            runCatching {
                resources.openRawResourceFd(if (correct) R.raw.practice_right else R.raw.practice_error).use {
                    val player = MediaPlayer()
                    runCatching {
                        player.setDataSource(it.fileDescriptor, it.startOffset, it.length)
                        player.prepare()
                        player.setOnCompletionListener { mp -> mp.release() }
                        player.start()
                    }.onFailure { player.release() }
                }
            }
        }

        // The reveal comes before the delayed auto-advance, so the solution is drawn before the
        // 100 ms move.
        dispatchDirectShow()
        // Auto-advance applies only to correct answers. On the last question it exits the exercise
        // instead.
        if (AnswerPreferences.isRightAutoNext(activity) && correct) {
            MainThreadUtils.postDelayed({
                if (end) {
                    (activity as? AnswerActivity)?.exitExercise(false)
                } else if (index + 1 < sum) {
                    vm.addAnswered(codes[index + 1])
                }
            }, 100L)
        } else if (!correct && AnswerPreferences.isWrongVibrate(activity)) {
            // 答错震动
            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // API 26 and later use `VibrationEffect`; older versions use the millisecond overload.
            // Both vibrate for 100 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(100)
            }
        }
    }

    fun registerItemTypes2(adapter: MultiTypeAdapter) {
        // Passing `this` as the listener routes option taps from the list back into
        // `onAnswerChanged`.
        adapter.register(QuestionDetail::class.java, AnswerOptionAdapter(viewModel, this))
        adapter.register(AnswerItem::class.java, CorrectAnswerAdapter())
    }

    fun refreshItems(previousItems: Items, items: Items, adapter: RecyclerView.Adapter<*>, directShow: Boolean) {
        // The options are copied into a new `ArrayList` for `QuestionDetail`.
        val options = ArrayList<BlockedContent>()
        for (content in questionData.options) {
            options.add(content)
        }
        val detail = QuestionDetail(
            questionData.code,
            questionData.style,
            options,
            questionData.answer
        )

        val vm = viewModel
        val answer = vm?.getAnswerText(questionData.code)
        val notAnswered = StringUtils.isEmpty(answer)

        items.add(detail)

        // The answer rows show only outside type 2, and only when an answer is stored or
        // `directShow` is true. Example: type 1, no answer and directShow false gives just the
        // detail row.
        if (vm?.answerType != 2 && (!notAnswered || directShow)) {
            items.add(AnswerItem(questionData.answer))
            items.add(QuestionHolder(questionData))
        }

        previousItems.let { old ->
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = old.size

                override fun getNewListSize(): Int = items.size

                // Rows match by class alone, which works because each list holds at most one item
                // of each class.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return old[oldItemPosition].javaClass == items[newItemPosition].javaClass
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val newItem = items[newItemPosition]
                    // The `QuestionDetail` row always counts as changed, so it rebinds on every
                    // refresh. The other matched rows keep their bindings.
                    return newItem !is QuestionDetail
                }
            })
        }.dispatchUpdatesTo(adapter)
    }

    /**
     * Implementations rebuild their question item and then call `refreshItems` with a copy of the
     * old list.
     */
    abstract fun refreshContent(directShow: Boolean)
}
