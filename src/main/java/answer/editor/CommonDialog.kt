/*
 * Builds a themed AppCompat dialog whose whole content is described by one Params object.
 * DialogBuilder fills that Params through chained setters; build() wraps it in a CommonDialog and
 * show() builds and displays it. All view setup happens once in onCreate, which picks a
 * background, applies theme colors when nightMode is set, and fills the title and either the
 * message or a custom view. It then hides each button and divider whose text is empty. The click
 * handlers read their listeners from Params at click time, but other Params changes made after
 * onCreate do not reach the views.
 */
package answer.editor

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import answer.theme.AnswerThemeManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaDialogBinding

/**
 * Params is held by reference, so the builder and every dialog it builds share the same instance.
 */
open class CommonDialog(private val params: Params) : AppCompatDialog(params.context, R.style.Selnotia_Dialog) {

    /**
     * Assigned only in onCreate, so calling setMessage before the dialog is first shown throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SelnotiaDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SelnotiaDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCancelable(params.cancelable)
        setCanceledOnTouchOutside(params.canceledOnTouchOutside)

        // Night takes priority over eye shield, and both are ignored unless nightMode is set. For
        // example, nightMode true, isNight false and isEyeShield true gives the eye-shield
        // drawable, while nightMode false always gives the white one.
        val background = if (params.nightMode && AnswerThemeManager.instance.isNight) {
            R.drawable.selnotia__bg_black_round_12
        } else if (params.nightMode && AnswerThemeManager.instance.isEyeShield) {
            R.drawable.selnotia__bg_eys_shield_round_12
        } else {
            R.drawable.selnotia__bg_white_round_12
        }
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context, background))

        // Without nightMode the text and divider colors stay as the layout defines them.
        if (params.nightMode) {
            binding.title.setTextColor(AnswerThemeManager.instance.mainTextColor)
            binding.message.setTextColor(AnswerThemeManager.instance.mainTextColor)
            binding.buttonDivider.setBackgroundColor(AnswerThemeManager.instance.dividerColor)
            binding.buttonMiddleDivider.setBackgroundColor(AnswerThemeManager.instance.dividerColor)
            binding.negativeButton.setTextColor(AnswerThemeManager.instance.mainTextColor)
            binding.positiveButton.setTextColor(AnswerThemeManager.instance.accentTextColor)
        }

        binding.title.apply {
            text = params.title
            visibility = if (params.title.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        // The container's existing children are cleared first; in this branch params.message is
        // never applied.
        if (params.customView != null) {
            binding.messageContainer.removeAllViews()
            // Dropping the container padding lets the custom view span the dialog edge to edge.
            if (params.messageFullWidth) {
                binding.messageContainer.setPadding(0, 0, 0, 0)
            }
            binding.messageContainer.addView(params.customView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        } else {
            setMessage(params.message)
        }

        binding.negativeButton.let { btn ->
            btn.text = params.negativeText
            // The listener runs before dismiss(), and the dialog dismisses even when no listener
            // was given. Dismissing does not fire a cancel listener.
            btn.setOnClickListener {
                params.negativeListener?.onClick(this, DialogInterface.BUTTON_NEGATIVE)
                dismiss()
            }
            // The visibility is read back from the TextView after assignment, so both null and ""
            // hide the button.
            btn.visibility = if (btn.text.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        binding.positiveButton.let { btn ->
            btn.text = params.positiveText
            btn.setOnClickListener {
                params.positiveListener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
                dismiss()
            }
            btn.visibility = if (btn.text.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        binding.ivClose.apply {
            visibility = if (params.closeButtonVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Unlike the buttons, this cancels the dialog. Dialog.cancel() is not gated by
            // setCancelable(false), so the icon closes the dialog even when back presses and
            // outside touches cannot.
            setOnClickListener {
                cancel()
            }
        }

        // This must run after both button visibilities are set. The bar and its divider hide only
        // when both buttons are gone, while the middle divider needs both to be visible. With only
        // positive text set, the bar shows and the middle divider hides.
        if (binding.negativeButton.visibility == View.GONE && binding.positiveButton.visibility == View.GONE) {
            binding.buttonDivider.visibility = View.GONE
            binding.buttonLayout.visibility = View.GONE
        } else {
            binding.buttonDivider.visibility = View.VISIBLE
            binding.buttonLayout.visibility = View.VISIBLE
        }
        if ((binding.negativeButton.visibility == View.GONE || binding.positiveButton.visibility == View.GONE)) {
            binding.buttonMiddleDivider.visibility = View.GONE
        } else {
            binding.buttonMiddleDivider.visibility = View.VISIBLE
        }
    }

    /**
     * It can be called again after onCreate to replace the text. A null or empty message hides the
     * view.
     */
    open fun setMessage(message: CharSequence?) {
        binding.message.text = message
        binding.message.visibility = if (message.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }


    /**
     * Mutable holder read by CommonDialog. Its defaults give a cancelable dialog with no title,
     * message, buttons or close icon on a white background.
     */
    class Params(
        val context: Context,
        var title: CharSequence? = null,
        var message: CharSequence? = null,
        var customView: View? = null,
        var messageFullWidth: Boolean = false,
        var positiveText: CharSequence? = null,
        var negativeText: CharSequence? = null,
        var positiveListener: DialogInterface.OnClickListener? = null,
        var negativeListener: DialogInterface.OnClickListener? = null,
        var closeButtonVisible: Boolean = false,
        var cancelable: Boolean = true,
        var canceledOnTouchOutside: Boolean = true,
        var nightMode: Boolean = false,
    )


    open class DialogBuilder constructor(private val context: Context) {

        /**
         * Public and shared by every dialog built from this builder. A custom view can have only
         * one parent at a time, so showing two dialogs built from one builder with a custom view
         * fails when the second adds it.
         */
        val params = Params(context)

        fun setTitle(title: CharSequence): DialogBuilder {
            params.title = title
            return this
        }

        fun setMessage(message: CharSequence): DialogBuilder {
            params.message = message
            return this
        }

        /**
         * fullWidth is stored as messageFullWidth, which onCreate uses to remove the container
         * padding.
         */
        fun setCustomView(customView: View, fullWidth: Boolean = false): DialogBuilder {
            params.customView = customView
            params.messageFullWidth = fullWidth
            return this
        }

        /**
         * An empty text hides this button in onCreate. A null listener still leaves a button that
         * just dismisses.
         */
        fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener? = null): DialogBuilder {
            params.positiveText = text
            params.positiveListener = listener
            return this
        }

        fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener? = null): DialogBuilder {
            params.negativeText = text
            params.negativeListener = listener
            return this
        }

        fun setCancelable(cancelable: Boolean): DialogBuilder {
            params.cancelable = cancelable
            return this
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): DialogBuilder {
            params.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        /** The same setters, under the names some callers give them. */
        fun setCancelable2(cancelable: Boolean): DialogBuilder = setCancelable(cancelable)

        fun setCanceledOnTouchOutside2(canceledOnTouchOutside: Boolean): DialogBuilder =
            setCanceledOnTouchOutside(canceledOnTouchOutside)

        fun setNightMode(nightMode: Boolean): DialogBuilder {
            params.nightMode = nightMode
            return this
        }

        fun setCloseButtonVisible(visible: Boolean): DialogBuilder {
            params.closeButtonVisible = visible
            return this
        }


        /**
         * Creates the dialog without showing it. Subclasses override this to return their own
         * dialog type.
         */
        open fun build(): CommonDialog {
            return CommonDialog(params)
        }

        /**
         * Goes through build(), so a subclass's build override decides the type that is shown and
         * returned.
         */
        open fun show(): CommonDialog {
            val dialog = build()
            dialog.show()
            return dialog
        }

    }
}
