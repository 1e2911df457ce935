package app.exam.report

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import answer.editor.ViewBindingFragment
import app.answer.share.AppUtils
import app.answer.share.StatisticsUtils
import app.arch.binding.StateBinder
import app.core.util.ToastUtils
import app.exercise.adapter.WrongFavoriteCategoryDelegate
import app.exercise.viewmodel.QuestionCountViewModel
import app.exercise.viewmodel.QuestionFavoriteViewModel
import cn.callalin.android.core.widget.StateLayout
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.databinding.SelnotiaQuestionWrongFragmentBinding
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Favorite-question tab for one label, laid out like the wrong-question tab: the favorite count on
 * top and the category list below it. A row opens its favorites in AnswerActivity (practice mode
 * 6); onAction clears every favorite.
 */
class QuestionFavoriteFragment : ViewBindingFragment<SelnotiaQuestionWrongFragmentBinding>(), ActionCallback {
    private val items = Items()
    private val adapter = MultiTypeAdapter()
    private lateinit var viewModel: QuestionFavoriteViewModel
    private var labelId: Long = 0

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        if (bundle != null) {
            labelId = bundle.getLong("label_id")
        }
    }

    override fun loadData() {
        viewModel.loadFavoriteCount(labelId)
        viewModel.loadCategories(labelId, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.stvAnalysis.visibility = View.GONE
        binding.countLayout.flCountToday.visibility = View.GONE
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.items = items
        adapter.register(ExerciseCategoryData::class.java, WrongFavoriteCategoryDelegate(
            object : WrongFavoriteCategoryDelegate.WrongFavoriteToggleListener {
                override fun onToggleClick(view: View, item: ExerciseCategoryData) {
                    viewModel.toggleExpand(item)
                }
            }, object : WrongFavoriteCategoryDelegate.WrongFavoriteItemListener {
                override fun onItemClick(view: View, item: ExerciseCategoryData) {
                    if (item.count > 0) {
                        AnswerActivity.start(view.context, labelId, 6, item.tagId)
                    } else {
                        ToastUtils.show("对应专项暂无收藏")
                    }
                    StatisticsUtils.instance.trackEvent(this@QuestionFavoriteFragment, "点击专项分类")
                }
            }))
        binding.stateLayout.setOnRefreshListener(object : StateLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData()
            }
        })
        viewModel = getViewModel(this, QuestionFavoriteViewModel::class.java)
        StateBinder.bind(viewModel.countState, this, binding.stateLayout)
        StateBinder.bind(viewModel.listState, this, binding.stateLayoutInner)
        val countModel = if (activity is RankDialogMarker) getViewModel(activity, QuestionCountViewModel::class.java) else null
        viewModel.favoriteCount.observe(viewLifecycleOwner, Observer { data ->
            binding.countLayout.tvCountTotal.text = data.totalCount.toString()
            binding.countLayout.flCountTotal.setOnClickListener { v ->
                if (data.totalCount > 0) {
                    AnswerActivity.start(v.context, labelId, 6)
                } else {
                    ToastUtils.show("暂无收藏")
                }
            }
            countModel?.favoriteCountData?.postValue(data)
        })
        val listObserver = Observer<List<ExerciseCategoryData>> { list ->
            items.clear()
            if (list != null) {
                items.addAll(list)
            }
            adapter.notifyDataSetChanged()
        }
        viewModel.categories.observe(viewLifecycleOwner, listObserver)
        viewModel.expandedItems.observe(viewLifecycleOwner, listObserver)
        viewModel.clearState.observe(viewLifecycleOwner, Observer { success ->
            dismissLoading()
            if (success == true) {
                loadData()
                ToastUtils.show("清空成功")
            } else {
                ToastUtils.show("清空失败")
            }
        })
    }

    override fun getStatName(): String {
        return AppUtils.getQuestionLabel(labelId) + "-错题收藏-收藏夹tab"
    }

    override fun onAction() {
        showLoading("正在清空")
        viewModel.clearFavorite()
    }

    companion object {
        fun newInstance(labelId: Long): QuestionFavoriteFragment {
            val fragment = QuestionFavoriteFragment()
            val arguments = Bundle()
            arguments.putLong("label_id", labelId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
