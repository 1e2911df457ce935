package cn.solvotra.android.jinrongkaoshi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.answer.share.PrefsFacade
import app.exam.bootstrap.SplashNavigateTask
import cn.solvotra.android.jinrongkaoshi.main.MainActivity
import cn.solvotra.android.jinrongkaoshi.main.PrepareExamActivity

/**
 * 闪屏：界面起来后转到首页并关闭自己；备考信息未完善时（show_prepare_exam，PrepareExamActivity 完善后清除）先转到备考选择。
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
            if (PrefsFacade.getBoolean("show_prepare_exam", true)) {
                PrepareExamActivity.start(activity, true)
            } else {
                activity.startActivity(Intent(activity, MainActivity::class.java))
            }
            activity.finish()
        }
    }
}
