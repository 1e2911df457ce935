/*
 * Turns the answer settings dialog layout into one object holding typed references to its root
 * LinearLayout and to 26 views looked up by ID. Those views include check boxes, radio groups and
 * radio buttons, text views, layouts and a NodeSeekBar. Callers can let inflate build the view
 * tree from the layout resource, or they can hand an already inflated tree to bind. Both routes
 * end in bind, which finds every view and calls the constructor only when all of them are present.
 * Every reference is public and final, so the binding keeps no state beyond the views it was built
 * with.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.NodeSeekBar;

/**
 * Implements ViewBinding, so generic code can reach the dialog's top view through getRoot without
 * knowing this concrete class.
 */
public final class SelnotiaAnswerSettingDialogBinding implements ViewBinding {

    /**
     * This is the top of the inflated tree, and getRoot returns this same instance. Bind fills it
     * by casting the view it was given, not by an ID lookup.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CheckBox answerOptionAutoNext;

    @NonNull
    public final TextView answerOptionAutoNextLabel;

    @NonNull
    public final LinearLayout answerOptionLayout;

    @NonNull
    public final CheckBox answerOptionSound;

    @NonNull
    public final TextView answerOptionSoundLabel;

    @NonNull
    public final CheckBox answerOptionVibration;

    @NonNull
    public final TextView answerOptionVibrationLabel;

    @NonNull
    public final TextView bigSizeText;

    @NonNull
    public final RadioGroup errorSort;

    @NonNull
    public final TextView leftTextAnchor;

    @NonNull
    public final TextView rightTextAnchor;

    @NonNull
    public final NodeSeekBar seekBar;

    @NonNull
    public final LinearLayout settingRoot;

    @NonNull
    public final TextView smallSizeText;

    @NonNull
    public final RadioButton sortDefault;

    @NonNull
    public final RadioButton sortErrorCount;

    @NonNull
    public final RadioButton sortErrorTime;

    @NonNull
    public final TextView sortLabel;

    @NonNull
    public final FrameLayout sortLayout;

    @NonNull
    public final RadioGroup theme;

    @NonNull
    public final RadioButton themeDaytime;

    @NonNull
    public final RadioButton themeEyeShield;

    @NonNull
    public final TextView themeLabel;

    @NonNull
    public final FrameLayout themeLayout;

    @NonNull
    public final RadioButton themeNight;

    @NonNull
    public final TextView tvSizeText;

    /**
     * Stores the references exactly as given and does no lookup or check. Bind is the path that
     * guarantees none of them is null, so code calling this constructor directly must supply all
     * 27 views itself.
     */
    public SelnotiaAnswerSettingDialogBinding(
        @NonNull LinearLayout rootView,
        @NonNull CheckBox answerOptionAutoNext,
        @NonNull TextView answerOptionAutoNextLabel,
        @NonNull LinearLayout answerOptionLayout,
        @NonNull CheckBox answerOptionSound,
        @NonNull TextView answerOptionSoundLabel,
        @NonNull CheckBox answerOptionVibration,
        @NonNull TextView answerOptionVibrationLabel,
        @NonNull TextView bigSizeText,
        @NonNull RadioGroup errorSort,
        @NonNull TextView leftTextAnchor,
        @NonNull TextView rightTextAnchor,
        @NonNull NodeSeekBar seekBar,
        @NonNull LinearLayout settingRoot,
        @NonNull TextView smallSizeText,
        @NonNull RadioButton sortDefault,
        @NonNull RadioButton sortErrorCount,
        @NonNull RadioButton sortErrorTime,
        @NonNull TextView sortLabel,
        @NonNull FrameLayout sortLayout,
        @NonNull RadioGroup theme,
        @NonNull RadioButton themeDaytime,
        @NonNull RadioButton themeEyeShield,
        @NonNull TextView themeLabel,
        @NonNull FrameLayout themeLayout,
        @NonNull RadioButton themeNight,
        @NonNull TextView tvSizeText
    ) {
        this.rootView = rootView;
        this.answerOptionAutoNext = answerOptionAutoNext;
        this.answerOptionAutoNextLabel = answerOptionAutoNextLabel;
        this.answerOptionLayout = answerOptionLayout;
        this.answerOptionSound = answerOptionSound;
        this.answerOptionSoundLabel = answerOptionSoundLabel;
        this.answerOptionVibration = answerOptionVibration;
        this.answerOptionVibrationLabel = answerOptionVibrationLabel;
        this.bigSizeText = bigSizeText;
        this.errorSort = errorSort;
        this.leftTextAnchor = leftTextAnchor;
        this.rightTextAnchor = rightTextAnchor;
        this.seekBar = seekBar;
        this.settingRoot = settingRoot;
        this.smallSizeText = smallSizeText;
        this.sortDefault = sortDefault;
        this.sortErrorCount = sortErrorCount;
        this.sortErrorTime = sortErrorTime;
        this.sortLabel = sortLabel;
        this.sortLayout = sortLayout;
        this.theme = theme;
        this.themeDaytime = themeDaytime;
        this.themeEyeShield = themeEyeShield;
        this.themeLabel = themeLabel;
        this.themeLayout = themeLayout;
        this.themeNight = themeNight;
        this.tvSizeText = tvSizeText;
    }

    /**
     * Returns the root as a LinearLayout rather than as the interface's plain View, so callers
     * need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching. The inflater then has no
     * parent from which to build layout params for the layout's root view.
     */
    @NonNull
    public static SelnotiaAnswerSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates selnotia__answer_setting_dialog and binds it. When attachToParent is true, parent
     * must be non-null, because the addView call below would otherwise throw a
     * NullPointerException.
     */
    @NonNull
    public static SelnotiaAnswerSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params suited to it for the root
        // view. Attaching is always switched off here and done by hand below.
        View root = inflater.inflate(R.layout.selnotia__answer_setting_dialog, parent, false);
        // Attaching after inflation keeps the value handed to bind as the inflated layout itself.
        // With attachToRoot set to true, LayoutInflater would return the parent instead.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing view throws only after the root has already
        // been added to the parent.
        return bind(root);
    }

    /**
     * Resolves each required view with findViewById, which searches rootView and its descendants,
     * and builds the binding only when all 26 are found. Each result is assigned to a variable of
     * its field's type. A view of some other class under that ID therefore throws a
     * ClassCastException instead of being bound.
     */
    @NonNull
    public static SelnotiaAnswerSettingDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the field name of the first view not found.
        String name;
        // Name is reassigned before every lookup, so when a break leaves this block it still holds
        // the field whose view was missing. The lookup order decides which field gets reported.
        // For example, if both seek_bar and theme are absent, the search stops at seekBar, and the
        // message names "seekBar", never "theme".
        missingId: {
            name = "answerOptionAutoNext";
            // Once one lookup returns null, none of the later IDs are searched.
            CheckBox answerOptionAutoNext = rootView.findViewById(R.id.answer_option_auto_next);
            if (answerOptionAutoNext == null) {
                break missingId;
            }

            name = "answerOptionAutoNextLabel";
            TextView answerOptionAutoNextLabel = rootView.findViewById(R.id.answer_option_auto_next_label);
            if (answerOptionAutoNextLabel == null) {
                break missingId;
            }

            name = "answerOptionLayout";
            LinearLayout answerOptionLayout = rootView.findViewById(R.id.answer_option_layout);
            if (answerOptionLayout == null) {
                break missingId;
            }

            name = "answerOptionSound";
            CheckBox answerOptionSound = rootView.findViewById(R.id.answer_option_sound);
            if (answerOptionSound == null) {
                break missingId;
            }

            name = "answerOptionSoundLabel";
            TextView answerOptionSoundLabel = rootView.findViewById(R.id.answer_option_sound_label);
            if (answerOptionSoundLabel == null) {
                break missingId;
            }

            name = "answerOptionVibration";
            CheckBox answerOptionVibration = rootView.findViewById(R.id.answer_option_vibration);
            if (answerOptionVibration == null) {
                break missingId;
            }

            name = "answerOptionVibrationLabel";
            TextView answerOptionVibrationLabel = rootView.findViewById(R.id.answer_option_vibration_label);
            if (answerOptionVibrationLabel == null) {
                break missingId;
            }

            name = "bigSizeText";
            TextView bigSizeText = rootView.findViewById(R.id.big_size_text);
            if (bigSizeText == null) {
                break missingId;
            }

            name = "errorSort";
            RadioGroup errorSort = rootView.findViewById(R.id.error_sort);
            if (errorSort == null) {
                break missingId;
            }

            name = "leftTextAnchor";
            TextView leftTextAnchor = rootView.findViewById(R.id.left_text_anchor);
            if (leftTextAnchor == null) {
                break missingId;
            }

            name = "rightTextAnchor";
            TextView rightTextAnchor = rootView.findViewById(R.id.right_text_anchor);
            if (rightTextAnchor == null) {
                break missingId;
            }

            name = "seekBar";
            NodeSeekBar seekBar = rootView.findViewById(R.id.seek_bar);
            if (seekBar == null) {
                break missingId;
            }

            name = "settingRoot";
            LinearLayout settingRoot = rootView.findViewById(R.id.setting_root);
            if (settingRoot == null) {
                break missingId;
            }

            name = "smallSizeText";
            TextView smallSizeText = rootView.findViewById(R.id.small_size_text);
            if (smallSizeText == null) {
                break missingId;
            }

            name = "sortDefault";
            RadioButton sortDefault = rootView.findViewById(R.id.sort_default);
            if (sortDefault == null) {
                break missingId;
            }

            name = "sortErrorCount";
            RadioButton sortErrorCount = rootView.findViewById(R.id.sort_error_count);
            if (sortErrorCount == null) {
                break missingId;
            }

            name = "sortErrorTime";
            RadioButton sortErrorTime = rootView.findViewById(R.id.sort_error_time);
            if (sortErrorTime == null) {
                break missingId;
            }

            name = "sortLabel";
            TextView sortLabel = rootView.findViewById(R.id.sort_label);
            if (sortLabel == null) {
                break missingId;
            }

            name = "sortLayout";
            FrameLayout sortLayout = rootView.findViewById(R.id.sort_layout);
            if (sortLayout == null) {
                break missingId;
            }

            name = "theme";
            RadioGroup theme = rootView.findViewById(R.id.theme);
            if (theme == null) {
                break missingId;
            }

            name = "themeDaytime";
            RadioButton themeDaytime = rootView.findViewById(R.id.theme_daytime);
            if (themeDaytime == null) {
                break missingId;
            }

            name = "themeEyeShield";
            RadioButton themeEyeShield = rootView.findViewById(R.id.theme_eye_shield);
            if (themeEyeShield == null) {
                break missingId;
            }

            name = "themeLabel";
            TextView themeLabel = rootView.findViewById(R.id.theme_label);
            if (themeLabel == null) {
                break missingId;
            }

            name = "themeLayout";
            FrameLayout themeLayout = rootView.findViewById(R.id.theme_layout);
            if (themeLayout == null) {
                break missingId;
            }

            name = "themeNight";
            RadioButton themeNight = rootView.findViewById(R.id.theme_night);
            if (themeNight == null) {
                break missingId;
            }

            name = "tvSizeText";
            TextView tvSizeText = rootView.findViewById(R.id.tv_size_text);
            if (tvSizeText == null) {
                break missingId;
            }

            // Reached only if every lookup above found a view. The root itself is cast, not looked
            // up. A root that is not a LinearLayout therefore throws a ClassCastException here,
            // even after all 26 lookups succeeded.
            return new SelnotiaAnswerSettingDialogBinding((LinearLayout) rootView, answerOptionAutoNext,
                    answerOptionAutoNextLabel, answerOptionLayout, answerOptionSound,
                    answerOptionSoundLabel, answerOptionVibration, answerOptionVibrationLabel,
                    bigSizeText, errorSort, leftTextAnchor, rightTextAnchor, seekBar, settingRoot,
                    smallSizeText, sortDefault, sortErrorCount, sortErrorTime, sortLabel, sortLayout,
                    theme, themeDaytime, themeEyeShield, themeLabel, themeLayout, themeNight,
                    tvSizeText);
        }
        // The message carries the Java field name, not the resource ID name. A missing
        // tv_size_text, for instance, is reported as "tvSizeText".
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
