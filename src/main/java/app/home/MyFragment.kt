/*
 * The "我的" tab shows the user header or a login prompt, a tab strip of labels from LabelViewModel,
 * and links to feedback, settings and four share channels. onViewCreated wires the views first and
 * then the view model, because the label observers use the adapter that initViews creates. Label
 * lists flow from the view model through updateLabels into the adapter. The selected tab is kept
 * in prefs under "current_label_id" and reapplied by selectCurrentTab after each list update and
 * on every resume. The account listener lives from onViewCreated to onDestroyView.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.widget.StateLayout
import cn.callalin.android.share.refactor.ShareChannel
import cn.callalin.android.share.refactor.ShareManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaMyFragmentBinding
import cn.selnotia.app.android.main.SettingActivity
import cn.selnotia.app.android.model.entity.common.LabelItem
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.PrepareExamChangedEvent
import cn.selnotia.app.android.widget.SelnotiaNavigator
import app.arch.binding.StateBinder
import app.advert.banner.LabelPagerAdapter
import app.advert.viewmodel.LabelViewModel
import answer.editor.ViewBindingFragment
import app.answer.share.AccountHelper
import app.answer.share.PrefsFacade
import app.answer.share.ShareCallbackAdapter
import app.answer.share.StatisticsUtils
import account.login.callback.AuthUserListener
import account.login.callback.AuthUserListenerAdapter
import webview.router.UrlRouterHolder
import app.core.utils.DensityUtils
import app.image.ImageLoader

class MyFragment : ViewBindingFragment<SelnotiaMyFragmentBinding>() {

    /**
     * Created in initViews. It must exist before initViewModel's observers fire and before
     * onResume calls selectCurrentTab.
     */
    private lateinit var adapter: LabelPagerAdapter
    /**
     * Snapshot of the last list given to the adapter. updateLabels compares against it to skip
     * redundant resets and to find newly added labels.
     */
    private val labelList = mutableListOf<LabelItem>()
    private lateinit var viewModel: LabelViewModel

    /**
     * onLoginSuccess redraws the header by passing null, while onBind and onFinish redraw it from
     * the given user.
     */
    private val loginListener: AuthUserListener = object : AuthUserListenerAdapter() {
        override fun onLoginSuccess(user: AuthUser) {
            updateUserInfo(null)
        }

        override fun onBind(user: AuthUser) {
            updateUserInfo(user)
        }

        override fun onFinish(user: AuthUser) {
            updateUserInfo(user)
        }
    }

    /**
     * The first load and pull-to-refresh both pass refresh = true. The exam-change event passes
     * false.
     */
    override fun loadData() {
        requestData(true)
    }

    private fun initViewModel() {
        viewModel = getViewModel(this, LabelViewModel::class.java)
        // StateBinder drives stateLayout's loading, error and content display from the labels
        // state.
        StateBinder.bind(viewModel.labelsStateLiveData, this, binding.stateLayout)
        viewModel.labelsLiveData.observe(viewLifecycleOwner) { newList ->
            updateLabels(newList)
        }

        // Each PrepareExamChangedEvent reloads the labels without a forced refresh.
        LiveBus.getLiveData(PrepareExamChangedEvent::class.java)
            .observeNotSticky(viewLifecycleOwner) {
                // 刷新界面
                requestData(false)
            }
    }

    private fun initViews() {
        val binding1 = binding
        // Setting this listener overrides the view's own click handling, so it forwards the click
        // to messageCenterView.onClick before logging.
        binding1.messageCenterView.setOnClickListener { v: View ->
            binding1.messageCenterView.onClick(v)
            StatisticsUtils.onEvent("一级页面-点击消息中心")
        }
        // When no user is logged in this is null, and the header shows the login prompt.
        val userInfo = AccountManager.getInstance().getUser()
        updateUserInfo(userInfo)

        binding1.flUserInfo.setOnClickListener {
            // A logged-in tap opens profile editing. Otherwise it starts login, and only that
            // login's success updates the header.
            if (AccountHelper.isLoggedIn()) {
                StatisticsUtils.onEvent("我的-点击查看个人资料")
                UrlRouterHolder.open("http://saturn.nav.callalin.cn/user/edit?hideItem=" + 368)
            } else {
                StatisticsUtils.onEvent("我的-点击登录")
                AccountHelper.login("我的", object : AccountHelper.AuthCallbackAdapter() {
                    override fun onLoginSuccess(authUser: AuthUser) {
                        updateUserInfo(authUser)
                    }
                })
            }
        }

        binding1.stateLayout.setOnRefreshListener(object : StateLayout.OnRefreshListener {
            override fun onRefresh() {
                requestData(true)
            }
        })

        // The adapter uses childFragmentManager, so the label pages are children of this fragment.
        adapter = LabelPagerAdapter(childFragmentManager)
        binding1.viewPager.adapter = adapter
        binding1.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Each selected page saves its label id, which selectCurrentTab later reads to restore
            // the tab. This assumes position indexes into the adapter's current labels.
            override fun onPageSelected(position: Int) {
                StatisticsUtils.onEvent("我的-备考情况-" + adapter.getLabelNameAt(position) + "tab展现")
                PrefsFacade.putLong("current_label_id", adapter.getLabels()[position].labelId)
            }
        })
        val context: Context = binding1.getRoot().getContext()
        val navigator = SelnotiaNavigator(context)
        navigator.setAdjustMode(false)
        navigator.bindIndicator(binding1.tabExerciseType, binding1.viewPager)
        binding1.tvPrepareExam.setOnClickListener {
            StatisticsUtils.onEvent("我的-备考情况-点击备考信息")
            UrlRouterHolder.open("${CallalinConfig.getContext().getString(R.string.protocol_host)}/prepare-exam?firstSetup=false")
        }

        binding1.settingFeedback.titleView.paint.isFakeBoldText = true
        binding1.settingFeedback.setOnClickListener {
            UrlRouterHolder.open("https://feedback.example/subject-error/feedback.html")
        }

        binding1.settingSetting.titleView.paint.isFakeBoldText = true
        binding1.settingSetting.setOnClickListener { v: View ->
            StatisticsUtils.onEvent("我的-点击设置")
            SettingActivity.start(v.getContext())
        }

        // All four buttons share one Params object. Each click sets its channel just before
        // sharing, so a share always carries the button's own channel.
        val binding2 = binding1.llShareChannelLayout
        val params = ShareManager.Params("selnotia-common")
        val callback = ShareCallbackAdapter()
        binding2.selnotiaShareWeixin.setOnClickListener {
            params.setShareChannel(ShareChannel.WEIXIN)
            ShareManager.getInstance().shareWithProgress(params, callback)
        }
        binding2.selnotiaShareMoment.setOnClickListener {
            params.setShareChannel(ShareChannel.WEIXIN_MOMENT)
            ShareManager.getInstance().shareWithProgress(params, callback)
        }
        binding2.selnotiaShareQq.setOnClickListener {
            params.setShareChannel(ShareChannel.QQ)
            ShareManager.getInstance().shareWithProgress(params, callback)
        }
        binding2.selnotiaShareQzone.setOnClickListener {
            params.setShareChannel(ShareChannel.QQ_ZONE)
            ShareManager.getInstance().shareWithProgress(params, callback)
        }
    }

    /**
     * Reads the saved id, or -1 when none is stored, and maps it to a page. Any index outside
     * 0..count-1, such as a missing id, falls back to page 0. Example: id 42 saved and at position
     * 2 selects page 2; if 42 is no longer listed, page 0 is selected. Passing false skips the
     * scroll animation.
     */
    private fun selectCurrentTab() {
        val labelId = PrefsFacade.getLong("current_label_id", -1L)
        val index = adapter.indexOfLabelId(labelId)
        if (index >= 0 && index < adapter.count) {
            binding.viewPager.setCurrentItem(index, false)
        } else {
            binding.viewPager.setCurrentItem(0, false)
        }
    }

    private fun requestData(refresh: Boolean) {
        viewModel.loadLabels(refresh)
    }

    /**
     * Lists are compared by content, so an identical list leaves the adapter alone. newLabel is
     * the first entry of newList not in the old list. It stays null on the first fill, when
     * labelList is empty, so the stored selection survives. Example: old [A, B], new [A, B, C]
     * makes C current. selectCurrentTab runs even when nothing changed.
     */
    private fun updateLabels(newList: List<LabelItem>) {
        if (labelList != newList) {
            val newLabel = run {
                if (labelList.isEmpty()) {
                    null
                } else {
                    newList.firstOrNull { !labelList.contains(it)}
                }
            }

            // Copies the items rather than keeping newList, so later comparisons use this
            // snapshot.
            labelList.clear()
            labelList.addAll(newList)
            adapter.setData(newList)
            adapter.notifyDataSetChanged()

            // The id is saved before selectCurrentTab reads it below, so the tab jumps to the
            // added label.
            if (newLabel != null) {
                PrefsFacade.putLong("current_label_id", newLabel.labelId)
            }
        }
        selectCurrentTab()
    }

    /**
     * Reapplies the stored tab each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        selectCurrentTab()
    }

    /**
     * initViews must run before initViewModel, because the label observers call updateLabels,
     * which uses the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initViewModel()
        AccountManager.getInstance()
            .addListener(loginListener)
    }

    /**
     * Removed before the view is torn down, because the listener's callbacks write to binding.
     */
    override fun onDestroyView() {
        AccountManager.getInstance().removeListener(loginListener)
        super.onDestroyView()
    }

    /**
     * 更新用户个人信息
     */
    private fun updateUserInfo(user: AuthUser?) {
        // With a user, shows the nickname, a fixed motto and the avatar rounded at 8dp, with the
        // default avatar as both fallback images. Without one, shows the login prompt and the
        // default avatar.
        if (user != null) {
            binding.tvName.text = user.nickname
            binding.tvDesc.text = "勤练习、多做题，考试才能有把握"
            ImageLoader.loadUrlRounded(
                binding.ivAvatar,
                user.avatar,
                R.drawable.selnotia__ic_default_avatar_large,
                R.drawable.selnotia__ic_default_avatar_large,
                null,
                DensityUtils.dp2px(8f)
            )
        } else {
            binding.tvName.text = "立即登录"
            binding.tvDesc.text = "登录后可同步我的练习记录及错题"

            ImageLoader.loadResourceRounded(
                binding.ivAvatar,
                R.drawable.selnotia__ic_default_avatar_large,
                R.drawable.selnotia__ic_default_avatar_large,
                R.drawable.selnotia__ic_default_avatar_large,
                DensityUtils.dp2px(8f)
            )
        }
    }

    override fun getStatName(): String {
        return "我的"
    }
}
