package app.feed.model

/**
 * A feed list entry that shows the network error state.
 */
class NetErrorItem
