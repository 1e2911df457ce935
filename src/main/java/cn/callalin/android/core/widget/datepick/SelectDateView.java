package cn.callalin.android.core.widget.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts (the years, months, days, hours or minutes of a date picker): the selected one
 * is drawn in the middle in the wheel's colour, its neighbours above and below in grey. Dragging
 * turns the wheel; on release it settles on the nearest text and tells the listener.
 */
public class SelectDateView extends View {

    public interface OnChangeListener {
        void onChange(String content);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private List<String> dataList = new ArrayList<>();
    private int selectedIndex;
    private float dragOffset;
    private float lastY;
    private OnChangeListener onChangeListener;

    public SelectDateView(Context context) {
        this(context, null);
    }

    public SelectDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = 36 * density;
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(18 * density);
        selectedPaint.setColor(Color.BLACK);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setTextSize(14 * density);
        otherPaint.setColor(Color.GRAY);
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList == null ? new ArrayList<String>() : dataList;
        selectedIndex = Math.max(0, Math.min(selectedIndex, this.dataList.size() - 1));
        dragOffset = 0;
        invalidate();
    }

    /** Selects the text, when the wheel holds it; the listener is not told. */
    public void setSelected(String content) {
        int index = dataList.indexOf(content);
        if (index >= 0) {
            selectedIndex = index;
            dragOffset = 0;
            invalidate();
        }
    }

    /** The selected text, or null for an empty wheel. */
    public String getCurrentSelected() {
        return dataList.isEmpty() ? null : dataList.get(selectedIndex);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /** The colour of the selected text. */
    public void setColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < dataList.size(); i++) {
            float y = centerY + (i - selectedIndex) * rowHeight + dragOffset;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            Paint paint = i == selectedIndex ? selectedPaint : otherPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(dataList.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Whole rows dragged past move the selection; the rest stays as the offset.
                while (dragOffset > rowHeight / 2 && selectedIndex > 0) {
                    selectedIndex--;
                    dragOffset -= rowHeight;
                }
                while (dragOffset < -rowHeight / 2 && selectedIndex < dataList.size() - 1) {
                    selectedIndex++;
                    dragOffset += rowHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (onChangeListener != null) {
                    onChangeListener.onChange(getCurrentSelected());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
