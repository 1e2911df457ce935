/*
 * Builds a grid of ad items inside param.view. init picks a style resource from the ad's
 * GridUiConfig, creates a vertical root layout and fills it row by row with AdItemView cells,
 * padding the last row with empty cells. The GridStyle built in parseStyleConfig supplies the
 * column count, paddings and row spacing that createAllItems and attachItem read with !!, so
 * parseStyleConfig must run before them. release clears the click callback and the style.
 */
package cn.callalin.android.sdk.priv.item.grid

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.RestrictTo

import com.example.android.sdk.priv.item.grid.AdItemView
import app.ad.display.DisplayParam
import app.advert.core.AdSdk
import app.core.util.CollectionUtils
import app.advert.grid.GridUiConfig as GridAdUIConfig
import com.example.android.sdk.advert.ad.grid.GridItem
import com.example.android.sdk.advert.ad.grid.GridStyle
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import ad.click.handler.ClickCallback

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.priv.item.common.view.HorizontalGridLinearLayout
import cn.callalin.android.sdk.priv.logic.stat.track.click.impl.ClickTrackManagerImpl
import cn.callalin.android.sdk.priv.util.debug.Egg

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class GridDisplayComponent(param: DisplayParam): AdViewRenderer(param) {

    private var gridStyle: GridStyle? = null
    /**
     * checkEnv falls back to ClickTrackManagerImpl when nothing was set beforehand.
     */
    var clickTrackManager: ClickCallback? = null
    private var adUIConfig: GridAdUIConfig? = null // 广告后台配置的UI

    /**
     * Adds one cell to rowLayout, and a null gridItem makes an empty filler cell. It needs
     * gridStyle to be set and rowLayout to be non-null.
     */
    private fun attachItem(index: Int,
                            columnCount: Int,
                            itemCount: Int,
                            rowLayout: LinearLayout?,
                            gridItem: GridItem?) {
        val context = param.view.context
        val itemView = AdItemView(context)
        itemView.gifView.setOneShoot(param.adOptions.isGifOneShoot)
        itemView.bind(gridItem, gridStyle)
        // 为每一个GridItem指定区域宽
        assert(rowLayout != null)
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // Every cell gets weight 1, so the cells in a row are weighted equally.
        layoutParams.weight = 1f
        rowLayout!!.addView(itemView.getView(), layoutParams)

        // A grid that fits in one row gets the item top and bottom padding. Otherwise the row
        // spacing is split in half between neighbouring rows, and the outer edges keep the item
        // padding.
        if (itemCount <= columnCount) {
            itemView.getView().setPadding(0, gridStyle!!.itemPaddingTop, 0, gridStyle!!.itemPaddingBottom)
        } else {
            // This is ceiling division: 7 items in 3 columns give 2 + 1 = 3 rows, and index 4
            // falls in row 1, a middle row padded by divHeight on both sides.
            val rowCount = itemCount / columnCount + if (itemCount % columnCount > 0) 1 else 0
            val currentRow = index / columnCount
            val divHeight = gridStyle!!.rowSpacing / 2

            if (currentRow == 0) {
                itemView.getView().setPadding(0, gridStyle!!.itemPaddingTop, 0, divHeight)
            } else if (currentRow == rowCount - 1) {
                itemView.getView().setPadding(0, divHeight, 0, gridStyle!!.itemPaddingBottom)
            } else {
                itemView.getView().setPadding(0, divHeight, 0, divHeight)
            }
        }
    }

    private fun checkEnv() {
        clickTrackManager = clickTrackManager ?: ClickTrackManagerImpl
    }

    /**
     * 构建并添加所有的网格项视图到界面
     */
    private fun createAllItems(context: Context,
                                itemList: List<GridItem>?) {
        if (itemList == null || itemList.isEmpty()) {
            return
        }
        // A column count of zero from the style falls back to 3 columns.
        var columnCount = gridStyle!!.columnCount //列数
        if (columnCount == 0) {
            columnCount = 3
        }
        val rootLayout = createRootLayout()
        val itemCount = itemList.size

        var index = 0
        var rowLayout: LinearLayout? = null
        for (item in itemList) {
            // A new row starts at every multiple of columnCount.
            if (index % columnCount == 0) {
                rowLayout = createRow(context, rootLayout, index)
            }
            attachItem(index, columnCount, itemCount, rowLayout, item)
            index++
        }

        // Fills the last row: 7 items in 3 columns leave 7 % 3 = 1, so 2 empty cells are added. A
        // full last row gives columnCount, which is reset to 0.
        var emptyItemCount = columnCount - index % columnCount
        if (emptyItemCount == columnCount) {
            emptyItemCount = 0
        }
        if (emptyItemCount > 0) {
            for (i in 0..emptyItemCount - 1) {
                attachItem(index, columnCount, itemCount, rowLayout, null)
                index++
            }
        }

        if (gridStyle != null) {
            rootLayout.setPadding(gridStyle!!.paddingLeft, 0, gridStyle!!.paddingRight, 0)
        }

        // A long press shows the debug Egg view only when SDK debugging is enabled, and returning
        // false leaves the long press unconsumed.
        rootLayout.setOnLongClickListener(object: View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                if (AdSdk.getDebug().isEnabled()) {
                    Egg(param.ad, param.adItem, param.adOptions, param.view).show()
                }
                return false
            }
        })
    }

    private fun createRootLayout(): LinearLayout {
        val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        val rootLayout = LinearLayout(param.view.context)
        rootLayout.orientation = LinearLayout.VERTICAL
        rootLayout.layoutParams = layoutParams
        // The root is attached only when param.view is a ViewGroup; otherwise the rows are built
        // into a layout that is never attached.
        if (param.view is ViewGroup) {
            (param.view as ViewGroup).addView(rootLayout)
        }

        return rootLayout
    }

    /**
     * 每一行的布局
     */
    private fun createRow(context: Context, rootLayout: LinearLayout, index: Int): LinearLayout {
        val rowLayout = HorizontalGridLinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        rootLayout.addView(rowLayout, layoutParams)

        return rowLayout
    }

    /**
     * 解析广告后台配置的样式
     */
    private fun parseStyleConfig(adOptions: AdOptions) {
        // A style resource from the config wins. The default style is used when there is no config
        // or the resource is 0.
        var defStyleRes = R.style.advert__grid_default_style

        if (adOptions.getUIConfig() != null && adOptions.getUIConfig() is GridAdUIConfig) {
            adUIConfig = adOptions.getUIConfig() as GridAdUIConfig
        }

        if (adUIConfig != null) {
            defStyleRes = adUIConfig?.getStyleRes() ?: 0
        }

        if (defStyleRes == 0) {
            defStyleRes = R.style.advert__grid_default_style
        }

        gridStyle = GridStyle.fromStyle(defStyleRes)
    }

    override fun init() {
        checkEnv()
        parseStyleConfig(param.adOptions)

        // When the configured items are empty, the config's default items are used instead.
        // Without a GridUiConfig both are null and nothing is built.
        var itemList: List<GridItem>?
        itemList = adUIConfig?.getItems()
        if (CollectionUtils.isEmpty(itemList)) {
            itemList = adUIConfig?.getDefaultItems()
            createAllItems(param.view.context, itemList)
        } else {
            createAllItems(param.view.context, itemList)
        }
    }

    /**
     * gridStyle is nulled here, so attachItem and createAllItems must not run again after release.
     */
    override fun release() {
        super.release()

        clickTrackManager = null
        gridStyle = null
    }
}
