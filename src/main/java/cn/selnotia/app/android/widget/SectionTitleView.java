/*
 * A title row: inflates a layout holding a title text and an action text into this LinearLayout,
 * fills them from XML attributes, and forwards action clicks to an OnActionClickListener. The
 * texts and the action's visibility can also be changed later through the setters.
 */
package cn.selnotia.app.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.selnotia.app.android.R;

public class SectionTitleView extends LinearLayout {

    public TextView titleView;
    public TextView actionView;
    public OnActionClickListener
            actionListener;

    public SectionTitleView(Context context) {
        this(context, null);
    }

    public SectionTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * Returns this so calls can be chained; passing null makes action clicks do nothing.
     */
    public SectionTitleView setOnActionClickListener(OnActionClickListener
                                                             actionClickListener) {
        this.actionListener = actionClickListener;
        return this;
    }

    @NonNull
    public TextView getActionView() {
        return actionView;
    }

    @NonNull
    public TextView getTitleView() {
        return titleView;
    }

    public void setActionText(CharSequence text) {
        actionView.setText(text);
    }

    public void setActionVisible(boolean visible) {
        // GONE removes the action's space from the row, unlike INVISIBLE.
        actionView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public final void initView(AttributeSet attrs) {
        // Inflating into this view attaches the layout's views as children, so the lookups below
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.selnotia__section_title_view, this);
        titleView = findViewById(R.id.tv_section_title);
        actionView = findViewById(R.id.tv_section_action);
        // The listener field is read at click time, so it can be set or replaced after
        // construction.
        actionView.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onClick(v);
            }
        });

        // With no attributes, as when built in code, the texts keep whatever the inflated layout
        // holds.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.Selnotia_SectionTitleView, 0, 0);
            String title = typedArray.getString(R.styleable.Selnotia_SectionTitleView_selnotia__stv_title);
            // The action stays hidden unless the attribute sets it true.
            boolean showAction = typedArray.getBoolean(R.styleable.Selnotia_SectionTitleView_selnotia__stv_show_action, false);
            String actionText = typedArray.getString(R.styleable.Selnotia_SectionTitleView_selnotia__stv_action);
            titleView.setText(title);
            actionView.setVisibility(showAction ? VISIBLE : GONE);
            actionView.setText(actionText);
            typedArray.recycle();
        }
    }

    public interface OnActionClickListener {
        void onClick(View v);
    }
}
