package cn.callalin.android.saturn.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll past a middle row, offset rows show above and below it, and
 * the item resting in the middle row when scrolling stops is the selection.
 */
public class WheelView extends ScrollView implements SaturnView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public int offset = 1;
    public int seletion;
    private final List<String> items = new ArrayList<>();
    private final LinearLayout rows;
    private int rowHeight;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Shows these items; rebuild makes their rows at once rather than on the next layout pass. */
    public void setItems(List<String> list, boolean rebuild) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (rebuild) {
            buildRows();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    buildRows();
                }
            });
        }
    }

    private void buildRows() {
        rows.removeAllViews();
        // Blank rows before and after let the first and last items reach the middle row.
        for (int i = 0; i < offset; i++) {
            rows.addView(createRow(""));
        }
        for (String item : items) {
            rows.addView(createRow(item));
        }
        for (int i = 0; i < offset; i++) {
            rows.addView(createRow(""));
        }
        setMinimumHeight(rowHeight * (offset * 2 + 1));
        refreshRows();
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        return row;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    /** Selects the item at index and scrolls it into the middle row. */
    public void setSeletion(final int seletion) {
        this.seletion = seletion;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, seletion * rowHeight);
                refreshRows();
            }
        });
    }

    public int getSeletion() {
        return seletion;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshRows();
    }

    /** The middle row's item is drawn dark, the others light. */
    private void refreshRows() {
        int middle = rowHeight == 0 ? 0 : (getScrollY() + rowHeight / 2) / rowHeight + offset;
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i == middle ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    settle();
                }
            }, 200);
        }
        return handled;
    }

    /** Snaps the nearest item into the middle row and reports it as the selection. */
    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(items.size() - 1, (getScrollY() + rowHeight / 2) / rowHeight));
        smoothScrollTo(0, index * rowHeight);
        seletion = index;
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(index, items.get(index));
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
