package app.zone.introduce

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.core.ActivityUtils
import cn.callalin.android.core.config.CallalinActivity
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.learn.zone.ui.RoundCornerWebView

class IntroduceDialog : DialogFragment() {

    /**
     * Set only by show() and not kept in the arguments, so a dialog recreated by the system has no
     * url.
     */
    private var url: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val view = LayoutInflater.from(activity).inflate(R.layout.saturn__fragment_introduce_dialog, null)
        val dialog = Dialog(activity, R.style.introduce)
        dialog.setContentView(view)

        val webView = view.findViewById<RoundCornerWebView>(R.id.webview)
        webView.loadUrl(url)

        view.findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun show(infoUrl: String) {
            // The cast throws if the current activity is not a CallalinActivity; a finished activity
            // is skipped so nothing is shown on it.
            val context = CallalinConfig.getCurrentActivity() as CallalinActivity
            if (ActivityUtils.isFinished(context))
                return

            val dialog = IntroduceDialog()
            dialog.url = infoUrl
            dialog.show(context.supportFragmentManager, "introduce")
        }
    }
}
