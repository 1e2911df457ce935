package cn.selnotia.app.android.model.entity.exercise

import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * One entrance of a function grid: its title, a local icon or a remote one (which wins), and the
 * url that a tap opens.
 */
class CommonFunctionItem(
    var title: String?,
    @DrawableRes var iconRes: Int,
    var iconUrl: String?,
    var actionUrl: String?
) : Serializable
