package app.ad.action

/**
 * Gives the click action for an item's action type; null when there is none for it.
 */
interface ActionFactory {
    fun createAction(actionType: String?): ClickAction?
}
