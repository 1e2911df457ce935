/*
 * Runs reward-ad preload and load requests one at a time through a delegate loader. Each request
 * becomes a TaskData at the end of a queue. handleNextTask takes the head only when no task is
 * running and sets handling. It sends the task to preloadTask when there is no activity and to
 * showTask otherwise. The wrapping listeners pass callbacks on to the caller's listener; on
 * onAdLoaded or onReceiveError they clear handling and start the next queued task. The entry
 * points and handleNextTask lock this object while touching the queue.
 */
package ad.third.reward

import ad.facade.AdCallback
import ad.facade.AdCloseCallback
import ad.facade.AdCloseListener
import ad.facade.AdLoadListener
import android.app.Activity
import androidx.annotation.RestrictTo
import ad.facade.reward.RewardData
import ad.facade.reward.RewardDataListener
import app.ad.log.AdLogger
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.priv.item.third.reward.BaseRewardManager

@RestrictTo(RestrictTo.Scope.LIBRARY)
object RewardManager : RewardLoader {
    /**
     * Set when a task is handed to the delegate and cleared by that task's onAdLoaded or
     * onReceiveError; while it is set, new tasks only queue.
     */
    private var handling = false
    /**
     * The loader that does the actual preload and show work for every task.
     */
    private var delegate: RewardLoader? = BaseRewardManager.instance
    /**
     * FIFO queue: tasks are appended and always removed from index 0.
     */
    private val pendingTasks = mutableListOf<TaskData>()

    /**
     * A null activity marks a preload task and a non-null one a show task; listener may hold any
     * AdLoadListener, including an AdCallback.
     */
    private data class TaskData(
            var activity: Activity?,
            var preloadWhenNoCache: Boolean,
            var alreadyHasAd: Ad?,
            var adOptions: AdOptions,
            var listener: AdLoadListener?)

    override fun preloadRewardAd(ad: Ad?, adOptions: AdOptions, listener: AdLoadListener?) {
        synchronized(this@RewardManager) {
            // Preload tasks carry no activity and preloadWhenNoCache false; handleNextTask tells
            // them apart by the missing activity.
            pendingTasks.add(TaskData(null,
                    false,
                    ad,
                    adOptions, listener))

            val logger = AdLogger.newLogger()
            logger.tag = "reward"
            logger.logI("add preload task...")
            logger.flush()
            // Starts this task at once if nothing is running; otherwise it stays queued until the
            // running task completes.
            handleNextTask()
        }
    }

    override fun loadRewardAd(ad: Ad?,
                              activity: Activity,
                              adOptions: AdOptions, listener: AdCallback?,
                              preloadWhenNoCache: Boolean) {
        synchronized(this@RewardManager) {
            // The caller's AdCallback is stored as an AdLoadListener; selectListener checks its
            // actual type later.
            pendingTasks.add(TaskData(activity,
                    preloadWhenNoCache,
                    ad,
                    adOptions, listener))

            val logger = AdLogger.newLogger()
            logger.tag = "reward"
            logger.logI("add load task...")
            logger.flush()
            handleNextTask()
        }
    }

    private fun handleNextTask() {
        // JVM monitors are reentrant, so calling this from inside the locked entry points does not
        // block.
        synchronized(this@RewardManager) {
            if (pendingTasks.isEmpty()) {
                val logger = AdLogger.newLogger()
                logger.tag = "reward"
                logger.logI("no pending task anymore...")
                logger.flush()
                return
            }

            // Example: two preloads added back to back; the first starts, the second logs this
            // message and stays queued until the first one's completion callback clears handling.
            if (handling) {
                val logger = AdLogger.newLogger()
                logger.tag = "reward"
                logger.logI("handling task,waiting for finishing...")
                logger.flush()
                return
            }

            handling = true
            val logger = AdLogger.newLogger()
            logger.tag = "reward"
            logger.logI("deal pending task")
            logger.flush()
            // The task is removed before it runs, so a later completion callback never sees it in
            // the queue again.
            val task = pendingTasks.removeAt(0)
            if (task.activity == null) {
                preloadTask(task)
            } else {
                showTask(task)
            }
        }
    }

    private fun showTask(task: TaskData) {
        val listener = selectListener(task)
        delegate?.loadRewardAd(
                task.alreadyHasAd,
                task.activity!!,
                task.adOptions,
                listener,
                task.preloadWhenNoCache
        )
    }

    /**
     * A RewardDataListener caller gets a wrapper that also forwards onDataLoaded; any other caller
     * gets an AdCloseCallback wrapper.
     */
    private fun selectListener(task: TaskData): AdCallback {
        return if (task.listener is RewardDataListener) {
            createDataListener(task)
        } else {
            createCloseListener(task)
        }
    }

    private fun createDataListener(task: TaskData) = object : RewardDataListener {
        override fun onDataLoaded(data: RewardData) {
            val listener = task.listener
            if (listener is RewardDataListener) {
                listener.onDataLoaded(data)
            }
        }

        // Dismiss and leave-app are forwarded only when the caller also implements
        // AdCloseListener, and they do not advance the queue.
        override fun onAdDismiss() {
            val listener = task.listener
            if (listener is AdCloseListener) {
                listener.onAdDismiss()
            }
        }

        override fun onLeaveApp() {
            val listener = task.listener
            if (listener is AdCloseListener) {
                listener.onLeaveApp()
            }
        }

        // Error and load-success are the only callbacks that end a show task: they clear handling
        // and then start the next queued task.
        override fun onReceiveError(throwable: Throwable?) {
            val listener = task.listener
            listener?.onReceiveError(throwable)
            handling = false
            handleNextTask()

            val logger = AdLogger.newLogger()
            logger.tag = "reward"
            logger.logE(throwable)
            logger.flush()
        }

        override fun onAdLoaded(adItemHandlers: MutableList<AdItemHandler>?) {
            val listener = task.listener
            listener?.onAdLoaded(adItemHandlers)
            handling = false
            handleNextTask()
        }

    }

    private fun createCloseListener(task: TaskData): AdCloseCallback {
        return object : AdCloseCallback {
            override fun onAdClosed(type: CloseType?) {
                val listener = task.listener
                // onAdClosed reaches the caller only if it implements AdCloseCallback; other
                // listeners never see the close type.
                if (listener is AdCloseCallback) {
                    listener.onAdClosed(type)
                }
            }

            override fun onAdDismiss() {
                val listener = task.listener
                if (listener is AdCloseListener) {
                    listener.onAdDismiss()
                }
            }

            override fun onLeaveApp() {
                val listener = task.listener
                if (listener is AdCloseListener) {
                    listener.onLeaveApp()
                }
            }

            override fun onReceiveError(throwable: Throwable?) {
                val listener = task.listener
                listener?.onReceiveError(throwable)
                handling = false
                handleNextTask()

                val logger = AdLogger.newLogger()
                logger.tag = "reward"
                logger.logE(throwable)
                logger.flush()
            }

            override fun onAdLoaded(adItemHandlers: MutableList<AdItemHandler>?) {
                val listener = task.listener
                listener?.onAdLoaded(adItemHandlers)
                handling = false
                handleNextTask()
            }
        }
    }

    /**
     * Wraps the caller's listener so that finishing a preload, by success or error, also frees the
     * queue for the next task.
     */
    private fun preloadTask(task: TaskData) {
        val taskListener = object : AdLoadListener {
            override fun onReceiveError(throwable: Throwable?) {
                task.listener?.onReceiveError(throwable)
                handling = false
                handleNextTask()

                val logger = AdLogger.newLogger()
                logger.tag = "reward"
                logger.logE(throwable)
                logger.flush()
            }

            override fun onAdLoaded(adItemHandlers: MutableList<AdItemHandler>) {
                task.listener?.onAdLoaded(adItemHandlers)
                handling = false
                handleNextTask()
            }

        }
        delegate?.preloadRewardAd(
                task.alreadyHasAd,
                task.adOptions,
                taskListener
        )
    }
}
