/*
 * Shows one question in a list, followed by either the answer rows or a prompt to reveal the
 * answer. `refreshItems` rebuilds the shared `items` list in place and diffs it against a
 * snapshot, so `adapter` only updates the rows that changed. A rebuild is triggered by three
 * things: the `directShow` LiveData observer registered in `onViewCreated`, a tap on the prompt
 * (`onLookAnswerClick`), and `onResume` when `answerType` is 2. `onRefresh` and `onIndexChanged`
 * only rebind the existing rows and do not rebuild the list.
 */
package app.answer.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import answer.ui.LookAnswerItemBinder
import answer.ui.QuestionDetail
import answer.ui.SectionItem
import answer.ui.ShenLunAnswerBinder
import answer.ui.SimpleContentItem
import answer.ui.ToggleFlag
import app.answer.share.StatisticsUtils
import app.answer.share.buildSimpleQuestionShare
import app.answer.share.QuestionExtensionsKt.getTypeLabel
import app.answer.share.QuestionExtensionsKt.isHtml
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaSingleRecyclerFragmentBinding
import app.activity.StatEvent as StatNameProvider
import app.core.util.StringUtils
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AnswerAnalysisFragment :
    BaseAnswerFragment<SelnotiaSingleRecyclerFragmentBinding>(),
    LookAnswerItemBinder.OnLookAnswerClickListener {
    /**
     * Constant passed as the second argument of every `setAnswer` call in this class.
     */
    val fromType: String = "0"
    /**
     * Backing list owned by `adapter`. It is only changed inside `refreshItems`, and each change
     * is followed by a diff dispatch.
     */
    val items = Items()
    val adapter = MultiTypeAdapter(items)
    
    override fun onRefresh() {
        super.onRefresh()
        adapter.notifyDataSetChanged();
    }

    override fun onIndexChanged() {
        super.onIndexChanged()
        adapter.notifyDataSetChanged();
    }

    private fun refreshItems(isInteractive: Boolean) {
        // A copy is needed because `items` is cleared in place below. Without it the diff would
        // compare the new list with itself.
        val oldItems = Items(items);
        items.clear();
        items.add(
            SimpleContentItem(
                getTypeLabel(question2),
                question2.question.content,
                question2.question.isHtml()
            )
        );

        val isShenlun = answerViewModel?.answerType == 2;
        // Example: when `isShenlun` is false and there is stored answer text or `isInteractive` is
        // true, the heading and answer rows are added. When `isShenlun` is true, only
        // `ToggleFlag(false)` is added, whatever the text is.
        if (!isShenlun && (StringUtils.isNotEmpty(answerViewModel?.getAnswerText(question2.code)) || isInteractive)) {
            items.add(SectionItem("参考答案", question2.answer, true));
            items.add(answer.ui.AnswerBinder(question2));
        } else {
            items.add(ToggleFlag(!isShenlun));
        }

        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldItems.size

            override fun getNewListSize(): Int = items.size

            // Rows match on class alone, so the question row at position 0 always pairs with the
            // previous question row.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldItems[oldItemPosition].javaClass == items[newItemPosition].javaClass

            // Any new row that is not a `QuestionDetail` is reported unchanged, so it is not
            // rebound even if its data differs.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                items[newItemPosition] !is QuestionDetail
        }).dispatchUpdatesTo(adapter);
    }

    override fun onLookAnswerClick() {
        val viewModel = answerViewModel ?: return
        val it = activity ?: return
        // The answer is recorded before the list rebuild below, so the rebuild can see the new
        // state.
        viewModel.setAnswer(question2.code, fromType, 1)
        StatisticsUtils.trackEvent(it as? StatNameProvider, "点击查看答案")
        StatisticsUtils.trackEvent(it as? StatNameProvider, "完成作答")
        // 播放答题提示音，失败时忽略
        if (AnswerPreferences.isVoiceEnabled(it)) {
            // If opening the file or preparing the player throws, the exception is swallowed and
            // the list refresh still runs. The player releases itself when playback completes.
            runCatching {
                resources.openRawResourceFd(R.raw.practice_right)
                    .use { afd ->
                        MediaPlayer().apply {
                            setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                            setOnCompletionListener { mp -> mp.release() }
                            prepare()
                            start()
                        }
                    }
            }
        }
        // A null or unset `directShow` counts as false.
        refreshItems(answerViewModel?.directShow?.value == true);
    }

    override fun onResume() {
        super.onResume();
        answerViewModel?.let { viewModel ->
            if (viewModel.answerType == 2) {
                // Only a question that is not yet interactive gets an answer recorded and the list
                // rebuilt on resume.
                if (!viewModel.isInteractive(question2.code)) {
                    viewModel.setAnswer(question2.code, fromType, 1)
                    refreshItems(answerViewModel?.directShow?.value == true)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(view.context)
        (binding.recycler.itemAnimator as? SimpleItemAnimator)?.let {
            it.supportsChangeAnimations = false
        }
        registerItemTypes(adapter);
        adapter.register(SectionItem::class.java, ShenLunAnswerBinder());
        // This fragment is the click listener, so taps on the `ToggleFlag` row reach
        // `onLookAnswerClick`.
        adapter.register(ToggleFlag::class.java, LookAnswerItemBinder(this));
        binding.recycler.adapter = adapter

        // This observer performs the first build of `items`; until it fires, the list stays empty.
        answerViewModel?.directShow?.observe(viewLifecycleOwner, Observer { directShow ->
            refreshItems(directShow);
        });
    }

    override fun onShare() {
        buildSimpleQuestionShare(binding.root.context, question2)
    }
}
