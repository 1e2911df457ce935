/*
 * Holds process-wide state for the zone feature. It measures how long the user has been around,
 * builds the entrance model and records whether the user has joined, and decides when to open the
 * add-to-zone screen. register() hooks a broadcast receiver, starts PracticeStat and adds an
 * account listener that clears the topic cache through CallalinConfig.execute after login or
 * finish. joinedZone is written by buildDynamicModel and setJoinedZone and read by isJoinedZone.
 */
package cn.callalin.android.saturn.learn.zone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import account.login.callback.AuthUserListener
import app.core.util.StringUtils
import app.manager.SaturnManager
import app.saturn.config.SubscribeConfig
import app.saturn.navigation.SaturnRouter
import app.saturn.subscribe.ZoneTimeFormatter
import app.saturn.zone.api.ZoneApi

import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.learn.zone.activity.AddToZoneActivity
import cn.callalin.android.saturn.learn.zone.mvp.model.StackAvatarItemModel
import cn.callalin.android.saturn.learn.zone.mvp.model.StackAvatarViewModel
import cn.callalin.android.saturn.learn.zone.mvp.model.ZoneDynamicModel
import cn.callalin.android.saturn.learn.zone.practice.PracticeStat
import cn.callalin.android.saturn.sdk.learn.zone.AddToZoneFrom

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.jvm.JvmStatic

object Zone {

    /**
     * Makes register() run its setup only once per process, because it is never reset to false.
     */
    private var registered = false

    /**
     * Result of the last buildDynamicModel or setJoinedZone call, and false until one of them
     * runs.
     */
    private var joinedZone = false

    enum class UserType {
        NEW,  // 新手
        OLD,  // 熟人
        OLDER // 忠实的好友
    }

    @JvmStatic
    fun getUserType(): UserType {
        val start = getStartTime()
        // Counts whole days since getStartTime, truncated: 200 hours gives 8 days, which is OLD. A
        // start time in the future gives a negative count and falls through to OLDER, as does any
        // count of 41 or more.
        val days = ((System.currentTimeMillis() - start) / (1000 * 60 * 60 * 24)).toInt()
        return when {
            days in 0..7 -> UserType.NEW
            days in 8..40 -> UserType.OLD
            else -> UserType.OLDER
        }
    }

    /**
     * Returns the earlier of the stored first-launch time and the account creation time, or now
     * when neither is available. A user who signed up before installing is therefore counted from
     * signup.
     */
    fun getStartTime(): Long {

        // 取首次启动时间
        val launchTimeStr = CallalinConfig.getFirstLaunchTime()
        var launchTime = System.currentTimeMillis()
        if (StringUtils.isNotEmpty(launchTimeStr)) {
            // The string is parsed with this exact pattern in the default time zone, and a string
            // in any other shape makes parse throw.
            launchTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(launchTimeStr).time
        }

        // 取用户创建时间
        val user = AccountManager.getInstance().user
        if (user != null && user.createTime < launchTime) {
            launchTime = user.createTime
        }

        return launchTime
    }

    @JvmStatic
    fun isJoinedZone(): Boolean {
        return joinedZone
    }

    @JvmStatic
    fun refresh() {
        SaturnRouter.openZoneTopicEntry()
    }

    @JvmStatic
    @Throws(Exception::class)
    fun buildDynamicModel(): ZoneDynamicModel? {
        // When the entrance is hidden the method returns null, so callers must handle a missing
        // model. API failures are passed on, as the Throws annotation declares.
        if (!ZoneApi().shouldShowEntrance()) {
            return null
        }
        val title = "我的圈子—结识志同道合的考友"
        val normal = ZoneDynamicModel(null, title, "典典为你特别推荐同在准备学车的考友一起交流互相监督学习，学习不再无聊哦～", false, 0L)
        // Logged-out users get the generic recommendation and are marked as not joined.
        if (AccountManager.getInstance().user == null) {
            joinedZone = false
            return normal
        }
        val data = ZoneApi().entrance
        // A null response returns the generic model but leaves joinedZone at its previous value.
        if (data == null) {
            return normal
        }
        if (!data.hasJoinZone) {
            joinedZone = false
            return normal
        }
        joinedZone = true
        val userCount = data.newFeedUserCount
        val updateTitle = "我的圈子·${data.name ?: ""}"
        // With no new feeds the title still shows the zone name, or nothing when the name is null,
        // and the cursor is 0.
        if (userCount == 0) {
            return ZoneDynamicModel(null, updateTitle, "没有新的圈子动态，我去搞事情", true, 0L)
        }
        val name = data.dynamicList?.first()?.name
        // Example: a first entry named A with newFeedUserCount 5 gives "A等5人更新了圈子动态".
        val updateDesc = "${name}等${data.newFeedUserCount}人更新了圈子动态"
        val headImageList: MutableList<StackAvatarItemModel> = mutableListOf()
        // Adds one avatar per dynamic entry, in list order, each paired with its userId.
        data.dynamicList?.forEach {
            headImageList.add(StackAvatarItemModel(it.avatar, it.userId))
        }
        return ZoneDynamicModel(StackAvatarViewModel(headImageList), updateTitle, updateDesc, true, data.cursor)
    }

    fun setJoinedZone(joinedZone: Boolean) {
        this.joinedZone = joinedZone
    }

    /**
     * Opens the add-to-zone screen at most once and only for NEW users. firstTime is stored before
     * the launch, so every later call returns early.
     */
    fun promptAddToZoneOnce() {
        if (getUserType() != UserType.NEW) {
            return
        }
        if (ZoneTimeFormatter.instance.firstTime > 0L) {
            return
        }
        ZoneTimeFormatter.instance.firstTime = System.currentTimeMillis()
        AddToZoneActivity.launch()
    }

    fun register() {
        if (registered) {
            return
        }
        registered = true
        registerStatReceiver()
        PracticeStat.start()
        // At registration the cache clear is scheduled only when the config is a SubscribeConfig,
        // but the login and finish callbacks schedule it regardless.
        if (SaturnManager.getInstance().config is SubscribeConfig) {
            scheduleShutdown()
        }
        AccountManager.getInstance().addListener(userListener)
    }

    fun registerStatReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(PracticeStat.statAction())
        intentFilter.addAction(PracticeStat.practiceAction())
        CallalinConfig.getAppContext().registerReceiver(receiver, intentFilter)
    }

    fun scheduleShutdown() {
        CallalinConfig.execute(SaturnShutdownTask)
    }

    /**
     * Listens for PracticeStat's two actions on the app context, and its onReceive leaves every
     * intent unhandled.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    /**
     * Exceptions from clearTopicCache are printed and swallowed, so a failure does not propagate
     * out of the task.
     */
    private object SaturnShutdownTask : Runnable {
        override fun run() {
            try {
                SaturnManager.getInstance().clearTopicCache()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the login-success and finish callbacks schedule a cache clear, and the other callbacks
     * do nothing.
     */
    private val userListener = object : AuthUserListener {
        override fun onLoginSuccess(authUser: AuthUser) {
            scheduleShutdown()
        }

        override fun onStart() {
        }

        override fun onFinish(authUser: AuthUser) {
            scheduleShutdown()
        }

        override fun onBind(authUser: AuthUser) {
        }

        override fun onRegister(authUser: AuthUser) {
        }
    }

    @JvmStatic
    fun addToZone(from: AddToZoneFrom) {
        // Does nothing when SaturnManager reports the feature unsupported. From EXERCISE the
        // prompt is once-only and limited to new users, while any other source always opens the
        // screen.
        if (!SaturnManager.getInstance().isSupported) {
            return
        }
        if (from == AddToZoneFrom.EXERCISE) {
            promptAddToZoneOnce()
        } else {
            AddToZoneActivity.launch()
        }
    }

}
