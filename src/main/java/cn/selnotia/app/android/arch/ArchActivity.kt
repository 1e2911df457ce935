package cn.selnotia.app.android.arch

import android.content.Intent
import android.os.Build
import android.view.View
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.callalin.android.core.config.CallalinActivity

/**
 * Base activity of the exam framework: a platform activity (statistics name, lifecycle handed to
 * its interceptor) that reads its intent first and makes view models with the app's factory.
 */
abstract class ArchActivity : CallalinActivity() {
    /**
     * Override this to supply another factory; every view model lookup of this activity uses it.
     */
    open fun getViewModelFactory(): ViewModelProvider.Factory = ArchApp.getFactory()

    fun <T : ViewModel> vm(owner: ViewModelStoreOwner, clazz: Class<T>): T =
        ViewModelProvider(owner, getViewModelFactory()).get(clazz)

    fun <T : ViewModel> obtainViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T = vm(owner, clazz)

    fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T = vm(owner, clazz)

    /**
     * Mode 0 keeps light (white) status bar icons for dark backgrounds; any other mode asks for
     * dark icons.
     */
    fun setStatusBarMode(mode: Int) {
        setStatusBarMode(mode != 0)
    }

    /**
     * With darkIcons the status bar draws dark icons for a light background (Android 6 and up).
     */
    fun setStatusBarMode(darkIcons: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility = if (darkIcons)
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Reads the extras of the starting intent; runs in onCreate before the subclass's own setup.
     */
    open fun parseIntent(intent: Intent) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        parseIntent(intent)
        super.onCreate(savedInstanceState)
    }
}
