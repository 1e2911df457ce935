/*
 * Maps each feed model class to the binder that draws it in a MultiTypeAdapter. FeedItem is
 * one-to-many, with the binder picked per item by its style. Banner lists, entrance lists,
 * network-error items and empty items each have one fixed binder. Registration runs from init, so
 * every FeedAdapter has all mappings before any items are set.
 */
package app.feed

import androidx.annotation.RestrictTo
import app.feed.model.EmptyItem
import app.feed.model.NetErrorItem
import cn.callalin.android.toutiao.ui.feed.item.BannerBinder
import cn.callalin.android.toutiao.ui.feed.item.EmptyBinder
import cn.callalin.android.toutiao.ui.feed.item.EntranceListBinder
import cn.callalin.android.toutiao.ui.feed.item.NetErrorBinder
import cn.callalin.android.toutiao.ui.feed.item.NoneImgBinder
import cn.callalin.android.toutiao.ui.feed.item.SingBigImgBinder
import cn.callalin.android.toutiao.ui.feed.item.SingleSmallImgBinder
import cn.callalin.android.toutiao.ui.feed.item.ThreeImgBinder
import cn.callalin.android.toutiao.ui.feed.model.BannerList
import cn.callalin.android.toutiao.ui.feed.model.EntranceList
import cn.callalin.android.toutiao.ui.feed.model.FeedItem
import cn.callalin.android.toutiao.ui.feed.model.FeedStyle
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FeedAdapter : MultiTypeAdapter() {

    init {
        registerBinders(this)
    }

    companion object {
        /*
    记得注册实体和Binder的对应关系
     */
        @JvmStatic
        fun registerBinders(adapter: MultiTypeAdapter) {
            // Every binder class that FeedItemTypeSelector can return is one of the four listed in
            // to(...).
            adapter.register(FeedItem::class.java)
                .to(
                    NoneImgBinder(), SingleSmallImgBinder(),
                    SingBigImgBinder(), ThreeImgBinder()
                )
                .withJavaClassLinker(FeedItemTypeSelector)

            adapter.register(BannerList::class.java, BannerBinder())
            adapter.register(EntranceList::class.java, EntranceListBinder())
            adapter.register(NetErrorItem::class.java, NetErrorBinder())
            adapter.register(EmptyItem::class.java, EmptyBinder())
        }

        /**
         * Compares the item's style with each FeedStyle's style value in turn; the position
         * argument is not used. For example, a style equal to FeedStyle.ThreeImg.style gives
         * ThreeImgBinder, and any style that matches none of the three, including unknown values,
         * falls back to NoneImgBinder.
         */
        object FeedItemTypeSelector : ClassLinker<FeedItem> {
            override fun index(
                i: Int,
                feedListNormalItem: FeedItem
            ): Class<out ItemViewBinder<FeedItem, *>> {
                val style = feedListNormalItem.style
                return if (style == FeedStyle.SingleSmallImg.style)
                    SingleSmallImgBinder::class.java
                else if (style == FeedStyle.SingleBigImg.style)
                    SingBigImgBinder::class.java
                else if (style == FeedStyle.ThreeImg.style)
                    ThreeImgBinder::class.java
                else
                    NoneImgBinder::class.java
            }
        }
    }
}
