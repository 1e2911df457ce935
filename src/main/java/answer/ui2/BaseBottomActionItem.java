/*
 * Base for bottom action items that share one inflated layout with a text label. createView
 * inflates the layout and keeps the label view. bindViewModel is left to subclasses.
 */
package answer.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selnotia.app.android.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses still have to implement bindViewModel.
 */
public abstract class BaseBottomActionItem extends BottomActionHolder {

    /** 图标文字 */
    @Nullable
    public TextView iconView;

    /**
     * Returns null until createView has run.
     */
    @Nullable
    public final TextView getIconView() {
        return iconView;
    }

    @NotNull
    @Override
    public View createView(@NotNull Context context, @Nullable ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.selnotia__bottom_action_item, parent, false);
        // Assigned on every createView call, so it refers to the most recently created view.
        iconView = view.findViewById(R.id.icon_text_view);
        return view;
    }
}
