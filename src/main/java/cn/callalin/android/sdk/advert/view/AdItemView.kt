/*
 * A RelativeLayout that passes its clicks, long clicks, touches, attach and detach,
 * window-visibility changes and measuring to a bound AdItemComponentManager, while outside callers
 * can still set their own click, long-click and touch listeners. Until bind is called the manager
 * is null and each of these forwards is skipped. The overridden listener setters only store the
 * outer listeners, so the internal listeners set up in init stay in place and the manager is told
 * about a click before the outer listener runs.
 */
package cn.callalin.android.sdk.advert.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import app.advert.view.AdMarker
import app.advert.view.AdReleasable
import app.ad.display.AdItemComponentManager
import app.ad.listener.Dispatchable
import app.ad.listener.ListenerHolder
import app.ad.view.AdImageSize
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import kotlin.jvm.JvmOverloads

open class AdItemView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), AdReleasable {

    var adViewInnerId: Long = 0

    var adOptions: AdOptions? = null
    open var adItemHandlers: AdItemHandler? = null

    /**
     * These are kept here instead of being passed to super, because the overridden setters below
     * would otherwise replace the internal listeners that notify the manager.
     */
    private var outerClickListener: OnClickListener? = null
    private var outerLongClickListener: OnLongClickListener? = null

    private val touchListeners = ListenerHolder<OnTouchListener>()
    private var display: AdItemComponentManager? = null

    init {
        // Set through super so the overridden setter cannot replace it; the outer listener's
        // result decides whether the long click is consumed, and with no outer listener the result
        // is false.
        super.setOnLongClickListener { v ->
            display?.dispatchLongClick()
            outerLongClickListener?.onLongClick(v) ?: false
        }

        super.setOnClickListener { v ->
            display?.dispatchClick()
            outerClickListener?.onClick(v)
        }
    }

    internal fun bind(display: AdItemComponentManager) {
        this.display = display
    }

    /**
     * Each event goes first to the manager, then to every registered touch listener, and only then
     * through normal dispatch; the touch listeners' own results are dropped, so only super's
     * return value decides consumption.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        display?.dispatchTouchEvent2(ev)

        touchListeners.dispatchAll(object : Dispatchable<OnTouchListener> {
            override fun dispatch(t: OnTouchListener): Boolean {
                t.onTouch(this@AdItemView, ev)
                return false
            }
        })

        return super.dispatchTouchEvent(ev)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        display?.dispatchDetachedFromWindow()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        display?.dispatchAttachedToWindow()
    }

    public override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        display?.dispatchWindowVisibilityChanged(visibility)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The manager's size wins only when both sides are positive: a returned 300 by 200 makes
        // the view 300 by 200 whatever the specs allowed, while a null size or a zero side keeps
        // the size from super.onMeasure.
        val adImageSize: AdImageSize? = display?.measure(widthMeasureSpec, heightMeasureSpec)
        if (adImageSize != null && adImageSize.width() > 0 && adImageSize.height() > 0) {
            setMeasuredDimension(adImageSize.width(), adImageSize.height())
        }
    }

    // region 接口
    /**
     * @deprecated will removed
     */
    @Deprecated("will removed")
    open fun setUIConfig(config: AdMarker) {

    }

    override fun release() {
        // This goes through the override below, so it clears only the outer click listener; the
        // internal one that notifies the manager stays installed.
        setOnClickListener(null)
        display?.release3()
    }

    @Deprecated("will remove")
    open fun setUpAdParams(context: Context, ad: Ad?, item: AdItem?, adItemHandler: AdItemHandler?, adOptions: AdOptions) {

    }

    fun addTouchListener(l: OnTouchListener) {
        touchListeners.add(l)
    }

    /** @deprecated will remove*/
    @Deprecated("will remove")
    fun triggerView() {

    }

    /** @deprecated will remove*/
    @Deprecated("will remove")
    fun isVisibleNow(): Boolean {
        return false
    }

    /** @deprecated will remove*/
    @Deprecated("will remove")
    open fun onFireViewStatistic() {
        adItemHandlers?.reportView()
    }

    /** @deprecated will remove*/
    @Deprecated("will remove")
    open fun fireClick() {
        adItemHandlers?.fireClickStatistic()
    }

    /** @deprecated will remove*/
    @Deprecated("will remove")
    fun fireClickClose(ec: Boolean) {
        adItemHandlers?.handleCloseClick(ec, true)
    }

    @Deprecated("will remove")
    open fun shouldFireDefaultClick(): Boolean {
        return true
    }

    /**
     * Stores the caller's listener for the internal long-click listener to call, instead of
     * replacing that listener on the view.
     */
    override fun setOnLongClickListener(l: View.OnLongClickListener?) {
        this.outerLongClickListener = l
    }

    override fun setOnClickListener(l: OnClickListener?) {
        this.outerClickListener = l
    }
    //endregion
}
