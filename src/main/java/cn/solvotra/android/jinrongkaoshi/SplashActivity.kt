package cn.solvotra.android.jinrongkaoshi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.exam.bootstrap.SplashNavigateTask
import cn.solvotra.android.jinrongkaoshi.main.MainActivity

/**
 * 闪屏：界面起来后转到首页并关闭自己。
 */
class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.post(SplashNavigateTask(this))
    }

    companion object {
        @JvmStatic
        fun navigateNext(activity: SplashActivity) {
            if (activity.isFinishing) {
                return
            }
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }
}
