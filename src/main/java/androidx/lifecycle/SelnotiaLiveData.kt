/*
 * Lets an observer receive only values set after it subscribes, while plain observe and
 * observeForever keep the usual replay of the latest value. Each not-sticky observer is wrapped
 * and kept in a map keyed by the caller's observer, so removeObserver can detach it with either
 * the original observer or its wrapper.
 */
package androidx.lifecycle

open class SelnotiaLiveData<T> : MutableLiveData<T>() {

    private val wrappers = mutableMapOf<Observer<in T>, BusWrapper>()

    fun observeForeverNotSticky(observer: Observer<T>) {
        DefaultWrapper(observer).also {
            wrappers[observer] = it
            super.observeForever(it)
        }
    }

    open fun observeNotSticky(owner: LifecycleOwner, observer: Observer<T>) {
        DefaultWrapper(observer).also {
            wrappers[observer] = it
            super.observe(owner, it)
        }
    }

    override fun removeObserver(observer: Observer<in T>) {
        var target: Observer<in T> = observer
        if (observer is BusWrapper) {
            super.removeObserver(observer)
            super.removeObserver(observer.observer)
            target = observer.observer
        } else {
            super.removeObserver(observer)
            // Observers added through the not-sticky methods are registered as their wrapper
            val wrapper = wrappers[observer]
            if (wrapper != null) {
                super.removeObserver(wrapper)
            }
        }
        wrappers.remove(target)
    }

    private inner class DefaultWrapper(
            observer: Observer<T>
    ) : BusWrapper(observer) {
        override fun onChanged(t: T?) {
            // Skip values that were set before this observer was registered
            if (lastVersion >= version) {
                return
            }
            lastVersion = version
            observer.onChanged(t)
        }
    }

    private abstract inner class BusWrapper(
            val observer: Observer<T>
    ) : Observer<T> {
        var lastVersion: Int = version
    }
}
