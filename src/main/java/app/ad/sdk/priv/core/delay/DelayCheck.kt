package app.ad.sdk.priv.core.delay

import app.ad.delay.DelayCheckEvent

/**
 * A repeated check given as a function: it runs about every delayMillis ms while it answers true.
 */
class DelayCheck(private val delayMillis: Int, private val action: () -> Boolean) : DelayCheckEvent {

    override fun delay(): Int = delayMillis

    override fun check(): () -> Boolean = action
}
