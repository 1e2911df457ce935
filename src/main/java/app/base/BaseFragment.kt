/*
 * Tracks whether the fragment's view is gone so queued work can skip itself. onDestroyView raises
 * a flag, onCreate and onResume clear it, and postIfAlive checks it when the posted task runs.
 */
package app.base

import android.os.Bundle
import androidx.annotation.RestrictTo
import app.util.ThreadUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class BaseFragment : app.activity.BaseFragment() {
    private var destroyed = false

    fun finishActivity() {
        if (isAdded) {
            activity?.finish()
        }
    }

    fun postIfAlive(task: Runnable) {
        // The check happens when the task runs, not when it is posted, so a task queued before
        // onDestroyView is dropped.
        ThreadUtils.post(Runnable {
            if (!isDestroyed()) {
                task.run()
            }
        })
    }

    fun isDestroyed(): Boolean {
        // Also true once the fragment is detached and activity or context is null, even if the
        // flag is still false.
        return destroyed || activity == null || context == null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        destroyed = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyed = true
        onViewDestroyed()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        destroyed = false
    }

    abstract fun onViewDestroyed()
}
