/*
 * Base for objects that use the arguments Bundle to supply the action holders for the left and
 * right sides of the bottom bar.
 */
package cn.selnotia.app.android.answer.bottom_bar

import android.os.Bundle
import answer.ui2.BottomActionHolder
import app.core.di.BundleHolder

abstract class BottomBarItemCreator(args: Bundle) : BundleHolder(args) {

    abstract fun createLeftItems(): List<BottomActionHolder>

    abstract fun createRightItems(): List<BottomActionHolder>
}
