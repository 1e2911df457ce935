/*
 * Stand-in for the view accessors that the kotlin-android-extensions plugin (gone from Kotlin 1.9)
 * generated from the layout saturn__user_reply_fragment: each view of the layout the code reads by
 * its id, found in the fragment's view. tabStrip is BaseTabFragment's own field, so it needs none.
 */
package kotlinx.android.synthetic.main.saturn__user_reply_fragment

import androidx.fragment.app.Fragment
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.ui.NavigationBarLayout

val Fragment.navBarLayout: NavigationBarLayout
    get() = requireView().findViewById(R.id.navBarLayout)
