package ad.flow.adapter

import app.advert.view.AdMarker

/**
 * The UI config that asks for the new flow style (AdDisplayRegistry shows such ads with the new
 * flow item, or the flow video item for videos).
 */
open class FlowNewUiConfig : AdMarker
