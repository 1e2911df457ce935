/*
 * A tip meant to be shown once, ordered by priority. Its completion is stored as a boolean under
 * its key in the "pref_tips" preferences. It carries the dismiss listener a queue gives it and a
 * back-press callback that runs a given action once and then unregisters.
 */
package app.html.callback

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import app.answer.share.PrefsFacade

abstract class TipsTask(val priority: Int, val key: String) : Runnable, Comparable<TipsTask> {
    private var listener: OnDismissListener? = null
    private val backCallback: BackCallback = BackCallback(true)

    /**
     * Tasks of equal priority compare as equal, so a TreeSet keeps only the first one added.
     */
    override fun compareTo(other: TipsTask): Int {
        return priority.compareTo(other.priority)
    }

    fun bindBackCallback(backDispatcherOwner: OnBackPressedDispatcherOwner, runWhenBack: Runnable) {
        backCallback.action = runWhenBack
        backDispatcherOwner.onBackPressedDispatcher.addCallback(backCallback)
    }

    fun removeBackCallback() {
        backCallback.remove()
    }

    fun markDone() {
        PrefsFacade.putBooleanTo("pref_tips", key, true)
    }

    val isCompleted: Boolean
        get() = PrefsFacade.getBooleanFrom("pref_tips", key, false)

    fun setListener(listener: OnDismissListener?) {
        this.listener = listener
    }

    fun getListener(): OnDismissListener? {
        return listener
    }

    class BackCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
        var action: Runnable? = null

        override fun handleOnBackPressed() {
            // Unregistering before running means one back press uses it up and later presses go to
            // other callbacks.
            remove()
            action?.run()
        }
    }
}
