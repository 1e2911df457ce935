package app.feed.model

/**
 * A feed list entry that shows the empty state.
 */
class EmptyItem
