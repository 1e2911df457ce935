package app.owners.publish.edit.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title of the topic in the editor, with the count of characters still allowed beside it.
 */
public class TitleViewHolder extends EditItemViewHolder {
    public final EditText titleEdit;
    public final TextView countView;

    public TitleViewHolder(ViewGroup parent) {
        super(parent);
        LinearLayout content = new LinearLayout(parent.getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        titleEdit = new EditText(parent.getContext());
        titleEdit.setHint("标题");
        titleEdit.setTextColor(Color.parseColor("#333333"));
        content.addView(titleEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        countView = new TextView(parent.getContext());
        countView.setGravity(Gravity.CENTER_VERTICAL);
        countView.setTextColor(Color.parseColor("#999999"));
        content.addView(countView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemContainer.addView(content);
    }
}
