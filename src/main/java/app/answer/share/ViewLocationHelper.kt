package app.answer.share

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Finds where a view lies inside one of its ancestors, such as the window's decor view.
 */
object ViewLocationHelper {

    /**
     * Sets out to the view's bounds in the ancestor's coordinates, scroll offsets included.
     * The view must be a descendant of the ancestor.
     */
    @JvmStatic
    fun getRelativeRect(ancestor: ViewGroup, view: View, out: Rect) {
        out.set(0, 0, view.width, view.height)
        if (view !== ancestor) {
            ancestor.offsetDescendantRectToMyCoords(view, out)
        }
    }

    @JvmStatic
    fun locate(ancestor: ViewGroup, view: View, out: Rect) = getRelativeRect(ancestor, view, out)

    @JvmStatic
    fun getRectInParent(parent: ViewGroup, child: View, out: Rect) = getRelativeRect(parent, child, out)
}
