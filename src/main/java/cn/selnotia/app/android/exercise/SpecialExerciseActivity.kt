/*
 * Shows one label's specialised-practice screen. The screen has an optional header of entrance
 * shortcuts, then a section title and a list of categories that can be toggled or opened as an
 * exercise. The label id comes from the intent extra that start writes and parseIntent reads, and
 * each load passes it to the view model. The view model publishes two streams: entranceState
 * rebuilds the whole list, while categoryList swaps only the category rows and keeps the header
 * and title. Loads run on creation, on refresh of the state layout, and whenever an
 * ExerciseCountChangedEvent arrives for the same label.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.utils.DensityUtils
import app.core.util.StringUtils
import webview.router.UrlRouterHolder
import app.arch.binding.StateBinder
import app.exercise.adapter.ExerciseCategoryDelegate
import app.exercise.adapter.EntranceHeaderData
import app.exercise.adapter.SpecialEntranceAdapter
import app.exercise.adapter.SpecialEntranceHeaderAdapter
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.common.viewbinder.SectionTitleViewBinder
import cn.selnotia.app.android.databinding.SelnotiaSpecialExerciseActivityBinding
import cn.selnotia.app.android.exercise.viewmodel.SpecialExerciseViewModel
import cn.selnotia.app.android.model.entity.exercise.CommonFunctionItem
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ExerciseCountChangedEvent
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.jvm.JvmStatic
import me.drakeet.multitype.Items

class SpecialExerciseActivity : SelnotiaBaseActivity() {

    private lateinit var binding: SelnotiaSpecialExerciseActivityBinding
    private lateinit var viewModel: SpecialExerciseViewModel

    /**
     * Filled from the "label_id" extra in parseIntent and stays 0 when the extra is absent.
     */
    private var labelId = 0L

    /**
     * The adapter's backing list; renderState and replaceCategories change this same instance in
     * place and then notify, so the adapter is never reassigned.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter()

    override fun getStatName(): String {
        // The statistics name is the label's name from AppUtils plus a fixed suffix, so it depends
        // on labelId already being parsed.
        return AppUtils.getQuestionLabel(labelId) + "-专项练习"
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", labelId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaSpecialExerciseActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()
        // initViewModel has to run before initData, which reads the lateinit viewModel and would
        // throw if it were still unset.
        initViewModel()
        initData()
        LiveBus.getLiveData(ExerciseCountChangedEvent::class.java).observeNotSticky(this, Observer {
            // Count changes for other labels are ignored; a matching one reloads through the same
            // path as the first load.
            if (it.labelId == labelId) {
                initData()
            }
        })
    }

    private fun initViews() {
        binding.titleBar.apply {
            leftIcon.apply {
                setImageResource(R.drawable.selnotia__ic_back)
                setOnClickListener {
                    onBackPressed()
                }
            }
            title.text = "专项练习"
        }
        // A refresh from the state layout reruns the same load as onCreate.
        binding.stateLayout.setOnRefreshListener {
            initData()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // Each registration maps one row class in items to its binder, so only the header, title
        // and category types can appear in the list.
        adapter.register(
            EntranceHeaderData::class.java,
            SpecialEntranceHeaderAdapter(object : SpecialEntranceAdapter.OnEntranceClickListener {
                override fun onItemClick(view: View, item: CommonFunctionItem) {
                    // Entrances without an action URL do nothing and are not tracked.
                    if (StringUtils.isNotEmpty(item.actionUrl)) {
                        UrlRouterHolder.open(item.actionUrl)
                        StatisticsUtils.trackEvent(this@SpecialExerciseActivity, "点击专项分类入口")
                    }
                }
            })
        )
        adapter.register(
            SectionTitleViewBinder.Model::class.java,
            SectionTitleViewBinder()
        )
        adapter.register(
            ExerciseCategoryData::class.java,
            ExerciseCategoryDelegate(labelId, object : ExerciseCategoryDelegate.CategoryToggleListener {
                override fun onToggleClick(view: View, item: ExerciseCategoryData) {
                    // The toggle is handed to the view model; the updated rows come back through
                    // categoryList and replaceCategories rather than being changed here.
                    viewModel.toggleCategory(item)
                }
            }, object : ExerciseCategoryDelegate.CategoryItemListener {
                override fun onItemClick(view: View, item: ExerciseCategoryData) {
                    // Opens the answer screen for this label and the row's tagId, with 8 passed as
                    // given.
                    AnswerActivity.start(
                        view.context,
                        labelId,
                        8,
                        item.tagId
                    )
                    StatisticsUtils.trackEvent(this@SpecialExerciseActivity, "点击专项细分练习")
                }
            })
        )
        adapter.items = items
    }


    private fun initData() {
        viewModel.loadEntrance(labelId)
    }

    private fun initViewModel() {
        viewModel = vm(this, SpecialExerciseViewModel::class.java)
        StateBinder.bind(viewModel.loadState, this, binding.stateLayout)
        viewModel.entranceState.observe(this, Observer {
            renderState(it)
        })
        viewModel.categoryList.observe(this, Observer {
            replaceCategories(it)
        })
    }

    // Keeps the non-category rows and swaps in the new category list
    private fun replaceCategories(entranceList: List<ExerciseCategoryData>) {
        // Example: items [header, title, A, B] and a new list [C] give [header, title, C];
        // non-category rows keep their order, and the title stays even if the new list is empty.
        val newItems = ArrayList<Any>()
        for (item in items) {
            if (item !is ExerciseCategoryData) {
                newItems.add(item)
            }
        }
        items.clear()
        items.addAll(newItems)
        items.addAll(entranceList)
        // A full refresh is used because row positions can shift when the category count changes.
        adapter.notifyDataSetChanged()
    }

    private fun renderState(state: SpecialExerciseViewModel.EntranceState) {
        // Every state replaces the whole list, including any rows added earlier by
        // replaceCategories.
        items.clear()
        // A null entrance model leaves out the header row.
        state.entranceModel?.apply {
            items.add(this)
        }
        // The title is added only when categories is non-null, so an empty list still shows the
        // title alone.
        state.categories?.apply {
            items.add(
                SectionTitleViewBinder.Model("专项细分练习")
                    .setPaddingBottom(DensityUtils.dp2px(10F))
            )
            items.addAll(this)
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long) {
            val intent = Intent(context, SpecialExerciseActivity::class.java)
            // The key must match the one parseIntent reads, or labelId stays 0.
            intent.putExtra("label_id", labelId)
            AppUtils.startActivitySafely(context, intent)
        }
    }
}
