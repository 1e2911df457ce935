/*
 * A vertical row view that inflates a label/value layout into itself and can fill both texts from
 * XML attributes. Clicks on its line element are passed to an EditLineCallback through onClear.
 * The callback, a fragment and the right-hand container are held in public fields with getters and
 * setters, and the fragment is only stored here.
 */
package cn.callalin.android.saturn.core.user.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.user.edit.EditLineCallback;

import cn.callalin.android.saturn.R;

public class EditUserInfoLineView extends LinearLayout implements View.OnClickListener {
    public TextView labelView, valueView;
    public EditLineCallback editUserInfoLineListener;
    public LinearLayout rightContainer;

    public Fragment fragment;

    public EditUserInfoLineView(Context context) {
        super(context);
        initView();
    }

    public EditUserInfoLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

        // initView must run first because the label and value views it finds are written here. The
        // typed array is recycled in finally even if reading fails.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.User__EditUserInfoLine, 0, 0);
        try {
            String labelText = a.getString(R.styleable.User__EditUserInfoLine_editLabel);
            String valueText = a.getString(R.styleable.User__EditUserInfoLine_editValue);
            labelView.setText(labelText);
            valueView.setText(valueText);

        } finally {
            a.recycle();
        }
    }

    public final void initView() {
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout, which is why the later
        // findViewById on this view finds the right container.
        View view = View.inflate(getContext(), R.layout.user__include_edit_line, this);
        labelView = (TextView) view.findViewById(R.id.user_edit_label);
        valueView = (TextView) view.findViewById(R.id.user_edit_value);
        View lineView = view.findViewById(R.id.user_edit_line);
        lineView.setOnClickListener(this);

        rightContainer = (LinearLayout) findViewById(R.id.right_container);
    }

    public EditLineCallback getEditUserInfoLineListener() {
        return editUserInfoLineListener;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set.
        if (editUserInfoLineListener != null) {
            editUserInfoLineListener.onClear(this);
        }
    }

    public void setEditUserInfoLineListener(EditLineCallback editUserInfoLineListener) {
        this.editUserInfoLineListener = editUserInfoLineListener;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setLabelText(String text) {
        labelView.setText(text);
    }

    /**
     * Replaces only the stored reference, so the inflated container stays in the layout.
     */
    public void setRightContainer(LinearLayout rightContainer) {
        this.rightContainer = rightContainer;
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }
}
