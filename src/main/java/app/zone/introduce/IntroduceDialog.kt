package app.zone.introduce

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.core.ActivityUtils
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.learn.zone.ui.RoundCornerWebView

class IntroduceDialog : DialogFragment() {

    /**
     * Kept in the arguments by show(), so a dialog recreated by the system loads the same url.
     */
    private val url: String?
        get() = arguments?.getString("url")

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
            // The cast throws if the current activity is not a FragmentActivity; a finished activity
            // is skipped so nothing is shown on it.
            val context = CallalinConfig.getCurrentActivity() as FragmentActivity
            if (ActivityUtils.isFinished(context))
                return

            val dialog = IntroduceDialog()
            dialog.arguments = Bundle().apply { putString("url", infoUrl) }
            dialog.show(context.supportFragmentManager, "introduce")
        }
    }
}
