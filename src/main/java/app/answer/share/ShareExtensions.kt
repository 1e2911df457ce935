package app.answer.share

import android.graphics.Bitmap
import android.view.View
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData

/**
 * The view drawn into an ARGB_8888 bitmap; a view not yet laid out is measured unbounded first,
 * and a zero size gives null.
 */
fun View.toBitmap(specWidth: Int = 0, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap? =
    ViewBitmapUtils.toBitmap(this, specWidth, config)

/** The same, for callers that hand the view in first. */
@JvmName("viewToBitmap")
fun toBitmap(view: View, specWidth: Int = 0, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap? =
    view.toBitmap(specWidth, config)

/** A score with at most one decimal, as AppUtils.formatDouble writes it. */
fun Double.formatDouble(): String = AppUtils.formatDouble(this)

/** The question's type label, as QuestionExtensionsKt gives it; null for styles without one. */
fun SimpleQuestionData.getTypeLabel(): String? = QuestionExtensionsKt.getTypeLabel(this)
