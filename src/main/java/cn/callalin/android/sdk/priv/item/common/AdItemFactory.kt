/*
 * Builds the views for each item of a loaded ad. createItems wraps every AdItem in an AdViewItem
 * whose ItemViewProvider builds the view only when getView is called, and that call goes through
 * createView. createView first tries the custom factory from the ad options, falls back to a
 * default view assembled from a registry-selected layout and components, then passes the result
 * through ReforgeHandlerChain. createHandler bundles ad, item and options, and a null handler
 * makes the custom path return null and leaves the default view without components or a blur
 * image.
 */
package cn.callalin.android.sdk.priv.item.common

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.RestrictTo

import app.advert.layout.reforge.chain.ReforgeHandlerChain
import app.advert.core.AdSdk
import app.ad.log.AdLogger
import ad.view.lifecycle.AdViewItem
import ad.view.lifecycle.ViewReleaser
import app.ad.display.AdItemComponentManager
import app.ad.display.AdItemCreateRequest
import app.ad.display.DisplayParam
import app.ad.display2.AdDisplayRegistry

import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdItemView
import cn.callalin.android.sdk.priv.logic.common.ReforgeType

@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdItemFactory {

    /**
     * 创建广告视图项
     */
    fun createItems(
        request: AdItemCreateRequest,
        releaseHolder: ViewReleaser
    ): List<AdViewItem> {
        // Stays empty when the request has no build model or ad, so callers get an empty list
        // instead of null.
        val adItemList = ArrayList<AdViewItem>()
        val buildModel = request.buildModel
        val ad = buildModel?.ad
        if (ad != null) {
            // A null item list counts as empty.
            val list = ad.list ?: ArrayList()
            val size = list.size
            for (i in 0 until size) {
                val adItem = list[i]
                val itemViewProvider = ItemViewProvider(request, adItem)
                // No view is built here; the provider defers that, and i records the item's
                // position in the list.
                val adViewItem = AdViewItem(
                    itemViewProvider,
                    releaseHolder,
                    i,
                    AdView.ItemHolder(adItem)
                )
                adViewItem.setIndex(adItem.itemShowDurationMs)
                adItemList.add(adViewItem)

                val option = request.adOptions
                // With the flat view style the loop stops after the first item, so an ad with
                // three items yields a single AdViewItem.
                if (option?.style?.isFlatView == true) {
                    break
                }
            }
        }

        return adItemList
    }

    class ItemViewProvider constructor(
        private val request: AdItemCreateRequest,
        private val item: AdItem
    ) : AdView.ViewProvider() {
        /**
         * Each call runs createView again rather than returning a stored view.
         */
        override fun getView(): View {
            return createView(request, item)
        }
    }

    /**
     * 创建广告显示数据体
     */
    fun createHandler(
        request: AdItemCreateRequest,
        item: AdItem?
    ): AdItemHandler? {
        val ad = request.buildModel?.ad
        // Any missing piece (ad, item or options) yields null, which callers treat as "no custom
        // view, no components".
        if (ad == null || item == null) {
            return null
        }
        return if (request.adOptions == null) {
            null
        } else AdItemHandler(
            ad,
            item,
            request.adOptions!!
        )
    }

    /**
     * 创建广告视图
     */
    fun createView(request: AdItemCreateRequest, item: AdItem?): View {
        val handler = createHandler(request, item)
        //尝试使用自定义的view创建
        var view = createCustomView(request.context, handler)
        //如果自定义view返回为null，则使用默认view创建
        if (view == null) {
            view = createDefaultView(request, handler)
        }
        // Only a non-null item goes through the reforge chain; a HANDLED result replaces the built
        // view, and any other result keeps it.
        if (item != null) {
            val result = ReforgeHandlerChain().reforge(view, request, item)
            if (result.type == ReforgeType.HANDLED) {
                return result.view
            }
        }
        return view
    }

    /**
     * 尝试创建自定义广告视图，可能出现异常，或者根据参数判断不能使用自定义view而返回null
     */
    private fun createCustomView(context: Context, handler: AdItemHandler?): AdItemView? {
        var view: AdItemView? = null
        if (handler == null) {
            return null
        }
        // No factory in the options means null is returned and the default view is used.
        val componentFactory = handler.adOptions.adItemCustomFactory
        if (componentFactory != null) {
            try {
                view = componentFactory.createView(context, handler, handler.adOptions)
                // The custom view is set up with its own context, not the request's, before it is
                // returned.
                if (view != null) {
                    view.setUpAdParams(
                        view.context,
                        handler.ad,
                        handler.adItem,
                        handler,
                        handler.adOptions
                    )
                }
            } catch (throwable: Exception) {
                // Errors are logged with the handler and swallowed. If setUpAdParams throws after
                // the view was created, that view is still returned.
                val logger = AdLogger()
                logger.setItemHandler(handler)
                logger.markError()
                logger.setThrowable(throwable)
                logger.send()
            }

        }
        return view
    }

    /**
     * 创建默认广告视图
     */
    private fun createDefaultView(request: AdItemCreateRequest, handler: AdItemHandler?): AdItemView {
        val view = AdItemView(request.context)

        // With a null handler, selection still runs, with null ad, item and options.
        val config = AdDisplayRegistry.selectComponent(
            handler?.ad,
            handler?.adItem,
            handler?.adOptions,
            request.isPreferDialog
        )

        //添加实际的广告显示view到根视图中
        if (config.layoutResId != 0) {
            // A layoutResId of 0 inflates nothing. Otherwise the layout is attached to the root
            // view, using the SDK context rather than the request's.
            LayoutInflater.from(AdSdk.context).inflate(config.layoutResId, view)
        }

        val dataBinder = AdItemComponentManager()
        // The binder is attached before its components are initialised, so they can reach it
        // through the view.
        view.bind(dataBinder)

        //初始化当前注册的广告组件
        if (handler != null) {
            val param = DisplayParam(
                request.adViewInnerId,
                view,
                handler.ad,
                handler.adItem,
                handler.adOptions,
                false,
                0,
                0
            )
            // Components are only initialised when a handler exists; without one the view holds
            // just the inflated layout.
            dataBinder.initComponents(param, config.componentClass)
        }

        //开始进行模糊
        if (config.isBlurImage) {
            startBlur(view, handler)
        }

        return view
    }

    private fun startBlur(view: AdItemView, handler: AdItemHandler?) {
        // The bitmap is loaded on a background task, and the background is then set on the UI
        // thread. A missing first image skips everything, and failures are only printed, leaving
        // the background unchanged.
        AdSdk.taskManager.execute {
            try {
                val image = handler?.firstImage?.image
                if (image != null) {
                    val bitmap = AdSdk.imageLoader.loadBitmap(image)
                    AdSdk.tool.runOnUi {
                        val drawable = BitmapDrawable(view.context.resources, bitmap)
                        view.background = drawable
                    }
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }
    }
}
