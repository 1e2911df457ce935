/*
 * Shows a settings dialog for answering: switches for answer options, a sort-order choice, a
 * text-size seek bar and a theme choice. Every change goes straight to AnswerPreferences or
 * AnswerThemeManager, so nothing is held back until the dialog closes. The Options object decides
 * which sections are visible and supplies the sort label and callback; Builder fills one Options
 * and passes it to the dialog. onViewCreated loads the stored values into the widgets before it
 * attaches their listeners. It then observes the theme id and restyles the widgets from the theme
 * manager.
 */
package app.answer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import answer.editor.SafeDialogFragment as BaseDialogFragment
import answer.theme.AnswerThemeManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaAnswerSettingDialogBinding
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.widget.NodeSeekBar

/**
 * A dialog the system recreates, after a rotation or a restore, is built without arguments and so
 * has default Options.
 */
class AnswerSettingDialog(private val params: Options = Options()) : BaseDialogFragment() {
    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: SelnotiaAnswerSettingDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        viewBinding = SelnotiaAnswerSettingDialogBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the fragment has no dialog or window, the safe calls skip the dim setting and setup
        // carries on.
        dialog?.window?.setDimAmount(0.5f)

        if (params.answerOptionEnabled) {
            viewBinding.answerOptionLayout.visibility = View.VISIBLE
            // Each switch's stored value is set before its listener is attached, so loading a
            // value does not write it straight back to preferences.
            viewBinding.answerOptionAutoNext.isChecked = AnswerPreferences.isRightAutoNext(view.context)
            viewBinding.answerOptionAutoNext.setOnCheckedChangeListener(AutoNextListener)
            viewBinding.answerOptionSound.isChecked = AnswerPreferences.isVoiceEnabled(view.context)
            viewBinding.answerOptionSound.setOnCheckedChangeListener(SoundListener)
            viewBinding.answerOptionVibration.isChecked = AnswerPreferences.isWrongVibrate(view.context)
            viewBinding.answerOptionVibration.setOnCheckedChangeListener(VibrationListener)
        } else {
            viewBinding.answerOptionLayout.visibility = View.GONE
        }

        if (params.sortEnabled) {
            viewBinding.sortLayout.visibility = View.VISIBLE
            // The label for the time sort comes from the caller through Options rather than from a
            // resource.
            viewBinding.sortErrorTime.text = params.sortByTimeText
            // Stored sort order: 1 = by error count, 2 = by error time, otherwise default
            when (AnswerPreferences.getErrorSortOrder(view.context)) {
                1 -> {
                    // The stored selection is checked while no listener is attached; otherwise
                    // loading it would save the value, notify the caller and dismiss the dialog at
                    // once.
                    viewBinding.errorSort.check(R.id.sort_error_count)
                }
                2 -> {
                    viewBinding.errorSort.check(R.id.sort_error_time)
                }
                else -> {
                    viewBinding.errorSort.check(R.id.sort_default)
                }
            }
            // Picking the time button gives 2: it is saved, sortListener receives 2, and the
            // dialog closes. Any id other than the count or time buttons, such as the default
            // button, maps to 0.
            viewBinding.errorSort.setOnCheckedChangeListener { group, checkedId ->
                val sortOrder = when (checkedId) {
                    R.id.sort_error_count -> 1
                    R.id.sort_error_time -> 2
                    else -> 0
                }
                AnswerPreferences.setErrorSortOrder(view.context, sortOrder)
                params.sortListener?.onSortSelected(sortOrder)
                // Unlike the switches, the theme and the text size, a sort choice also closes the
                // dialog.
                dismiss()
            }
        } else {
            viewBinding.sortLayout.visibility = View.GONE
        }

        // Handle positions are one above the stored text size extra
        val fontSizeExtra = AnswerPreferences.getTextSizeExtra(viewBinding.seekBar.context)
        // Example: a stored extra of 0 puts the handle at position 1, which the labels below call
        // the standard size.
        viewBinding.seekBar.setHandlePosition(fontSizeExtra + 1)
        viewBinding.seekBar.setOnSeekBarChangedListener(object : NodeSeekBar.OnSeekBarChangedListener {
            override fun onPositionChanged(position: Int) {
                // The reverse of the mapping above: position 3 stores an extra of 2.
                AnswerPreferences.setTextSizeExtra(viewBinding.seekBar.context, position - 1)
                // The new size is saved before the event is posted, so a receiver that reads
                // preferences sees the new value.
                LiveBus.postEvent(NoOpHolder())
                // The label is keyed by handle position, not by the stored extra. Positions 0 to 5
                // have their own labels, and any other position shows the standard one.
                viewBinding.tvSizeText.text = when (position) {
                    0 -> "A小号"
                    1 -> "A标准"
                    2 -> "A中等"
                    3 -> "A大号"
                    4 -> "A偏大"
                    5 -> "A特大"
                    else -> "A标准"
                }
            }
        })

        // A null or unrecognised theme id selects the daytime button.
        when (AnswerThemeManager.instance.themeIdLive.value) {
            R.style.Selnotia_Answer_EyeShield -> {
                viewBinding.theme.check(R.id.theme_eye_shield)
            }
            R.style.Selnotia_Answer_Night -> {
                viewBinding.theme.check(R.id.theme_night)
            }
            else -> {
                viewBinding.theme.check(R.id.theme_daytime)
            }
        }
        // The listener is attached only after the initial check, so showing the dialog does not
        // apply the theme again.
        viewBinding.theme.setOnCheckedChangeListener(ThemeListener)

        // The observer is tied to the view's lifecycle, so it is removed with the view. LiveData
        // delivers the current value when the observer becomes active, so the widgets are styled
        // on first show. They are restyled after ThemeListener applies a new theme. The emitted id
        // is ignored; all resources are read from the manager.
        AnswerThemeManager.instance.themeIdLive.observe(viewLifecycleOwner, Observer {
            viewBinding.run {
                val context = settingRoot.context
                settingRoot.setBackgroundResource(AnswerThemeManager.instance.settingDialogBg)
                settingRoot.dividerDrawable = ContextCompat.getDrawable(context, AnswerThemeManager.instance.settingDialogDivider)
                answerOptionLayout.dividerDrawable = ContextCompat.getDrawable(context, AnswerThemeManager.instance.settingDialogDivider)
                answerOptionAutoNext.buttonDrawable = ContextCompat.getDrawable(context, AnswerThemeManager.instance.switchIcon)
                answerOptionSound.buttonDrawable = ContextCompat.getDrawable(context, AnswerThemeManager.instance.switchIcon)
                answerOptionVibration.buttonDrawable = ContextCompat.getDrawable(context, AnswerThemeManager.instance.switchIcon)
                sortDefault.background = ContextCompat.getDrawable(context, AnswerThemeManager.instance.radioButtonBg)
                sortErrorCount.background = ContextCompat.getDrawable(context, AnswerThemeManager.instance.radioButtonBg)
                sortErrorTime.background = ContextCompat.getDrawable(context, AnswerThemeManager.instance.radioButtonBg)
                themeDaytime.background = ContextCompat.getDrawable(context, AnswerThemeManager.instance.radioButtonBg)
                themeNight.background = ContextCompat.getDrawable(context, AnswerThemeManager.instance.radioButtonBg)
                themeEyeShield.background = ContextCompat.getDrawable(context, AnswerThemeManager.instance.radioButtonBg)
                sortDefault.setTextColor(AnswerThemeManager.instance.radioButtonTextColor)
                sortErrorCount.setTextColor(AnswerThemeManager.instance.radioButtonTextColor)
                sortErrorTime.setTextColor(AnswerThemeManager.instance.radioButtonTextColor)
                themeDaytime.setTextColor(AnswerThemeManager.instance.radioButtonTextColor)
                themeNight.setTextColor(AnswerThemeManager.instance.radioButtonTextColor)
                themeEyeShield.setTextColor(AnswerThemeManager.instance.radioButtonTextColor)
                answerOptionAutoNextLabel.setTextColor(AnswerThemeManager.instance.mainTextColor)
                answerOptionSoundLabel.setTextColor(AnswerThemeManager.instance.mainTextColor)
                answerOptionVibrationLabel.setTextColor(AnswerThemeManager.instance.mainTextColor)
                sortLabel.setTextColor(AnswerThemeManager.instance.mainTextColor)
                themeLabel.setTextColor(AnswerThemeManager.instance.mainTextColor)
                leftTextAnchor.setTextColor(AnswerThemeManager.instance.mainTextColor)
                rightTextAnchor.setTextColor(AnswerThemeManager.instance.mainTextColor)
                tvSizeText.setTextColor(AnswerThemeManager.instance.mainTextColor)
                smallSizeText.setTextColor(AnswerThemeManager.instance.textSizeLabelColor)
                bigSizeText.setTextColor(AnswerThemeManager.instance.textSizeLabelColor)
                // The seek bar takes its node colour and thumb icon from the theme through its own
                // updateStyle method.
                seekBar.updateStyle(
                    AnswerThemeManager.instance.textSizeNodeColor,
                    AnswerThemeManager.instance.textSizeThumbIcon)
            }
        })
    }

    /**
     * Stateless singletons shared by every dialog instance; each takes its context from the button
     * that fired, so it holds no reference to a view.
     */
    object AutoNextListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            AnswerPreferences.setRightAutoNext(buttonView.context, isChecked)
        }
    }

    object SoundListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            AnswerPreferences.setVoiceEnabled(buttonView.context, isChecked)
        }
    }

    object VibrationListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            AnswerPreferences.setWrongVibrate(buttonView.context, isChecked)
        }
    }

    /**
     * Eye shield and night map to their styles; any other id, including daytime, applies the Day
     * style.
     */
    object ThemeListener : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            when (checkedId) {
                R.id.theme_eye_shield -> {
                    AnswerThemeManager.instance.applyTheme(group.context, R.style.Selnotia_Answer_EyeShield)
                }
                R.id.theme_night -> {
                    AnswerThemeManager.instance.applyTheme(group.context, R.style.Selnotia_Answer_Night)
                }
                else -> {
                    AnswerThemeManager.instance.applyTheme(group.context, R.style.Selnotia_Answer_Day)
                }
            }
        }
    }

    /**
     * A mutable holder. The dialog keeps the same instance it was given, so changing these fields
     * after the dialog is built also changes what it reads when its view is created.
     */
    class Options(
        var answerOptionEnabled: Boolean = false,
        var sortEnabled: Boolean = false,
        var sortByTimeText: String = "",
        var sortListener: SortListener? = null,
    )

    /**
     * Every setter mutates one shared params object and returns the builder for chaining.
     */
    open class Builder {
        val params = Options()

        fun setAnswerOptionEnabled(enabled: Boolean): Builder {
            params.answerOptionEnabled = enabled
            return this
        }

        fun setSortEnabled(enabled: Boolean): Builder {
            params.sortEnabled = enabled
            return this
        }

        fun setSortByTimeText(text: String): Builder {
            params.sortByTimeText = text
            return this
        }

        fun setSortListener(listener: SortListener?): Builder {
            params.sortListener = listener
            return this
        }

        /**
         * Each call makes a new dialog, but all of them share this builder's params instance.
         */
        open fun build(): AnswerSettingDialog {
            return AnswerSettingDialog(params)
        }

        /**
         * Builds a new dialog, shows it with the given tag and returns it, so the caller can keep
         * a reference.
         */
        open fun show(fm: FragmentManager, tag: String?): AnswerSettingDialog {
            val dlg = build()
            dlg.show(fm, tag)
            return dlg
        }
    }

    /**
     * A fun interface, so callers can pass a lambda. It receives 0 for default, 1 for error count
     * or 2 for error time.
     */
    fun interface SortListener {
        fun onSortSelected(sortOrder: Int)
    }
}
