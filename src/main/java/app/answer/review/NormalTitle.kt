/*
 * Shows a fixed title text in a single TextView row and, when bound, sets directShowState to true
 * and keeps the text color in step with the answer theme.
 */
package app.answer.review

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerThemeManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class NormalTitle(private val titleText: CharSequence) : ReviewItem() {

    var titleView: TextView? = null
        private set

    override fun createView(context: Context, container: ViewGroup?): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.selnotia__normal_title_item, container, false)

        // The layout's root is itself the TextView, so the inflated view is cast directly.
        titleView = (view as TextView).apply {
            text = titleText
        }

        return view
    }

    override fun bind(lifecycleOwner: LifecycleOwner, viewModel: AnswerViewModel) {
        viewModel.directShowState.value = true
        // Runs on each theme id change and re-reads the main text color.
        AnswerThemeManager.instance.getThemeIdLive().observe(lifecycleOwner, Observer {
            titleView?.setTextColor(AnswerThemeManager.mainTextColor)
        })
    }
}
