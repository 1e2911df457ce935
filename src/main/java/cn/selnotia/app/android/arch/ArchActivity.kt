package cn.selnotia.app.android.arch

import android.content.Intent
import android.os.Build
import android.view.View
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.activity.ActivityInterceptor
import app.activity.StatEvent

/**
 * Base activity of the exam framework. It names itself for statistics (StatEvent), hands its
 * lifecycle to an [ActivityInterceptor] (a plain one unless a subclass sets another before
 * onCreate), and makes view models with the app's factory.
 */
abstract class ArchActivity : AppCompatActivity(), StatEvent {
    var interceptor: ActivityInterceptor? = null

    override fun getProperties(): Map<String, Any>? = null

    /**
     * Override this to supply another factory; every view model lookup of this activity uses it.
     */
    open fun getViewModelFactory(): ViewModelProvider.Factory = ArchApp.getFactory()

    fun <T : ViewModel> vm(owner: ViewModelStoreOwner, clazz: Class<T>): T =
        ViewModelProvider(owner, getViewModelFactory()).get(clazz)

    fun <T : ViewModel> obtainViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T = vm(owner, clazz)

    fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T = vm(owner, clazz)

    fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
    }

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
        if (interceptor == null) {
            interceptor = ActivityInterceptor(this, this)
        }
        interceptor?.onCreate(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        interceptor?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        interceptor?.onStart()
    }

    override fun onResume() {
        super.onResume()
        interceptor?.onResume()
    }

    override fun onPause() {
        super.onPause()
        interceptor?.onPause()
    }

    override fun onStop() {
        super.onStop()
        interceptor?.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        interceptor?.onRestart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        interceptor?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        interceptor?.onDestroy()
    }
}
