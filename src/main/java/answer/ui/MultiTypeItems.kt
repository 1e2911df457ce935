package answer.ui

import me.drakeet.multitype.MultiTypeAdapter

/** The 3.x setter of the adapter's items, which Kotlin callers call by name. */
fun MultiTypeAdapter.setItems(items: List<Any>) {
    this.items = items
}
