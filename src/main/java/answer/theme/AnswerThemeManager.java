/*
 * Holds the answer theme's colours, icons and backgrounds for the current style, such as the night
 * or eye-shield style, in static fields shared by the whole process. applyTheme fills them: it
 * skips an id that is already current, posts the new id to a LiveData, stores it in
 * AnswerPreferences, then reads the Selnotia_AnswerTheme attributes of that style into the fields.
 * applyDefaultTheme restores the saved choice when no theme is set yet. Readers use the getters or
 * the fields directly, and can observe themeIdLive to refresh when the style changes.
 */
package answer.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.annotation.StyleRes;
import androidx.lifecycle.LiveData;

import app.answer.fragment.AnswerPreferences;
import app.arch.data.ValueLiveData;

import cn.selnotia.app.android.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 练题的夜间/护眼模式
 */
public final class AnswerThemeManager {

    /**
     * Every member holding theme data is static, so this object only gives callers a handle for
     * the instance methods; any instance reads the same shared values.
     */
    @NotNull
    public static final AnswerThemeManager instance = new AnswerThemeManager();

    /** The same object under the name Java callers use. */
    @NotNull
    public static final AnswerThemeManager INSTANCE = instance;

    /**
     * Returns the same object that both static fields hold.
     */
    @NotNull
    public static AnswerThemeManager getInstance() {
        return instance;
    }

    /**
     * Holds the style id last posted by applyTheme; it is null before the first post is delivered.
     */
    public static final ValueLiveData<Integer> themeLiveData = new ValueLiveData<>();

    /**
     * The same object as themeLiveData, typed as plain LiveData so observers using this field
     * cannot post to it.
     */
    @NotNull
    public static final LiveData<Integer> themeIdLive = themeLiveData;

    /**
     * These fields keep 0 or null until applyTheme first runs. Each int holds either an ARGB
     * colour from getColor or a resource id from getResourceId, and the name does not always tell
     * which; the comments below note the cases where it misleads.
     */
    public static int accentTextColor = 0;

    /**
     * A colour value read with getColor, not a drawable id, despite the Bg suffix.
     */
    public static int answerSheetChapterBg = 0;

    public static int answerSheetChapterTextColor = 0;

    public static int answerSheetIcon = 0;

    /**
     * Null when the style leaves this attribute unset, because getColorStateList returns null
     * then; the same holds for every ColorStateList field here.
     */
    @Nullable
    public static ColorStateList answerSheetItemTextColor = null;

    /**
     * A resource id, not a colour.
     */
    public static int answerSheetItemBg = 0;

    public static int answerSheetMarkIcon = 0;

    public static int backIcon = 0;

    public static int closeIcon = 0;

    public static int confirmAnswerBg = 0;

    @Nullable
    public static ColorStateList confirmAnswerTextColor = null;

    public static int correctIcon = 0;

    public static int correctTextColor = 0;

    /**
     * An ARGB colour; settingDialogDivider, by contrast, holds a resource id.
     */
    public static int dividerColor = 0;

    /**
     * A resource id read with getResourceId, not a colour value, unlike dividerColor.
     */
    public static int settingDialogDivider = 0;

    public static int draftIcon = 0;

    /**
     * A colour value, not a drawable id, despite the Bg suffix.
     */
    public static int dragLineBg = 0;

    public static int dragThumbIcon = 0;

    public static int favoriteIcon = 0;

    public static int fullScreenIcon = 0;

    /**
     * A resource id, not a colour.
     */
    public static int gradientBg = 0;

    public static int indicatorColor = 0;

    public static int inputDraftTextColor = 0;

    public static int inputHintTextColor = 0;

    public static int inputLimitTextColor = 0;

    public static int inputNormalTextColor = 0;

    public static int inputTooLongTextColor = 0;

    /**
     * A resource id; its text colour, keyPointTextColor, is a plain colour value.
     */
    public static int keyPointBg = 0;

    public static int keyPointTextColor = 0;

    /**
     * A colour value read with getColor.
     */
    public static int mainBgColor = 0;

    public static int mainTextColor = 0;

    public static int markIcon = 0;

    /**
     * A resource id; its text colour, materialTypeTextColor, is a plain colour value.
     */
    public static int materialTypeBg = 0;

    public static int materialTypeTextColor = 0;

    /**
     * A tint list read from the text_option_icon attribute; null when that attribute is unset.
     */
    @Nullable
    public static ColorStateList optionIconTint = null;

    public static int optionIcon = 0;

    @Nullable
    public static ColorStateList optionTextColor = null;

    public static int pauseIcon = 0;

    public static int playIcon = 0;

    @Nullable
    public static ColorStateList primaryButtonTextColor = null;

    public static int primaryButtonBg = 0;

    public static int radioButtonBg = 0;

    @Nullable
    public static ColorStateList radioButtonTextColor = null;

    /**
     * A resource id read from the rating_difficulty attribute.
     */
    public static int ratingDifficultyIcon = 0;

    public static int removeFavoriteIcon = 0;

    public static int removeWrongIcon = 0;

    public static int shenLunAnswerBg = 0;

    public static int shenLunAnswerToggleIcon = 0;

    public static int settingIcon = 0;

    public static int settingDialogBg = 0;

    public static int submitButtonBg = 0;

    public static int switchIcon = 0;

    public static int tabNormalTextColor = 0;

    public static int tabSelectedTextColor = 0;

    /**
     * A resource id for the left tab; titleTabRightBg holds its right-hand pair, also as an id.
     */
    public static int titleTabLeftBg = 0;

    public static int titleTabRightBg = 0;

    @Nullable
    public static ColorStateList titleTabTextColor = null;

    /**
     * A colour value; textSizeThumbIcon, by contrast, is a resource id.
     */
    public static int textSizeLabelColor = 0;

    public static int textSizeNodeColor = 0;

    public static int textSizeThumbIcon = 0;

    public static int wrongIcon = 0;

    public static int wrongTextColor = 0;

    /**
     * Instance route to the static themeIdLive, for callers holding the singleton.
     */
    @NotNull
    public final LiveData<Integer> getThemeIdLive() {
        return themeIdLive;
    }

    public final boolean isNight() {
        // Integer.equals is used so that a null value, before any theme is posted or delivered,
        // gives false instead of failing on unboxing.
        return Integer.valueOf(R.style.Selnotia_Answer_Night).equals(themeIdLive.getValue());
    }

    public final boolean isEyeShield() {
        // The same check against the EyeShield style; when both this and isNight are false, the
        // theme is some other style or none is set yet.
        return Integer.valueOf(R.style.Selnotia_Answer_EyeShield).equals(themeIdLive.getValue());
    }

    /**
     * From here on the getters return whatever the last applyTheme stored, 0 or null before it;
     * they read the static fields, so every instance sees the same values.
     */
    public final int getOptionIcon() {
        return optionIcon;
    }

    public final int getRemoveFavoriteIcon() {
        return removeFavoriteIcon;
    }

    public final int getRemoveWrongIcon() {
        return removeWrongIcon;
    }

    public final int getShenLunAnswerToggleIcon() {
        return shenLunAnswerToggleIcon;
    }

    public final int getSwitchIcon() {
        return switchIcon;
    }

    public final int getBackIcon() {
        return backIcon;
    }

    public final int getPauseIcon() {
        return pauseIcon;
    }

    public final int getPlayIcon() {
        return playIcon;
    }

    public final int getSettingIcon() {
        return settingIcon;
    }

    public final int getWrongIcon() {
        return wrongIcon;
    }

    public final int getIndicatorColor() {
        return indicatorColor;
    }

    public final int getRatingDifficultyIcon() {
        return ratingDifficultyIcon;
    }

    public final int getAccentTextColor() {
        return accentTextColor;
    }

    public final int getAnswerSheetChapterTextColor() {
        return answerSheetChapterTextColor;
    }

    /**
     * May be null; see the field.
     */
    @Nullable
    public final ColorStateList getAnswerSheetItemTextColor() {
        return answerSheetItemTextColor;
    }

    @Nullable
    public final ColorStateList getPrimaryButtonTextColor() {
        return primaryButtonTextColor;
    }

    @Nullable
    public final ColorStateList getConfirmAnswerTextColor() {
        return confirmAnswerTextColor;
    }

    public final int getCorrectTextColor() {
        return correctTextColor;
    }

    public final int getInputDraftTextColor() {
        return inputDraftTextColor;
    }

    public final int getInputHintTextColor() {
        return inputHintTextColor;
    }

    public final int getInputLimitTextColor() {
        return inputLimitTextColor;
    }

    public final int getInputNormalTextColor() {
        return inputNormalTextColor;
    }

    public final int getInputTooLongTextColor() {
        return inputTooLongTextColor;
    }

    public final int getKeyPointTextColor() {
        return keyPointTextColor;
    }

    public final int getMainTextColor() {
        return mainTextColor;
    }

    public final int getMaterialTypeTextColor() {
        return materialTypeTextColor;
    }

    /**
     * Returns a colour value, not a resource id.
     */
    public final int getAnswerSheetChapterBg() {
        return answerSheetChapterBg;
    }

    @Nullable
    public final ColorStateList getOptionTextColor() {
        return optionTextColor;
    }

    public final int getAnswerSheetItemBg() {
        return answerSheetItemBg;
    }

    @Nullable
    public final ColorStateList getOptionIconTint() {
        return optionIconTint;
    }

    public final int getConfirmAnswerBg() {
        return confirmAnswerBg;
    }

    public final int getTabNormalTextColor() {
        return tabNormalTextColor;
    }

    /**
     * Returns a colour value, not a resource id.
     */
    public final int getDragLineBg() {
        return dragLineBg;
    }

    public final int getTabSelectedTextColor() {
        return tabSelectedTextColor;
    }

    public final int getGradientBg() {
        return gradientBg;
    }

    public final int getWrongTextColor() {
        return wrongTextColor;
    }

    public final int getKeyPointBg() {
        return keyPointBg;
    }

    @Nullable
    public final ColorStateList getRadioButtonTextColor() {
        return radioButtonTextColor;
    }

    public final int getMainBgColor() {
        return mainBgColor;
    }

    public final int getTextSizeLabelColor() {
        return textSizeLabelColor;
    }

    public final int getMaterialTypeBg() {
        return materialTypeBg;
    }

    public final int getTextSizeNodeColor() {
        return textSizeNodeColor;
    }

    public final int getPrimaryButtonBg() {
        return primaryButtonBg;
    }

    public final int getTextSizeThumbIcon() {
        return textSizeThumbIcon;
    }

    public final int getRadioButtonBg() {
        return radioButtonBg;
    }

    @Nullable
    public final ColorStateList getTitleTabTextColor() {
        return titleTabTextColor;
    }

    public final int getSettingDialogBg() {
        return settingDialogBg;
    }

    public final int getShenLunAnswerBg() {
        return shenLunAnswerBg;
    }

    public final int getSubmitButtonBg() {
        return submitButtonBg;
    }

    public final int getTitleTabRightBg() {
        return titleTabRightBg;
    }

    public final int getTitleTabLeftBg() {
        return titleTabLeftBg;
    }

    public final int getDividerColor() {
        return dividerColor;
    }

    /**
     * Returns a resource id, unlike getDividerColor, which returns a colour.
     */
    public final int getSettingDialogDivider() {
        return settingDialogDivider;
    }

    public final int getAnswerSheetIcon() {
        return answerSheetIcon;
    }

    public final int getAnswerSheetMarkIcon() {
        return answerSheetMarkIcon;
    }

    public final int getCloseIcon() {
        return closeIcon;
    }

    public final int getCorrectIcon() {
        return correctIcon;
    }

    public final int getDraftIcon() {
        return draftIcon;
    }

    public final int getDragThumbIcon() {
        return dragThumbIcon;
    }

    public final int getFavoriteIcon() {
        return favoriteIcon;
    }

    public final int getFullScreenIcon() {
        return fullScreenIcon;
    }

    public final int getMarkIcon() {
        return markIcon;
    }

    /**
     * Applies the theme saved in AnswerPreferences only when none is set yet: both null and 0
     * count as unset. Once any other id is current this does nothing, so a theme chosen earlier in
     * the process is kept. Because applyTheme posts its value, two quick calls can both still see
     * null.
     */
    public static void applyDefaultTheme(@NotNull Context context) {
        if (themeLiveData.getValue() == null
                || Integer.valueOf(0).equals(themeLiveData.getValue())) {
            instance.applyTheme(context, AnswerPreferences.INSTANCE.getTheme(context));
        }
    }

    /**
     * Switches to the given style, records it as the saved choice and rereads the style's
     * attributes into the static fields.
     */
    public final void applyTheme(@NotNull Context context, @StyleRes int themeId) {
        Integer currentTheme = themeLiveData.getValue();
        // Skips an id that is already current. For example, if the current value is Night,
        // applying Night again returns without writing preferences or rereading attributes. A null
        // current value never matches, so the first call always proceeds.
        if (currentTheme != null
                && themeId == currentTheme) {
            return;
        }
        // postValue delivers later rather than at once, so getValue, isNight and the check above
        // may see the old id for a while. When this runs on the main thread, observers fire only
        // after the fields below are filled.
        themeLiveData.postValue(themeId);
        // Stored so that applyDefaultTheme can read it back through getTheme.
        AnswerPreferences.INSTANCE.setTheme(context, themeId);
        // Resolves the Selnotia_AnswerTheme attribute set against style themeId; every index read
        // below points into this array.
        TypedArray array = context.obtainStyledAttributes(themeId, R.styleable.Selnotia_AnswerTheme);
        // getColor yields an ARGB value and getResourceId an id, and both fall back to 0 when the
        // style lacks the attribute; getColorStateList has no default and yields null.
        mainBgColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_main, 0);
        mainTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_main, 0);
        accentTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_accent, 0);
        dividerColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_divider_color, 0);
        dragThumbIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_drag_thumb, 0);
        dragLineBg = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_drag_line, 0);
        titleTabLeftBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_title_tab_left, 0);
        titleTabRightBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_title_tab_right, 0);
        titleTabTextColor = array.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_title_tab);
        backIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_back, 0);
        settingIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_setting, 0);
        pauseIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_pause, 0);
        playIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_play, 0);
        closeIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_close, 0);
        materialTypeBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_material_type, 0);
        materialTypeTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_material_type, 0);
        optionTextColor = array.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_option);
        optionIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_option, 0);
        optionIconTint = array.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_option_icon);
        confirmAnswerBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_confirm_answer, 0);
        confirmAnswerTextColor = array.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_confirm_answer);
        keyPointTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_key_point, 0);
        keyPointBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_key_point, 0);
        ratingDifficultyIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_rating_difficulty, 0);
        primaryButtonTextColor = array.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_primary_button);
        primaryButtonBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_primary_button, 0);
        submitButtonBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_submit_button, 0);
        favoriteIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_favorite, 0);
        draftIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_draft, 0);
        removeFavoriteIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_remove_favorite, 0);
        removeWrongIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_remove_wrong, 0);
        correctIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_correct, 0);
        correctTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_correct, 0);
        wrongIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_wrong, 0);
        wrongTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_wrong, 0);
        markIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_mark, 0);
        answerSheetIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_answer_sheet, 0);
        array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_no_score, 0);
        array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_no_score, 0);
        array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_high_score, 0);
        array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_high_score, 0);
        array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_low_score, 0);
        array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_low_score, 0);
        answerSheetItemTextColor = array.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_answer_sheet_item);
        answerSheetItemBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_answer_sheet_item, 0);
        answerSheetMarkIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_answer_sheet_mark, 0);
        answerSheetChapterBg = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_answer_sheet_chapter, 0);
        answerSheetChapterTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_answer_sheet_chapter, 0);
        tabNormalTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_tab_normal, 0);
        tabSelectedTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_tab_selected, 0);
        indicatorColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_indicator, 0);
        gradientBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_gradient, 0);
        inputDraftTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_input_draft, 0);
        inputHintTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_input_hint, 0);
        inputTooLongTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_input_too_long, 0);
        inputNormalTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_input_normal, 0);
        inputLimitTextColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_input_limit, 0);
        shenLunAnswerBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_shen_lun_answer, 0);
        shenLunAnswerToggleIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_shen_lun_answer_toggle, 0);
        fullScreenIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_full_screen, 0);
        settingDialogBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_setting_dialog, 0);
        settingDialogDivider = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_setting_dialog_divider, 0);
        switchIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_switch, 0);
        radioButtonBg = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_bg_radio_button, 0);
        radioButtonTextColor = array.getColorStateList(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_radio_button);
        textSizeLabelColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_size_label, 0);
        textSizeNodeColor = array.getColor(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_text_size_node_color, 0);
        textSizeThumbIcon = array.getResourceId(R.styleable.Selnotia_AnswerTheme_selnotia__answer_theme_ic_text_size_thumb, 0);
        // The TypedArray must be recycled once every read is done, and it must not be read after
        // this point.
        array.recycle();
    }
}
