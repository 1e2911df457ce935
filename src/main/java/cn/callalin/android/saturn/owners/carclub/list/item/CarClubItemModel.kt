/*
 * Wraps a single CarClub as the data for one list row.
 */
package cn.callalin.android.saturn.owners.carclub.list.item

import cn.callalin.android.saturn.owners.carclub.list.CarClub
import cn.callalin.android.ui.framework.mvp.BaseModel

class CarClubItemModel(
        val carClub: CarClub
) : BaseModel
