/*
 * Builds the placeholder cell in code rather than from a layout. The whole item view is one
 * centered gray 14sp TextView, at least 300dp tall, with fixed text.
 */
package tordaria.video.list.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.utils.DensityUtils;
import app.ui.framework.mvp.ItemView;

public class EmptyItemView implements ItemView {

    public final TextView emptyText;

    public EmptyItemView(ViewGroup parent) {
        emptyText = new TextView(parent.getContext());
        emptyText.setMinimumHeight(DensityUtils.dpToPx(300));
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setTextColor(Color.GRAY);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyText.setText("暂无小视频");
    }

    @Override
    public View getView() {
        return emptyText;
    }
}
