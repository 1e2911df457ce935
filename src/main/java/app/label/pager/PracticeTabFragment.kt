/*
 * Builds one practice tab for a single label: two entrance panels that open exercise screens, a
 * banner carousel, a list of channel articles, share buttons and a question-bank update notice.
 * createContentView inflates the main binding and binds three included sub-layouts. onViewCreated
 * then configures those views and calls initViewModels last, so every observer finds its views
 * ready. loadData starts the channel, advert and list requests, and onResume refreshes the
 * progress summary. The update notice follows a view model scoped to the parent fragment and
 * slides the main content down and back through a margin animation guarded by one shared flag.
 */
package app.label.pager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.activity.BaseFragment
import app.advert.banner.AdvertBannerAdapter
import app.advert.viewmodel.AdvertViewModel
import app.advert.viewmodel.ChannelViewModel
import app.advert.viewmodel.ExerciseSummaryViewModel
import app.answer.share.AccountHelper
import app.answer.share.AppUtils
import app.answer.share.MarginTopProperty
import app.answer.share.PrefsFacade
import app.answer.share.ShareCallbackAdapter
import app.answer.share.StatisticsUtils
import app.ui.page.ListStateFragment
import app.arch.data.ViewState
import app.arch.source.Requester
import app.feed.AdapterRegistry
import app.html.BannerIndicator
import app.html.ProgressConfig
import app.image.ImageLoader
import app.router.UrlRouter
import app.core.util.CollectionUtils
import app.core.utils.DensityUtils
import app.base.android.core.utils.MainThreadUtils
import cn.solvotra.android.jinrongkaoshi.databinding.SelnotiaPracticeSubFragmentBinding
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.share.refactor.ShareChannel
import cn.callalin.android.share.refactor.ShareManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.databinding.SelnotiaMainFragmentShareLayoutBinding
import cn.selnotia.app.android.databinding.SelnotiaMainFragmentToutiaoLayoutBinding
import cn.selnotia.app.android.databinding.SelnotiaTikuUpdateLayoutBinding
import cn.selnotia.app.android.exercise.PastQuestionActivity
import cn.selnotia.app.android.exercise.QuestionWrongAndFavoriteActivity
import cn.selnotia.app.android.exercise.SimulateExamActivity
import cn.selnotia.app.android.exercise.SpecialExerciseActivity
import cn.selnotia.app.android.exercise.StrengthenExerciseActivity
import cn.selnotia.app.android.main.model.AdvertData
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.QuestionWrongCountChangedEvent
import cn.selnotia.app.android.widget.MainSquareView
import cn.selnotia.app.android.widget.SectionTitleView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.math.roundToInt

/**
 * Typed on String because createDataSource hands the list-state base a Requester<String>.
 */
class PracticeTabFragment : ListStateFragment<String>() {

    private lateinit var viewModel: ChannelViewModel
    private lateinit var advertViewModel: AdvertViewModel
    private lateinit var summaryViewModel: ExerciseSummaryViewModel
    private lateinit var tikuUpdateViewModel: TikuUpdateViewModel

    /**
     * Stays 0 unless parseArguments finds "label_id" in saved state; it scopes activity launches,
     * the stat name, advert loading, the summary model and the red-dot preference key.
     */
    private var labelId: Long = 0
    private lateinit var viewBinding: SelnotiaPracticeSubFragmentBinding
    private lateinit var tikuUpdateBinding: SelnotiaTikuUpdateLayoutBinding
    private lateinit var toutiaoBinding: SelnotiaMainFragmentToutiaoLayoutBinding
    private lateinit var shareBinding: SelnotiaMainFragmentShareLayoutBinding

    /**
     * This same Items instance backs the adapter below, so renderToutiao mutates it in place
     * rather than replacing it.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Kept in a field because it is registered with observeForeverNotSticky, which is not tied to
     * a lifecycle; onDestroyView must remove this exact instance.
     */
    private val tikuUpdateObserver = Observer<ViewState> { showTikuUpdateState(it) }

    /**
     * Shows the notice, sets its text for the state and schedules the slide. Loading pushes the
     * content down after 500 ms; every other state slides it back after 1500 ms and hides the
     * notice. Example: Loading and Content both arrive at t=0; the push-down runs from 500 to 1000
     * ms, so the close at 1500 ms is not dropped by the animating guard.
     */
    private fun showTikuUpdateState(state: ViewState) {
        tikuUpdateBinding.root.visibility = View.VISIBLE
        // The last argument 0 is the size passed to the image loader for the animated drawable.
        ImageLoader.loadResourceAtSize(tikuUpdateBinding.ivGif, R.drawable.selnotia__tiku_update, 0)
        when (state) {
            is ViewState.LoadingState -> {
                tikuUpdateBinding.tvTikuUpdateNotice.text = "正在为您检查最新题库"
                MainThreadUtils.postDelayed(Runnable {
                    animateMainContent(true)
                }, 500)
            }
            is ViewState.ContentState -> {
                tikuUpdateBinding.tvTikuUpdateNotice.text = "已为您更新至最新题库"
                MainThreadUtils.postDelayed(Runnable {
                    animateMainContent(false)
                }, 1500)
            }
            is ViewState.NetworkErrorState -> {
                tikuUpdateBinding.tvTikuUpdateNotice.text = "网络异常，题库更新失败"
                MainThreadUtils.postDelayed(Runnable {
                    animateMainContent(false)
                }, 1500)
            }
            is ViewState.ErrorState -> {
                tikuUpdateBinding.tvTikuUpdateNotice.text = "题库更新错误"
                MainThreadUtils.postDelayed(Runnable {
                    animateMainContent(false)
                }, 1500)
            }
            is ViewState.EmptyState -> {
                tikuUpdateBinding.tvTikuUpdateNotice.text = "已为您更新至最新题库"
                MainThreadUtils.postDelayed(Runnable {
                    animateMainContent(false)
                }, 1500)
            }
        }
    }

    /**
     * Asks for channel 301 tagged with this tab's stat name and for the label's adverts, then
     * starts the base list request, which resolves through ConstantRequest.
     */
    override fun loadData() {
        viewModel.loadChannel(301, getStatName())
        advertViewModel.loadAdvertsByLabel(labelId)
        requestData(true)
    }

    /**
     * Calls that arrive while an animation runs are dropped, not queued; only the end and cancel
     * callbacks clear the flag.
     */
    private var animating = false
    private fun animateMainContent(start: Boolean) {
        if (animating) return
        animating = true
        val animatorSet = AnimatorSet()
        // ofInt with a single target animates from the property's current value, so opening goes
        // to 70 dp converted to pixels and closing goes back to a margin of 0.
        val animator = if (start)
            ObjectAnimator.ofInt(viewBinding.llMainContent, MarginTopProperty(), DensityUtils.dip2px(70f))
        else
            ObjectAnimator.ofInt(viewBinding.llMainContent, MarginTopProperty(), 0)
        // Android's cancel() also calls onAnimationEnd after onAnimationCancel, so a cancel runs
        // this body twice; both actions give the same result when repeated.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                animating = false
                // Only the closing slide hides the notice; after opening it stays visible above
                // the shifted content.
                if (!start) {
                    tikuUpdateBinding.root.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                onAnimationEnd(animation)
            }
        })
        animatorSet.play(animator)
        // A factor of 4 makes the 500 ms slide move fast at first and ease out strongly near the
        // end.
        animatorSet.interpolator = DecelerateInterpolator(4f)
        animatorSet.duration = 500
        animatorSet.start()
    }

    /**
     * For a label named X this yields "练习-Xtab"; the same string is sent with the channel request
     * in loadData.
     */
    override fun getStatName() = "练习-${AppUtils.getQuestionLabel(labelId)}tab"

    /**
     * @param advertList 广告数据
     * 展示广告
     */
    private fun renderBanner(advertList: List<AdvertData>) {
        // A null or empty list leaves the banner hidden, as onViewCreated set it.
        if (CollectionUtils.isNotEmpty(advertList)) {
            StatisticsUtils.trackEvent(this, "banner展现")
            viewBinding.flBanner.visibility = View.VISIBLE
            val indicator =
                BannerIndicator(viewBinding.indicatorContainer)
            // The indicator is rebuilt with one mark per advert before the pager gets its adapter
            // and page listener.
            val count = CollectionUtils.size(advertList)
            indicator.rebuild(count)
            viewBinding.vpBanner.apply {
                adapter = AdvertBannerAdapter(this.context, advertList)
                addOnPageChangeListener(BannerPageListener(advertList, indicator, count))
                start()
            }
        }
    }

    /**
     * Forwards each selected page position, together with the fixed advert count, to the
     * indicator.
     */
    private class BannerPageListener(
        advertList: List<AdvertData>,
        private val indicator: BannerIndicator,
        private val count: Int
    ) :
        ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            indicator.updateSelection(position, count)
        }
    }

    /**
     * @param channelList     头条文章数据
     */
    private fun renderToutiao(channelList: List<Any>) {
        // An empty list leaves the section hidden and keeps the previous items; a non-empty list
        // replaces all items and triggers a full rebind.
        if (CollectionUtils.isNotEmpty(channelList)) {
            toutiaoBinding.root.visibility = View.VISIBLE
            with(items) {
                clear()
                addAll(channelList)
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun createDataSource(): Requester<String> = ConstantRequest

    /**
     * Only ExerciseSummaryViewModel needs labelId in its constructor; every other class goes to
     * AndroidViewModelFactory. labelId is read when the model is first created, and the model
     * keeps that value for as long as its store holds it.
     */
    override fun getViewModelFactory() =
        object : ViewModelProvider.AndroidViewModelFactory(ArchApp.getApp()) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass == ExerciseSummaryViewModel::class.java) {
                    // The unchecked cast matches because modelClass was just compared equal to
                    // this class.
                    return ExerciseSummaryViewModel(ArchApp.getApp(), labelId) as T
                }
                return super.create(modelClass)
            }
        }

    private object ConstantRequest : Requester<String> {
        override fun request(): String = "123"
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed; only
     * the update-state observer is removed by hand.
     */
    private fun initViewModels() {
        viewModel = getViewModel(this, ChannelViewModel::class.java)
        viewModel.listLiveData.observe(viewLifecycleOwner, Observer { list ->
            renderToutiao(list)
        })
        advertViewModel = getViewModel(this, AdvertViewModel::class.java)
        advertViewModel.advertsLiveData.observe(viewLifecycleOwner, Observer {
            renderBanner(it)
        })
        summaryViewModel = getViewModel(this, ExerciseSummaryViewModel::class.java)
        summaryViewModel.summaryLiveData.observe(viewLifecycleOwner, Observer {
            // Percentage is finished*100 divided by total, rounded: 123 finished of 9656 gives
            // 12300/9656 ≈ 1.27, shown as 1.
            viewBinding.practiceLayout.setProgress(
                AppUtils.divideSafe(it.finishedQuestionCount * 100, it.totalQuestionCount)
                    .roundToInt()
            )
            viewBinding.practiceLayout.setSubTitle("" + it.finishedQuestionCount + "/" + it.totalQuestionCount)
            // 604800000 ms is seven days, so a score is shown only if the latest exam finished
            // within the past week; otherwise the subtitle shows "--".
            val weekMillis = System.currentTimeMillis() - 604800000L
            if (it.latestExamFinishTime > weekMillis) {
                viewBinding.examLayout.setSubTitle("最新成绩:" + AppUtils.formatFloat(it.latestExamScore))
            } else {
                viewBinding.examLayout.setSubTitle("最新成绩:--")
            }
        })
        // The update model comes from the parent fragment's scope, not this tab's, and is observed
        // only when the parent is a PracticeFragment.
        parentFragment?.let {
            if (it is PracticeFragment) {
                tikuUpdateViewModel = getViewModel(it, TikuUpdateViewModel::class.java)
                tikuUpdateViewModel.state.observeForeverNotSticky(tikuUpdateObserver)
            }
        }
        // Events for other labels are ignored. This observer can only turn the dot on, and only
        // while the label's preference flag is true; clearing happens in the wrong/favorite click.
        LiveBus.getLiveData(QuestionWrongCountChangedEvent::class.java)
            .observeNotSticky(viewLifecycleOwner, {
                if (it.labelId == labelId) {
                    if (PrefsFacade.getBoolean("show_main_wrong_red_dot_" + it.labelId, false)) {
                        viewBinding.examLayout.setRedDotVisible(0, true)
                    }
                }
            })
    }

    /**
     * A forever observer outlives the view unless removed, so it is detached here together with
     * the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        tikuUpdateViewModel.state.removeObserver(tikuUpdateObserver)
    }

    /**
     * Reloads the summary on every resume, so returning from an exercise screen refreshes progress
     * and the latest score.
     */
    override fun onResume() {
        super.onResume()
        summaryViewModel.loadSummary()
    }

    /**
     * Order matters: views are configured first, and initViewModels runs last so LiveData values
     * delivered on subscription land on views that are already set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.flBanner.visibility = View.GONE

        viewBinding.practiceLayout.progressStyle = ProgressConfig.STYLE_DASHED_BLUE
        // The "0/9656" subtitle and zero progress show only until the first summary overwrites
        // them.
        viewBinding.practiceLayout.bindMainEntrance( // 顺序练习
            0,
            mainTitle = "顺序练习",
            mainSubTitle = "0/9656",
            mainEntranceClickListener = View.OnClickListener {
                StatisticsUtils.trackEvent(this, "点击顺序练习")
                // The sequential and random entries open the same activity and differ only in the
                // third argument, 0 here and 1 below.
                AnswerActivity.start(
                    view.context, labelId, 0
                )
            },
            items = listOf(
                MainSquareView.MainSquareItem( // 随机练习
                    R.drawable.selnotia__ic_suijilianxi,
                    "随机练习",
                    View.OnClickListener {
                        StatisticsUtils.trackEvent(this, "点击随机练习")
                        AnswerActivity.start(
                            view.context,
                            labelId,
                            1
                        )
                    },
                ),
                MainSquareView.MainSquareItem( // 专项练习
                    R.drawable.selnotia__ic_zhuanxianglianxi,
                    "专项练习",
                    View.OnClickListener {
                        StatisticsUtils.trackEvent(this, "点击专项练习")
                        SpecialExerciseActivity.start(it.context, labelId)
                    },
                ),
                MainSquareView.MainSquareItem( // 真题演练
                    R.drawable.selnotia__ic_zhentiyanlian,
                    "真题演练",
                    View.OnClickListener {
                        StatisticsUtils.trackEvent(this, "点击真题演练")
                        PastQuestionActivity.start(it.context, labelId, false)
                    },
                ),
                MainSquareView.MainSquareItem(// 强化练习
                    R.drawable.selnotia__ic_qianghualianxi,
                    "强化练习",
                    View.OnClickListener {
                        StatisticsUtils.trackEvent(this, "点击强化练习")
                        StrengthenExerciseActivity.start(it.context, labelId)
                    },
                )
            )
        )
        viewBinding.examLayout.progressStyle = ProgressConfig.STYLE_DASHED_GREEN
        viewBinding.examLayout.bindMainEntrance(
            progress = 0,
            mainTitle = "模拟考试",
            mainSubTitle = "最新成绩:--",
            mainEntranceClickListener = View.OnClickListener { // 模拟考试
                StatisticsUtils.trackEvent(this, "点击模拟考试")
                SimulateExamActivity.start(it.context, labelId, -1)
            },
            items = listOf(
                MainSquareView.MainSquareItem( // 错题·收藏
                    R.drawable.selnotia__ic_xingce_cuoti_shoucang,
                    "错题·收藏",
                    View.OnClickListener {
                        StatisticsUtils.trackEvent(this, "点击错题收藏")
                        // The target screen opens only through dispatchLogin, with an
                        // authenticated user. It then hides the dot and writes false, so neither
                        // the restore in onViewCreated nor the event observer shows the dot again
                        // until the flag becomes true.
                        AccountHelper.checkLogin(
                            "练习页",
                            object : AccountHelper.AuthCallbackAdapter() {
                                override fun dispatchLogin(authUser: AuthUser) {
                                    QuestionWrongAndFavoriteActivity.start(
                                        it.context,
                                        labelId
                                    )
                                    viewBinding.examLayout.setRedDotVisible(0, false)
                                    PrefsFacade.putBoolean("show_main_wrong_red_dot_$labelId", false)
                                }
                            }
                        )
                    }),
                MainSquareView.MainSquareItem( // 成绩·排行
                    R.drawable.selnotia__ic_xingce_chengji_paihang,
                    "成绩·排行",
                    View.OnClickListener {
                        StatisticsUtils.trackEvent(this, "点击成绩排行")
                        AppUtils.openQuestionLabel(labelId)
                    }
                ),
                MainSquareView.MainSquareItem( // 备考技巧
                    R.drawable.selnotia__ic_xingce_xingcejiqiao,
                    "备考技巧",
                    View.OnClickListener {
                        StatisticsUtils.trackEvent(this, "点击备考技巧")
                        // The channel id depends on question type: type 13 gives 331, any other
                        // type gives 332, which is placed into the route's channelId.
                        val categoryId = if (AppUtils.getQuestionType(labelId) == 13)
                            331
                        else 332
                        UrlRouter.navigate("http://toutiao.nav.callalin.cn/learn_car?channelId=$categoryId&title=备考技巧&subTitle=专项分类更清晰，学习起来更容易")
                    }
                ),
                MainSquareView.MainSquareItem( // 真题模考
                    R.drawable.selnotia__ic_zhentimokao,
                    "真题模考",
                    View.OnClickListener {
                        StatisticsUtils.trackEvent(this, "点击真题模考")
                        PastQuestionActivity.start(it.context, labelId, true)
                    }
                )
            )
        )
        // Restores the dot across view recreation from a per-label key; label 5 reads
        // "show_main_wrong_red_dot_5", the same key the event observer builds.
        if (PrefsFacade.getBoolean("show_main_wrong_red_dot_$labelId", false)) {
            viewBinding.examLayout.setRedDotVisible(0, true)
        }

        AdapterRegistry.register(adapter)

        viewBinding.lectureRoom1.setOnClickListener {
            StatisticsUtils.trackEvent(this, "点击招考讲堂")
            UrlRouter.navigate("http://toutiao.nav.callalin.cn/channel/new_list?id=301&title=招考信息");
        }
        viewBinding.lectureRoom2.setOnClickListener {
            StatisticsUtils.trackEvent(this, "点击招考讲堂")
            UrlRouter.navigate("http://toutiao.nav.callalin.cn/channel/new_list?id=300&title=报考指导");
        }

        // The article section starts hidden; renderToutiao reveals it once non-empty data arrives.
        toutiaoBinding.root.visibility = View.GONE
        toutiaoBinding.stvToutiao.setOnActionClickListener(LectureHeaderListener)
        // Inside with, adapter would resolve to the RecyclerView's own property, so the fragment's
        // adapter is named explicitly.
        with(toutiaoBinding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PracticeTabFragment.adapter
        }

        // Each of the four buttons routes through shareToChannel and differs only in the
        // ShareChannel value.
        shareBinding.shareChannelLayout.let {
            it.selnotiaShareWeixin.setOnClickListener { shareToChannel(ShareChannel.WEIXIN) }
            it.selnotiaShareMoment.setOnClickListener { shareToChannel(ShareChannel.WEIXIN_MOMENT) }
            it.selnotiaShareQq.setOnClickListener { shareToChannel(ShareChannel.QQ) }
            it.selnotiaShareQzone.setOnClickListener { shareToChannel(ShareChannel.QQ_ZONE) }
        }

        // The state layout is nullable, so the loading state is shown only when the base fragment
        // supplies one.
        getStateLayout(view.context)?.showLoading()

        initViewModels()
    }

    /**
     * Logs the tap, builds params under a fixed key, sets the chosen channel and hands them to the
     * ShareManager singleton with a callback adapter that adds no handling of its own.
     */
    private fun shareToChannel(channel: ShareChannel) {
        StatisticsUtils.onEvent("练习-点击分享给好友")
        val params = ShareManager.Params("selnotia-common")
        params.setShareChannel(channel)
        ShareManager.getInstance()
            .shareWithProgress(params, ShareCallbackAdapter())
    }

    /**
     * A stateless singleton that holds no fragment reference; it routes to the channel listing.
     */
    private object LectureHeaderListener : SectionTitleView.OnActionClickListener {
        override fun onClick(v: View?) {
            UrlRouter.navigate("http://toutiao.nav.callalin.cn/channel/new_list?id=301&title=招考头条")
        }
    }

    override fun renderData(data: String?) {

    }

    /**
     * Only saved state is read here; when savedInstanceState is null, labelId keeps its current
     * value.
     */
    override fun parseArguments(savedInstanceState: Bundle?) {
        super.parseArguments(savedInstanceState)
        savedInstanceState?.let {
            labelId = it.getLong("label_id", labelId)
        }
    }

    companion object Factory {
        /**
         * Stores the label under "label_id", the key parseArguments reads.
         */
        fun newInstance(labelId: Long): BaseFragment {
            return PracticeTabFragment().apply {
                arguments = Bundle().apply {
                    putLong("label_id", labelId)
                }
            }
        }
    }

    /**
     * All four bindings are assigned here because onViewCreated reads them as lateinit fields. The
     * !! throws if an included layout id is absent from the inflated root. Inflating with attach
     * set to false leaves attaching to the caller.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = SelnotiaPracticeSubFragmentBinding.inflate(inflater, container, false)
        tikuUpdateBinding = SelnotiaTikuUpdateLayoutBinding.bind(viewBinding.root.findViewById(cn.solvotra.android.jinrongkaoshi.R.id.tiku_update_layout)!!)
        toutiaoBinding = SelnotiaMainFragmentToutiaoLayoutBinding.bind(viewBinding.root.findViewById(cn.solvotra.android.jinrongkaoshi.R.id.toutiao_layout)!!)
        shareBinding = SelnotiaMainFragmentShareLayoutBinding.bind(viewBinding.root.findViewById(cn.solvotra.android.jinrongkaoshi.R.id.share_layout)!!)
        return viewBinding.root
    }
}
