/*
 * Binds a zone card to its view and handles joining the zone. bind shows either the joined layout,
 * whose click opens the zone entry, or the empty layout, whose click calls joinZone with the
 * stored zoneId. When the user is logged out, joinZone starts login and registers loginListener
 * once; that listener's onFinish calls joinZone again with fromCallback set. When the user is
 * logged in, joinZone shows a loading dialog and hands a task to CallalinConfig.execute that
 * checks membership and entrance permission before joining. The joining flag blocks overlapping
 * joins until that task's finally block clears it.
 */
package app.learn.choice.holder

import account.login.callback.AuthUserListener
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.util.ToastUtils
import app.common.LoginHelper
import app.debug.tools.SaturnLog
import app.saturn.channel.subscribe.CityLocationHelper
import app.saturn.channel.subscribe.SubscribeManager
import app.saturn.navigation.SaturnRouter
import app.saturn.stats.SaturnStats
import app.saturn.zone.api.ZoneApi
import app.ui.mvp.presenter.BasePresenter
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.newly.channel.model.TagData
import cn.callalin.android.saturn.core.ui.LoadingDialog
import cn.callalin.android.saturn.learn.zone.Zone
import cn.callalin.android.saturn.learn.zone.mvp.model.ChoiceZoneModel
import cn.callalin.android.saturn.learn.zone.mvp.view.ChoiceZoneView

class ZoneJoinPresenter(
        view: ChoiceZoneView?
) : BasePresenter<ChoiceZoneView, ChoiceZoneModel>(view) {

    /**
     * Set once the login listener is registered, so repeated clicks while logged out do not add it
     * again.
     */
    var listenerAdded = false
    /**
     * True from the dispatch of a join task until its finally block runs; loginListener.onStart
     * also clears it.
     */
    var joining = false
    var zoneId: Long = 0

    /**
     * Throws if the model, its data or its zoneId is null. zoneId is kept in a field because the
     * click handler and the login callback read it later.
     */
    override fun bind(model: ChoiceZoneModel?) {
        val data = model?.data!!
        zoneId = data.zoneId!!

        if (model.hasJoinZone) {
            (view.findViewById(R.id.dynamic_layout) as LinearLayout).visibility = View.VISIBLE
            (view.findViewById(R.id.empty_layout) as RelativeLayout).visibility = View.GONE
            (view.findViewById(R.id.title) as TextView).text = model.tip
            (view.findViewById(R.id.dynamic_layout) as LinearLayout).setOnClickListener(MyZoneClickListener)
        } else {
            (view.findViewById(R.id.dynamic_layout) as LinearLayout).visibility = View.GONE
            (view.findViewById(R.id.empty_layout) as RelativeLayout).visibility = View.VISIBLE
            (view.findViewById(R.id.desc) as TextView).text = model.tip
            (view.findViewById(R.id.empty_layout) as RelativeLayout).setOnClickListener {
                SaturnStats.recordEvent("我的圈子页面", "4")
                // Passing fromCallback as false marks a direct click, so the click statistic is
                // recorded.
                joinZone(zoneId, false)
            }
        }
    }

    val loginListener = object : AuthUserListener {

        override fun onBind(user: AuthUser) {

        }

        override fun onStart() {
            joining = false
        }

        override fun onFinish(user: AuthUser) {
            // Retries the join after login with fromCallback set to true, so joinZone does not
            // record the click statistic a second time.
            joinZone(zoneId, true)
        }

        override fun onLoginSuccess(user: AuthUser) {

        }

        override fun onRegister(user: AuthUser) {

        }

    }

    public fun refreshMyZone() {
        // The refresh is handed to ToastUtils.post rather than run directly.
        ToastUtils.post(ZoneRefreshTask)
    }

    fun joinZone(zoneId: Long?, fromCallback: Boolean) {
        val accountManager = AccountManager.getInstance()
        val authUser = accountManager.getUser()
        if (authUser == null) {
            if (!fromCallback) {
                SaturnStats.recordEvent("发现页-精选tab-学车交友-点击我的圈子", null, "false","false")
            }
            if (!listenerAdded) {
                listenerAdded = true
                AccountManager.getInstance().addListener(this.loginListener)
            }
            LoginHelper.startLogin("加入圈子")
        } else {
            // Ignores a second click while an earlier join task is still running.
            if (joining) {
                return
            }
            this.joining = true

            val activity = CallalinConfig.getCurrentActivity()
            // When there is no current activity, no dialog is shown and the later dialog calls are
            // skipped.
            var dialog: LoadingDialog? = null
            if (activity != null) {
                dialog = LoadingDialog(activity)
                dialog.showLoading("加入中...")
            }

            CallalinConfig.execute(Runnable{
                try {
                    val isJoinedZone = Zone.isJoinedZone()
                    if (!fromCallback) {
                        SaturnStats.recordEvent("发现页-精选tab-学车交友-点击我的圈子", null, "true", isJoinedZone.toString())
                    }

                    // Already a member, so only a refresh is needed. Returning from the Runnable
                    // still runs the finally block.
                    if (isJoinedZone) {
                        refreshMyZone()
                        return@Runnable
                    }

                    val shouldShowEntrance = ZoneApi().shouldShowEntrance()
                    if (!shouldShowEntrance) {
                        ToastUtils.showToast("您暂时无法加入圈子")
                        return@Runnable
                    }
                    var cityCode = ""
                    val lastLocation = CityLocationHelper.getLastLocation()
                    if (lastLocation != null) {
                        cityCode = lastLocation.cityCode
                    }

                    // The parameter is nullable but must be non-null here; callers pass the field
                    // set in bind.
                    val joinZone = ZoneApi().joinZone(zoneId!!, cityCode)
                    // A false result neither marks the zone joined nor shows a message.
                    if (joinZone) {
                        Zone.setJoinedZone(true)
                        refreshMyZone()
                    }
                } catch (e: Exception) {
                    SaturnLog.logException(e)
                    // The failure state is shown just before the finally block dismisses the
                    // dialog.
                    dialog?.showFailure("加入失败")
                } finally {
                    dialog?.dismiss()
                    joining = false

                    // Runs after every attempt, whether it joined, returned early or threw.
                    Zone.scheduleShutdown()
                }
            }
            )
        }
    }


    object ZoneRefreshTask : Runnable {
        override fun run() {
            // Adds the my-zone model to the subscriptions before refreshing Zone.
            SubscribeManager.getInstance().addModel(TagData.getMyZoneModel(), null)
            Zone.refresh()
        }
    }


    object MyZoneClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // These arguments match the ones joinZone records for a logged-in user who has already
            // joined.
            SaturnStats.recordEvent("发现页-精选tab-学车交友-点击我的圈子", null, "true", "true")
            SaturnRouter.openZoneTopicEntry()
            SaturnStats.recordEvent("我的圈子页面", "4")
        }
    }

}
