package app.arch.binding

import app.arch.data.ViewState

/**
 * The StateLayout state type of this view state, as [ViewStateMapper.toStateType] gives it.
 */
fun ViewState.mapStateType(): Int = ViewStateMapper.toStateType(this)
