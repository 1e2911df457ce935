package ad.flow.state

/**
 * Hears the state of an ad item in a flow list (see AdItemState).
 */
interface AdItemStateListener
