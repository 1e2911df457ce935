package lib.exam.client.core.arch.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.arch.binding.StateBinder
import app.arch.data.ViewState
import cn.callalin.android.core.widget.StateLayout

/**
 * Shows this load state on the state layout while the owner lives.
 */
fun LiveData<ViewState>.bind(owner: LifecycleOwner, stateLayout: StateLayout) {
    StateBinder.bind(this, owner, stateLayout)
}
