/*
 * Reacts to account events: on login success it removes subscriptions for the fixed ids passed to
 * SubscribeManager, and on finish it hands SubscribeTask to CallalinConfig.execute. The task
 * subscribes the user's own zone only when ZoneApi reports it was joined and the current config
 * allows it. Both paths show a confirmation toast only in debug builds.
 */
package app.saturn.subscribe

import account.login.callback.AuthUserListener
import app.saturn.channel.subscribe.SubscribeManager
import app.manager.SaturnManager
import app.saturn.config.SubscribeConfig
import app.saturn.zone.api.ZoneApi
import app.core.utils.Logger
import app.core.util.ToastUtils
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.core.newly.channel.model.TagData

/**
 * 登录账号后，订阅自己的圈子
 */
object CircleAuthCallback : AuthUserListener {

    /**
     * Points at the object itself so Java code can reach it as a static field.
     */
    @JvmField
    val instance: CircleAuthCallback = this

    override fun onRegister(user: AuthUser) {

    }

    override fun onBind(user: AuthUser) {

    }

    override fun onLoginSuccess(user: AuthUser) {
        SubscribeManager.getInstance().unsubscribeByIds(0L, -10005, null)
        if (CallalinConfig.isDebug()) {
            ToastUtils.showToast("取消订阅圈子成功(测试可见)")
        }
    }

    override fun onStart() {
    }

    override fun onFinish(user: AuthUser) {
        // The zone check and the subscription are handed to CallalinConfig.execute instead of
        // running inside the listener callback.
        CallalinConfig.execute(SubscribeTask)
    }

    /**
     * Does nothing when no zone is joined; when the config is a SubscribeConfig with showHeader
     * off it returns before subscribing, while any other config type subscribes.
     */
    object SubscribeTask : Runnable {
        override fun run() {
            // Errors are printed and logged but not rethrown, so a failed check simply leaves the
            // zone unsubscribed.
            try {
                val zoneApi = ZoneApi()
                var hasZone = zoneApi.hasJoinedZone()
                if (hasZone) {// 已加入自己的圈子
                    val config = SaturnManager.getInstance().config
                    if (config is SubscribeConfig && !config.showHeader) {
                        return
                    }
                    SubscribeManager.getInstance().addModel(TagData.getMyZoneModel(), null)// 自动订阅自己的圈子
                    if (CallalinConfig.isDebug()) {
                        ToastUtils.showToast("订阅圈子成功(测试可见)")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.log("Exception", e.toString())
            }
        }
    }
}
