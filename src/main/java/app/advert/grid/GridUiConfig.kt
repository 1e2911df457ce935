package app.advert.grid

import app.advert.view.AdMarker
import com.example.android.sdk.advert.ad.grid.GridItem

/**
 * The UI config of a grid ad (AdOptions.setUIConfig): the style resource of the grid (0 for the
 * default one), its cells, and the cells shown when it has none.
 */
class GridUiConfig @JvmOverloads constructor(
    private val styleRes: Int = 0,
    private val items: List<GridItem>? = null,
    private val defaultItems: List<GridItem>? = null
) : AdMarker {

    fun getStyleRes(): Int = styleRes

    fun getItems(): List<GridItem>? = items

    fun getDefaultItems(): List<GridItem>? = defaultItems
}
