package cn.callalin.android.saturn.core.refactor.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.utils.DensityUtils;

/**
 * A row of the subject choice: the subject's name and the radio button that marks the chosen one.
 */
public class SubjectItemView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    private TextView subjectName;
    private RadioButton radioButton;

    public SubjectItemView(android.content.Context context) {
        this(context, null);
    }

    public SubjectItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(14);
        setPadding(padding, padding, padding, padding);
        subjectName = new TextView(context);
        addView(subjectName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        radioButton = new RadioButton(context);
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        addView(radioButton);
    }

    public static SubjectItemView create(android.view.ViewGroup parent) {
        return new SubjectItemView(parent.getContext());
    }

    public TextView getSubjectName() {
        return subjectName;
    }

    public RadioButton getRadioButton() {
        return radioButton;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
