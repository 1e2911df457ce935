package app.owners.publish.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.owners.publish.advance.widget.AddMenuView;

/**
 * A row of the editor that can be moved up or down, deleted, and followed by new rows through its
 * add menu: the row's own content sits in itemContainer, the buttons beside it and the add menu
 * under it.
 */
public class EditItemViewHolder extends EditViewHolder {
    public final FrameLayout itemContainer;
    public final TextView moveUpButton;
    public final TextView moveDownButton;
    public final TextView deleteButton;
    public final AddMenuView menu;

    public EditItemViewHolder(ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
        Context context = parent.getContext();
        LinearLayout root = (LinearLayout) itemView;
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        itemContainer = new FrameLayout(context);
        row.addView(itemContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        moveUpButton = button(context, "上移");
        moveDownButton = button(context, "下移");
        deleteButton = button(context, "删除");
        buttons.addView(moveUpButton);
        buttons.addView(moveDownButton);
        buttons.addView(deleteButton);
        row.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(row);

        menu = new AddMenuView(context);
        root.addView(menu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#333333"));
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        return button;
    }

    /**
     * A row being dragged is lifted: drawn half transparent over the others.
     */
    public void setDragged(boolean dragged) {
        itemView.setAlpha(dragged ? 0.5f : 1f);
    }
}
