package answer.ui

import android.graphics.drawable.Drawable
import android.widget.ProgressBar

/**
 * The progress drawable, tiled when set (the stars of a rating bar repeat one star image).
 */
var ProgressBar.progressDrawableTiled: Drawable?
    get() = progressDrawable
    set(value) {
        setProgressDrawableTiled(value)
    }
