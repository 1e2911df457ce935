package app.answer.share

import android.graphics.Bitmap
import android.view.View

/**
 * The view drawn into an ARGB_8888 bitmap; a view not yet laid out is measured unbounded first,
 * and a zero size gives null.
 */
fun View.toBitmap(): Bitmap? = ViewBitmapUtils.toBitmap(this, 0, Bitmap.Config.ARGB_8888)

/** A score with at most one decimal, as AppUtils.formatDouble writes it. */
fun Double.formatDouble(): String = AppUtils.formatDouble(this)
