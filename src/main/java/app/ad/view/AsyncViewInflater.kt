package app.ad.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Inflates the ad SDK's item layouts off the calling thread, one after another on the
 * inflater's own thread, and tells each listener there when its view is ready, so that a caller
 * off the main thread may wait for the views.
 */
class AsyncViewInflater(context: Context) {
    private val inflater = LayoutInflater.from(context)

    interface OnInflateFinishedListener {
        fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?)
    }

    fun inflate(resid: Int, parent: ViewGroup?, listener: OnInflateFinishedListener) {
        executor.execute {
            val view = inflater.inflate(resid, parent, false)
            listener.onInflateFinished(view, resid, parent)
        }
    }

    companion object {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
