package app.answer.result

import cn.selnotia.app.android.widget.progress.GradientProgressView

/** Moves the bar to progress (0-100), animated or at once. */
fun GradientProgressView.updateProgress(progress: Int, animate: Boolean) = setProgress(progress, animate)
