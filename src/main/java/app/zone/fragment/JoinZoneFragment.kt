/*
 * Shows an introduction screen for joining a zone and joins it when the user taps the button.
 * onViewCreated collects four city, school and cover views and calls loadZone, which fetches the
 * introduction for the last known city on a background executor and hands it to bindData on the UI
 * thread. A tap goes through checkLoginAndJoin, which either starts login and waits in
 * loginListener or calls join directly; join reloads first if zoneDetail is still null, then calls
 * the join API and ends in finishOrDelay. The fields isResumed and notFinished let a finish that
 * is requested while the fragment is paused wait until the next onResume.
 */
package app.zone.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import account.login.callback.AuthUserListener
import app.activity.BaseFragment
import app.core.util.ToastUtils
import app.saturn.channel.subscribe.CityLocationHelper
import app.saturn.channel.subscribe.SubscribeManager
import app.debug.tools.DimenUtils
import app.common.LoginHelper
import app.debug.tools.SaturnLog
import app.saturn.zone.api.ZoneApi
import app.saturn.stats.SaturnStats
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.newly.channel.model.TagData
import cn.callalin.android.saturn.core.ui.LoadingDialog
import cn.callalin.android.saturn.core.ui.NavigationBarLayout
import cn.callalin.android.saturn.learn.zone.Zone
import cn.callalin.android.saturn.learn.zone.data.AddToZoneParams
import cn.callalin.android.saturn.learn.zone.data.ZoneJoinDetailJsonData
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * 加入圈子介绍页
 */
class JoinZoneFragment : BaseFragment() {

    /* -------------------- 常量 -------------------- */

    companion object {

        /**
         * Bundle key shared by newArguments and onCreate, so both must use this same constant.
         */
        val paramKey = "__jia_xiao_code__"

        /**
         * A null params yields an empty Bundle; onCreate then falls back to a default
         * AddToZoneParams.
         */
        @JvmStatic
        fun newArguments(params: AddToZoneParams?): Bundle {
            return Bundle().also {
                params?.let{ params -> it.putSerializable(paramKey, params)}
            }
        }
    }

    /** 参数 */
    private var params: AddToZoneParams? = null

    /** 驾校圈入驻详情 */
    var zoneDetail : ZoneJoinDetailJsonData? = null

    /** 延迟结束 */
    private var notFinished = false
    /**
     * True while loginListener is registered with AccountManager; it prevents a second
     * registration and tells onDestroyView whether to remove the listener.
     */
    private var isLoginOp   = false
    private var isResumed   = false
    /**
     * Only onFinish acts. It calls join(true), so after a login the finish goes through the
     * delayed path in finishOrDelay.
     */
    private val loginListener: AuthUserListener = object : AuthUserListener {

        override fun onStart() {
        }

        override fun onRegister(user: AuthUser) {
        }

        override fun onBind(user: AuthUser) {
        }

        override fun onLoginSuccess(user: AuthUser) {
        }

        override fun onFinish(user: AuthUser) {
            join(true)
        }
    }

    /* -------------------- 生命周期 -------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs first. If savedInstanceState holds a value under paramKey, the next line
        // overwrites it, so saved state wins over the arguments.
        arguments?.let{ params = it.getSerializable(paramKey) as AddToZoneParams? }
        savedInstanceState?.let{ (it.getSerializable(paramKey) as AddToZoneParams?)?.let { saved -> params = saved } }
        // After this check params is never null for the rest of the fragment's life.
        if (params == null) {
            params = AddToZoneParams()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.saturn__fragment_add_to_zone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var nav = view.findViewById<View>(R.id.nav) as NavigationBarLayout?

        nav?.setRightText(View.OnClickListener {
            // 关闭页面
            activity?.finish()
            // 统计
            SaturnStats.recordEvent("加入圈子介绍页-点击关闭")
        })?.let{
            it.text = "关闭"
            // 颜色
            it.setTextColor(Color.parseColor("#333333"))
        }

        // Makes the navigation bar blend with the page background; the divider is hidden as well.
        nav?.setBackgroundColor(Color.TRANSPARENT)
        nav?.divider?.visibility = View.GONE

        // 立即加入
        view.findViewById<View>(R.id.join).setOnClickListener { checkLoginAndJoin(false) }

        // 城市
        cityViews.add(requireView().findViewById<TextView>(R.id.text01_city))
        // The four lists are filled in matching order, so index i in cityViews, schoolViews and
        // coverViews refers to the same row. bindData relies on this.
        cityViews.add(requireView().findViewById<TextView>(R.id.text02_city))
        cityViews.add(requireView().findViewById<TextView>(R.id.text03_city))
        cityViews.add(requireView().findViewById<TextView>(R.id.text04_city))

        // 驾校
        schoolViews.add(requireView().findViewById<TextView>(R.id.text01_school))
        schoolViews.add(requireView().findViewById<TextView>(R.id.text02_school))
        schoolViews.add(requireView().findViewById<TextView>(R.id.text03_school))
        schoolViews.add(requireView().findViewById<TextView>(R.id.text04_school))

        // 遮罩
        coverViews.add(requireView().findViewById(R.id.cover_text_01))
        coverViews.add(requireView().findViewById(R.id.cover_text_02))
        coverViews.add(requireView().findViewById(R.id.cover_text_03))
        coverViews.add(requireView().findViewById(R.id.cover_text_04))

        // 加载数据
        loadZone(false, false)
    }

    override fun onResume() {
        super.onResume()
        // A finish was requested while paused. Passing false makes finishOrDelay finish at once
        // instead of deferring again.
        if (notFinished) {
            finishOrDelay(false)
        }
        isResumed = true
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isLoginOp) {
            AccountManager.getInstance().removeListener(loginListener)
            isLoginOp = false
        }
    }

    /* -------------------- 数据加载 -------------------- */

    /**
     * 加载数据
     */
    private fun loadZone(needJump: Boolean, isLoginOp: Boolean) {
        val dialog = LoadingDialog(getActivity())
        dialog.showLoading("载入中...")
        // The network work runs off the UI thread; bindData is posted back to the UI thread
        // through ToastUtils.runOnUiThread.
        CallalinConfig.execute(Runnable{
            try {
                CityLocationHelper.syncCityFromConfig()
                // With no known location, an empty city code is sent to getZoneIntroduce.
                val cityCode = CityLocationHelper.getLastLocation()?.cityCode ?: ""
                val zoneDetail = ZoneApi().getZoneIntroduce(cityCode)
                this.zoneDetail = zoneDetail
                // UI操作
                ToastUtils.runOnUiThread { bindData(this.zoneDetail, true) }
                // When join called this method because zoneDetail was missing, it continues into
                // join with the same flag. Example: join(true) leads to loadZone(true, true),
                // which calls join(true) again now that zoneDetail is set.
                if (needJump) {
                    join(isLoginOp)
                }
            } catch (e: Exception) {
                SaturnLog.logException(e)
                // toast
                dialog.showFailure("载入失败，请重试")
                // 为数据做保护
                val temp = ZoneJoinDetailJsonData()
                // On failure a placeholder with the current time and an empty name is bound with
                // windmillEnabled false, so the labels still render but the cover animation is
                // skipped. zoneDetail stays null, so a later tap reloads.
                val now = System.currentTimeMillis()
                temp.createTime = now
                temp.name = ""  // 圈子名字
                // UI操作
                ToastUtils.runOnUiThread( { bindData(temp, false) } )
            } finally {
                dialog.dismiss()
                Zone.scheduleShutdown()
            }
        })
    }

    /**
     * 绑定数据
     */
    private fun bindData(data: ZoneJoinDetailJsonData?, windmillEnabled: Boolean) {
        // The load may finish after the view is gone; returning here avoids touching a destroyed
        // view.
        if (view == null) return
        data?.let{
            // 文字描述
            data.dataList?.let{
                for ((i, value) in it.withIndex()) {
                    // dataList may hold more entries than there are rows; extra entries are
                    // ignored. schoolViews has the same size as cityViews, so the same index is
                    // valid there.
                    if (i < cityViews.size) {
                        cityViews[i].text = value.city
                        schoolViews[i].text = value.jiaxiao
                    }
                }
            }

            // 加入人数
            if (data.userCount >= 50L) {
                // Below 50 the count text is not touched and keeps whatever the layout defines.
                requireView().findViewById<TextView>(R.id.count).text = "已有" + data.userCount + "名考友加入"
            }
            // 当前日期
            requireView().findViewById<TextView>(R.id.time).text = "同是" + SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date()) + "开始准备考驾照的考友圈"
            // 驾校圈名称
            requireView().findViewById<TextView>(R.id.belowZoneName).text = "圈子·" + data.name

            // Only successful loads animate the covers.
            if (windmillEnabled) {
                // 延迟后-遮罩缩放动画
                animateCovers(1000, 300)
            }
        }
    }

    /**
     * 遮罩层缩放动画
     */
    private fun animateCovers(startDelay: Int, animationInterval: Int) {
        // The outer runnable waits startDelay, then posts one runnable per cover at offsets of
        // animationInterval times its index. With (1000, 300) the four covers start at 1000, 1300,
        // 1600 and 1900.
        Runnable{
            var i = 0
            coverViews.forEach {
               Runnable{
                   val cs = AnimationUtils.loadAnimation(CallalinConfig.getContext(), R.anim.saturn__anim_join_zone_cover_scale)
                   it.visibility = View.VISIBLE
                   it.startAnimation(cs)
               }.apply {
                   // The index i is read and then incremented here, so the first cover gets offset
                   // 0.
                   ToastUtils.postDelayed( this, (animationInterval * i++) )
               }
            }
        }.apply {
            ToastUtils.postDelayed(this, startDelay)
        }
    }

    override fun getStatName(): String {
        return "加入圈子介绍页"
    }

    /**
     * 检查登录
     */
    private fun checkLoginAndJoin(needJump: Boolean) {
        SaturnStats.recordEvent("加入圈子介绍页-点击立即上车")
        val accountManager = AccountManager.getInstance()
        // 检查登录
        if (accountManager.getUser() == null) {
            // Repeated taps while logged out register the listener only once, but each tap starts
            // login again.
            if (!isLoginOp) {
                isLoginOp = true
                AccountManager.getInstance().addListener(loginListener)
            }
            LoginHelper.startLogin("加入圈子")
        } else {
            join(needJump)
        }
    }

    /**
     * 加入圈子
     */
    fun join(needJump: Boolean) {
        // 页面已失效
        if (DimenUtils.isActivityInvalid(getActivity())) {
            return
        }

        // 未加载到圈子数据
        if (zoneDetail == null) {
            // The flag is carried through loadZone, which calls join again after the data arrives.
            loadZone(true, needJump)
            return
        }

        // 加入圈子并返回
        val dialog = LoadingDialog(getActivity())
        dialog.showLoading("加入中...")
        CallalinConfig.execute(Runnable {
            try {
                // These checks run in order. If the entrance is not shown, the user is told and
                // the page closes. If the user has already joined, no join request is sent and the
                // page finishes as on success.
                if (!ZoneApi().shouldShowEntrance()) {
                    ToastUtils.showToast("您暂时无法加入圈子")
                    activity?.finish()
                } else if (ZoneApi().hasJoinedZone()) {
                    // 已经加入不再向服务请求
                    finishOrDelay(needJump)
                } else {
                    // 加入
                    val location = CityLocationHelper.getLastLocation()
                    val cityCode: String = if (location == null) "" else location.cityCode
                    // When joinZone returns false, nothing more happens: the dialog is dismissed
                    // and the page stays open.
                    if (ZoneApi().joinZone( zoneDetail!!.zoneId, cityCode )) {
                        Zone.setJoinedZone(true)
                        finishOrDelay(needJump)
                    }
                }
            } catch (e: Exception) {
                SaturnLog.logException(e)
                dialog.showFailure("加入失败")
            } finally {
                dialog.dismiss()
                Zone.scheduleShutdown()
            }
        })
    }

    /* -------------------- 加入圈子 -------------------- */

    /**
     * 延迟结束
     */
    private fun finishOrDelay( hasLogin: Boolean ) {
        // A false flag, as from the button tap or from onResume, finishes at once. A true flag, as
        // after login, finishes only when resumed; otherwise it sets notFinished so that onResume
        // finishes later.
        if (!hasLogin) {
            finishActivity()
            return
        }
        if (isResumed) {
            finishActivity()
        } else {
            notFinished = true
        }
    }

    /**
     * 结束Activity
     */
    fun finishActivity() {
        getActivity()?.finish()
        // ZoneExitTask is posted to the UI thread after finish is requested. It re-adds the
        // my-zone model to SubscribeManager and calls Zone.refresh.
        ToastUtils.runOnUiThread(ZoneExitTask)
    }

    /* -------------------- 变量 -------------------- */

    private val schoolViews : MutableList<TextView> = ArrayList()    // 驾校
    private val cityViews   : MutableList<TextView> = ArrayList()    // 城市
    val coverViews  : MutableList<View> = ArrayList()       // 遮罩层

    /**
     * 退出后刷新我的圈子
     */
    private object ZoneExitTask: Runnable {
        // A single stateless object, so the same instance is posted on every finish.
        override fun run() {
            SubscribeManager.getInstance().addModel(TagData.getMyZoneModel(), null)
            Zone.refresh()
        }
    }
}
