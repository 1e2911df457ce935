/*
 * Decides when user data is synced with the server. Login callbacks and the launch trigger queue
 * Runnable tasks through CallalinConfig.execute. An activity lifecycle watcher turns syncing off
 * while any AnswerActivity is alive. A login change during that time only sets pendingSync. When
 * the last AnswerActivity is destroyed, syncing is turned back on and one deferred sync runs for
 * the login state at that moment. init must run before login callbacks or activity counting take
 * effect. Each task wraps its work in runCatching, so failures are swallowed.
 */
package app.answer

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.activity.ActivityCallbacks
import app.answer.fragment.clearCaches
import app.answer.share.AccountHelper
import app.answer.share.PrefsFacade
import app.api.BaseApi
import app.core.utils.Logger
import app.core.di.ServiceLocator
import app.exam.cache.PrepareExamConfigCache
import app.exam.cache.QuestionStatusCache
import app.exam.dao.ExamDao
import app.exam.dao.ShenlunExamMaterialDao
import app.exam.dao.ShenlunExamQuestionDao
import app.exam.dao.XingceExamQuestionDao
import app.sync.SyncApi
import app.sync.SyncManager
import account.login.callback.AuthUserListener
import account.login.callback.AuthUserListenerAdapter
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.main.provider.PrepareExamConfigDataProvider
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.PrepareExamChangedEvent
import com.alibaba.fastjson.JSON

/**
 * 用户数据同步管理
 * - 登录, 登出.
 * - 进入答题页, 退出答题页.
 */
object UserDataSyncManager {

    /**
     * Returns the object itself, for callers that use UserDataSyncManager.instance.
     */
    val instance: UserDataSyncManager
        get() = this

    /**
     * syncEnabled is false while an AnswerActivity exists, pendingSync records a skipped login
     * sync, and answerActivityCount counts live AnswerActivity instances.
     */
    private var syncEnabled = true
    private var pendingSync = false
    private var answerActivityCount = 0

    fun init(app: Application) {
        AccountManager.getInstance().addListener(loginListener)
        app.registerActivityLifecycleCallbacks(AnswerActivityWatcher())
    }

    /**
     * realSync does not check syncEnabled, so calling it directly runs a sync even while an
     * AnswerActivity is open.
     */
    fun realSync(isLogin: Boolean) {
        CallalinConfig.execute(RealSyncTask(isLogin))
    }

    /**
     * 启动时同步
     */
    fun scheduleLaunchSync() {
        CallalinConfig.execute(LaunchSyncTask)
    }

    fun scheduleLabelCache() {
        CallalinConfig.execute(PrepareLabelsTask)
    }

    /**
     * Runs only from LaunchSyncTask. It deletes the locally stored questions of unfinished exams:
     * type 1 clears both the Shenlun question and material tables, and any other type clears the
     * Xingce question table.
     */
    private fun syncAllData() {
        runCatching {
            val unfinishedExams = ExamDao.listUnfinishedExams()
            for (entity in unfinishedExams) {
                if (entity.type == 1) {
                    ShenlunExamQuestionDao.deleteByExamId(entity.id)
                    ShenlunExamMaterialDao.instance.deleteByExamId(entity.id)
                } else {
                    XingceExamQuestionDao.deleteByExamId(entity.id)
                }
            }
        }
    }

    // ---- Listeners ----

    private val loginListener: AuthUserListener = object : AuthUserListenerAdapter() {
        // onLoginSuccess syncs with false, so RealSyncTask skips the pending upload steps.
        override fun onLoginSuccess(authUser: AuthUser) {
            scheduleLabelCache()
            syncForLogin(false)
        }

        override fun onFinish(authUser: AuthUser) {
            // The login report is queued before the label cache and the sync.
            CallalinConfig.execute(LoginReportTask)
            scheduleLabelCache()
            syncForLogin(true)
        }
    }

    fun syncForLogin(isLogin: Boolean) {
        if (syncEnabled) {
            Logger.debug("UserDataSyncManager", "Sync by ${if (isLogin) "login" else "logout"}")
            realSync(isLogin)
        } else {
            Logger.debug("UserDataSyncManager", "${if (isLogin) "Login" else "Logout"}, pending sync")
            // Only the flag is kept, not isLogin: the deferred sync later takes its value from
            // AccountHelper.isLoggedIn().
            pendingSync = true
        }
    }

    private class AnswerActivityWatcher : ActivityCallbacks() {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            if (activity is AnswerActivity) {
                // Counted so that sync turns back on only after the last AnswerActivity is destroyed.
                answerActivityCount++
                syncEnabled = false
            }
        }

        override fun onActivityDestroyed(activity: Activity?) {
            if (activity is AnswerActivity) {
                // The guard keeps the count at or above zero. For example, with two answer pages
                // open the count is 2. The first destroy brings it to 1 and returns early, and the
                // second brings it to 0 and re-enables sync.
                if (answerActivityCount > 0) answerActivityCount--
                if (answerActivityCount > 0) return
                syncEnabled = true
                if (pendingSync) {
                    pendingSync = false
                    // The pending flag is cleared before the sync is queued, so sync runs once
                    // however many login changes were deferred.
                    realSync(AccountHelper.isLoggedIn())
                }
            }
        }
    }

    private class LoginRequest : BaseApi() {

        /**
         * 上报已登录
         */
        fun postLogin() {
            // The response type is Void, and cacheConfig is the value inherited from BaseApi.
            requestData<Void>("/api/open/user/login.htm", Void::class.java, cacheConfig)
        }
    }

    private object LoginReportTask : Runnable {
        override fun run() {
            runCatching {
                Logger.debug("UserDataSyncManager", "上报已登录")
                val api = LoginRequest()
                api.postLogin()
                // The sync callback runs after postLogin, so if postLogin throws, the callback is
                // skipped.
                SyncApi().sendLoginCallback()
            }
        }
    }

    private object PrepareLabelsTask : Runnable {
        override fun run() {
            runCatching {
                val provider = ServiceLocator.get(PrepareExamConfigDataProvider::class.java)
                val labels = provider.getConfig().labels
                // Null or empty labels leave the stored list unchanged and post no event.
                if (labels.isNullOrEmpty()) {
                    return@runCatching
                }
                val sUserLabelList = JSON.toJSONString(labels)
                // The stored list starts as an empty string. The event is posted only when the
                // serialized labels differ from what is stored, so repeated runs with the same
                // labels do not notify listeners.
                if (sUserLabelList != PrefsFacade.getString("prepare_exam_label_list", "")) {
                    PrefsFacade.putString("prepare_exam_label_list", sUserLabelList)
                    LiveBus.postEvent(PrepareExamChangedEvent())
                }
            }
        }
    }

    private object LaunchSyncTask : Runnable {
        override fun run() {
            Logger.debug("UserDataSyncManager", "Sync when launch")
            runCatching {
                // The question status cache is marked not loaded before the sync steps run.
                QuestionStatusCache.setLoaded(false)
                // Pending items are uploaded first and then processed, before local exam data is
                // removed and the user status is fetched.
                SyncManager.INSTANCE.uploadPending()
                SyncManager.INSTANCE.processPendingItems()
                syncAllData()
                SyncManager.INSTANCE.syncUserStatus(false)
                PrepareExamConfigCache.loadConfig()
            }
        }
    }

    private class RealSyncTask(private val isLogin: Boolean) : Runnable {
        override fun run() {
            Logger.debug("UserDataSyncManager", "Real sync by ${if (isLogin) "login" else "logout"}")
            runCatching {
                QuestionStatusCache.setLoaded(false)
                // The pending upload and processing run only for isLogin true; clearCaches and the
                // status sync run in both cases.
                if (isLogin) {
                    SyncManager.INSTANCE.uploadPending()
                    SyncManager.INSTANCE.processPendingItems()
                }
                // Caches are cleared before syncUserStatus, so the status sync is not followed by
                // a clear.
                clearCaches()
                SyncManager.INSTANCE.syncUserStatus(false)
                PrepareExamConfigCache.loadConfig()
            }
        }
    }
}
