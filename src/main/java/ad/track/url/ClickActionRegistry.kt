package ad.track.url

import androidx.annotation.RestrictTo
import app.ad.action.ActionFactory
import app.ad.action.ClickAction
import app.ad.action.DplClickAction
import app.ad.action.WebPageAction

/**
 * The click action of each action type: "openPage" opens the item's page; every other type tries
 * the item's deep link first (DplClickAction, which falls back to the page).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class ClickActionRegistry private constructor() : ActionFactory {

    override fun createAction(actionType: String?): ClickAction? {
        return if (actionType == TYPE_OPEN_PAGE) WebPageAction() else DplClickAction()
    }

    companion object {
        const val TYPE_OPEN_PAGE = "openPage"

        @JvmField
        val instance = ClickActionRegistry()
    }
}
