/*
 * Shows one ad at a time in a full-width AlertDialog on the main thread, and dismisses that dialog
 * when the shown ad's item is closed or clicked. triggerShowDialog posts to the main thread.
 * showDialog checks the binding and holder and takes the listener from the holder's config.
 * showDialogOn checks the hosts and the activity, replaces any showing dialog, and installs the ad
 * view as the window content. The dialog and the shown model id are shared singleton state, and
 * the two listeners registered in init compare incoming events against that id before dismissing.
 */
package cn.callalin.android.sdk.priv.item.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.annotation.RestrictTo
import androidx.appcompat.app.AlertDialog

import ad.facade.callback.AdCloseCallback
import app.ad.display.AdContextHolder
import app.ad.cleanup.AdViewBinding
import app.ad.cleanup.CacheCleaner
import app.ad.cleanup.PrefsCacheCleaner
import app.ad.event.AdItemCallback
import app.advert.view.AdMarker
import app.ad.event.DefaultInstance
import app.ad.event.addAdClickListener
import app.ad.event.addDismissListener
import app.advert.core.AdSdk
import app.ad.log.AdLogger

import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.ad.dialog.AdDialogListener
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.util.debug.activity.AdIdMappingActivity

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object AdDialogManager {
    /**
     * Returns the object itself, so callers can use an accessor style.
     */
    val instance: AdDialogManager
        get() = this

    /**
     * The only dialog this manager tracks. It is replaced on each show and set to null when a
     * matching close or click event dismisses it.
     */
    private var currentDialog: Dialog? = null
    var displayController: CacheCleaner = PrefsCacheCleaner()
    /**
     * Model id of the ad last shown, or -1 before any dialog has been shown. It is not reset on
     * dismissal, so later events for the same model find a null dialog and do nothing.
     */
    private var shownModelId: Long = -1

    /**
     * Model-level closes are ignored. Item closes dismiss the dialog only when the item belongs to
     * the shown model.
     */
    private class ItemCloseListener : AdCloseCallback, AdMarker {
        override fun onModelClosed(modelId: Long, type: CloseType) {
            // Only item close events dismiss the dialog
        }

        override fun onItemClosed(adItemHandler: AdItemHandler, type: CloseType) {
            // Events for every ad arrive through the same default instance, so this id check keeps
            // them from closing an unrelated dialog.
            if (shownModelId != adItemHandler.ad.adLogicModel.modelId) {
                return
            }
            currentDialog?.dismiss()
            currentDialog = null
        }

    }

    private val closeListener = ItemCloseListener()

    /**
     * Clicking the shown ad dismisses the dialog the same way an item close does.
     */
    private val adEventListener: AdItemCallback = object : AdItemCallback {
        override fun onAdClicked(ad: Ad, adItem: AdItem) {
            if (shownModelId != ad.adLogicModel.modelId) {
                return
            }
            currentDialog?.dismiss()
            currentDialog = null
        }
    }

    /**
     * Runs once, when the object is first accessed, so both listeners stay registered for as long
     * as the object lives.
     */
    init {
        DefaultInstance.addDismissListener(closeListener)
        DefaultInstance.addAdClickListener(adEventListener)
    }

    /**
     * Clears only what displayController holds. The current dialog and shownModelId are left
     * untouched.
     */
    fun reset() {
        displayController.clear()
    }

    fun triggerShowDialog(
        ad: Ad,
        dialogLayout: AdViewBinding?,
        adDisplayContext: AdContextHolder
    ) {
        // Dialog creation and window changes happen on the main thread. Exceptions thrown there
        // are logged with the ad instead of reaching the caller.
        AdSdk.instance.tool.runOnMainThread {
            try {
                showDialog(ad, dialogLayout, adDisplayContext)
            } catch (e: Exception) {
                AdLogger().exception(e).ad(ad).log()
            }
        }
    }

    fun clearAdIdMappings() {
        AdIdMappingActivity.clearMappings()
    }

    /**
     * Returns true when the show must stop because the holder's activity is not the current
     * foreground activity. The failure is logged and reported to the listener before returning.
     */
    private fun checkActivityHost(holder: AdContextHolder, ad: Ad, dialogManager: AdDialogListener?): Boolean {
        val act = AdSdk.instance.tool.currentActivity
        if (act != holder.activity) {
            AdLogger().ad(ad)
                .markFailure()
                .ad(ad)
                .tag("dialog")
                .msg("")
                .log()
            dialogManager?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
            return true
        }
        return false
    }

    /**
     * Checks the hosts in this order: activity, fragment, support fragment. Each host that is
     * present must pass its check, and the last present one becomes the bind object. Any failure
     * reports a reason to the listener and returns without showing anything.
     */
    private fun showDialogOn(
        adDialogListener: AdDialogListener?,
        ad: Ad?,
        binding: AdViewBinding,
        holder: AdContextHolder?
    ) {
        if (ad == null) {
            adDialogListener?.onShowFailed(AdDialogListener.Reason.DATA_ERROR)
            return
        }
        var bindOb: Any? = null
        // holder is asserted non-null here because showDialog already returns early on a null
        // holder.
        if (holder!!.activity != null) {
            if (checkActivityHost(holder, ad, adDialogListener)) {
                return
            }
            bindOb = holder!!.activity
        }

        if (holder!!.fragment != null) {
            if (checkNativeHost(holder!!, ad, adDialogListener)) {
                return
            }
            bindOb = holder!!.fragment
        }
        if (holder!!.supportFragment != null) {
            if (checkSupportHost(holder!!, ad, adDialogListener)) {
                return
            }
            bindOb = holder!!.supportFragment
        }
        // Reached when the holder has no activity, fragment or support fragment to tie the dialog
        // to.
        if (bindOb == null) {
            AdLogger().ad(ad)
                .tag("dialog")
                .markFailure()
                .msg("without bind obj")
                .log()
            adDialogListener?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
            return
        }
        val adHostActivity = holder!!.activity
        val context = binding.adView.context
        // Uses the holder's activity first, then the ad view's context if it is an Activity, then
        // the foreground activity. For example, a fragment-only holder whose view context is not
        // an Activity falls through to currentActivity.
        val activity = adHostActivity
            ?: if (context is Activity) context else AdSdk.instance.tool.currentActivity
        if (activity == null) {
            AdLogger().ad(ad)
                .markFailure()
                .tag("dialog")
                .msg("without activity")
                .log()
            adDialogListener?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
            return
        }
        // Only VISIBLE passes. INVISIBLE and GONE are both rejected as not visible.
        binding.adView.let { view ->
            if (view.visibility == View.INVISIBLE || view.visibility == View.GONE) {
                AdLogger().ad(ad)
                    .markFailure()
                    .tag("dialog")
                    .msg("view not visible")
                    .log()
                adDialogListener?.onShowFailed(AdDialogListener.Reason.AD_VIEW_NOT_VISIBLE)
                return
            }
            if (activity.isFinishing) {
                AdLogger().ad(ad)
                    .tag("dialog")
                    .markFailure()
                    .msg("host finishing")
                    .log()
                adDialogListener?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
                return
            }
            if (activity.isDestroyed) {
                AdLogger().ad(ad)
                    .tag("dialog")
                    .markFailure()
                    .msg("host destroyed")
                    .log()
                adDialogListener?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
                return
            }
            // Only one dialog exists at a time. A showing dialog is dismissed before the new one
            // replaces the reference.
            currentDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            currentDialog = AlertDialog.Builder(activity).create()
            currentDialog?.setCanceledOnTouchOutside(false)
            // show() runs before the window is set up. The later setContentView on the window
            // replaces the AlertDialog's default content.
            currentDialog?.show()

            // Records the view controller's inner id on the model before the listener is told the
            // dialog is shown.
            ad.adLogicModel.adViewInnerId = view.adViewController.innerId
            adDialogListener?.onDialogShown(ad, currentDialog)

            // With debug enabled, back press can cancel the dialog. Otherwise it closes only
            // through the close or click events.
            if (AdSdk.instance.debug.isEnabled) {
                currentDialog?.setCancelable(true)
            } else {
                currentDialog?.setCancelable(false)
            }
            currentDialog?.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = WindowManager.LayoutParams().apply {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width,
                    // content-height window centered on screen.
                    width = -1
                    height = -2
                    gravity = Gravity.CENTER
                }
                // When binding.view is set, it becomes the content instead of the bare ad view.
                if (binding.view == null) {
                    window.setContentView(binding.adView, params)
                } else {
                    window.setContentView(binding.view, params)
                }
                // This assignment sits inside the window block, so shownModelId changes only when
                // the dialog has a window.
                shownModelId = ad.adLogicModel.modelId
            }
        }
    }

    private fun showDialog(
        ad: Ad?,
        binding: AdViewBinding?,
        holder: AdContextHolder?
    ) {
        // A missing binding or ad view returns silently, with no listener callback.
        if (binding == null || binding.adView == null) {
            return
        }
        if (holder == null) {
            return
        }
        // The listener comes from the holder's config only if the config implements
        // AdDialogListener. Otherwise no success or failure is reported.
        val adDialogListener: AdDialogListener? = holder.adConfig as? AdDialogListener

        showDialogOn(adDialogListener, ad, binding, holder)
    }

    /**
     * Rejects a fragment host that is hidden, not visible, being removed, or detached, checked in
     * that order. The first match logs, reports BIND_PAGE_NOT_AVAILABLE and returns true. The
     * caller calls this only when fragment is non-null.
     */
    private fun checkNativeHost(holder: AdContextHolder, ad: Ad, dialogManager: AdDialogListener?): Boolean {
        if (holder.fragment!!.isHidden) {
            AdLogger().markFailure()
                .ad(ad)
                .tag("dialog")
                .msg("host hidden")
                .log()
            dialogManager?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
            return true
        }
        if (!holder.fragment!!.isVisible) {
            AdLogger().markFailure()
                .ad(ad)
                .tag("dialog")
                .msg("host invisible")
                .log()
            dialogManager?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
            return true
        }
        if (holder.fragment!!.isRemoving) {
            AdLogger().markFailure()
                .ad(ad)
                .tag("dialog")
                .msg("host being removed")
                .log()
            dialogManager?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
            return true
        }
        if (holder.fragment!!.isDetached) {
            AdLogger().markFailure()
                .ad(ad)
                .tag("dialog")
                .msg("host not detached")
                .log()
            dialogManager?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
            return true
        }
        return false
    }

    /**
     * Applies the same four checks, in the same order, to the support fragment.
     */
    private fun checkSupportHost(holder: AdContextHolder, ad: Ad, dialogManager: AdDialogListener?): Boolean {
        if (holder.supportFragment!!.isHidden) {
            AdLogger().markFailure()
                .ad(ad)
                .tag("dialog")
                .msg("host hidden")
                .log()
            dialogManager?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
            return true
        }
        if (!holder.supportFragment!!.isVisible) {
            AdLogger().markFailure()
                .ad(ad)
                .tag("dialog")
                .msg("host invisible")
                .log()
            dialogManager?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
            return true
        }
        if (holder.supportFragment!!.isRemoving) {
            AdLogger().markFailure()
                .ad(ad)
                .tag("dialog")
                .msg("host being removed")
                .log()
            dialogManager?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
            return true
        }
        if (holder.supportFragment!!.isDetached) {
            AdLogger().markFailure()
                .ad(ad)
                .tag("dialog")
                .msg("host not detached")
                .log()
            dialogManager?.onShowFailed(AdDialogListener.Reason.BIND_PAGE_NOT_AVAILABLE)
            return true
        }
        return false
    }

}
