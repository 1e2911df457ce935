package app.ad.delay

/**
 * A check the DelayCheckScheduler runs again and again: at most every delay() ms, until check()'s
 * function answers false.
 */
interface DelayCheckEvent {

    fun delay(): Int

    fun check(): () -> Boolean
}
