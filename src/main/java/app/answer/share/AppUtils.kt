/*
 * Gathers stateless helpers for the answer and share screens: decoding a bit-packed answer into
 * option letters, looking up label data through LocalQuestionDao, classifying question type codes,
 * opening routed pages, starting activities from any context, formatting and dividing numbers, and
 * opening system settings or the app market. The object holds no state of its own, so its calls
 * need no particular order.
 */
package app.answer.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.UrlProvider
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.db.dao.LocalQuestionDao
import app.core.utils.DensityUtils
import app.core.utils.Logger
import app.core.utils.NumberUtils
import app.core.util.ToastUtils
import webview.router.UrlRouterHolder
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Title: 公共工具类
 *
 */
object AppUtils {
    // 获得字母
    @JvmStatic
    fun decodeLetters(answer: String?): List<String> {
        val answerList: MutableList<String> = ArrayList()
        // Bits 4 through 30 of the parsed number each stand for one letter, with bit 4 giving "A",
        // bit 5 "B" and so on, and letters come out in ascending bit order. Example: "48" is
        // binary 110000, so bits 4 and 5 give ["A", "B"]. If the parse yields 0, the list is
        // empty.
        val orderType = NumberUtils.parseInt(answer, 0)
        for (i in 4..30) {
            // Infix calls bind tighter than ==, so this reads ((1 shl i) and orderType) == 0 and
            // skips bits that are not set.
            if (1 shl i and orderType == 0) {
                continue
            }
            val ascii = 65 + i
            val decodeStr = ascii.toChar()
            answerList.add((decodeStr - 4).toString())
        }
        return answerList
    }

    @JvmStatic
    fun getQuestionLabel(labelId: Long): String = LocalQuestionDao.getLabelName(labelId)

    /**
     * The number read here is the key that QuestionType.find uses to look up a registered type.
     */
    fun getQuestionType(labelId: Long): Int = LocalQuestionDao.getCachedQuestionCount(labelId)

    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    fun isImagePlaceholder(string: CharSequence): Boolean {
        return string.equals("\uFFFC")
    }

    fun openQuestionLabel(labelId: Long) {
        UrlRouterHolder.open(UrlProvider.getRankReportUrl() + "?labelId=$labelId")
    }

    fun createLabelBundle(labelId: Long): Bundle {
        return Bundle().apply {
            putLong("label_id", labelId)
        }
    }

    fun isSpecialType(questionType: Int): Boolean = 5 == questionType || 7 == questionType

    /**
     * True for every code except 2, 3, 4, 5, 6 and 10, so 7 counts as both special and regular,
     * while 5 is special but not regular.
     */
    fun isRegularType(questionType: Int): Boolean =
        (2 != questionType
                && 10 != questionType
                && 3 != questionType
                && 6 != questionType
                && 4 != questionType
                && 5 != questionType)

    /**
     * A null context does nothing. Starting an activity from a context that isn't an Activity
     * needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case; exceptions from
     * startActivity still reach the caller.
     */
    fun startActivitySafely(context: Context?, intent: Intent) {
        if (context != null) {
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    fun dp2px(dp: Number): Int = DensityUtils.dp2px(dp.toFloat())

    fun openLoginPage(url: String) {
        // The target url is percent-encoded so its own query characters stay inside the
        // redirectUrl value.
        UrlRouterHolder.open("http://core.nav.example/checkLogin?from=selnotia&redirectUrl=" + Uri.encode(url))
    }

    fun formatFloat(number: Float?, pattern: String = "#.#"): String = formatDouble(number?.toDouble() ?: 0.0, pattern)

    /**
     * Null formats as 0.0; the default "#.#" keeps at most one fractional digit, so 3.14 gives
     * "3.1" and 2.0 gives "2".
     */
    @JvmStatic
    fun formatDouble(number: Double?, pattern: String = "#.#"): String = DecimalFormat(pattern).format(number ?: 0.0)

    /**
     * The same, for Java callers that pass Kotlin's default mask: bit 2 set takes the default
     * pattern.
     */
    @JvmStatic
    fun formatDouble(number: Double?, pattern: String?, mask: Int, marker: Any?): String =
        formatDouble(number, if (mask and 2 != 0 || pattern == null) "#.#" else pattern)

    /**
     * Returns 0.0 when either value is null or the divisor is zero, so callers can't tell those
     * cases from a true zero quotient; otherwise divideSafe(1, 4) gives 0.25.
     */
    fun divideSafe(val1: Number?, val2: Number?): Double {
        if (val1 == null || val2 == null) {
            return 0.0
        }
        if (val2.toDouble() == 0.0) {
            return 0.0
        }
        return val1.toDouble() / val2.toDouble()
    }

    fun Boolean?.orDefault(fallback: Boolean): Boolean = this ?: fallback

    @JvmStatic
    fun openAppSettings(context: Context) {
        try {
            // Opens this app's own details page in system settings; any failure is logged and
            // swallowed.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (ignored: Exception) {
            Logger.error("Exception", ignored)
        }
    }

    @JvmStatic
    fun openMarket() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("market://details?id=" + ArchApp.getApp().packageName)
            // The application context is never an Activity, so NEW_TASK is always needed here; if
            // no app handles market links, the exception is logged and a toast is shown instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ArchApp.getApp().startActivity(intent)
        } catch (e: Exception) {
            Logger.error("默认替换", e)
            ToastUtils.show("当前手机不支持应用市场！")
        }
    }
}
