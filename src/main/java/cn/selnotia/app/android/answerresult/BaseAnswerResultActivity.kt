package cn.selnotia.app.android.answerresult

import cn.selnotia.app.android.common.SelnotiaBaseActivity

/**
 * 练习结果页和考试结果页的共同基类：生成分享图时显示、关闭等待框。
 */
abstract class BaseAnswerResultActivity : SelnotiaBaseActivity() {

    /**
     * Shows msg in the loading dialog while a share image is being prepared.
     */
    fun showToast(msg: String?) {
        showLoading(msg)
    }

    fun dismissLoading() {
        dismissLoadingDialog()
    }
}
